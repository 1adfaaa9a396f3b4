/*
 * Holds one card item: its ID, its category ID, an icon index, a title and an optional container
 * of data items whose order follows the properties of its category. The Category constructor seeds
 * a new card from its category and creates one data item per property type. read and toByteArray
 * share one binary layout: a two-byte big-endian cardItemID, a two-byte categoryID, one icon byte,
 * a writeUTF title, then the data items written by DataItemsContainer. read can stop after the
 * title when the data items are not needed. deleteDataItem changes the item and then saves it
 * through CardItemStore.
 */
package solvofen.card;

import app.util.ArrayUtils;
import app.util.BinaryStrings;
import app.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

import solvofen.data.DataItem;
import solvofen.data.ImageItem;
import solvofen.c.catalog.TypedName;
import solvofen.store.CardItemStore;

public class CardItem{

	/**
		Icon of the card item, stored as a single byte index.
	*/
	private ImageItem icon = null;
	
	private String title = null;
	/**
	 * Stays -1 until setRecordStoreID is called; read never fills it and toByteArray never writes
	 * it, so it is not part of the binary form.
	 */
	private int recordStoreID = -1;
	
	/**
		categoryID is taken from the category the item is created for
	*/
	private short categoryID = -1;
	public short cardItemID = -1;
	
	private DataItemsContainer dataItems = null;
	private String [] propertyValues;


	//Creates an empty instance
	public CardItem() {
	}
	
	//Creates a new instance with the icon, properties and data items of the category
	public CardItem(Category categ) {
		// A null category leaves every field at its default, so the title, icon and data items
		// stay null.
		if (categ == null) return;
		
		this.categoryID = categ.getCategoryID();
		title = "";
		icon = new ImageItem(categ.getIconIndex());
		// One data item per category property, in the same order, so data item i belongs to
		// property i.
		dataItems = new DataItemsContainer(createDataItems(categ.getProperties()));
		// Holds the category's property names, not entered values; getPropertyValue reads from
		// this array by index.
		propertyValues = categ.getPropertyNames();
	}
	
	public CardItem(String title) {
		this.title = title;
	}
	
	/**
		Public getters and setters
	*/
	public short getCategoryID() {
		return this.categoryID;
	}
	
	public void setCategoryID(short categoryID) {
		this.categoryID = categoryID;
	}
	
	public DataItemsContainer getDataItems() {
		return this.dataItems;
	}
	
	public void setDataItems(DataItemsContainer dataItems) {
		this.dataItems = dataItems;
	}
	
	public ImageItem getIcon() {
		return this.icon;
	}
	
	public int getIconIndex() {
		if (this.icon != null) {
			return this.icon.getIndex();
		} else {
			// Without an icon the index is 0, which toByteArray then writes as the icon byte.
			return 0;
		}
	}
	
	public void setIcon(ImageItem icon) {
		this.icon = icon;
	}
	
	public short getCardItemID() {
		return this.cardItemID;
	}
	
	public void setCardItemID(short cardItemID) {
		this.cardItemID = cardItemID;
	}
	
	public int getRecordStoreID() {
		return this.recordStoreID;
	}
	
