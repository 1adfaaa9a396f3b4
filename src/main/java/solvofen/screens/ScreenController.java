package solvofen.screens;

import javax.microedition.lcdui.CommandListener;

/**
 * Listener that owns a screen: it installs the screen's commands and shows it.
 */
public interface ScreenController extends CommandListener {
	/**
	 * Passing true asks the screen to rebuild or reload its content before it is made current;
	 * false shows it as it is.
	 */
	void show(boolean update);
	void addCommands();
}
