/*
 * Runs on a worker thread to send the session's vehicle number, driver license, driver badge and
 * model number to the conduct service as a GET request, then picks the next screen from the
 * integer result code. openHttpConnection fills resultCode, along with the connection and stream
 * fields, before run reads it, so the two must run in that order on the same instance. The
 * cancelled flag is checked once, after the request returns; if it is set, run changes no screen.
 * A SecurityException while opening the connection shows an alert whose OK command reaches
 * commandAction, which exits the MIDlet.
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

public final class ConductTask implements Runnable, CommandListener {

	private HttpConnection connection = null;

	private InputStream inputStream = null;

	private int resultCode;

	/**
	 * Volatile so that a write from the UI thread is seen by the worker when it checks the flag
	 * after the request.
	 */
	public volatile boolean cancelled = false;
	
	/**
	 * Matched by identity in commandAction, so only this instance's command exits.
	 */
	private Command okCommand = new Command("OK", Command.OK, 0);

	public final void run() {

		// Each value is URL-encoded on its own; the parameter names and the '&' separators stay
		// literal.
		String message = "SetServer.php?setVariable=conduct&vehicleNo="
				+ XmlElement.urlEncode(SessionData.getInstance().vehicleNumber)
				+ "&" + "licenseNo="
				+ XmlElement.urlEncode(SessionData.getInstance().driverLicense)
				+ "&" + "surukVersion=" + XmlElement.urlEncode("1.0") + "&"
				+ "surukClient=" + XmlElement.urlEncode("SurukGetJarLite") + "&"
				+ "badgeNo=" + XmlElement.urlEncode(SessionData.getInstance().driverBadge)
				+ "&" + "modelNumber=" + XmlElement.urlEncode(SessionData.getInstance().getModelNumber());
				String url="http://www.cab-info.example/service/"+message;
				System.out.println("Sent URL is "+url);
				
				try {
					openHttpConnection(url);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
				
		// Checked only after the blocking request, so a cancel during the request drops the result
		// but does not stop the network call.
		if (cancelled)
			return;

		// Each branch builds an alert with Alert.FOREVER, so it stays until the user dismisses it,
		// then shows it with the screen to return to.
		if (resultCode == 35) {

			Alert inResultAlert = new Alert(
					null,
					"Suruk users have not yet rated this driver. You can be the first one to do so", null,
					AlertType.INFO);
			inResultAlert.setTimeout(Alert.FOREVER);
			GetConductForm.resetInstance();
				// This branch changes screen only when the session level is 3; it then shows the
				// alert over DriverMenu.
				if (SessionData.getInstance().getLevel() == 3) {
					SessionData.getInstance().setStatus(3);
					MidletHolder.midlet.getDisplay()
							.setCurrent(inResultAlert, DriverMenu.getInstance());
					return;
				}

		} else if (resultCode == 24) {

			// Code 24 is what openHttpConnection stores on an IOException; the user goes back to
			// GetConductForm to try again.
			Alert inResultAlert = new Alert("Network Error",
					"Please check your network setting", null, AlertType.ERROR);
			inResultAlert.setTimeout(Alert.FOREVER);
			SessionData.getInstance().setStatus(0);
			MidletHolder.midlet.getDisplay().setCurrent(inResultAlert,
					GetConductForm.getInstance());
			return;

		} else if (resultCode == 23) {

			Alert inResultAlert = new Alert("Sorry", "Please try again later",
					null, AlertType.ERROR);
			inResultAlert.setTimeout(Alert.FOREVER);
			SessionData.getInstance().setStatus(0);
			MidletHolder.midlet.getDisplay().setCurrent(inResultAlert,
					GetConductForm.getInstance());
			return;

		} else if (resultCode == 36) {

			// An empty rating string gets the same not-yet-rated alert as code 35; any other value
			// opens ConductForm with status 11.
			if (SessionData.getInstance().getRating().equals("")) {
				Alert inResultAlert = new Alert(
						null,
						"Suruk users have not yet rated this driver. You can be the first one to do so", null,
						AlertType.INFO);
				inResultAlert.setTimeout(Alert.FOREVER);
				GetConductForm.resetInstance();
					if (SessionData.getInstance().getLevel() == 3) {
						SessionData.getInstance().setStatus(3);
						MidletHolder.midlet.getDisplay()
								.setCurrent(inResultAlert,DriverMenu.getInstance());
						return;
					} 
			} else {
				// GetConductForm is reset here too, so a later getInstance builds a fresh form.
				GetConductForm.resetInstance();
				SessionData.getInstance()
						.setStatus(11);
				MidletHolder.midlet.getDisplay()
						.setCurrent(ConductForm.getInstance());
			}
		}

	} // run()

	private void openHttpConnection(final String url) throws IOException {
		try {
			this.connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			inputStream = connection.openInputStream();
			// The third argument, 9, is passed through to XmlElement.handleResponse, whose result
			// becomes the code that run branches on.
			resultCode = XmlElement.handleResponse(connection, inputStream,
					9);
		} catch (IOException e) {
			e.printStackTrace();
			// Code 24 marks an IOException, so run shows the network error alert.
			resultCode = 24;
		}
		catch(SecurityException s){
		Alert exitMidletAlert = new Alert("Permission Denied",
				"Please reopen the application and allow network access",null,AlertType.WARNING);
		exitMidletAlert.addCommand(okCommand);
		exitMidletAlert.setCommandListener(this);
		MidletHolder.midlet.getDisplay().setCurrent(exitMidletAlert,MainMenu.getInstance());}
		finally {
			// Closing in finally runs after both the success path and the caught-failure paths;
			// close itself may throw IOException, which is why the method declares it.
			if (inputStream != null)
				inputStream.close();
			if (this.connection != null)
				connection.close();
		}
	}

	/**
	 * Only okCommand acts here, and it is attached only to the permission alert.
	 */
	public final void commandAction(Command command, Displayable displayable)
	{
		if(command== okCommand)
			MidletHolder.midlet.exitMIDlet();
}

}
