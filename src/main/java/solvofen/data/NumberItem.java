package solvofen.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.util.Log;

public class NumberItem extends DataItem 
{


	/** Value marking that no number has been set. */
	public static final int UNSET_VALUE = -Integer.MAX_VALUE;
	

	private int value;

	/**
	 * Default {@link DataItem} constructor for number items. 
	 */
	public NumberItem()
	{
		super();
		itemType = new ItemType(ItemType.TYPE_INTEGER);
		this.value = UNSET_VALUE;
	}

	/**
	 * Creates an {@link ItemType#TYPE_INTEGER int type} instance (int value) whose
	 * value is set to the value passed.
	 * @param value The number to be used to initialize the object's value
	 */
	public NumberItem(int value)
	{
		super();
		itemType = new ItemType(ItemType.TYPE_INTEGER);
		this.value = value;
	}

	/* (non-Javadoc)
	 * @see solvofen.data.DataItem#getValueString()
	 */
	public String getValueString() 
	{
		return String.valueOf(value);
	}

	/**
	 * Sets the contained value for this NumberItem. To mark the value as unset, pass
	 * {@link #UNSET_VALUE} as argument.
	 * @param value The value for this NumberItem, as <code>int</code>.
	 */
	public void setValue(int value) 
	{
		this.value = value;
	}

	/**
	 * 
	 * 
	 * @see solvofen.data.DataItem#readContents(java.io.DataInputStream)
	 * @param inputStream The input stream to read the record data (value for the integer record) from. Must
	 * support the java.io.DataInputStream#readInt() method
	 * @return <code>true</code> if it succesfully read the item value, <code>false</code> otherwise
	 */
	public boolean readContents(DataInputStream inputStream) throws IOException
	{
		value = inputStream.readInt();
		return true;
	}
	/* (non-Javadoc)
	 * @see solvofen.data.DataItem#writeContents(java.io.DataOutputStream)
	 */
	public boolean writeContents(DataOutputStream outputStream) throws IOException
	{
		Log.log("NumberItem.serializeContents(): "+toString());
		outputStream.writeByte(itemType.getTypeId());
		outputStream.writeInt(value);
		return true;
	}

	public DataItem copy()
	{
		return new NumberItem(value);
	}

	public boolean hasValue() {
		return (value != UNSET_VALUE);
	}

	
}
