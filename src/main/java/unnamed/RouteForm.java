/*
 * Shows the route held in SessionData (distance, tariff, landmarks and an optional ticker) and
 * fetches its map on demand. The Map command reuses an existing RouteMapForm, or else starts a
 * MapTask on its own thread behind a progress alert. That alert's Cancel flags the task and
 * returns here. Back drops this form and the map, so the next route builds both afresh.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Gauge;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.Ticker;

/*
 * Form which displays the route found: distance, tariff and landmarks
 */

public final class RouteForm extends Form implements CommandListener {
	private static RouteForm instance = null;

	private Command backCommand = new Command("Back", Command.BACK, 0);

	private Command mapCommand = new Command("Map", Command.OK, 0);

	private Command cancelCommand = new Command("Cancel", Command.CANCEL, 0);

	private MapTask mapTask = null;

	public static RouteForm getInstance() {
		if (instance == null)
			instance = new RouteForm();
		return instance;
	}

	/**
	 * All texts are read once here, so a new route only appears after Back has cleared the shared
	 * instance.
	 */
	public RouteForm() {
		super("Route");
		this.append(new StringItem("Distance: ", SessionData.getInstance()
				.getDistance()));
		this.append(new StringItem("Tariff: ", SessionData.getInstance()
				.getTariff()));
		final Vector stops = SessionData.getInstance().getStops();
		final StringBuffer landmarks = new StringBuffer();
		// Stops are joined with a newline between them and none at the end: stops A and B give A,
		// newline, B. An empty list gives an empty text.
		for (int i = 0; i < stops.size(); i++) {
			if (i > 0)
				landmarks.append("\n");
			landmarks.append(stops.elementAt(i));
		}
		this.append(new StringItem("Landmarks: ", landmarks.toString()));
		if (SessionData.getInstance().getTickerText() != null) {
			this.setTicker(new Ticker(SessionData.getInstance()
					.getTickerText()));
		}
		this.addCommand(backCommand);
		this.addCommand(mapCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			instance = null;
			RouteMapForm.resetInstance();
			MidletHolder.midlet.getDisplay().setCurrent(
					RouteForm2.getInstance());
			return;
		}
		if (c == cancelCommand) {
			// Cancelling only flags the task; it keeps running while this form is shown again at
			// once.
			mapTask.cancelled = true;
			MidletHolder.midlet.getDisplay().setCurrent(this);
			return;
		}
		if (c == mapCommand) {
			if (RouteMapForm.getExisting() != null) {
				MidletHolder.midlet.getDisplay().setCurrent(
						RouteMapForm.getExisting());
				return;
			}
			mapTask = new MapTask();
			final Thread workerThread = new Thread(mapTask);
			Alert inProgressAlert = new Alert(null, "Fetching Map", null,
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
			MidletHolder.midlet.getDisplay().setCurrent(inProgressAlert,
					this);
			// The thread starts after the alert is shown, so a screen set by the task cannot then
			// be replaced by the progress alert.
			workerThread.start();
		}
	}

}
