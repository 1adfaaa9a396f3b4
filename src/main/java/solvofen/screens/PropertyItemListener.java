/*
 * Handles item changes in the category editor. A text field edit saves the name and marks the
 * category list for reordering. In the properties group, index 0 is ignored, the last entry opens
 * an editor for a new property, and any other entry i edits property i-1. Any other choice group
 * is treated as the icon group: it saves the category and opens the icon chooser.
 */
package solvofen.screens;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;
import javax.microedition.lcdui.TextField;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.data.ItemType;
import solvofen.c.catalog.TypedName;
import solvofen.screens2.ChoiceSelectorForm;
import solvofen.screens2.PropertyEditorForm;
import solvofen.store.CategoryList;

public class PropertyItemListener implements ItemStateListener {
	
	/**
	 * The controller whose editor, property index and add flag are used below.
	 */
	CategoryEditorController owner;

	PropertyItemListener(CategoryEditorController owner) {
		this.owner = owner;
	}
	
	public void itemStateChanged(Item item) {
		// The name change can affect ordering, so the shared CategoryList is flagged for
		// reordering.
		if(item instanceof TextField){
			owner.editor.saveName();
			CategoryList categEnumerator = QuickIDMIDlet.getCategEnumerator();
			categEnumerator.setReorderNeeded(true);
		}
		if (item instanceof ChoiceGroup) {
			ChoiceGroup group = owner.editor.getPropertiesGroup();
			if (item == group) {
				Log.log("Category props ChoiceGroup clicked");
				int index = group.getSelectedIndex();
				Log.log("selected index: " + index);
				if (index == 0) {
					return;
				} else if (index == group.size() - 1) {
					Log.log("add branch");

					// Records that the property editor was opened to add a property; the edit
					// branch sets it to false.
					owner.waitingToAddProperty = true;
					// A new property starts with an empty name and the text type.
					TypedName newProp = new TypedName("", new ItemType(ItemType.TYPE_TEXT));
					boolean isEdit = false;
					PropertyEditorForm form = new PropertyEditorForm(newProp,isEdit);
					PropertyEditorController cmd = new PropertyEditorController(
							owner, form);

					Log.log("propEditorCmdListener.addCommands();");
					cmd.show();

				} else {
					Log.log("Edit branch");
					boolean isEdit = true;
					owner.waitingToAddProperty = false;
					// The offset of one skips entry 0, which is not a property.
					TypedName prop = owner.editor.getCategory().getProperty(index - 1);
					owner.setEditedPropertyIdx(index - 1);
					PropertyEditorForm form = new PropertyEditorForm(prop,isEdit);
					PropertyEditorController cmd = new PropertyEditorController(
							owner, form);
					Log.log("propEditorCmdListener.addCommands();");
					cmd.show();
				}
			} else {
				// Index 0 of the icon group is ignored. Any other selection saves the category
				// first, so the edits are stored before the chooser replaces the screen.
				if(((ChoiceGroup)item).getSelectedIndex() > 0){ // icon group
					owner.editor.saveCategory();
					CategoryList categEnumerator = QuickIDMIDlet.getCategEnumerator();
					categEnumerator.setReorderNeeded(true);

					ChoiceSelectorForm iconChooser = owner.editor
							.getIconChooser();
					iconChooser.applySelectedIndex();
					iconChooser.installChoiceGroup();
					FormCommandListener cmd = new FormCommandListener(
							owner, iconChooser);
					cmd.show();
					cmd = null;
				}
			}
		}
	}
	
}
