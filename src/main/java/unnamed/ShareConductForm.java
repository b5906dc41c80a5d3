/*
 * Collects a conduct rating and a vehicle, license or badge number, and validates the numbers. It
 * then copies everything into SessionData and sends it on a background DriverUpdateTask thread
 * while a progress alert with Cancel shows. Like GetConductForm, it is a lazily created singleton
 * dropped on Back, and its constructor prefills the vehicle number from record 8. Unlike that
 * form, sending doesn't write the number back to the store.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;
import javax.microedition.lcdui.Ticker;

public final class ShareConductForm
extends Form
implements CommandListener {

	private static ShareConductForm instance = null;

	/**
	 * Cancel belongs to the progress alert, not the form; Back and Send are the form's own
	 * commands.
	 */
	private Command backCommand,
	sendCommand, cancelCommand;

	private TextField vehicleNumberField;

	private TextField driverLicenseField;

	private TextField driverBadgeField;

	private ChoiceGroup conductChoice;

	/**
	 * The array order fixes the ratings sent, because the index of the choice goes to SessionData,
	 * not its text.
	 */
	private String[] conductOptions;

	private Thread sendThread = null;

	private DriverUpdateTask sendTask = null;

	private Ticker ticker;

	public static ShareConductForm getInstance(){

		if(instance == null){
			instance = new ShareConductForm();
		}
		return instance;
	}

	public static void resetInstance(){
		instance = null;
	}

	/** Creates a new instance of ShareConductForm */
	public ShareConductForm() {
		super("Share Driver Conduct");

		backCommand = new Command("Back", Command.BACK, 0);
		sendCommand = new Command("Send", Command.OK, 0);
		cancelCommand = new Command("Cancel", Command.CANCEL, 0);
		vehicleNumberField = new TextField("Vehicle Number","",25,TextField.ANY);
		driverLicenseField = new TextField("Driver License Number","",25,TextField.ANY);
		driverBadgeField = new TextField("Driver Badge Number","",25,TextField.ANY);
		conductOptions = new String[]{
			"Very Helpful",
			"Honest",
			"Satisfactory",
			"Rude",
			"Lewd"
		};
		conductChoice = new ChoiceGroup("Driver's Conduct",Choice.POPUP,conductOptions,null);
		// Very Helpful is preselected, so Send always has an index to send.
		conductChoice.setSelectedIndex(0, true);

		// Places the rating on its own row, above the prompt and the fields.
		conductChoice.setLayout(Item.LAYOUT_NEWLINE_AFTER);

		append(conductChoice);

		append("Please provide any of the following information");
		append(vehicleNumberField);
		append(driverLicenseField);
		append(driverBadgeField);

		addCommand(backCommand);
		addCommand(sendCommand);

		if(SessionData.getInstance().getServerUrl()!=null){
			ticker = new Ticker(SessionData.getInstance().getServerUrl());
			setTicker(ticker);
		}

		// prefill the vehicle number from the stored record
		RecordStoreHelper.openStore();
		vehicleNumberField.setString(RecordStoreHelper.readRecord(8));
		// Opened and closed around the single read because the helper shares one store handle.
		RecordStoreHelper.closeStore();

		setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {

		Alert alert;

		if(command == backCommand){
			SessionData.getInstance().setStatus(3);
			instance = null;
			MidletHolder.midlet.getDisplay().setCurrent(DriverMenu.getInstance());
		}else if(command == sendCommand){

			// Blank or spaces-only fields all count as empty; at least one field must hold text.
			if(vehicleNumberField.getString().trim().equals("")
				&& driverLicenseField.getString().trim().equals("")
				&& driverBadgeField.getString().trim().equals("")
			){
				alert = new Alert(null, "Please provide atleast one information",null,AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(alert,this);
			}else if(vehicleNumberField.getString().trim().length()>0 && vehicleNumberField.getString().trim().length()<5){
				alert = new Alert(null, "Please specify a valid Vehicle Number",null,AlertType.ERROR);
				alert.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(alert,this);
			}else{
				// The index goes in as decimal text, for example choosing "Rude" stores "3".
				SessionData.getInstance().conductRating = conductChoice.getSelectedIndex()+"";
				SessionData.getInstance().vehicleNumber = vehicleNumberField.getString();
				SessionData.getInstance().driverLicense = driverLicenseField.getString();
				SessionData.getInstance().driverBadge = driverBadgeField.getString();

				// Each send gets a fresh task and thread. The fields keep the latest ones so
				// Cancel can reach the task.
				sendTask = new DriverUpdateTask();
				sendThread = new Thread(sendTask);

				alert = new Alert(null,"Sharing your opinion",null,null);
				alert.addCommand(cancelCommand);
				alert.setCommandListener(this);
				Gauge gauge = new Gauge(null,false,Gauge.INDEFINITE,Gauge.CONTINUOUS_RUNNING);
				try {
					alert.setIndicator(gauge);
				} catch (IllegalArgumentException e) {
					// MicroEmulator 2.0.4 refuses every gauge as an indicator: the alert goes without it
				}

				// The alert goes up first, and dismissing it returns to this form; only then does
				// the worker start.
				MidletHolder.midlet.getDisplay().setCurrent(alert,this);
				sendThread.start();
			}
		}else if(command == cancelCommand){
			// sendTask is non-null here because Cancel exists only on the alert created after it.
			// Only the field is set, and the thread is not stopped here.
			sendTask.cancelled = true;
			MidletHolder.midlet.getDisplay().setCurrent(this);
		}
	}
}
