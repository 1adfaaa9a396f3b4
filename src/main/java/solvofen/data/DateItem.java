package solvofen.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Date;

import app.util.DateFormatter;
import app.util.Log;

/**
 * A {@link DataItem} that stores its value as a time in milliseconds. The
 * {@link #getValueString() value string} returned is the formatted date.
 * Its type id is {@link ItemType#TYPE_DATE date type}.
 *
 * 
 */
public class DateItem extends DataItem 
{

	private long time;

	/* (non-Javadoc)
	 * @see solvofen.data.DataItem#getValueString()
	 */
	public String getValueString() 
	{
		Date d = new Date(time);
		return DateFormatter.formatDate(d);
	}

	/* (non-Javadoc)
	 * @see solvofen.data.DataItem#readContents(java.io.DataInputStream)
	 */
	public boolean readContents(DataInputStream inputStream)
			throws IOException 
	{
		time = inputStream.readLong();
		return true;
	}

	/* (non-Javadoc)
	 * @see solvofen.data.DataItem#writeContents(java.io.DataOutputStream)
	 */
	public boolean writeContents(DataOutputStream outputStream)
			throws IOException 
	{
		Log.log("DateItem.serializeContents(): "+toString());
		outputStream.writeByte(itemType.getTypeId());
		outputStream.writeLong(time);
		return true;
	}
	
	/**
	 * Initializes this instance to be used to hold date values.
	 * The value of this instance's data object is set to be
	 * the current date/time.
	 */
	public DateItem()
	{
		itemType = new ItemType(ItemType.TYPE_DATE);
		time = new Date().getTime();
	}
	/**
	 * Creates this instance with date object value equal to time passed.
	 * @param time The time in milliseconds
	 */
	public DateItem(long time)
	{
		this.itemType = new ItemType(ItemType.TYPE_DATE);
		this.time = time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public Date getDate() {
		return new Date(time);
	}
	public DataItem copy() {
		return new DateItem(this.time);
	}
}
