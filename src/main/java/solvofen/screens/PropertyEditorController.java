/*
 * Each show re-adds the commands, attaches a new NoOpItemListener and rebuilds the form before
 * displaying it. Done hands the saved property to the category controller only if saving succeeds.
 * Delete removes the property through the category controller and, on error, shows an alert before
 * the rebuilt category form.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.screens2.PropertyEditorForm;

/**
 * Edits one category property and reports the result to the CategoryEditorController of its
 * category.
 */
public class PropertyEditorController implements CommandListener {

    private PropertyEditorForm editor;

    private CategoryEditorController callback;

    public PropertyEditorController(CategoryEditorController callback,
	    PropertyEditorForm editor) {

	this.editor = editor;
	this.callback = callback;
    }

    public void show() {
	editor.addCommand(CommandConstants.doneCommand);
	editor.addCommand(CommandConstants.cancelCommand);

	// Delete is offered only when the editor reports its type as locked.
	if (editor.isTypeLocked()) {
	    editor.addCommand(CommandConstants.deleteCommand);
	}

	editor.setCommandListener(this);

	NoOpItemListener itemStateListener = new NoOpItemListener(this);
	editor.setItemStateListener(itemStateListener);

	editor.buildForm();

	QuickIDMIDlet.getDisplay().setCurrent(editor);
    }

    public void commandAction(Command cmd, Displayable displayable) {

	if (cmd == CommandConstants.doneCommand) {

	    // A failed save keeps the property editor on screen and notifies nobody.
	    if (editor.save()) {
		callback.onPropertyAdded(editor.getProperty());
		callback.show(true);
	    }
	    return;
	}

	if (cmd == CommandConstants.cancelCommand) {
	    callback.show(false);
	    return;
	}

	if (cmd == CommandConstants.deleteCommand) {
	    Log.log("Delete propery: ");

	    String error = callback.deleteEditedProperty();

	    Log.log("Delete command status: " + error);

	    if (error != null) {
		// After the alert is dismissed, the display moves to the rebuilt category form, and
		// commands are not re-added.
		QuickIDMIDlet.showAlert("Delete error", error, callback.getForm(true));
	    } else {
		callback.show(true);
	    }
	}

    }

    public PropertyEditorForm getEditor() {
	return editor;
    }

}
