/*
 * Shows a driver's rating and the number of users who rated, both read from SessionData when the
 * form is built. The form is kept as one shared instance, which Back discards before returning to
 * the driver menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

/*
 * Form which shows the conduct rating of a driver
 */

public final class ConductForm extends Form implements CommandListener {

	private static ConductForm instance = null;

	private Command backCommand = new Command("Back", Command.BACK, 0);

	public static ConductForm getInstance() {
		if (instance == null)
			instance = new ConductForm();
		return instance;
	}

	public ConductForm() {
		super("Driver Conduct");
		this.append(new StringItem("Rating: ", SessionData.getInstance()
				.getRating() + " out of 5"));
		this.append(new StringItem("Rated by: ", SessionData.getInstance()
				.getRatedBy() + " Suruk users"));
		this.addCommand(backCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			// Clearing the instance makes the next getInstance rebuild the form, so a newer rating
			// is shown instead of the text read earlier.
			instance = null;
			SessionData.getInstance().setStatus(3);
			MidletHolder.midlet.getDisplay().setCurrent(DriverMenu.getInstance());
		}
	}

}
