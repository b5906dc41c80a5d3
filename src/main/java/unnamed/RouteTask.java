/*
 * Runs on a worker thread to request a route for the session's city, source and destination,
 * sending the map size and model number along, and picks the next screen from the returned code.
 * openHttpConnection sets resultCode before run branches on it. RouteForm2 creates the task, holds
 * it, and may set cancelled while the request is in flight; run checks the flag once, after the
 * request returns.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;

public final class RouteTask implements Runnable {

	private HttpConnection connection = null;

	private InputStream inputStream = null;

	private int resultCode;

	public volatile boolean cancelled = false;

	public final void run() {

		// Every value goes through XmlElement.urlEncode, so spaces or '&' in a place name do not
		// split the query.
		String message = "SetServer.php?setVariable=route&cityName="
				+ XmlElement.urlEncode(SessionData.getInstance()
						.getRouteCity())
				+ "&"
				+ "source="
				+ XmlElement.urlEncode(SessionData.getInstance().getRouteSource())
				+ "&"
				+ "destination="
				+ XmlElement.urlEncode(SessionData.getInstance().getRouteDestination())
				+ "&"
				+ "mapHeight="
				+ XmlElement.urlEncode(SessionData.getInstance()
						.getMapHeight())
				+ "&"
				+ "mapWidth="
				+ XmlElement.urlEncode(SessionData.getInstance().getMapWidth())
				+ "&" + "surukVersion=" + XmlElement.urlEncode("1.0") + "&"
				+ "surukClient=" + XmlElement.urlEncode("SurukGetJarLite") + "&"
				+ "modelNumber="
				+ XmlElement.urlEncode(SessionData.getInstance()
						.getModelNumber());

		String url = "http://www.cab-info.example/service/" + message;
		System.out.println("URL is : " + url);
		try {
			openHttpConnection(url);
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// A cancelled task ends without touching the display, which leaves RouteForm2 as the
		// current screen.
		if (cancelled)
			return;

		// Code 46 opens RouteForm directly; 47 shows the session's route error text, and 24 and 23
		// show fixed alerts, all three returning to RouteForm2.
		if (resultCode == 46) {

			MidletHolder.midlet.getDisplay().setCurrent(RouteForm.getInstance());
			return;

		} else if (resultCode == 47) {

			Alert inResultAlert = new Alert(null,
					SessionData.getInstance().getRouteError(), null, AlertType.ERROR);
			inResultAlert.setTimeout(Alert.FOREVER);
			MidletHolder.midlet.getDisplay().setCurrent(inResultAlert,
					RouteForm2.getInstance());
			return;

		} else if (resultCode == 24) {
			Alert inResultAlert = new Alert("Network Error",
					"Please check your network setting", null, AlertType.WARNING);
			inResultAlert.setTimeout(Alert.FOREVER);
			MidletHolder.midlet.getDisplay().setCurrent(inResultAlert,
					RouteForm2.getInstance());
			return;
		} else if (resultCode == 23) {

			Alert inResultAlert = new Alert("Sorry", "Please try again later",
					null, AlertType.ERROR);
			inResultAlert.setTimeout(Alert.FOREVER);

			MidletHolder.midlet.getDisplay().setCurrent(inResultAlert,
					RouteForm2.getInstance());
			return;

		}

	} // run()

	private void openHttpConnection(final String url) throws IOException {
		try {
			this.connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			inputStream = connection.openInputStream();

			// The last argument, 118, is passed through to XmlElement.handleResponse.
			resultCode = XmlElement.handleResponse(connection, inputStream,
					118);

		} catch (IOException e) {
			e.printStackTrace();
			// Code 24 marks an IOException, so run shows the network error alert.
			resultCode = 24;
		}
		catch(SecurityException s){
			Alert exitMidletAlert = new Alert("Permission Denied",
					"Application will now exit",null,AlertType.WARNING);
			exitMidletAlert.setTimeout(5000);
			MidletHolder.midlet.getDisplay().setCurrent(exitMidletAlert,MainMenu.getInstance());
			MidletHolder.midlet.exitMIDlet();
			}
		finally {
			// Both resources are closed in finally, whether the request succeeded or failed.
			if (inputStream != null)
				inputStream.close();
			if (this.connection != null)
				connection.close();
		}
	}

}
