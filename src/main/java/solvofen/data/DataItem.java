package solvofen.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.util.Log;

/** 
 * Represents a typed value, such as an account number, a date or a number,
 * that can be written to and read from a data stream.
 */
public abstract class DataItem 
{
	/** The data type contained in this item. Acceptable types are text, date, number and image.  */
	protected ItemType itemType;

	
	

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		sb.append("[");
		sb.append(itemType.toString());
		sb.append("/");
		sb.append(getValueString());
		sb.append("]");
		return sb.toString();
	}
	
	/**
	 * Gets the value for this <b>DataItem</b> as String.
	 * @return The string representation of the data contained in this DataItem
	 */
	public abstract String getValueString();

	/**
	 * Gets type of this <b>DataItem</b> as {@link ItemType} instance.
	 * @return type of this DataItem
	 */
	public ItemType getItemType() 
	{
		return itemType;
	}

	/**
	 * Reads the internal contents for the DataItem. This is the deserialization prodecure when
	 * reading data from permanent storage, opened data stream sent as arg.
	 * @param inputStream The input data stream being used to read the data
	 * @return <code>true</code> if it succesfully read the item value, <code>false</code> otherwise
	 */
	public abstract boolean readContents(DataInputStream inputStream) throws IOException;
	
	/**
	 * Writes how the <b>DataItem</b> will be stored in a serialized form such as on device's <b>stable</b> storage
	 * . This is the serialization prodecure when storing data.
	 * 
	 * @param outputStream The output data stream being used to store the data
	 * @return <code>true</code> if it succesfully wrote the item value, <code>false</code> otherwise
	 * @throws IOException Thrown when writing to the stream fails
	 */
	public abstract boolean writeContents(DataOutputStream outputStream) throws IOException;

	/**
	 * Creates and returns the correct data item for the index passed. 
	 * Doesn't do ANY error checking - i. e.if the type id is unknown, returns
	 * null!
	 * @param typeId The type ID to find appropriate dataitem representation for
	 * @return {@link DataItem} appropriate for the type ID passed
	 */
	public static DataItem create(byte typeId) 
	{
		DataItem itemToReturn = null;
		switch (typeId) 
		{
			case ItemType.TYPE_TEXT :
			{
				itemToReturn = new TextItem();
				Log.log("itemToReturn = new TextItem(): "+itemToReturn.toString());
				
				break;
			}
			case ItemType.TYPE_INTEGER :
			{
				itemToReturn = new NumberItem();
				Log.log("itemToReturn = new NumberItem(): "+itemToReturn.toString());
				break;
			}
			case ItemType.TYPE_DATE :
			{
				Log.log("itemToReturn = new DateItem()");
				itemToReturn = new DateItem();
				break;
			}
			default :
			{
				itemToReturn = null;
				break;
			}
		}
		Log.log("getDataItemWithTypeID("+typeId+"): got "+itemToReturn);
		return itemToReturn;
	}

	/**
	 * Creates and returns copy of this item
	 * @return A copy of this DataItem instance
	 */
	public abstract DataItem copy();
	
}
