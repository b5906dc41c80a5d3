/*
 * Fetches a static route map image for the session's route path, scales it up, shifts it left into
 * a new image and shows the results in RouteMapForm. The constructor reads the map size from
 * session data, and run fills in 400 for any missing dimension. The route path supplies the path
 * parameter, and its first and last '|'-separated parts supply a red start marker and a blue end
 * marker. A failure inside the download and image work shows an error alert over RouteForm, and
 * the cancelled flag suppresses every screen change.
 */
package unnamed;

import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MapTask implements Runnable {

	private String mapHeight;

	private String mapWidth;

	public volatile boolean cancelled = false;

	public MapTask() {

		// Read at construction, so later changes to the session's map size do not reach a task
		// that is already built.
		mapHeight = SessionData.getInstance().getMapHeight();
		mapWidth = SessionData.getInstance().getMapWidth();

	}

	public final void run() {

		if (mapHeight == null)
			mapHeight = "400";

		if (mapWidth == null)
			mapWidth = "400";

		// Example: the path "a|b|c" gives source "a" (before the first '|') and destination "c"
		// (after the last '|').
		final int polylineBegins = SessionData.getInstance().getRoutePath().indexOf('|');

		final int polylineEnds = SessionData.getInstance().getRoutePath().lastIndexOf('|');

		final String polylineSource = SessionData.getInstance().getRoutePath()
				.substring(0, polylineBegins);

		final String polylineDestination = SessionData.getInstance()
				.getRoutePath().substring(polylineEnds + 1);

		final String markers = "&markers="
				+ XmlElement.urlEncode("color:red|" + polylineSource)
				+ "&markers="
				+ XmlElement.urlEncode("color:blue|" + polylineDestination);

		final String mapRequest = "http://maps.google.com/maps/api/staticmap?size=" + mapWidth + "x" + mapHeight
				+ "&path=" + XmlElement.urlEncode(SessionData.getInstance().getRoutePath())
				+ "&sensor=false" + markers;
		
		System.out.println("Map request URL is:" + "\n" + mapRequest);

		HttpConnection connection = null;
		DataInputStream inputStream = null;
		StringBuffer imageMessage = new StringBuffer();

		try {

			connection = (HttpConnection) Connector.open(mapRequest);

			// getLength returns -1 when the server sends no length, so that case and a zero length
			// both take the error branch.
			final int contentLength = (int) connection.getLength();

			if (contentLength > 0) {

				inputStream = connection.openDataInputStream();

				byte[] imageData = new byte[contentLength];

				// readFully blocks until the array is full, or throws EOFException if the stream
				// ends early, which the catch below turns into the error alert.
				inputStream.readFully(imageData); // the size is contentLength

				Image temp = Image.createImage(imageData, 0, contentLength);

				double sizeAdjust = 1.4;

				int height = Integer.parseInt(mapHeight);

				int width = Integer.parseInt(mapWidth);

				// With the 400 defaults and the factor 1.4, the target size is 560 by 560.
				Image img = scaleImage(temp, (int) (width * sizeAdjust),
						(int) (height * sizeAdjust));
				
				int newWidth= (int)(width * sizeAdjust); 

				Image mutableImage = Image.createImage(newWidth, img.getHeight());

				Graphics g = mutableImage.getGraphics();

				// With width 400, newWidth is 560 and the shift is -(int)(560/2.8) = -200, so
				// drawing at x 0 puts column 200 of the scaled image at the left edge.
				g.translate(-(int)(newWidth/2.8), 0);
				g.drawImage(img, 0, 0, Graphics.TOP | Graphics.LEFT);

				// Makes an immutable copy of the drawn mutable image.
				Image cropped = Image.createImage(mutableImage);

				if (!cancelled)
					MidletHolder.midlet.getDisplay().setCurrent(RouteMapForm.getOrCreate(temp,cropped,img));

			} else {

				Alert inResultAlert = new Alert("Sorry",
					"Unable to fetch the route map", null, AlertType.ERROR);
				inResultAlert.setTimeout(Alert.FOREVER);
				if (!cancelled)
					MidletHolder.midlet.getDisplay().setCurrent(inResultAlert,
							RouteForm.getInstance());
			}

			if (inputStream != null)
				inputStream.close();
			connection.close();
			
		} catch (Exception e) {
			e.printStackTrace();
			Alert inResultAlert = new Alert("Sorry",
					"Unable to fetch the route map", null, AlertType.ERROR);
			inResultAlert.setTimeout(Alert.FOREVER);
			if (!cancelled)
				MidletHolder.midlet.getDisplay().setCurrent(inResultAlert,
						RouteForm.getInstance());
			return;

		}

	}

	/**
	 * Nearest-neighbour scaling: for each destination pixel it clips drawing to that one pixel and
	 * draws the whole source at an offset that lands the chosen source pixel there. Example with
	 * sourceW 400 and width 560: destination column 280 draws at 280 - 280*400/560 = 80, which
	 * puts source column 200 at 280. The outer loop walks rows and the inner loop walks columns.
	 */
	private static Image scaleImage(final Image img,
			final int width, final int height) {
		int sourceW = img.getWidth();
		int sourceH = img.getHeight();

		Image mutableDest = Image.createImage(width, height);
		Graphics g = mutableDest.getGraphics();
		for (int x = 0; x < height; x++) {
			for (int y = 0; y < width; y++) {
				g.setClip(y, x, 1, 1);
				g.drawImage(img, y - y * sourceW / width, x - x * sourceH
						/ height, Graphics.TOP | Graphics.LEFT);
			}
		}
		return Image.createImage(mutableDest);
	}

} // MapTask
