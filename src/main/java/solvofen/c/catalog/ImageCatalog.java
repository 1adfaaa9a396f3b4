package solvofen.c.catalog;

import app.util.Log;

import java.io.IOException;

import javax.microedition.lcdui.Image;

/**
 * Contains relative paths to images (and user-friendly names for them) 
 * located in the same JAR as the <code>MIDlet</code>.
 */
public class ImageCatalog 
{

	/**
	 * Path prefix for all images in the catalog.
	 */
	private static final String RESOURCE_PREFIX = "/res/";

	
	/**
	 * Image file names and their labels. The file names get {@link #RESOURCE_PREFIX}
	 * prepended when this class is loaded.
	 */
	private static String entries[][] =
		{
			{ "banking_credit_card.png",	"Credit Card" },
			{ "banking_dolar.png",			"Money" },
			{ "contact_4ove4e.png",			"Man" },
			{ "contact_4ove4e2.png",		"Contact" },
			{ "contact_911.png",			"Emergency" },
			{ "contact_gsm.png",			"Mobile" },
			{ "contact_phone.png",			"Phone" },
			{ "contact_sarce.png",			"Heart" },
			{ "holidays_Xma-Tree.png",		"Holiday" },
			{ "id_combination_lock.png",	"Lock" },
			{ "driver_license.png",   "License Card" },
			{ "id_passport.png",	    "Passport" },
			{ "id_ssn.png",	    		"SSN" },
			{ "note_note.png",    	  "Note" },
			{ "note_note2.png",       "Letter" },
			{ "note_zvanec.png",	    "Bell" },
			{ "note_zvuk.png",	    	"Sound" },
			{ "other_clothes.png",    "Clothes" },
			{ "pc_CD2.png",           "CD" },
			{ "pc_disketa.png",	      "Floppy Disc" },
			{ "pc_kub4eta.png",       "Cubes" },
			{ "pc_mail.png",          "Mail" },
			{ "pc_Papka2.png",	      "Folder" },
			{ "pc_web_site.png",	    "Web" },
			{ "present_podarak.png",	"Present" },
			{ "security_inshurance.png", "Insurance" },
			{ "security_key.png",	   		 "Key" },
			{ "security_security.png", 	  "Security" },
			{ "signs_check.png",	    		"Check Mark" },
			{ "signs_informacia.png",		"Info" },
			{ "signs_udivitelna.png", 		"Exclamation Mark" },
			{ "signs_Vaprositelna.png", 	"Question Mark" },
			{ "transport_car.png", 				"Car" },
			{ "transport_kamion.png", 		"Transport" },
			{ "transport_samolet.png", 		"Flight" },
			{ "Library_Card.png",         "Library Cards" },
			{ "Calling_Card.png",         "Calling Cards" },
			{ "Health_number.png",				"Health Numbers" },
		};
		
		static
		{
			if (ImageCatalog.loadEntries() == false)
			{
				Log.log("Error while trying to load image locations!");
			}
		}
		
	public ImageCatalog() 
	{
	}
	
	public static String[][] getEntries()
	{
		return ImageCatalog.entries;
	}
	public static String getPath(int index)
	{
		if (ImageCatalog.entries != null)
		{
			if ((index >= 0) && (index < ImageCatalog.entries.length))
			{
				return ImageCatalog.entries[index][0];
			}
		}
		return null;
	}
	public static String getLabel(int index)
	{
		if (ImageCatalog.entries != null)
		{
			if ((index >= 0) && (index < ImageCatalog.entries.length))
			{
				return ImageCatalog.entries[index][1];
			}
		}
		return null;
	}
	/**
	 * Adds "/res/" before the paths of all the images
	 * in the catalog
	 * @return <code>true</code>
	 */
	private static boolean loadEntries() 
	{
		int len = ImageCatalog.entries.length;
		for (int i = 0; i < len; i++) 
		{
				ImageCatalog.entries[i][0] = RESOURCE_PREFIX + ImageCatalog.entries[i][0];
		}
		return true;
		
	}
	
	/**
	 * Attempts to create the image at the given catalog
	 * index within the JAR of the application. If the image
	 *  cannot be loaded, this function
	 *  returns <code>null</code>.
	 * @param index The index of the image in the catalog
	 * @return The Image instance pointing to the image, or 
	 * <code>null</code> if it could not
	 *  be loaded successfully
	 */
	public static Image loadImage(int index) 
	{
		Image image = null;
		String path = null;
		if (image == null){
			try {
				path = getPath(index);
				image = Image.createImage(path);
			} catch (IOException e) 
			{
				Log.logExceptionWithMessage(e, "Error while trying to get Image from ImageItem with path: "+path);
				image = null;
			}
		}
		return image;
	}

}
