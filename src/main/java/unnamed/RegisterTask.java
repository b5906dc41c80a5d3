/*
 * Registers a new user on a worker thread. run sends the user name, password, mobile number,
 * e-mail and city from SessionData as a GET query, and openHttpConnection stores the code parsed
 * by XmlElement.handleResponse. run then turns that code into a screen. Success clears the
 * registration form and returns to the main menu, while each known failure shows an error alert
 * that leads back to the form.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

public final class RegisterTask implements Runnable, CommandListener {

	private HttpConnection connection = null;

	private InputStream inputStream = null;

	private int resultCode;

	/**
	 * If set before the request ends, run drops the result and leaves the display as it is; the
	 * request itself is not interrupted.
	 */
	public volatile boolean cancelled = false;

	private Command okCommand = new Command("OK", Command.OK, 0);

	public final void run() {

		String message = "SetServer.php?setVariable=registration&userName="
				+ XmlElement.urlEncode(SessionData.getInstance().getUsername())
				+ "&" + "password="
				+ XmlElement.urlEncode(SessionData.getInstance().getPassword())
				+ "&" + "mobileNo="
				+ XmlElement.urlEncode(SessionData.getInstance().getMobileNumber())
				+ "&" + "emailId="
				+ XmlElement.urlEncode(SessionData.getInstance().getEmail())
				+ "&" + "city="
				+ XmlElement.urlEncode(SessionData.getInstance().getCity())
				+ "&" + "surukVersion=" + XmlElement.urlEncode("1.0") + "&"
				+ "surukClient=" + XmlElement.urlEncode("SurukGetJarLite") + "&"
				+ "modelNumber=" + XmlElement.urlEncode(SessionData.getInstance().getModelNumber());
		String url = "http://www.cab-info.example/service/" + message;
		System.out.println("Sent URL is " + url);

		try {
			openHttpConnection(url);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		if (cancelled)
			return;

		String title = "Sorry";
		String text;
		if (resultCode == 25) {
			// Only the success path clears the form; each failure alert below returns to
			// RegistrationForm.getInstance() instead.
			RegistrationForm.clearInstance();
			SessionData.getInstance().setStatus(0);
			Alert inResultAlert = new Alert("Suruk",
					"You have been registered successfully", null, AlertType.INFO);
			inResultAlert.setTimeout(Alert.FOREVER);
			MidletHolder.midlet.getDisplay().setCurrent(inResultAlert,
					MainMenu.getInstance());
			return;
		} else if (resultCode == 27) {
			text = "This user name is already taken, please choose another";
		} else if (resultCode == 48) {
			text = "This e-mail ID is already registered";
		} else if (resultCode == 26) {
			text = "Registration failed, please try again";
		} else if (resultCode == 24) {
			title = "Network Error";
			text = "Please check your network setting";
		} else if (resultCode == 23) {
			text = "Please try again later";
		} else {
			return;
		}
		Alert inResultAlert = new Alert(title, text, null, AlertType.ERROR);
		inResultAlert.setTimeout(Alert.FOREVER);
		MidletHolder.midlet.getDisplay().setCurrent(inResultAlert,
				RegistrationForm.getInstance());

	} // run()

	private void openHttpConnection(final String url) throws IOException {
		try {
			this.connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			inputStream = connection.openInputStream();
			// The action argument 2 differs from the 10 used by the conduct task; the code
			// returned decides which alert run shows.
			resultCode = XmlElement.handleResponse(connection, inputStream, 2);
		} catch (IOException e) {
			e.printStackTrace();
			resultCode = 24;
		} catch (SecurityException s) {
			Alert exitMidletAlert = new Alert("Permission Denied",
					"Please reopen the application and allow network access", null, AlertType.WARNING);
			exitMidletAlert.addCommand(okCommand);
			exitMidletAlert.setCommandListener(this);
			MidletHolder.midlet.getDisplay().setCurrent(exitMidletAlert, MainMenu.getInstance());
		} finally {
			if (inputStream != null)
				inputStream.close();
			if (this.connection != null)
				connection.close();
		}
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command == okCommand)
			MidletHolder.midlet.exitMIDlet();
	}

}
