package solvofen.store;

import javax.microedition.rms.RecordComparator;

import app.util.Log;
import solvofen.card.CardItem;

public class CardItemComparator {

  /**
   * Sorts by title with String.compareTo, i.e. by UTF-16 char values. Example: "Zeta" precedes
   * "alpha" because 'Z' (90) is less than 'a' (97).
   */
  public static final RecordComparator comparator = new RecordComparator()
  {
    public int compare(byte[] rec1, byte[] rec2){
      
      int result;
      CardItem categ1;
      CardItem categ2;
      
      // Both records are deserialized on every comparison, so sorting n records parses records
      // about n·log n times.
      categ1 = CardItem.fromByteArray(rec1, false, false);
      categ2 = CardItem.fromByteArray(rec2, false, false);
      
      String categ1Title = categ1.getTitle();
      String categ2Title = categ2.getTitle();
      result = categ1Title.compareTo(categ2Title);
      Log.log("Comparing CardItems: "
          + "categ1: " + categ1.getTitle()
          + " categ2: " + categ2.getTitle() + "| "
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
