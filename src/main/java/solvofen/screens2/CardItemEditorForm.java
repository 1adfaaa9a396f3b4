/*
 * Builds an editor for one card item: a title field, an icon selector, then one input per data
 * item, and writes the edits back on request. Form positions matter: the title sits at 0, the icon
 * group at 1, and data-item inputs start at firstItemIndex in the same order as the card item's
 * data items, which readValuesFromForm and resetIconSelector rely on. refreshForm must have run
 * before applyToCardItem, since it creates the title field.
 */
package solvofen.screens2;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.TextField;

import app.util.ArrayUtils;
import app.util.BinaryStrings;
import app.util.FormUtils;
import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.card.CardItem;
import solvofen.data.DataItem;
import solvofen.data.DateItem;
import solvofen.data.ImageItem;
import solvofen.data.NumberItem;
import solvofen.data.TextItem;

public class CardItemEditorForm extends Form {

	public static final String TITLE_LABEL = "Title";

	public static final String ICON_LABEL = "Icon";

	public static final String ICON_CHOOSER_LABEL = "Icon Chooser";

	private CardItem cardItem = null;

	private boolean initialized = false;

	private TextField titleField = null;
	
	private ImageChoiceForm iconChooser;

	/**
	 * Form index of the first data-item input; refreshForm sets it to 2 because the title field
	 * and icon group come first.
	 */
	private byte firstItemIndex;

	/**
	 * cardItem must not be null: its title is read here, before the null check in refreshForm. A
	 * card item with an empty title keeps the default form title.
	 */
	public CardItemEditorForm(CardItem cardItem) throws Exception {
		super("Card item editor");
		String itemTitle = cardItem.getTitle();
		if(!BinaryStrings.isEmpty(itemTitle))
			this.setTitle(itemTitle);
		this.cardItem = cardItem;
		
		initialized = true;

		iconChooser = new ImageChoiceForm(ICON_CHOOSER_LABEL, ICON_LABEL, cardItem.getIconIndex());
		
		// refreshForm clears the form first, so the items appended here are replaced by the layout
		// it builds.
		updateProperties();
		refreshForm();
		
		Log.log("After cardItem loading: " + QuickIDMIDlet.memReport());		
	}
	
	public void refreshForm() {
		// clear form's content 
        FormUtils.clearForm(this);
        
		Log.log("Updating CardItem form!....");
		// Leaves the form empty, since it was already cleared, and marks it uninitialized, so
		// later rebuilds also stop here.
		if(cardItem == null || !initialized ) {
			initialized = false;
			Log.log("cardItem == null || !currentStatusIsOK");
			return;
		}
		
		// assure consistency:
		if(BinaryStrings.isEmpty(cardItem.getTitle()))
			cardItem.setTitle("");

		Log.log("Form title: '" + cardItem.getTitle() + '\'');

		// Title input is limited to 140 characters and kept in a field because applyToCardItem
		// reads it back.
		titleField = new TextField(TITLE_LABEL, cardItem.getTitle(), 140, TextField.ANY);
		this.append(titleField);
		
		// Icon item:
		this.append(iconChooser.createChoiceGroup());		
						
		// re-load properties:
		firstItemIndex = 2; // number of elements in front of properties 
		// Appends after the two fixed items, so data-item inputs land at form indexes 2, 3, ...
		// matching items 0, 1, ... of the card item.
		updateProperties();
		
		Log.log("done updating form!....");
	}

	/**
	 * Applies changes made through this Form to the underlying CardItem data structure.
	 * 
	 * @return true if synchronized without errors.
	 */
	public boolean applyToCardItem() {
		// Title and icon are written before the data items are checked, so a false result still
		// leaves them changed, along with any data items read before the bad number.
		cardItem.setTitle(titleField.getString());
		Log.log("cardItem.setTitle(\"" + titleField.getString() + "\")");					
		cardItem.setIcon(new ImageItem(iconChooser.getSelectedIndex()));
		if(!readValuesFromForm()) {
			Log.log("error while trying to read DataItem values from form!");					
			return false;
		}
		return true;
	}
	
	public CardItem getCardItem() {
		return cardItem;
	}
    
    public ImageChoiceForm getIconChooser() {
        return iconChooser;
    }

	/**
	 * Appends a form item for each of the card item's data items.
	 */
	private void updateProperties() {
		Log.log("Entering cardItemEditor.updateProperties(): ");
		
		DataItem[] items = cardItem.getDataItems().getItems();            
        Item formItem;
        
        int propCnt = ArrayUtils.lengthOf(items);
        
        for(int i = 0; i < propCnt; i++) {
			// The property value at the same index becomes the label of each data item's input.
			formItem = createFormItem(items[i], cardItem.getPropertyValue(i));
			String formItemStr = formItem == null? "null;" : formItem.toString();    			
			
			Log.log("Item " + i + ": " + formItemStr);
			// A data item of any type other than text, number or date yields null, which aborts
			// the whole build with an exception naming that item.
			if(formItem == null) {
				// this is not normal:
				throw new NullPointerException("Error getting Form Item from DataItem: " + items[i]);
			}
			
			this.append(formItem);
        }
	}
	
