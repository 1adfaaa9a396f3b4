/*
 * Edits a category's title and icon and lists its properties in a selection group with a leading
 * prompt entry and a trailing add-new entry. The form holds the title field at 0, the icon group
 * at 1 and the properties group at 2. saveCategory reads back the title and icon, while the
 * properties group is exposed so callers can read the selection.
 */
package solvofen.screens2;

import java.util.Hashtable;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.TextField;

import app.util.ArrayUtils;
import app.util.BinaryStrings;
import app.util.FormUtils;
import app.util.Log;
import solvofen.card.Category;
import solvofen.c.catalog.TypedName;
import solvofen.data.ImageItem;

public class CategoryEditorForm extends Form {

	public static final String TITLE_LABEL = "Title";

	public static final String ICON_LABEL = "Icon";

	public static final String ICON_CHOOSER_LABEL = "Icon Chooser";

	private Category category = null;

	private boolean initialized = false;

	private static Hashtable iconTypes = new Hashtable(10);

	private TextField nameField = null;
	
	private ImageChoiceForm iconChooser;
	
	private ChoiceGroup propertiesGroup = null;

	
	static {
		iconTypes.put(TITLE_LABEL, new Byte((byte)0));
		iconTypes.put(ICON_LABEL, new Byte((byte)2));
	}

	public CategoryEditorForm(Category category) throws Exception {
		// The category must not be null: its title is read here, before any null check.
		super(category.getTitle());
		this.category = category;
		
		initialized = true;

		iconChooser = new ImageChoiceForm(ICON_CHOOSER_LABEL, ICON_LABEL, category.getIconIndex());

        // buildForm calls this again, so the group appended to the form is a fresh one built from
        // the category's current properties.
        buildPropertiesGroup();
		buildForm();
	}
	
	public void buildForm() {
        // clear form's content 
        FormUtils.clearForm(this);
        
		Log.log("Updating form!....");
		if(category == null || !initialized ) {
			initialized = false;
			Log.log("category == null || !currentStatusIsOK");
			return;
		}
		
		// assure consistency:
		if(BinaryStrings.isEmpty(category.getTitle()))
			category.setTitle("");
		
		// Name/Title item:
		nameField = new TextField(TITLE_LABEL, category.getTitle(), 140, TextField.ANY);			
		this.append(nameField);
		
		// Icon item:
		this.append(iconChooser.createChoiceGroup());
		
						
		// Property-choice group: 				
		buildPropertiesGroup();
		this.append(propertiesGroup);				

		Log.log("done updating form!....");
	}

	/**
	 * Writes both title and icon; saveName below writes only the title.
	 */
	public void saveCategory() {
		category.setTitle(nameField.getString());
		category.setIcon(new ImageItem(iconChooser.getSelectedIndex()));
	}
	
	public void saveName() {
		category.setTitle(nameField.getString());		
	}

	/**
	 * @return Returns the category.
	 */
	public Category getCategory() {
		return category;
	}
    
    public ImageChoiceForm getIconChooser() {
        return iconChooser;
    }

	private void buildPropertiesGroup() {
		
		propertiesGroup = null;		
		// Property-choice group: 				
		TypedName[] categProps = category.getProperties();
		int categPropsArrLen;
		if(ArrayUtils.isEmpty(categProps))
			categPropsArrLen = 0;
		else 
			categPropsArrLen = categProps.length;

		// Example: a category with 2 properties gives 4 entries: index 0 the prompt, 1 and 2 the
		// property names, 3 the add-new entry. With no properties, only the prompt and the add-new
		// entry remain. A selected index i from 1 to n therefore maps to property i-1.
		int propsCount = 2 + categPropsArrLen;
		String[] propsNamesArr = new String[propsCount];
		propsNamesArr[0] = "Choose property";

		Log.log("categPropsArrLen: " + categPropsArrLen);
		for ( int i = 0; i < categPropsArrLen; i++) {
			propsNamesArr[i+1] = categProps[i].getName();
		}
		propsNamesArr[propsNamesArr.length - 1] = "Add new ..."; 

		Log.log("before creating choice group");
		
		Log.log("propsNamesArr: " + ArrayUtils.joinObjects(propsNamesArr));
		// One null image per entry, so the entries show text only.
		propertiesGroup = new ChoiceGroup("Category Properties", ChoiceGroup.EXCLUSIVE, propsNamesArr, new Image[propsCount]);
						
	}

	public ChoiceGroup getPropertiesGroup() {
		return propertiesGroup;
	}
}
