/*
 * Round-trips a category and a card item through their byte records. A category with id 300, order
 * 2 and three properties is written and read back. A copy cut short by three bytes reads as null.
 * A card item built on that category carries one text, date and number value. Reading its record
 * with the second argument false yields only the header, with no data items. The emulator is
 * started once before the class's tests.
 */
package solvofen.store;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Phone;

import org.junit.BeforeClass;
import org.junit.Test;

import solvofen.c.catalog.TypedName;
import solvofen.card.CardItem;
import solvofen.card.Category;
import solvofen.data.DateItem;
import solvofen.data.ItemType;
import solvofen.data.NumberItem;
import solvofen.data.TextItem;

public class RecordFormatTest {

    @BeforeClass
    public static void startTheEmulator() {
        Phone.start();
    }

    private static Category category() {
        Category category = new Category();
        category.setCategoryID((short) 300);
        category.setCategoryOrderID((short) 2);
        category.setTitle("Cards");
        category.addProperty(new TypedName("Number", new ItemType(ItemType.TYPE_TEXT)));
        category.addProperty(new TypedName("Expires", new ItemType(ItemType.TYPE_DATE)));
        category.addProperty(new TypedName("PIN", new ItemType(ItemType.TYPE_INTEGER)));
        return category;
    }

    @Test
    public void aCategoryRecordReadsBackWithItsProperties() {
        byte[] record = CategoryStore.categoryToBytes(category());
        Category read = CategoryStore.categoryFromBytes(record, true, false);
        assertEquals(300, read.getCategoryID());
        // The record store id read back equals the category id, 300.
        assertEquals(300, read.getRecordStoreID());
        assertEquals(2, read.getCategoryOrderID());
        assertEquals("Cards", read.getTitle());
        assertArrayEquals(new String[] {"Number", "Expires", "PIN"}, read.getPropertyNames());
        assertEquals(ItemType.TYPE_INTEGER, read.getProperty(2).getType().getTypeId());

        // Dropping the last three bytes must make the reader return null rather than a partial
        // category.
        byte[] truncated = new byte[record.length - 3];
        System.arraycopy(record, 0, truncated, 0, truncated.length);
        assertNull(CategoryStore.categoryFromBytes(truncated, true, false));
    }

    @Test
    public void aCardItemRecordReadsBackWithItsValues() {
        CardItem item = new CardItem(category());
        item.setCardItemID((short) 7);
        item.setTitle("Visa");
        ((TextItem) item.getDataItems().getItem(0)).setText("4000 1234");
        ((DateItem) item.getDataItems().getItem(1)).setTime(1800000000000L);
        ((NumberItem) item.getDataItems().getItem(2)).setValue(-1234);

        CardItem read = CardItem.fromByteArray(item.toByteArray(), true, false);
        assertEquals(7, read.getCardItemID());
        // The category id comes from the category the item was built on, not from the item's own
        // setters.
        assertEquals(300, read.getCategoryID());
        assertEquals("Visa", read.getTitle());
        assertEquals("4000 1234", read.getDataItems().getItem(0).getValueString());
        // The date round-trips as epoch milliseconds.
        assertEquals(1800000000000L, ((DateItem) read.getDataItems().getItem(1)).getDate().getTime());
        // The negative value keeps its sign through the record.
        assertEquals("-1234", read.getDataItems().getItem(2).getValueString());

        CardItem header = CardItem.fromByteArray(item.toByteArray(), false, false);
        assertNull(header.getDataItems());
    }
}
