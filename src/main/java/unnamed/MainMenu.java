/*
 * Builds the start screen as an implicit list of four items with icons and routes a selection to
 * the matching screen. Before each switch it sets the session level to 0 and a status value tied
 * to that item, then shows the target screen's shared instance. The Exit command closes the
 * MIDlet.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;

public final class MainMenu extends List implements CommandListener {

	private Command exitCommand = new Command("Exit", Command.EXIT, 0);

	private Command okCommand = new Command("OK", Command.OK, 0);

	private static MainMenu instance = null;

	private MainMenu() {
		super("Suruk", List.IMPLICIT);

		Image deviceImage = null;
		Image URLImage =null;
		Image getJavaImage=null;
		Image aboutusImage=null;
		// All images load in one try block, so the first failing load leaves that image and every
		// later one null; append accepts a null image and shows the item as text only.
		try {
			URLImage = Image.createImage("/images/Registration.png");
			deviceImage = Image
					.createImage("/images/Driver.png");
			getJavaImage = Image
			.createImage("/images/Route.png");
			aboutusImage = Image
			.createImage("/images/AboutUs.png");

		} catch (Exception e) {
			e.printStackTrace();
		}

		// The append order fixes the indices that commandAction tests: 0 Driver Conduct, 1 Find
		// Route, 2 Registration, 3 Help.
		this.append("Driver Conduct", deviceImage);
		this.append("Find Route", getJavaImage);
		this.append("Registration", URLImage);

		this.append("Help", aboutusImage);

		this.addCommand(exitCommand);
		// On an IMPLICIT list, choosing an item fires okCommand to this listener instead of the
		// default select command.
		this.setSelectCommand(okCommand);
		this.setCommandListener(this);

	}

	public static MainMenu getInstance() {
		if (instance == null) {
			instance = new MainMenu();

		}

		return instance;
	}

	public final void commandAction(Command command, Displayable displayable) {

		if (command == exitCommand) {
			MidletHolder.midlet.exitMIDlet();
		} else if (command == okCommand) {

			// Each index maps to one screen in the same order as the appends in the constructor.
			final int selected = this.getSelectedIndex();
			if(selected==0){
				SessionData.getInstance().setLevel(0);
				SessionData.getInstance().setStatus(3);
				MidletHolder.midlet.getDisplay().setCurrent(
						DriverMenu.getInstance());
				return;
				}
			if(selected==1){
				SessionData.getInstance().setLevel(0);
				SessionData.getInstance().setStatus(118);
				MidletHolder.midlet.getDisplay().setCurrent(RouteForm2.getInstance());
				return;
			}
			if (selected == 2) {
				SessionData.getInstance().setLevel(0);
				SessionData.getInstance().setStatus(
						2);
				MidletHolder.midlet.getDisplay().setCurrent(
						RegistrationForm.getInstance());
				return;
			} 
			if(selected==3) {
				SessionData.getInstance().setLevel(0);
				SessionData.getInstance().setStatus(5);
				MidletHolder.midlet.getDisplay().setCurrent(
						HelpForm.getInstance());
				return;
			}

		}

	} // commandAction()

}
