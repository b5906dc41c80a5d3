/*
 * Shows a singleton implicit list with two entries: getting or sharing a driver's conduct.
 * Choosing an entry sets level 3 in the shared SessionData, sets status 9 or 10, and then shows
 * GetConductForm or ShareConductForm. Back sets the status to 0 and shows the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public final class DriverMenu extends List implements CommandListener {

	private Command backCommand = new Command("Back", Command.BACK, 0);

	private Command okCommand = new Command("OK", Command.OK, 0);

	private static DriverMenu instance = null;

	private DriverMenu() {
		super("Driver Conduct", List.IMPLICIT);

		this.append("Get Driver Conduct", null);
		this.append("Share Driver Conduct", null);

		this.addCommand(backCommand);
		// Making okCommand the select command means choosing an entry in this IMPLICIT list
		// reaches commandAction as okCommand, and the OK branch relies on that.
		this.setSelectCommand(okCommand);
		this.setCommandListener(this);
	}

	public static DriverMenu getInstance() {
		if (instance == null) {
			instance = new DriverMenu();
		}
		return instance;
	}

	public final void commandAction(Command command, Displayable displayable) {

		if (command == backCommand) {
			SessionData.getInstance().setStatus(0);
			MidletHolder.midlet.getDisplay().setCurrent(MainMenu.getInstance());
		} else if (command == okCommand) {

			// Any index other than 0 or 1, such as -1 with nothing selected, falls through and
			// does nothing.
			final int selected = this.getSelectedIndex();
			if (selected == 0) {
				SessionData.getInstance().setLevel(3);
				SessionData.getInstance().setStatus(9);
				MidletHolder.midlet.getDisplay().setCurrent(
						GetConductForm.getInstance());
				return;
			}
			if (selected == 1) {
				SessionData.getInstance().setLevel(3);
				SessionData.getInstance().setStatus(10);
				MidletHolder.midlet.getDisplay().setCurrent(
						ShareConductForm.getInstance());
				return;
			}
		}

	} // commandAction()

}
