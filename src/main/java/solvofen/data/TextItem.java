package solvofen.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import app.util.Log;

/**
 * A {@link DataItem} that stores its value in a {@link java.lang.String String} object inside. Its type id is
 * {@link ItemType#TYPE_TEXT text type}.
 * 
 *
 */
public class TextItem extends DataItem {

	private String text;

	public TextItem() {
		this.itemType = new ItemType(ItemType.TYPE_TEXT);
		this.text = null;
	}
	public TextItem(String text) {
		this.itemType = new ItemType(ItemType.TYPE_TEXT);
		this.text = text;
	}
	public String getValueString() {
		return text;
	}
	/* (non-Javadoc)
	 * @see solvofen.data.DataItem#readContents(java.io.DataInputStream)
	 */
	public boolean readContents(DataInputStream inputStream) throws IOException 
	{
		this.text = inputStream.readUTF();
		return true;
	}
	/* (non-Javadoc)
	 * @see solvofen.data.DataItem#writeContents(java.io.DataOutputStream)
	 */
	public boolean writeContents(DataOutputStream outputStream) throws IOException {
		Log.log("TextItem,serializeContents(): "+toString());
		outputStream.writeByte(itemType.getTypeId());
		if (text == null) {
			text = "";
		}
		outputStream.writeUTF(text);
		return true;
		
	}
	
	public void setText(String tex) {
		this.text = tex;
	}
	public DataItem copy()
	{
		return new TextItem(text);
	}

}
