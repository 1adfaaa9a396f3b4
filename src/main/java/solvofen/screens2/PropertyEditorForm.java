/*
 * Edits the name and, unless locked, the type of one category property. The constructor only
 * records the property. buildForm must run before save, because it creates the name field and type
 * group that save reads.
 */
package solvofen.screens2;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import app.util.BinaryStrings;
import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.data.ItemType;
import solvofen.c.catalog.TypedName;

/**
 * This class provides a form for editing Category properties
 *
 * @see solvofen.c.catalog.TypedName
 * 
 */
public class PropertyEditorForm extends Form {
	// refers to type of the property, in case the type can not be changed
	private boolean typeLocked = false;

	private TypedName property = null;

	private TextField nameField;

	private ChoiceGroup typeGroup;
	
	/**
	 * A property with an empty name keeps the generic title.
	 */
	public PropertyEditorForm(TypedName categoryProperty, boolean lockType) {
		super("Property editor");
		String propName = categoryProperty.getName();
		if(!BinaryStrings.isEmpty(propName))
			this.setTitle("Property: " + propName);
		this.typeLocked = lockType;
		property = categoryProperty;
	}

	/**
	 * An empty name is refused with an alert and leaves the property unchanged; otherwise the name
	 * is written, and the type only when unlocked.
	 */
	public boolean save() {
		String newName = this.nameField.getString();
		if(BinaryStrings.isEmpty(newName)) {
			QuickIDMIDlet.showAlert("Error", "The property title is empty!", this);
			return false;
		}
		property.setName(newName);
		if(!typeLocked) {
			// The selected index is looked up in ItemType.ALL_TYPES, so that array and
			// ItemType.getTypeNames must list the types in the same order.
			property.setType(ItemType.ALL_TYPES[this.typeGroup.getSelectedIndex()]);
		}				
		return true;
	}
	
	/**
	 * Appends without clearing, so each call adds another set of items to the form.
	 */
	public void buildForm() {
		
		Log.log("Updating form!....");
	
		if(property == null) {
			Log.log("categoryProperty == null");
			return;
		}

		// assure consistency:
		if(BinaryStrings.isEmpty(property.getName()))
			property.setName("");
		
		// Name/Title item:
		nameField = new TextField("Property name", property.getName(), 80, TextField.ANY);			
		this.append(nameField);
		
		// Item type group:
		if(typeLocked) {
			String typeTitle = property.getType().toString();
			// When locked, a one-entry group shows the current type, always selected, so the type
			// cannot be changed here.
			typeGroup = new ChoiceGroup("Property type", ChoiceGroup.EXCLUSIVE, new String[]{typeTitle}, null);
			typeGroup.setSelectedIndex(0, true);						
			this.append(typeGroup);
			this.append("Note: You can not change type of already defined property. However, you may delete it if you wish!");
		} else { 					
			typeGroup = new ChoiceGroup("Property type", ChoiceGroup.EXCLUSIVE, ItemType.getTypeNames(), null);
			// Preselects the property's current type by its position in the type list.
			typeGroup.setSelectedIndex(ItemType.indexOf(property.getType()), true);						
			this.append(typeGroup);
		}

		Log.log("done updating form!....");
	}

	/**
	 * @return Returns the property.
	 */
	public TypedName getProperty() {
		return property;
	}

	/**
	 * @return Returns the typeLocked. 
	 */
	public boolean isTypeLocked() {
		return typeLocked;
	}
}
