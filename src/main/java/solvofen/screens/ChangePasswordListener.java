/*
 * Controls the SetPasswordForm. Done saves the password and stays on the form if saving fails; on
 * success it either loads the categories (when finishOnDone is set) or returns to the parent.
 * Cancel returns to the parent without saving.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import solvofen.QuickIDMIDlet;
import solvofen.screens2.SetPasswordForm;

public class ChangePasswordListener implements ScreenController {

	ScreenController parent;
	SetPasswordForm passwordForm;
	/**
	 * False by default, so Done returns to the parent unless a caller sets it.
	 */
	boolean finishOnDone = false;

	public ChangePasswordListener(ScreenController parent, SetPasswordForm passwordForm) {
		this.parent = parent;
		this.passwordForm = passwordForm;
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == CommandConstants.doneCommand) {
			boolean op = passwordForm.savePassword();
			if(!op){
				return;
			}
			if(finishOnDone){
				QuickIDMIDlet.loadCategories();
			} else{
				parent.show(false);
			}
		} else if (command == CommandConstants.cancelCommand) {
			parent.show(false);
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
	/**
	 * @param finishOnDone the finishOnDone to set
	 */
	public void setFinishOnDone(boolean finishOnDone) {
		this.finishOnDone = finishOnDone;
	}
	
	
}
