/*
 * Commands shared by several screens. Listeners compare commands with ==, so every screen must use
 * these same instances. For example, CategoryListScreen can tell registerCommand apart only
 * because it is this object.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;

/**
 * Commands shared by several screens.
 */
public class CommandConstants {
	public static final Command doneCommand = new Command("Done", Command.OK, 1);
	public static final Command cancelCommand = new Command("Cancel", Command.CANCEL, 0);
	public static final Command exitCommand = new Command("Exit App", Command.EXIT, 0);
	public static final Command deleteCommand = new Command("Delete", Command.SCREEN, 0);
	public static final Command okCommand = new Command("OK", Command.OK, 0);
	public static final Command refreshCommand = new Command("Refresh", Command.SCREEN, 0);
	public static final Command backCommand = new Command("Back", Command.BACK, 1);
	/**
	 * A BACK-type command with priority 3; it is added or removed on the category list depending
	 * on whether the update is done.
	 */
	public static final Command registerCommand = new Command("Register", Command.BACK, 3);
}
