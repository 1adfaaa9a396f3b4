/*
 * Describes a category: title, icon, order and ID, plus an ordered array of typed properties that
 * card items mirror as data items. addProperty and deleteProperty replace that array with a copy
 * one longer or one shorter. deleteProperty also saves the category through the category
 * enumerator once it has a record store ID. Equality and hashing go by categoryID, and compare
 * ranks categories by categoryOrderID.
 */
package solvofen.card;

import app.util.ArrayUtils;
import app.util.Log;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Image;

import solvofen.QuickIDMIDlet;
import solvofen.data.ImageItem;
import solvofen.c.catalog.TypedName;

public class Category {
	
	static final Command backCommand = new Command("Back", Command.BACK, 0);
	/**
	 * Return values of compare.
	 */
	public static final byte SORT_EQUAL = 0;
	public static final byte SORT_BEFORE = -1;
	public static final byte SORT_AFTER = 1;
	
	private ImageItem icon = null;
	private String title = null;
	private int recordStoreID = -1;
	/**
	 * Sort key read by compare; compare treats a null category as -1.
	 */
	private short categoryOrderID = -1;
	public short categoryID = -1;
	
	//Category properties are array of TypedName objects
	private TypedName [] properties = null;
	
	public Vector cardItems = new Vector();
	
	Hashtable propertyIndex = new Hashtable();
	
	
	public Category(ImageItem icon, String title) {
		// This constructor leaves properties null and both IDs at -1.
		this.icon = icon;
		this.title = title;
	}
	
	
	//Creates a category with an empty title, default icon and no properties
	public Category() {
		this.title = "";
		this.icon = new ImageItem(0);
		this.properties = new TypedName[0];
	}
	
	/**
		Public accessors
	*/
	public Image getIconImage() {
		// Requires an icon; the two-argument constructor accepts null.
		return icon.getImage();
	}
	
	public int getIconIndex() {
		if (icon != null) {
			return icon.getIndex();
		} else {
			return 0;
		}
	}
	
	public void setIcon(ImageItem icon) {
		this.icon = icon;
	}
		
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public short getCategoryID() {
		return this.categoryID;
	}
	
	public void setCategoryID(short categoryID) {
		this.categoryID = categoryID;
	}
	
	public short getCategoryOrderID() {
		return this.categoryOrderID;
	}
	
	public void setCategoryOrderID(short categoryOrderID) {
		this.categoryOrderID = categoryOrderID;
	}
	
	public int getRecordStoreID() {
		return this.recordStoreID;
	}
	
	public void setRecordStoreID(int recordStoreID) {
		this.recordStoreID = recordStoreID;
	}
	
	public TypedName [] getProperties() {
		return this.properties;
	}
	
	public TypedName getProperty(int idx) {
		if (this.properties == null || idx < 0 || idx >= this.properties.length) {
			return null;
		}
		
		return this.properties[idx];
	}
	
	public void setProperties(TypedName [] properties) {
		this.properties = properties;
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(200);
		sb.append("recordStore id: "	+ this.recordStoreID 		+ "| ");
		sb.append("categoryID: " 		+ this.categoryID 			+ "| ");
		sb.append("categoryOrderID: " 	+ this.categoryOrderID 		+ "| ");
		sb.append("title: " 			+ this.title 				+ "| ");
		sb.append("icon: " 				+ this.getIconIndex() 		+ "| ");

		/* the last one, so don't add "| " after */
		if (this.properties != null) {
			sb.append("propsArr length: " + properties.length);
		}
		
		return sb.toString();
	}

	public void addProperty(TypedName newProp) {
		int currLen = 0;
		if (!ArrayUtils.isEmpty(properties)) {
			currLen = properties.length;
		}
		// For example, two properties give a new array of three with newProp at index 2; an array
		// obtained earlier from getProperties keeps its old contents.
		TypedName resArr[] = new TypedName[currLen + 1];
		
		int i = 0;
		for (i = 0; i < currLen; i++) {
			resArr[i] = properties[i];
		}
		resArr[i] = newProp;
		
		properties = resArr;
	}
	
	public String[] getPropertyNames() {
		String [] propNames = new String[ArrayUtils.lengthOf(properties)];
		
		TypedName currProp = null;
		for (int i = 0; i < propNames.length; i++) {
			currProp = properties[i];
			// Names line up with properties by index.
			propNames[i] = currProp.getName();
		}
		
		return propNames;
	}
	
	public String deleteProperty(int idx) {
		Log.log("deleteCategPropertyWithIdx(: " + idx + ")");
		boolean operOk = false;
		
		int propsArrLen = ArrayUtils.lengthOf(properties);
		// An out-of-range index returns null, the same result as a successful delete.
		if (propsArrLen == 0 || idx < 0 || idx >= propsArrLen) {
			Log.log("nothing to do - return: " + "propsArrLen: " + propsArrLen + "| idx: " + idx);
			return null;
		}
		
		TypedName resProperties[] = new TypedName[propsArrLen - 1];

		int i = 0;
		// Deleting index 1 from four properties copies 0, then shifts 2 and 3 down by one, giving
		// three.
		for (; i < idx; i++) {
			resProperties[i] = properties[i];
		}
		
		for (i = idx + 1; i < propsArrLen; i++) {
			resProperties[i-1] = properties[i];
		}
		
		// Card items build their data items in property order (CardItem.createDataItems), so the
		// same index must also be removed from each card, which CardItemContainer.deleteProperty
		// does card by card.
		properties = resProperties;
		
		Log.log("New props before update: " + ArrayUtils.joinObjects(properties));
		
		// A negative recordStoreID means the category is not yet stored, so the change stays in
		// memory only.
		if (recordStoreID < 0) {
			/**
				This category is not in the record store yet, just return.
			*/
		} else {
			operOk = QuickIDMIDlet.getCategEnumerator().update(this);
			if (!operOk) {
				// The property array has already been replaced when this error is returned.
				return "Error applying changes";
			}
		}
		
		return null;
	}
	
	public int hashCode() {
		return this.categoryID;
	}
	
	public boolean equals(Object anotherObject) {
		if (!(anotherObject instanceof Category)) return false;
		
		Category anotherCateg = (Category) anotherObject;
		
		// Categories with ID -1 are never equal, not even to themselves; hashCode still agrees
		// because equal objects share an ID.
		return (this.categoryID == anotherCateg.categoryID 
				&& this.categoryID >= 0
		);
	}
	
	/**
		Compares two Category instances based on their
		orderID
	*/
	public static byte compare(Category category1, Category category2) {
		short orderID1 = (category1 == null ? -1 : category1.getCategoryOrderID());
		short orderID2 = (category2 == null ? -1 : category2.getCategoryOrderID());
	
		// For example, order IDs 2 and 5 give SORT_BEFORE.
		if ( orderID1 < orderID2) {
			return SORT_BEFORE;
		} else if (orderID1 == orderID2) {
			return SORT_EQUAL;
		} else {
			return SORT_AFTER;
		}
	}
	
	
}
