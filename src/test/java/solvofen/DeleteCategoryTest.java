/*
 * Deletes the first of the three default categories through its confirmation, then calls
 * CardItemStore directly to check deleting a category's card items, both after new items were
 * added and after the stores were closed.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

import solvofen.card.CardItem;
import solvofen.card.Category;
import solvofen.store.CardItemStore;
import solvofen.store.RecordStoreManager;

public class DeleteCategoryTest {

    @Test
    public void deletesTheCategoryAndItsCardItemsOnlyWhenConfirmed() {
        List list = Phone.openCategoryList();
        list.setSelectedIndex(0, true);
        Phone.press(list, "Delete category");
        Phone.press(Phone.waitFor("Delete category"), "Cancel");
        list = (List) Phone.waitFor("SolvoFen Category List");
        // Cancel leaves all three categories.
        assertEquals(3, Phone.rows(list).length);

        Phone.press(list, "Delete category");
        Phone.press(Phone.waitFor("Delete category"), "OK");
        Phone.pause(300);
        list = (List) Phone.waitFor("SolvoFen Category List");
        assertArrayEquals(new String[] {"Passports", "Contacts"}, Phone.rows(list));
        // With null the call returns 3 items here, none of them titled Visa or MasterCard.
        CardItem[] left = CardItemStore.getAllCardItems(null);
        assertEquals(3, left.length);
        for (int i = 0; i < left.length; i++) {
            assertEquals(false, left[i].getTitle().equals("Visa") || left[i].getTitle().equals("MasterCard"));
        }

        // A category's card items are deleted again after new ones were added.
        Category passports = QuickIDMIDlet.getCategEnumerator().get(0);
        // After the delete Passports is the first category, and its one default item is removed
        // here.
        assertTrue(CardItemStore.deleteCardItemsByCategory(passports));
        CardItemStore.addCardItem(new CardItem(passports));
        assertTrue(CardItemStore.deleteCardItemsByCategory(passports));
        assertEquals(0, CardItemStore.getAllCardItems(passports).length);

        // With the handles cleared, getAllCardItems returns null and the delete reports false
        // instead of reopening the stores.
        RecordStoreManager.closeAllStores();
        assertNull(CardItemStore.getAllCardItems(passports));
        assertFalse(CardItemStore.deleteCardItemsByCategory(passports));
    }
}
