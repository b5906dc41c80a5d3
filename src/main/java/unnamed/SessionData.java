package unnamed;

import java.util.Vector;

public final class SessionData{

	private static SessionData instance = null;

	private int status;
	private int level;

	private Vector stops = null;

	private String routeName = null;
	private String stopName = null;
	private String stopCode = null;
	private String departureTime = null;
	private String arrivalTime = null;
	private String serviceDate = null;
	private String fleetNumber = null;
	private String driverName = null;
	public boolean verified = false;
	public String driverLicense = null;
	public String vehicleNumber = null;
	public String driverBadge = null;
	public String conductRating = null;
	private String contactNumber = null;

	private String tripId = null;
	private boolean sharing = false;
	private String destination = null;
	private String origin = null;
	private String serverUrl = null;

	private String sessionToken = null;
	private String username = null;
	private String password = null;
	private String email = null;
	private String phone = null;
	private String remarks = null;
	private String tickerText = null;

	private String bookingId = null;
	private String ticketId = null;
	private String vehicleId = null;
	private String driverId = null;

	public final String getBookingId() {
		return bookingId;
	}

	public final void setBookingId(String bookingId) {
		this.bookingId = bookingId;
	}

	public final String getTicketId() {
		return ticketId;
	}

	public final void setTicketId(String ticketId) {
		this.ticketId = ticketId;
	}

	public final String getVehicleId() {
		return vehicleId;
	}

	public final void setVehicleId(String vehicleId) {
		this.vehicleId = vehicleId;
	}

	public final String getDriverId() {
		return driverId;
	}

	public final void setDriverId(String driverId) {
		this.driverId = driverId;
	}

	public final String getUsername() {
		return username;
	}

	public final void setUsername(String username) {
		this.username = username;
	}

	public final String getPassword() {
		return password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getEmail() {
		return email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getTickerText() {
		return tickerText;
	}

	public final void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}

	public final String getPhone() {
		return phone;
	}

	public final void setPhone(String phone) {
		this.phone = phone;
	}

	public final Vector getStops() {
		return stops;
	}

	public final void setStops(Vector stops) {
		this.stops = stops;
	}

	public final String getRemarks() {
		return remarks;
	}

	public final void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	public final String getSessionToken() {
		return sessionToken;
	}

	public final void setSessionToken(String sessionToken) {
		this.sessionToken = sessionToken;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final String getTripId() {
		return this.tripId;
	}

	public final void setTripId(String tripId) {
		this.tripId = tripId;
	}

	public final String getContactNumber() {
		return this.contactNumber;
	}

	public final void setContactNumber(String number) {
		this.contactNumber = number;
	}

	public final String getStopName() {
		return this.stopName;
	}

	public final void setStopName(String stopName) {
		this.stopName = stopName;
	}

	public final String getStopCode() {
		return this.stopCode;
	}

	public final void setStopCode(String stopCode) {
		this.stopCode = stopCode;
	}

	public final String getRouteName() {
		return this.routeName;
	}

	public final void setRouteName(String routeName) {
		this.routeName = routeName;
	}

    public SessionData() {
	}

	public static SessionData getInstance(){
		if(instance == null){
			instance = new SessionData();
		}
		return instance;
	}

	public final int getStatus() {
		return this.status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final String getDriverName() {
		return this.driverName;
	}

	public final void setDriverName(String dName) {
		this.driverName = dName;
	}

	public final String getFleetNumber() {
		return this.fleetNumber;
	}

	public final void setFleetNumber(String fleetNumber) {
		this.fleetNumber = fleetNumber;
	}

	public final String getServiceDate() {
		return this.serviceDate;
	}

	public final void setServiceDate(String serviceDate) {
		this.serviceDate = serviceDate;
	}

	public final String getArrivalTime() {
		return this.arrivalTime;
	}

	public final void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public final String getDepartureTime() {
		return this.departureTime;
	}

	public final void setDepartureTime(String departureTime) {
		this.departureTime = departureTime;
	}

	public final String getDestination() {
		return this.destination;
	}

	public final void setDestination(String destination) {
		this.destination = destination;
	}

	public final String getOrigin() {
		return this.origin;
	}

	public final void setOrigin(String origin) {
		this.origin = origin;
	}

	public final String getServerUrl() {
		return this.serverUrl;
	}

	public final void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
