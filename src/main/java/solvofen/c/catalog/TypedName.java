/*
 * Pairs a changeable name with an ItemType. Both fields are package-visible and are set through
 * the constructor or the setters, and toString joins them into one line of text.
 */
package solvofen.c.catalog;

import solvofen.data.ItemType;

/**
 * A name paired with an {@link ItemType}.
 */
  
public class TypedName
{
 
   String name;
   ItemType type;
   
   public TypedName(String nameVar, ItemType typeVar)
   {
   	name = nameVar;
   	type = typeVar;

 
   }
 
   public String getName()
   {
   	return name;
   }
 
   public ItemType getType()
   {
   	return type;
   }
 
   public void setName(String nameVar)
   {
   	name = nameVar;
   }
 
   public void setType(ItemType typeVar)
   {
   	type = typeVar;
   }
 
	public String toString()
	{
		StringBuffer sb = new StringBuffer();
		// Requires type to be non-null, since its toString is called here.
		sb.append("type: "+type.toString());
		sb.append("| name: "+name);
   	return sb.toString();
	}
}
