/*
 * Keeps the CardItem records whose category ID equals the one given at construction, and
 * CardItemStore creates it only for non-negative IDs. Each record is deserialized first, and a
 * record that fails to deserialize never matches.
 */
package solvofen.store;

import javax.microedition.rms.RecordFilter;

import app.util.Log;
import solvofen.card.CardItem;

public class CategoryFilter implements RecordFilter {   

  private int categoryID;
  
  public CategoryFilter( int _categoryID ) {
    categoryID = _categoryID;
  }
  
  public boolean matches(byte[] binaryRec){      
    CardItem currItem = CardItem.fromByteArray(binaryRec, false, false);
    Log.log("cardItem: " + currItem + "| categoryID: "
        + (currItem != null ? String.valueOf(currItem.getCategoryID()) : "null"));
    if (currItem == null || categoryID != currItem.getCategoryID()){
      Log.log("---> No match!");
      return false;
    } else {
      Log.log("---> Matches! ");
      return true;
    }
  }
  
}
