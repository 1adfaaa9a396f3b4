/*
 * Item state listener tied to a property editor controller; its handler takes no action for any
 * item change, whether it comes from a choice group or not.
 */
package solvofen.screens;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

public class NoOpItemListener implements ItemStateListener {
	private PropertyEditorController owner;

	public NoOpItemListener(PropertyEditorController owner) {
		this.owner = owner;
	}

	public void itemStateChanged(Item item) {
		if (item instanceof ChoiceGroup) {
		}
	}
}
