/*
 * Builds two parallel arrays of labels and images from every ImageCatalog entry, once, when the
 * class loads. Each form passes them to the ChoiceSelectorForm constructor, so a chosen index
 * matches a catalog index.
 */
package solvofen.screens2;

import javax.microedition.lcdui.Image;

import app.util.BinaryStrings;
import app.util.Log;
import solvofen.c.catalog.ImageCatalog;

/**
 * This form will allow the user to select an object from the catalog of predefined 
 * {@link solvofen.c.catalog.ImageCatalog ImageCatalog} images.
 */
public class ImageChoiceForm extends ChoiceSelectorForm 
{
	private static String[] names = null;
	private static Image[] images = null;
	static //load all images and names
	{
		loadImages();
	}
	private static void loadImages()
	{
		String[][] entries = ImageCatalog.getEntries();
		// When the catalog has no entries, both arrays stay null and each form is built with null
		// names and images.
		if ((entries == null) || (entries.length == 0))
		{
			Log.log("WARNING! Image locations array is null or empty!");
			return;
		} 
		int size = entries.length;
		String label, path;
		names = new String[size];
		images = new Image[size];
		int count = 0;
		for (int i = 0; i < size; i++)
		{
			label = entries[i][1];
			// A label that BinaryStrings reports as empty is shown as "no name".
			if (BinaryStrings.isEmpty(label))
			{
				label = "no name";
			}
			names[i] = label;
			// loadImage returns null when the image cannot be read, so that slot stays null and
			// the two arrays stay aligned.
			images[i] = ImageCatalog.loadImage(i);
			path = entries[i][0];
			Log.log("Initiated image: "+names[i]+"("+path+")");
		}
	}

	public ImageChoiceForm(String selectorTitle, String choiceLabel, int defaultSelectedItem) 
	{
		super(selectorTitle, 
				choiceLabel, 
				names, 
				images, 
				defaultSelectedItem);
	}
	
}
