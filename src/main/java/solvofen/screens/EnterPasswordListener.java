/*
 * Controls the startup password form. Done checks the password: a wrong one keeps the form
 * showing, and a correct one loads the categories. Cancel exits the application.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.screens2.PasswordForm;

public class EnterPasswordListener implements ScreenController {

	ScreenController parent;
	PasswordForm passwordForm;

	public EnterPasswordListener(ScreenController parent, PasswordForm passwordForm) {
		this.parent = parent;
		this.passwordForm = passwordForm;
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == CommandConstants.doneCommand) {
			Log.log("BasicCommands.DONE_EDIT_COMMAND: " + CommandConstants.doneCommand);
			// On a failed check the method returns, so the user can retry on the same form.
			boolean op = passwordForm.checkPassword();
			if(!op){
				Log.log("enterPasswordForm.updateUnderlyingData(): "+op);
				return;
			}
			QuickIDMIDlet.loadCategories();
		} else if (command == CommandConstants.cancelCommand) {
			Log.log("BasicCommands.CANCEL_EDIT_COMMAND: " + CommandConstants.cancelCommand);
			QuickIDMIDlet.exitApp();
		}
	}

	/**
	 * With rebuild true the form's contents are rebuilt before it is displayed.
	 */
	public void show(boolean rebuild) {
		if(rebuild)
			passwordForm.buildForm();
		Display display = QuickIDMIDlet.getDisplay();
		display.setCurrent(passwordForm);
	}

	public void addCommands() {
		passwordForm.addCommand(CommandConstants.doneCommand);
		passwordForm.addCommand(CommandConstants.cancelCommand);
		passwordForm.setCommandListener(this);
	}
}
