/*
 * Orders CardItem records for RMS enumerations by title. Each record is deserialized, the two
 * titles are compared with String.compareTo, and the sign is mapped to the RecordComparator
 * constants; CardItemStore passes this comparator when it enumerates records.
 */
package solvofen.store;

import javax.microedition.rms.RecordComparator;

import app.util.Log;
import solvofen.card.CardItem;

public class CardItemComparator {

  public static final RecordComparator comparator = new RecordComparator()
  {
    public int compare(byte[] rec1, byte[] rec2){
      
      int result;
      CardItem cardItem1;
      CardItem cardItem2;
      
      cardItem1 = CardItem.fromByteArray(rec1, false, false);
      cardItem2 = CardItem.fromByteArray(rec2, false, false);
      
      String title1 = cardItem1.getTitle();
      String title2 = cardItem2.getTitle();
      // Comparison is by char value, so case matters: "Zoo" precedes "apple" because 'Z' sorts
      // below 'a'.
      result = title1.compareTo(title2);
      Log.log("Comparing CardItems: "
          + "cardItem1: " + cardItem1.getTitle()
          + " cardItem2: " + cardItem2.getTitle() + "| "
          + " CMP result: " + result);
           
      if (result < 0){
        return RecordComparator.PRECEDES;
      } else if (result == 0){
        return RecordComparator.EQUIVALENT;
      } else {
        return RecordComparator.FOLLOWS;
      }
    }
  };
}
