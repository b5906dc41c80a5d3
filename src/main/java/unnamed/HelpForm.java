/*
 * Shows a static help form with three text items that describe driver conduct lookup, conduct
 * sharing and route finding. A Back command returns to the main menu, and an About command shows
 * an about alert over this form. getInstance keeps one shared form, built on the first call.
 */
package unnamed;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/*
 * Form which displays information related to Suruk 
 * 
 */

public final class HelpForm extends Form implements CommandListener {
	private Command backCommand = new Command("Back", Command.EXIT, 0);

	private Command aboutCommand = new Command("About Us", Command.OK, 0);

	private static HelpForm instance = null;

	/**
	 * Lazily creates the shared instance; the constructor is public, so calling new HelpForm()
	 * elsewhere would make a separate form.
	 */
	public static HelpForm getInstance() {
		if (instance == null)
			instance = new HelpForm();
		return instance;
	}

	public HelpForm() {
		super("Help");
		// Each StringItem carries its text in the label and leaves the value null.
		final StringItem driverConductInfo = new StringItem(
				"Know Driver Conduct:  \nBefore getting into any vehicle, the commuter can know conduct of the driver by giving in any of the details such as Vehicle Number, License Number or Badge Number. The rating will be in scale of 5.", null);
		this.append(driverConductInfo);
		final StringItem shareConductInfo = new StringItem(
				"Share Driver Conduct: \nAfter the trip, you can rate a driver as Helpful, Honest, Satisfactory, Rude or Lewd. This information will be shared among all the Suruk users.", null);
		this.append(shareConductInfo);
		final StringItem routeInfo = new StringItem(
				"Route Finder: \nBy specifying the source and destination area of the route, Suruk will tell you the distance,tariff,important landmarks. A map with optimal route is also displayed.",
				null);
		this.append(routeInfo);
		this.addCommand(backCommand);
		this.addCommand(aboutCommand);
		this.setCommandListener(this);
	}

	// constructor

	public final void commandAction(Command c, Displayable s) {
		// Back sets the session status to 0 before returning to MainMenu.
		if (c == backCommand) {
			SessionData.getInstance().setStatus(0);
			MidletHolder.midlet.getDisplay().setCurrent(
					MainMenu.getInstance());
			return;

		}
		if (c == aboutCommand) {
			Alert aboutUs = new Alert(
					"Suruk",
					" For more details visit\n www.cab-info.example \n Version: SurukGetJarLite 1.0 \n \u00a9Example Mobile",
					null, null);
			aboutUs.setTimeout(Alert.FOREVER);
			// Passing this as the next displayable brings the help form back when the alert is
			// dismissed.
			MidletHolder.midlet.getDisplay().setCurrent(aboutUs, this);
			return;
		}
	}

}
