/*
 * When a choice group changes on the owner's ChoiceSelectorForm, this listener copies the selected
 * index into the form and returns to the parent screen with a refresh. Other item types are
 * ignored, and exceptions are logged.
 */
package solvofen.screens;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import app.util.Log;

public class ChoiceChangeListener implements ItemStateListener {
	private FormCommandListener owner;

	public ChoiceChangeListener(FormCommandListener owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		if(!(item instanceof ChoiceGroup))
			return;
		try {
			ChoiceGroup img = (ChoiceGroup) item;
			owner.form.setSelectedIndex(img.getSelectedIndex());
			owner.showParent();
		} catch (Exception e) {
			Log.logError(e);
		}
	}
}
