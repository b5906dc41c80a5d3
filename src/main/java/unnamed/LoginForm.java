/*
 * Shows an empty singleton login form with a single Back command that returns to the main menu.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class LoginForm extends Form implements CommandListener {

	private static LoginForm instance = null;

	private Command backCommand = new Command("Back", Command.BACK, 0);

	public static LoginForm getInstance() {
		if (instance == null)
			instance = new LoginForm();
		return instance;
	}

	public LoginForm() {
		super("Login");
		this.addCommand(backCommand);
		this.setCommandListener(this);
	}

	public final void commandAction(Command c, Displayable s) {
		if (c == backCommand) {
			// Clearing the singleton makes the next getInstance call build a new LoginForm rather
			// than reuse this one.
			instance = null;
			MidletHolder.midlet.getDisplay().setCurrent(MainMenu.getInstance());
		}
	}

}
