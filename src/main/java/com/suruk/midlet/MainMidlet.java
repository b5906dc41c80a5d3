/*
 * Starts the application. startApp publishes the MIDlet through MidletHolder so screens and tasks
 * can reach the display, stores the device platform and the menu's screen size in SessionData,
 * then shows the main menu; exitMIDlet ends it.
 */
package com.suruk.midlet;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.MainMenu;
import unnamed.MidletHolder;
import unnamed.SessionData;

public final class MainMidlet extends MIDlet {

	public final Display getDisplay() {
		return Display.getDisplay(this);
	}

	protected void startApp() {
		MidletHolder.midlet = this;
		SessionData.getInstance().setModelNumber(
				System.getProperty("microedition.platform"));
		MainMenu menu = MainMenu.getInstance();
		SessionData.getInstance().setMapHeight(menu.getHeight() + "");
		SessionData.getInstance().setMapWidth(menu.getWidth() + "");
		getDisplay().setCurrent(menu);
	}

	protected void pauseApp() {
	}

	protected void destroyApp(boolean unconditional) {
	}

	public final void exitMIDlet() {
		destroyApp(true);
		notifyDestroyed();
	}

}
