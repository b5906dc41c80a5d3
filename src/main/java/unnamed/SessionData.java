/*
 * Holds the app's per-session state in one lazily created shared object: user details, route and
 * stop results, map size, rating data and the server URL. Screens write values into it and read
 * them back across screens and background threads. Most values sit behind plain getters and
 * setters, while the driver conduct fields are public and set directly by the conduct forms. Every
 * value is a String or int except the stop list and two flags, and nothing here checks, copies or
 * synchronizes them.
 */
package unnamed;

import java.util.Vector;

public final class SessionData{

	/**
	 * Created on the first getInstance call and never cleared by this class.
	 */
	private static SessionData instance = null;

	/**
	 * status and level start at 0 until set. GetConductForm's Back sets status to 3.
	 */
	private int status;
	private int level;

	/**
	 * setStops stores the caller's Vector itself, so later changes to that Vector show through
	 * getStops.
	 */
	private Vector stops = null;

	private String routeName = null;
	private String stopName = null;
	private String stopCode = null;
	private String username = null;
	private String password = null;
	private String mobileNumber = null;
	private String email = null;
	private String city = null;
	/**
	 * These public fields skip the accessors. The conduct forms assign them on the UI thread just
	 * before starting their worker thread, and Thread.start makes those writes visible to that
	 * thread.
	 */
	public boolean verified = false;
	public String driverLicense = null;
	public String vehicleNumber = null;
	public String driverBadge = null;
	/**
	 * Set by ShareConductForm to the chosen option's index as text, for example "3" for the fourth
	 * choice.
	 */
	public String conductRating = null;
	private String rating = null;

	private String ratedBy = null;
	private boolean sharing = false;
	private String destination = null;
	private String origin = null;
	private String serverUrl = null;

	private String modelNumber = null;
	private String routeCity = null;
	private String routeSource = null;
	private String routeDestination = null;
	private String distance = null;
	private String tariff = null;
	private String tickerText = null;

	/**
	 * Route results and the map height and width are held as text, not as numbers.
	 */
	private String routeError = null;
	private String routePath = null;
	private String mapHeight = null;
	private String mapWidth = null;

	public final String getRouteError() {
		return routeError;
	}

	public final void setRouteError(String routeError) {
		this.routeError = routeError;
	}

	public final String getRoutePath() {
		return routePath;
	}

	public final void setRoutePath(String routePath) {
		this.routePath = routePath;
	}

	public final String getMapHeight() {
		return mapHeight;
	}

	public final void setMapHeight(String mapHeight) {
		this.mapHeight = mapHeight;
	}

	public final String getMapWidth() {
		return mapWidth;
	}

	public final void setMapWidth(String mapWidth) {
		this.mapWidth = mapWidth;
	}

	public final String getRouteCity() {
		return routeCity;
	}

	public final void setRouteCity(String routeCity) {
		this.routeCity = routeCity;
	}

	public final String getRouteSource() {
		return routeSource;
	}

	public final void setRouteSource(String routeSource) {
		this.routeSource = routeSource;
	}

	public final String getRouteDestination() {
		return routeDestination;
	}

	public final void setRouteDestination(String routeDestination) {
		this.routeDestination = routeDestination;
	}

	public final String getTickerText() {
		return tickerText;
	}

	public final void setTickerText(String tickerText) {
		this.tickerText = tickerText;
	}

	public final String getDistance() {
		return distance;
	}

	public final void setDistance(String distance) {
		this.distance = distance;
	}

	public final Vector getStops() {
		return stops;
	}

	public final void setStops(Vector stops) {
		this.stops = stops;
	}

	public final String getTariff() {
		return tariff;
	}

	public final void setTariff(String tariff) {
		this.tariff = tariff;
	}

	public final String getModelNumber() {
		return modelNumber;
	}

	public final void setModelNumber(String modelNumber) {
		this.modelNumber = modelNumber;
	}

	public final int getLevel() {
		return level;
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final String getRatedBy() {
		return this.ratedBy;
	}

	public final void setRatedBy(String ratedBy) {
		this.ratedBy = ratedBy;
	}

	public final String getRating() {
		return this.rating;
	}

	public final void setRating(String rating) {
		this.rating = rating;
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

    /**
     * The constructor is public, so new SessionData() makes a separate object that getInstance
     * never returns.
     */
    public SessionData() {
	}

	/**
	 * Screens reach the shared state through here. The first call creates the object, and later
	 * calls return that same object.
	 */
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

	public final String getCity() {
		return this.city;
	}

	public final void setCity(String city) {
		this.city = city;
	}

	public final String getEmail() {
		return this.email;
	}

	public final void setEmail(String email) {
		this.email = email;
	}

	public final String getMobileNumber() {
		return this.mobileNumber;
	}

	public final void setMobileNumber(String mobileNumber) {
		this.mobileNumber = mobileNumber;
	}

	public final String getPassword() {
		return this.password;
	}

	public final void setPassword(String password) {
		this.password = password;
	}

	public final String getUsername() {
		return this.username;
	}

	public final void setUsername(String username) {
		this.username = username;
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

	/**
	 * A null URL makes the conduct forms skip their ticker.
	 */
	public final String getServerUrl() {
		return this.serverUrl;
	}

	public final void setServerUrl(String serverUrl) {
		this.serverUrl = serverUrl;
	}
}
