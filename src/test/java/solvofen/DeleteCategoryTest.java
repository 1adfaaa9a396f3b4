package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

import solvofen.card.CardItem;
import solvofen.store.CardItemStore;

public class DeleteCategoryTest {

    @Test
    public void deletesTheCategoryAndItsCardItemsOnlyWhenConfirmed() {
        List list = Phone.openCategoryList();
        list.setSelectedIndex(0, true);
        Phone.press(list, "Delete category");
        Phone.press(Phone.waitFor("Delete category"), "Cancel");
        list = (List) Phone.waitFor("SolvoFen Category List");
        assertEquals(3, Phone.rows(list).length);

        Phone.press(list, "Delete category");
        Phone.press(Phone.waitFor("Delete category"), "OK");
        Phone.pause(300);
        list = (List) Phone.waitFor("SolvoFen Category List");
        assertArrayEquals(new String[] {"Passports", "Contacts"}, Phone.rows(list));
        CardItem[] left = CardItemStore.getAllCardItems2(null);
        assertEquals(3, left.length);
        for (int i = 0; i < left.length; i++) {
            assertEquals(false, left[i].getTitle().equals("Visa") || left[i].getTitle().equals("MasterCard"));
        }
    }
}