	/**
	 * Create a new CardItem Form item for editing a CardItem dataItem (property value)
	 * @param value the label of the form item
	 */
	private Item createFormItem(DataItem item, String value) {
		Log.log("getFormItem(" + item.getClass() + ":" +
		        item.getValueString() + ")");
		
		if ( item instanceof TextItem ) {
			Log.log("TextItem");
			// Text items get a free-text field of up to 200 characters, prefilled with their
			// value.
			return new TextField(value, 
					 item.getValueString(), 200, TextField.ANY);
			
		} else if (item instanceof NumberItem) {							
			Log.log("NumberItem! ");
			NumberItem numItem = (NumberItem) item;					
			// An unset number stays null here, so the field starts empty instead of showing a
			// stored marker.
			String valueStr = null;
			if(numItem.hasValue())
				valueStr = numItem.getValueString();					
			
			Log.log("valueStr: " + valueStr + "| "
			        + "numItem.isInitialized(): " + numItem.hasValue());

			// Numeric field of up to 12 characters; its text is parsed later in
			// readValuesFromForm.
			return new TextField(value, valueStr, 12, TextField.NUMERIC);
		} else if (item instanceof DateItem) {
			Log.log("DateItem");
			// Date items get a date-only picker initialised from the item's date.
			DateField dateField = new DateField(value, DateField.DATE);					
			dateField.setDate(((DateItem)item).getDate());
			return dateField;
		}						
		return null;
	}
	
	private boolean readValuesFromForm() {
		DataItem[] items = cardItem.getDataItems().getItems();
		DataItem item;
		String textStr;
		
		Item formItem;
		
		int n = ArrayUtils.lengthOf(items);
		
		for(int i = 0; i < n; i++) {
			item = items[i];
			// Input i lives at i + firstItemIndex, so this depends on the form still having the
			// layout refreshForm built.
			formItem = this.get(i + firstItemIndex);
			// A date input is taken to belong to a DateItem and any other input to be a TextField,
			// matching how createFormItem built them.
			if(formItem instanceof DateField) {
				DateField dateF = (DateField) formItem;
			 
				((DateItem)item).setTime(dateF.getDate().getTime());														
			} else {
				textStr = ((TextField)formItem).getString();
				if(item instanceof NumberItem) {
					int num = 0;
		    		// An empty field stores the empty-number marker.
		    		if(BinaryStrings.isEmpty(textStr))
		    			num = NumberItem.UNSET_VALUE;
		    		else {
			    		try{
			    			// Example: "42" becomes 42, while "99999999999" fits the 12-character
			    			// field but exceeds the int range, so parseInt throws and the alert
			    			// below is shown.
			    			num = Integer.parseInt(textStr);   						
			    		} catch (NumberFormatException e) {
			    			QuickIDMIDlet.showAlert("Number Format Error",
			    			        "Field: " + formItem.getLabel() + ".'" + textStr
			    			                + "' is not a valid number or number is too long!", this);
			    			// Returns at the first bad number; items before it have already been
			    			// updated.
			    			return false;
						}	
		    		}
					((NumberItem)item).setValue(num);
				} else { // textItem is easier case: 
					Log.log("textField instance is Text");
					((TextItem)item).setText(textStr);    						
				}		    			
			}
		}
		return true;		
	}
	
	/**
	 * Selects entry 0 of the icon group at form index 1; returns false if the form has fewer than
	 * two items, index 1 is not a ChoiceGroup, or the group has no entries.
	 */
	public boolean resetIconSelector() {
		ChoiceGroup smallIconSelector = null;
		Item myItem = null; 
		try {
			myItem = this.get(1);
		} catch(IndexOutOfBoundsException e) {
			Log.logExceptionWithMessage(e, "1st in reSetSmallIconSelector");
			return false;
		}
		
		boolean alreadySet = false;
		if (myItem != null && myItem instanceof ChoiceGroup) {
			smallIconSelector = (ChoiceGroup) myItem;
			alreadySet = true;
			try {
				smallIconSelector.setSelectedIndex(0, true);
			} catch(IndexOutOfBoundsException e) {
				Log.logExceptionWithMessage(e, "2nd in reSetSmallIconSelector");
				alreadySet = false;
			}
		}		
		return alreadySet;
	}
}
