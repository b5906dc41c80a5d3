/*
 * Shows a route map image with a zoom toggle. Zoomed out, it shows the overview image alone.
 * Zoomed in, it adds one arrow button above the map, which flips between the zoomed image and its
 * shifted neighbour. The form is a singleton that keeps its three images and current view until
 * resetInstance; Back returns to RouteForm without resetting it. Screen commands go through the
 * Displayable listener and arrow presses through the Item listener.
 */
package unnamed;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.StringItem;

public final class RouteMapForm
	extends Form
	implements CommandListener, ItemCommandListener{

	private Command backCommand = new Command("Back",Command.EXIT,0);
	private Command zoomInCommand = new Command("Zoom In",Command.OK,0);
	private Command zoomOutCommand = new Command("Zoom Out",Command.OK,0);
	private Command moveRightCommand = new Command("Move Right",Command.SCREEN,0);
	private Command moveLeftCommand = new Command("Move Left",Command.SCREEN,0);

	private StringItem leftArrowItem = new StringItem(null,"<<", Item.BUTTON);
	private StringItem rightArrowItem = new StringItem(null,">>", Item.BUTTON);

	private ImageItem mapItem = null;

	private Image zoomedImage = null;
	private Image shiftedImage = null;
	private Image overviewImage = null;


	private static RouteMapForm instance = null;

	/**
	 * The images are used only on the first call; while an instance exists, the arguments are
	 * ignored.
	 */
	public static RouteMapForm getOrCreate(Image overview, Image shifted, Image zoomed){
		if(instance == null){
			instance = new RouteMapForm(overview, shifted, zoomed);
		}
		return instance;
	}

	/**
	 * Returns null when no form has been built yet, without creating one.
	 */
	public static RouteMapForm getExisting(){
		if(instance != null){
			return instance;
		}
		return null;
	}

	public static void resetInstance(){
		instance = null;
	}

	private RouteMapForm(Image overview, Image shifted, Image zoomed) {
		super("Route Map");

		this.overviewImage = overview;
		this.zoomedImage = zoomed;
		this.shiftedImage = shifted;

		mapItem =  new ImageItem("", overviewImage, Item.LAYOUT_NEWLINE_BEFORE | Item.LAYOUT_CENTER, null);

		append(mapItem);

		addCommand(backCommand);
		addCommand(zoomInCommand);

		setCommandListener(this);

		// The arrows are set up here but only appended on zoom-in. LAYOUT_NEWLINE_BEFORE on the
		// map keeps the arrow on the row above it.
		leftArrowItem.setLayout(Item.LAYOUT_EXPAND);
		leftArrowItem.setDefaultCommand(moveLeftCommand);
		leftArrowItem.setItemCommandListener(this);

		rightArrowItem.setLayout(Item.LAYOUT_EXPAND);
		rightArrowItem.setDefaultCommand(moveRightCommand);
		rightArrowItem.setItemCommandListener(this);

	}

	public void commandAction(Command command, Displayable displayable) {
		if(command == backCommand){
			MidletHolder.midlet.getDisplay().setCurrent(RouteForm.getInstance());
		}else if(command == zoomInCommand){
			// Zoomed in, the form holds the right arrow then the map, so the arrow is at index 0,
			// which the item handler relies on.
			deleteAll();
			append(rightArrowItem);
			mapItem.setImage(zoomedImage);
			append(mapItem);
			removeCommand(zoomInCommand);
			addCommand(zoomOutCommand);
		}else if(command == zoomOutCommand){
			// Clearing the form also drops whichever arrow is showing, so item commands can't fire
			// while zoomed out.
			deleteAll();
			mapItem.setImage(overviewImage);
			append(mapItem);
			removeCommand(zoomOutCommand);
			addCommand(zoomInCommand);
		}
	}

	public void commandAction(Command command, Item item){
		// Swapping item 0 keeps the map at index 1. Right shows the shifted image and offers a
		// left arrow; left restores the zoomed image and the right arrow.
		if(command == moveRightCommand){
			delete(0);
			insert(0,leftArrowItem);
			mapItem.setImage(shiftedImage);
		}else if(command == moveLeftCommand){
			delete(0);
			insert(0,rightArrowItem);
			mapItem.setImage(zoomedImage);
		}
	}

}
