/*
 * Adds a card item to Credit Cards through its editor. A non-numeric value in editor field 4 is
 * refused with a Number Format Error alert that returns to the same editor, and a valid value then
 * stores the item. As the stored checks show, editor fields 0, 2 and 4 map to the title, data item
 * 0 and data item 2.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import solvofen.card.CardItem;
import solvofen.store.CardItemStore;

public class NewCardItemTest {

    @Test
    public void aNewCardItemIsStoredAndABadNumberKeepsTheEditor() {
        Phone.select(Phone.openCategoryList(), "Credit Cards");
        Phone.press(Phone.waitFor("Credit Cards"), "New card item");
        Form editor = (Form) Phone.waitFor("Card item editor");
        ((TextField) editor.get(0)).setString("Amex");
        ((TextField) editor.get(2)).setString("3700 0000");
        ((TextField) editor.get(4)).setString("-");
        Phone.press(editor, "Done");
        Alert alert = (Alert) Phone.waitFor(Alert.class);
        assertEquals("Number Format Error", alert.getTitle());
        Phone.press(alert, "OK");
        assertEquals(editor, Phone.waitFor("Card item editor"));

        ((TextField) editor.get(4)).setString("77");
        Phone.press(editor, "Done");
        Phone.pause(300);
        List items = (List) Phone.waitFor("Credit Cards");
        // The new item is listed first, ahead of the two default items.
        assertArrayEquals(new String[] {"Amex", "MasterCard", "Visa"}, Phone.rows(items));
        // Element 0 of the stored card items is the new item, as its title check confirms.
        CardItem stored = CardItemStore.getAllCardItems(null)[0];
        assertEquals("Amex", stored.getTitle());
        assertEquals("3700 0000", stored.getDataItems().getItem(0).getValueString());
        assertEquals("77", stored.getDataItems().getItem(2).getValueString());
    }
}
