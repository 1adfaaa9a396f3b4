/*
 * Handles the registration key form. Done checks the key and, when it passes, marks the update
 * done in AppStatus and QuickIDMIDlet. It then drops the register command from the category list
 * screen if one exists and returns to the callback with a rebuild. A rejected key leaves the form
 * on screen, and Cancel returns without a rebuild.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import app.util.Log;
import solvofen.AppStatus;
import solvofen.QuickIDMIDlet;
import solvofen.screens2.RegistrationForm;

public class DoneCancelController  implements ScreenController {

    ScreenController callback;
    
    RegistrationForm editor;

    public DoneCancelController(ScreenController callback, RegistrationForm editor) {

	this.callback = callback;
	this.editor = editor;
    }

    public void show(boolean rebuild) {
	if (rebuild) {
	    editor.buildForm();
	}
	QuickIDMIDlet.getDisplay().setCurrent(editor);
    }

    public void addCommands() {
	editor.addCommand(CommandConstants.doneCommand);
	editor.addCommand(CommandConstants.cancelCommand);

	editor.setCommandListener(this);
    }
    
    public void commandAction(Command cmd, Displayable arg1) {

	if (cmd == CommandConstants.doneCommand) {
	    Log.log("Done Command: ");
	    // A failed check only logs, so the form stays current for another try.
	    if (editor.validateKey()) {
		Log.log("Update OK: ");
		AppStatus.updateStatus = -4;
		// Setting trialStatus to -4 is what makes QuickIDMIDlet.isUpdateDone return true.
		QuickIDMIDlet.trialStatus = AppStatus.updateStatus;
		
		CategoryListScreen categListController = QuickIDMIDlet.getCategListController();
		
		// Null when the category list has not been built yet, in which case only the status
		// changes.
		if (categListController != null) {
		    categListController.removeRegisterCommand();
		}

		callback.show(true);
	    } else {
		Log.log("Update NOT OK: ");
	    }

	    return;

	} else if (cmd == CommandConstants.cancelCommand) {
	    Log.log("Cancel command: ");
	    callback.show(false);
	}

    }
}
