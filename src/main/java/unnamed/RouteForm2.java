/*
 * Lets the user enter a city and the start and end of a route, saves them to session data and the
 * record store, and runs a RouteTask on a new thread behind a cancellable progress alert. On
 * construction it prefills the city from record 2, the record that both RegistrationForm and this
 * form write. It also shows the session's server URL as a ticker when one is set. RouteTask later
 * replaces this screen with RouteForm or returns here with an alert.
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

/*
 * 
 * Form for entering the city and the start and end of a route
 * 
 */

public final class RouteForm2 extends Form implements CommandListener {
	private static RouteForm2 instance = null;

	/**
	 * Shares the OK type with getRouteCommand, so commandAction tells them apart by identity; it
	 * is added only to the progress alert.
	 */
	private Command cancelCommand = new Command("Cancel", Command.OK, 0);

	private TextField cityField = new TextField("City", "", 40, TextField.ANY);

	private TextField toField = new TextField("To", "", 50, TextField.ANY);

	private TextField fromField = new TextField("From", "", 50, TextField.ANY);

	private Command backCommand = new Command("Back", Command.EXIT, 0);

	private Command getRouteCommand = new Command("Get Route", Command.OK, 0);

	/**
	 * Holds the running task so the cancel branch can flag it; replaced on each Get Route.
	 */
	private RouteTask task = null;

	public static RouteForm2 getInstance() {
		if (instance == null)
			instance = new RouteForm2();
		return instance;
	}

	public RouteForm2() {
		super("Route");
		this.append(cityField);
		this.append(fromField);
		this.append(toField);
		// The store is opened and closed around the read, so it is closed again once the form
		// exists.
		RecordStoreHelper.openStore();
		if(RecordStoreHelper.hasRecord(2)){
			String oldText;
			oldText = RecordStoreHelper.readRecord(2);
			// Only the text before the first '-' is used: "Town-North" gives "Town", and text
			// without '-' is used whole.
			if (oldText.indexOf('-') >= 0)
				cityField.setString(oldText.substring(0, oldText
						.indexOf('-')));
			else
				cityField.setString(oldText);
		}
			
		RecordStoreHelper.closeStore();
		
		if (SessionData.getInstance().getServerUrl() != null) {
			Ticker serverMessage = new Ticker(SessionData.getInstance()
					.getServerUrl());
			this.setTicker(serverMessage);
		}
		this.addCommand(backCommand);
		this.addCommand(getRouteCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {

		if (c == backCommand) {
			// Dropping the instance makes the next getInstance rebuild the form, which reloads the
			// city from the store.
			instance = null;
			MidletHolder.midlet.getDisplay().setCurrent(
					MainMenu.getInstance());
			return;
		}

		if (c == cancelCommand) {
			// Sets the flag only; RouteTask checks it after its request returns and then changes
			// no screen.
			task.cancelled = true;
			MidletHolder.midlet.getDisplay().setCurrent(this);
			return;
		}

		if (c == getRouteCommand) {
			// Fields are trimmed before the test, so whitespace-only input counts as empty; only
			// the first empty field is reported.
			if (cityField.getString().trim().equals("")) {
				Alert a = new Alert(null,
						"Please specify your city name", null,
						AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(a, this);
				return;
			}
			
			if (fromField.getString().trim().equals("")) {
				Alert a = new Alert(null,
						"Please specify the route's starting area", null,
						AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(a, this);
				return;
			}
			if (toField.getString().trim().equals("")) {
				Alert a = new Alert(null,
						"Please specify route's destination area", null,
						AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(a, this);
				return;
			}
			
			SessionData.getInstance().setRouteCity(cityField.getString().trim());
			SessionData.getInstance().setRouteSource(
					fromField.getString().trim());
			SessionData.getInstance().setRouteDestination(
					toField.getString().trim());
			
			RecordStoreHelper.openStore();
			// The city is always saved to record 2; the source and destination go to records 3 and
			// 4 only at session level 1.
			RecordStoreHelper.writeRecord(cityField.getString().trim(),
					2);
			if (SessionData.getInstance().getLevel() == 1) {
				RecordStoreHelper.writeRecord(fromField
						.getString().trim(), 3);
				RecordStoreHelper
						.writeRecord(toField.getString()
								.trim(), 4);

			}
			RecordStoreHelper.closeStore();
			task = new RouteTask();
			final Thread workerThread = new Thread(task);

			Alert inProgressAlert = new Alert(null);
			inProgressAlert.setString("Finding Optimal Route");
			inProgressAlert.addCommand(cancelCommand);
			inProgressAlert.setCommandListener(this);

			Gauge indicator = new Gauge(null, false, Gauge.INDEFINITE,
					Gauge.CONTINUOUS_RUNNING);
			try {
				inProgressAlert.setIndicator(indicator);
			} catch (IllegalArgumentException e) {
				// MicroEmulator 2.0.4 refuses every gauge as an indicator: the alert goes without it
			}
			// Shown before the thread starts, so the alert is up while the request runs.
			MidletHolder.midlet.getDisplay().setCurrent(inProgressAlert,
					this);

			workerThread.start();
			
			return;
		}

	}

	// commandAction()

}
