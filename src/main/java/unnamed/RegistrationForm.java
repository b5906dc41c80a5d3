/*
 * Collects a user name, password, mobile number, e-mail and an optional city, and checks them in a
 * fixed order. When all checks pass, it stores them in session data and starts a RegisterTask on a
 * new thread behind a cancellable progress alert. A non-blank city is also written to record 2 of
 * the record store, which RouteForm2 reads to prefill its city field. The shared instance is
 * dropped on Back or through clearInstance, so the next getInstance builds an empty form. Cancel
 * on the progress alert only sets the running task's cancelled flag and returns to this form.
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

//Registration form

public final class RegistrationForm extends Form implements
		CommandListener {
	private static RegistrationForm instance = null;

	private Command backCommand = new Command("Back", Command.BACK, 0);

	private Command registerCommand = new Command("Register", Command.OK, 0);

	/**
	 * Not added to the form; it is attached to the progress alert, so commandAction sees it only
	 * while a registration runs.
	 */
	private Command cancelCommand = new Command("Cancel", Command.CANCEL, 0);

	private TextField userNameField = new TextField("User Name *", "", 25,
			TextField.ANY);

	private TextField passwordField = new TextField("Password *", "", 25,
			TextField.PASSWORD);

	/**
	 * Numeric and limited to 10 characters, so together with the length check below exactly ten
	 * digits are required.
	 */
	private TextField mobileField = new TextField(
			"Mobile Number * (10 digits)", "", 10, TextField.NUMERIC);

	private TextField emailField = new TextField("E-Mail *", "", 35,
			TextField.EMAILADDR);

	private TextField cityField = new TextField("City/Town (optional)", "", 25,
			TextField.ANY);

	/**
	 * Set just before the worker thread starts; the cancel branch reads it and is reachable only
	 * from the progress alert created in the same step.
	 */
	private RegisterTask registerWorker = null;

	public static RegistrationForm getInstance() {
		if (instance == null)
			instance = new RegistrationForm();
		return instance;
	}

	public static void clearInstance() {
		instance = null;
	}

	public RegistrationForm() {
		super("Registration");
		this.append(userNameField);
		this.append(passwordField);
		this.append(mobileField);
		this.append(emailField);
		this.append(cityField);
		this.addCommand(backCommand);
		this.addCommand(registerCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			// Clearing the static reference before navigating means that coming back later shows a
			// fresh, empty form.
			instance = null; // Dereferencing the current instance
			// The checks run in order and the first match wins: level 4, then status 6, then level
			// 0, which also resets the status to 0 and goes to MainMenu, then status 15, then
			// level 3.
			if (SessionData.getInstance().getLevel() == 4) {
				MidletHolder.midlet.getDisplay().setCurrent(
						LoginForm.getInstance());
				return;
			}
			if (SessionData.getInstance().getStatus() == 6) {
				MidletHolder.midlet.getDisplay().setCurrent(
						LoginForm.getInstance());
				return;
			}
			if (SessionData.getInstance().getLevel() == 0) {
				SessionData.getInstance().setStatus(0);
				MidletHolder.midlet.getDisplay().setCurrent(
						MainMenu.getInstance());
				return;
			}
			if (SessionData.getInstance().getStatus() == 15) {
				MidletHolder.midlet.getDisplay().setCurrent(
						LoginForm.getInstance());
				return;
			}
			if (SessionData.getInstance().getLevel() == 3) {
				MidletHolder.midlet.getDisplay().setCurrent(
						LoginForm.getInstance());
				return;
			}

		}

		if (c == cancelCommand) {
			// Only flags the task; the worker checks the flag itself.
			registerWorker.cancelled = true;
			MidletHolder.midlet.getDisplay().setCurrent(this);
			return;
		}

		if (c == registerCommand) {
			// Each failed check shows a FOREVER alert over this form and returns, so only the
			// first problem is reported.
			if (userNameField.getString().equals("")) {
				Alert a = new Alert(null, "Name is mandatory", null,
						AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(a, this);
				return;
			}
			if (passwordField.getString().equals("")) {
				Alert a = new Alert(null, "Password is mandatory", null,
						AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(a, this);
				return;
			}
			if (mobileField.getString().equals("")) {
				Alert a = new Alert(null, "Mobile number is mandatory", null,
						AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(a, this);
				return;
			}
			// Example: "98765" fails with 5 digits; because the field holds at most 10, any value
			// that passes is exactly 10 long.
			if (mobileField.getString().length() < 10) {
				Alert a = new Alert(null, "Please check the mobile number",
						null, AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(a, this);
				return;
			}
			if (emailField.getString().equals("")) {
				Alert a = new Alert(null, "E-mail ID is mandatory", null,
						AlertType.ERROR);
				a.setTimeout(Alert.FOREVER);
				MidletHolder.midlet.getDisplay().setCurrent(a, this);
				return;
			}
			if (emailField.getString().length() > 0) {
				// The format check is delegated to XmlElement.isValidEmail.
				if (!XmlElement.isValidEmail(emailField.getString())) {
					Alert a = new Alert(null,
							"Please check the e-mail address", null,
							AlertType.ERROR);
					a.setTimeout(Alert.FOREVER);
					MidletHolder.midlet.getDisplay().setCurrent(a, this);
					return;
				}
				if(!(cityField.getString().trim()).equals("")){
					// The store is opened before the write and closed after it.
					RecordStoreHelper.openStore();
					RecordStoreHelper.writeRecord(cityField.getString().trim(),2);
					RecordStoreHelper.closeStore();
					}
				SessionData.getInstance().setUsername(
						userNameField.getString());
				SessionData.getInstance().setPassword(
						passwordField.getString());
				SessionData.getInstance().setMobileNumber(
						mobileField.getString());
				SessionData.getInstance().setEmail(
						emailField.getString());
				if (cityField.getString() != null)
					SessionData.getInstance().setCity(
							cityField.getString());
				else
					SessionData.getInstance().setCity("");

				// A new task is made for each attempt, so a flag set on an earlier cancelled task
				// does not carry over.
				registerWorker = new RegisterTask();
				final Thread workerThread = new Thread(registerWorker);
				Alert inProgressAlert = new Alert(null, "Registering", null,
						null);
				inProgressAlert.addCommand(cancelCommand);
				inProgressAlert.setCommandListener(this);
				Gauge indicator = new Gauge(null, false, Gauge.INDEFINITE,
						Gauge.CONTINUOUS_RUNNING);
				try {
					inProgressAlert.setIndicator(indicator);
				} catch (IllegalArgumentException e) {
					// MicroEmulator 2.0.4 refuses every gauge as an indicator: the alert goes without it
				}
				// The alert is shown before the thread starts, with this form as the screen behind
				// it.
				MidletHolder.midlet.getDisplay().setCurrent(inProgressAlert,
						this);
				workerThread.start();

			}
		}

	}

	// commandAction()

}
