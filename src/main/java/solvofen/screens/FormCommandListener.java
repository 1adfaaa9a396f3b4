/*
 * Shows a ChoiceSelectorForm with Done and Cancel and attaches a ChoiceChangeListener to it. Done,
 * or any choice change, returns to the parent with show(true); Cancel returns with show(false).
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import solvofen.QuickIDMIDlet;
import solvofen.screens2.ChoiceSelectorForm;

public class FormCommandListener implements CommandListener {
	/**
	 * Package-visible because ChoiceChangeListener writes the selected index into it.
	 */
	ChoiceSelectorForm form;
	private ScreenController parent;

	public FormCommandListener(ScreenController parent, ChoiceSelectorForm form) {
		this.form = form;
		this.parent = parent;
	}

	/**
	 * Commands and both listeners are attached each time, right before the form becomes current.
	 */
	public void show() {
		form.addCommand(CommandConstants.doneCommand);
		form.addCommand(CommandConstants.cancelCommand);
		form.setCommandListener(this);
		form.setItemStateListener(new ChoiceChangeListener(this));

		Display display = QuickIDMIDlet.getDisplay();
		display.setCurrent(form);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == CommandConstants.doneCommand) {
			showParent();			
		} else if (command == CommandConstants.cancelCommand) {
			parent.show(false);
		}
	}

	/**
	 * Returns to the parent screen and lets it refresh.
	 */
	void showParent(){
		parent.show(true);
	}
}
