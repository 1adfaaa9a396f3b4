/*
 * Handles selection changes on the card-item editor's choice group. A selection above index 0
 * first writes the editor's values into the card item. If that fails, it resets the icon selector
 * and stays; otherwise it opens the icon chooser through FormCommandListener, with the editor
 * controller as parent.
 */
package solvofen.screens;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import app.util.Log;
import solvofen.screens2.ChoiceSelectorForm;

public class GroupSelectionListener implements ItemStateListener {
	CardItemEditorController screen;

	public GroupSelectionListener(CardItemEditorController screen) {
		this.screen = screen;
	}

	public void itemStateChanged(Item item) {
		
		Log.log ("itemStateChanged(): ");
		if (item instanceof ChoiceGroup) {
			ChoiceGroup choiceGroup = (ChoiceGroup) item;
			// Index 0 does nothing; for example, picking index 2 opens the chooser.
			if (choiceGroup.getSelectedIndex() > 0) {
				boolean operOK = screen.form.applyToCardItem();
				if (operOK == false) {
					// Only a failed reset is logged, and in both cases the chooser is not opened.
					operOK = screen.form.resetIconSelector();
					if(!operOK)
						Log.log("operOK = cardItemEditorCmdListener.cardItemEditor.reSetSmallIconSelector(); has returned false!");
					return;
				}
				ChoiceSelectorForm iconChooser = screen.form.getIconChooser();
				// The chooser's selection is applied and its choice group installed before it is
				// shown.
				iconChooser.applySelectedIndex();
				iconChooser.installChoiceGroup();
				FormCommandListener cmd = new FormCommandListener(screen,
					iconChooser);
				cmd.show();
				cmd = null;
			}
		}
	}
}
