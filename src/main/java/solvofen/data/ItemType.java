package solvofen.data;

/**
 * Defines a type of data in an item object. It could be one of the following:
 * <ul>
 *   <li> {@link #TYPE_TEXT text type} - specifies the value for the item as text string. </li>
 *   <li> {@link #TYPE_INTEGER number type } - specifies the value for the item as integer
 *     number. </li>
 *   <li> {@link #TYPE_DATE date type} - specifies the value is stored as a date. </li>
 *   <li> {@link #TYPE_IMAGE image type } - specifies the item value is a reference to one of the {@link solvofen.c.catalog.ImageCatalog ImageCatalog} images. </li>
 * </ul>
 */
public class ItemType 
{
	public static final byte TYPE_TEXT = 1;
	
	public static final byte TYPE_DATE = 2;
	
	public static final byte TYPE_IMAGE = 100;
	
	public static final byte TYPE_INTEGER = 3;
	
	public static final ItemType[] ALL_TYPES = 
		{
			new ItemType(TYPE_TEXT), 
			new ItemType(TYPE_DATE), 
			new ItemType(TYPE_INTEGER), 
		};
		
	
	private byte typeId;

	public ItemType()
	{
		typeId = TYPE_TEXT;
	}
	
	public ItemType(byte id) throws IllegalArgumentException
	{
		if (isValidType(id))
		{
			typeId = id;
		} else {
			throw new IllegalArgumentException("Invalid type ID passed");
		}
	}
	
	public byte getTypeId()
	{
		return typeId;
	}

	public void setTypeId(byte typeId) throws IllegalArgumentException
	{
		if (isValidType(typeId))
		{
			this.typeId = typeId;
		} else {
			throw new IllegalArgumentException("Invalid type ID passed");
		}
	}

	// IDs 1 to 4 and the image ID are accepted
	private boolean isValidType(byte id)
	{
		if ((id < TYPE_TEXT) || (id > TYPE_IMAGE))
		{
			return false;
		}
		if ((id > 4) && (id != TYPE_IMAGE))
		{
			return false;
		}
		return true;
	}

	public String toString()
	{
		StringBuffer sb = new StringBuffer(15);
		switch (typeId)
 		{
			case TYPE_DATE :
			{
				sb.append("DATE");
				break;
			}
			case TYPE_TEXT :
			{                         
				sb.append("TEXT");
				break;
			}
			case TYPE_INTEGER :
			{
				sb.append("INTEGER");
				break;
			}
			case TYPE_IMAGE :
			{
				sb.append("IMAGE");
				break;
			}
			default :
			{
				sb.append("UNKNOWN TYPE!!!");
				break;
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the names of all types in {@link #ALL_TYPES} in a string array,
	 * in the same order.
	 * <p>
	 * For instance, the array may contain " {"TEXT", 
	 * "DATE", "INTEGER" } "
	 * @return The names of all types in {@link #ALL_TYPES}
	 * 
	 */
	public static String[] getTypeNames()
	{
		int len = ALL_TYPES.length;
		String[] names = new String[len];
		for (int i = 0; i < len; i++)
		{
			names[i] = ALL_TYPES[i].toString();
		}
		return names;
	}
	/**
	 * Gets the index in an array of all types which is compatible with this
	 * type. If this type is not amongst supported ones, zero will be returned.
	 * @param typeToFind The type to find
	 * @return The index of the type, if it is in the list, or zero if not
	 */
	public static int indexOf(ItemType typeToFind)
	{
		byte id = typeToFind.getTypeId();
		for (int i = 0; i < ItemType.ALL_TYPES.length; i++)
		{
			if (ItemType.ALL_TYPES[i].getTypeId() == id)
			{
				return i;
			}
		}
		return 0;
	}
}
