package solvofen.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

import app.util.Log;
import solvofen.c.catalog.ImageCatalog;

/**
 * A {@link DataItem} that refers to one of the {@link ImageCatalog} images by its index. Its type id is
 * {@link ItemType#TYPE_IMAGE image type}.
 * 
 * 
 * 
 */
public class ImageItem extends DataItem {
	private Image image = null; //the loaded image, once requested
	private int index = 0; //index of the image in ImageCatalog
	private String path; //the image path, if any 
	
	/**
	 * Creates new instance for image data item, with given index into 
	 * ImageCatalog
	 * @param index The index of the image in ImageCatalog predefined image catalog
	 */
	public ImageItem(int index) 
	{
		this.itemType = new ItemType(ItemType.TYPE_IMAGE);
		this.index = index;
	}

	/** 
	 * @see solvofen.data.DataItem#getValueString()
	 */
	public String getValueString() 
	{
		if (path == null) {
			return ImageCatalog.getPath(index);
		}
		return path;
	}

	/* (non-Javadoc)
	 * @see solvofen.data.DataItem#readContents(java.io.DataInputStream)
	 */
	public boolean readContents(DataInputStream inputStream)	throws IOException {
		index = inputStream.readShort();
		return true;
	}

	/* (non-Javadoc)
	 * @see solvofen.data.DataItem#writeContents(java.io.DataOutputStream)
	 */
	public boolean writeContents(DataOutputStream outputStream) throws IOException 
	{
		outputStream.writeByte(itemType.getTypeId());
		outputStream.writeShort(index);
		return true;
	}

	public DataItem copy() 
	{
		return new ImageItem(index);
	}

	/**
	 * @return The image this item represents
	 */
	public Image getImage() {
		if (image == null){
			try {
				image = Image.createImage(getValueString());
			} catch (IOException e) {
				Log.logExceptionWithMessage(e, "Error while trying to get Image from ImageItem with path: "+path);
				image = null;
			}
		}
		return image;
	}

	public int getIndex() {
		return index;
	}

}