	public void setRecordStoreID(int recordStoreID) {
		this.recordStoreID = recordStoreID;
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public String [] getPropertyValues() {
		return this.propertyValues;
	}
	
	public void setPropertyValues(String [] propertyValues) {
		this.propertyValues = propertyValues;
	}
	
	/**
		Creates a CardItem from its binary form.
	*/
	public static CardItem fromByteArray(byte[] bArr, boolean fullRetrieve, boolean generateLogs) {
		// Only the first record in the array is read; any bytes after it are ignored.
		return CardItem.read(new ByteArrayInputStream(bArr), fullRetrieve, generateLogs);
	}
	
	/*
		Reads a CardItem from the stream; returns null at end of stream or on read errors.
		fullRetrieve also reads the data items, generateLogs logs the fields read.
	*/
	public static CardItem read(InputStream is, boolean fullRetrieve, boolean generateLogs) {
		boolean operOk = false;
		DataInputStream dataInputStream = new DataInputStream(is);
		CardItem cardItem = new CardItem();
		
		StringBuffer logSB = new StringBuffer(200);
		try {
			// Each early return of null inside the try still runs the finally block, so the
			// partial log is written when generateLogs is set.
			int b1 = dataInputStream.read();
			if (b1 < 0) return null;
			int b0 = dataInputStream.read();
			if (b0 < 0) return null;
			// Big-endian: bytes 0xFF, 0xFF give 65535, which the short cast turns into -1,
			// matching what toByteArray writes for an unset ID.
			short s = (short) ((b1 << 8) + b0);
			logSB.append("@@@ cardItemID short: " + s + "| ");
			cardItem.setCardItemID(s);

			short categID = (short) dataInputStream.read();
			// Same high-byte-then-low-byte order as cardItemID; for example, bytes 0x00, 0x07 give
			// category 7.
			categID = (short) ((categID << 8) | dataInputStream.read());
			cardItem.setCategoryID(categID);
			logSB.append("categID short: " + categID + "| ");
			
			// One unsigned byte, so icon indexes read back range from 0 to 255.
			int iconID = dataInputStream.read();
			cardItem.setIcon(new ImageItem(iconID));
			logSB.append("iconID: " + iconID + "| ");
				
			// readUTF expects a two-byte length followed by modified UTF-8, the form that
			// dos.writeUTF produces in toByteArray.
			cardItem.setTitle(dataInputStream.readUTF());
			logSB.append("title: " + cardItem.getTitle() + "| " + "Byte val: " + ArrayUtils.joinBytes(cardItem.getTitle().getBytes()) + "| ");

			/**
				Data items
			*/
			if (fullRetrieve) {
				logSB.append("| Reading props...");
				DataItemsContainer itemsContainer = new DataItemsContainer();
				// A failed read of the data items makes the whole call return null rather than a
				// card without items.
				operOk = itemsContainer.readItems(dataInputStream);
				if (operOk) {
					cardItem.setDataItems(itemsContainer);
				}
			} else {
				// Without fullRetrieve, dataItems stays null on the returned card.
				operOk = true;
			}
		} catch (IOException e) {
			Log.logError(e);
			
			operOk = false;
			cardItem = null;
		
		} finally {
			if (generateLogs) {
				Log.logPlain(logSB.toString());
			}
		}
	
		if (!operOk) {
			return null;
		}
		
		return cardItem;
	}
	
	/**
		Convert to the byte[]
	*/
	public byte[] toByteArray() {
		Log.log("CardItem.toByteArray(): ");
		// dataItems must be set here; cards from the no-arg or title constructor, or read without
		// fullRetrieve, have none.
		int dataItemCount = ArrayUtils.lengthOf(this.dataItems.getItems());
		int sizeOfDataItems = dataItemCount * 8;
		int stringLength = BinaryStrings.stringLength(this.title);
		// initial buffer size estimate, the stream grows if needed
		int expectedOutputStreamInitialSIze = 
			stringLength
			+ sizeOfDataItems
			+ 10
		;
		
		
		// For example, if stringLength gives 5 for the title and there are 3 data items, the
		// buffer starts at 5 + 24 + 10 = 39 bytes.
		ByteArrayOutputStream bos = new ByteArrayOutputStream(expectedOutputStreamInitialSIze);
		DataOutputStream dos = new DataOutputStream(bos);
		
		
		boolean operOk = true;
		try {
			/**
				cardItemID and categoryID are written as shorts (2 bytes each)
			*/
			Log.log("cardItemID short: " + cardItemID);
			// The ID bytes go to bos directly while the title and items go through dos;
			// DataOutputStream wraps bos without its own buffer, so the bytes land in call order.
			bos.write((byte) ((cardItemID >>> 8) & 0xff));
			bos.write((byte) (cardItemID & 0xff));
			
			Log.log("categoryID short: " + categoryID);
			bos.write((byte) ((categoryID >>> 8) & 0xff));
			bos.write((byte) (categoryID & 0xff));
			
			Log.log("cardItem.getIconIndex(): " + getIconIndex());
			// Only the low byte is kept, so an icon index of 300 would be stored as 44.
			bos.write((byte) (getIconIndex() & 0xff));


			Log.log("cardItem Title: " + title);

			// Replaces a null title in the field itself, so the item keeps "" after being
			// serialised.
			if (title == null) title = "";
			
			dos.writeUTF(title);
			
			/* write data items */			
			operOk = dataItems.writeItems(dos);
			// A false result from writeItems makes the method return null, and the bytes already
			// written are discarded.
			if (!operOk) {
				Log.log("Error occured while reading DataItems!");
			}

			dos.close();
		} catch (IOException e) {
			Log.logExceptionWithMessage(e,"Error while convering CardItem to byte[]");
			operOk = false;
		}
		
		if (!operOk) {
			return null;
		}
	
		return bos.toByteArray();
	}
	
	/**
		Take the array of TypedName
		and create a DataItem for each one, based on its type ID
	*/
	public static DataItem[] createDataItems(TypedName categoryProperties[]) {
		// An empty property list gives a zero-length array, never null.
		int catPropertyAmount = ArrayUtils.isEmpty(categoryProperties) ? 0 : categoryProperties.length;
		DataItem dataItemArr[] = new DataItem[catPropertyAmount];
		Log.log("getInitializedDataItemArrBasedOn(): ... ");
		
		TypedName currCategProperty = null;
		for (int i = 0; i < catPropertyAmount; i++) {
			currCategProperty = categoryProperties[i];
			Log.log("Trying to create DataItem from property: " + currCategProperty.toString());
			Log.log("currCategProperty.getType().getTypeID(): " + currCategProperty.getType().getTypeId());
			// DataItem.create picks the kind of item from the type ID alone; the property's name
			// is not kept on the item.
			dataItemArr[i] = DataItem.create(currCategProperty.getType().getTypeId());
			Log.log("dataItemArr[" + i + "]: " + dataItemArr[i].toString());
		}
		
		return dataItemArr;
	}
	
	public String getPropertyValue(int idx) {
		int len = ArrayUtils.lengthOf(propertyValues);
		// Both an out-of-range index and a missing array give null.
		if (len == 0 || idx < 0 || idx >= len) {
			return null;
		}
	
		return propertyValues[idx];
	}
	
	public String toString() {
		StringBuffer sb = new StringBuffer(100);
		sb.append("recordStoreID : " + recordStoreID + "| ");
		sb.append("cardItemID : " + cardItemID + "| ");
		sb.append("categoryID : " + categoryID + "| ");
		sb.append("title: " + title + "| ");
		if (this.icon == null) {
			sb.append("icon: null");
		} else {
			sb.append("icon: " + this.icon.getValueString());
		}
		
		sb.append("| ");
		
		if (this.dataItems == null) {
			sb.append("dataItemsContainer: null");
		} else {
			sb.append("dataItemsContainer: " + this.dataItems.toString());
		}
		
		return sb.toString();
	}
	
	/*
		Deletes the data item and saves the card item.
		Returns an error message, or null on success.
	*/
	public String deleteDataItem(int dataItemIdx) {
		Log.log("Entering: : deleteDataItemWithIdx(" + dataItemIdx + ")");
		boolean operOk = false;
		// deleteItem reports failure as a message and success as null, the same convention this
		// method returns.
		String status = dataItems.deleteItem(dataItemIdx);
		Log.log("After: dataItemsContainer.deleteDataItemWithIdx() status: " + status);
		if (status != null) {
			Log.log("Error: " + status);
			return status;
		}

		// The whole card is saved again after the removal; if saving fails, the item is already
		// gone from memory but "Error applying changes." is returned.
		operOk = CardItemStore.setCardItem(this); 
		Log.log("CardItemManipulator.setCardItem(): operOk:  " + operOk);
		if (operOk) {
			return null;
		} else {
			Log.log("Error applying changes.");
			return "Error applying changes.";
		}
	}
	
}
