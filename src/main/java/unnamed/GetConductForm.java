/*
 * Collects a vehicle, license or badge number, checks it, copies it into the shared SessionData,
 * and fetches the driver's conduct on a background ConductTask thread while a progress alert
 * shows. The form is a lazily created singleton, and Back drops it so the next getInstance builds
 * a fresh one. Its constructor prefills the vehicle number from record 8 of the record store, and
 * a valid request writes the trimmed number back there. The Cancel command on the alert flags the
 * running task and returns to the form.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class GetConductForm
extends Form
implements CommandListener {

	/**
	 * Cleared by Back and by resetInstance, so the next getInstance reruns the constructor and
	 * re-reads record 8 and the server URL.
	 */
	private static GetConductForm instance = null;

	private Command backCommand, getConductCommand, cancelCommand;

	private TextField vehicleNumberField;

	private TextField driverLicenseField;

	private TextField driverBadgeField;

	private Ticker ticker;

	/**
	 * Set only on a valid request. Cancel exists only on the alert shown after that, so this is
	 * non-null whenever Cancel fires.
	 */
	private ConductTask conductTask = null;

	public static GetConductForm getInstance(){

		if(instance == null){
			instance = new GetConductForm();
		}
		return instance;
	}

	public static void resetInstance(){
		instance = null;
	}

	/** Creates a new instance of GetConductForm */
	public GetConductForm() {
		super("Get Driver Conduct");

		backCommand = new Command("Back", Command.BACK, 0);
		getConductCommand = new Command("Get Conduct", Command.OK, 0);
		cancelCommand = new Command("Cancel", Command.OK, 0);
		vehicleNumberField = new TextField("Vehicle Number","",25,TextField.ANY);
		driverLicenseField = new TextField("Driver License Number","",25,TextField.ANY);
		driverBadgeField = new TextField("Driver Badge Number","",25,TextField.ANY);

		append("Please provide any of the following information");
		append(vehicleNumberField);
		append(driverLicenseField);
		append(driverBadgeField);

		addCommand(backCommand);
		addCommand(getConductCommand);

		// The ticker shows the server URL only if one is set when the form is built; a URL set
		// later appears only after the form is rebuilt.
		if(SessionData.getInstance().getServerUrl()!=null){
			ticker = new Ticker(SessionData.getInstance().getServerUrl());
			setTicker(ticker);
		}

		// prefill the vehicle number from the stored record
		RecordStoreHelper.openStore();
		vehicleNumberField.setString(RecordStoreHelper.readRecord(8));
		// The store must be open around each read or write, because RecordStoreHelper keeps a
		// single static handle.
		RecordStoreHelper.closeStore();

		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {

		Alert alert;

		if(command == backCommand){
			SessionData.getInstance().setStatus(3);
			instance = null;
			MidletHolder.midlet.getDisplay().setCurrent(DriverMenu.getInstance());
		}else if(command == getConductCommand){

			// Trimmed text is compared, so fields holding only spaces count as empty.
			if(vehicleNumberField.getString().trim().equals("")
				&& driverLicenseField.getString().trim().equals("")
				&& driverBadgeField.getString().trim().equals("")
			){
				alert = new Alert(null, "Please specify one among them",null,AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(alert,this);
			}else if(vehicleNumberField.getString().trim().length()>0 && vehicleNumberField.getString().trim().length()<5){
				alert = new Alert(null, "Please specify a valid Vehicle Number",null,AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(alert,this);
			}else{
				// SessionData gets the untrimmed texts, while only the trimmed vehicle number is
				// stored below.
				SessionData.getInstance().vehicleNumber = vehicleNumberField.getString();
				SessionData.getInstance().driverLicense = driverLicenseField.getString();
				SessionData.getInstance().driverBadge = driverBadgeField.getString();

				RecordStoreHelper.openStore();
				RecordStoreHelper.writeRecord(vehicleNumberField.getString().trim(), 8);
				RecordStoreHelper.closeStore();

				// Each request gets a new task and thread. The alert is shown before start, so it
				// is up by the time the work begins.
				conductTask = new ConductTask();
				Thread getThread = new Thread(conductTask);

				alert = new Alert(null,"Fetching data",null,null);
				alert.addCommand(cancelCommand);
				alert.setCommandListener(this);
				Gauge gauge = new Gauge(null,false,Gauge.INDEFINITE,Gauge.CONTINUOUS_RUNNING);
				try {
					alert.setIndicator(gauge);
				} catch (IllegalArgumentException e) {
					// MicroEmulator 2.0.4 refuses every gauge as an indicator: the alert goes without it
				}

				// Passing this form as the next displayable brings the form back when the alert is
				// dismissed.
				MidletHolder.midlet.getDisplay().setCurrent(alert,this);
				getThread.start();
			}
		}else if(command == cancelCommand){
			// Only the task's field is set here. The thread is not interrupted, and the form is
			// shown again at once.
			conductTask.cancelled = true;
			MidletHolder.midlet.getDisplay().setCurrent(this);
		}
	}
}
