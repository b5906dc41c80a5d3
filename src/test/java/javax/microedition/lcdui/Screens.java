package javax.microedition.lcdui;

import java.util.Vector;

import unnamed.MidletHolder;

/** Test helper: acts on the emulator's screens as a user does, through MIDP's package-private parts. */
public final class Screens {

	/** Fires the command whose label the screen shows. */
	public static void press(Displayable screen, String label) {
		// getCommands and getCommandListener are package-private, which is why this class lives in
		// javax.microedition.lcdui.
		Vector commands = screen.getCommands();
		for (int i = 0; i < commands.size(); i++) {
			Command command = (Command) commands.elementAt(i);
			if (command.getLabel().equals(label)) {
				// The listener runs on the calling test thread and returns before press does.
				screen.getCommandListener().commandAction(command, screen);
				return;
			}
		}
		throw new AssertionError("no command " + label + " on " + screen.getTitle());
	}

	/** Clicks an item such as a button: fires its default command. */
	public static void click(Item item) {
		item.commandListener.commandAction(item.defaultCommand, item);
	}

	/** Chooses an item of an implicit list. */
	public static void choose(List list, String item) throws ReflectiveOperationException {
		for (int i = 0; i < list.size(); i++) {
			if (list.getString(i).equals(item)) {
				list.setSelectedIndex(i, true);
				// The implicit list's select command is held in the private field selCommand. The
				// index is set first so the listener reads the chosen item.
				java.lang.reflect.Field select = List.class.getDeclaredField("selCommand");
				select.setAccessible(true);
				list.getCommandListener().commandAction((Command) select.get(list), list);
				return;
			}
		}
		throw new AssertionError("no item " + item + " on " + list.getTitle());
	}

	/** The field or text with this label on a form. */
	public static Item item(Form form, String label) {
		for (int i = 0; i < form.size(); i++) {
			// The label goes first so items without a label are skipped instead of throwing.
			if (label.equals(form.get(i).getLabel()))
				return form.get(i);
		}
		throw new AssertionError("no item " + label + " on " + form.getTitle());
	}

	public static void fill(Form form, String label, String text) {
		((TextField) item(form, label)).setString(text);
	}

	public static String text(Form form, String label) {
		return ((StringItem) item(form, label)).getText();
	}

	private static Displayable current() {
		return MidletHolder.midlet.getDisplay().getCurrent();
	}

	/** Waits up to 20 s for a screen of this class. */
	public static <T extends Displayable> T await(Class<T> type) throws InterruptedException {
		// The loop polls 200 times, 100 ms apart, which makes the 20 s limit.
		for (int i = 0; i < 200 && !type.isInstance(current()); i++)
			Thread.sleep(100);
		if (!type.isInstance(current()))
			throw new AssertionError("no " + type.getSimpleName() + " shown; the screen is " + describe(current()));
		return type.cast(current());
	}

	/** Waits up to 20 s for an alert showing this text. */
	public static Alert alert(String text) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			// The alert text must match exactly, including spaces and line breaks.
			if (current() instanceof Alert && ((Alert) current()).getString().equals(text))
				return (Alert) current();
			Thread.sleep(100);
		}
		throw new AssertionError("no alert \"" + text + "\"; the screen is " + describe(current()));
	}

	private static String describe(Displayable screen) {
		// Alerts are named by their text because several have no title.
		return screen instanceof Alert ? "the alert \"" + ((Alert) screen).getString() + "\"" : screen.getTitle();
	}

}
