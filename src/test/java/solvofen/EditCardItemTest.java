/*
 * Edits the Bob Jones card of Contacts, changing its title, its icon through the Icon Chooser and
 * its first value, then checks the list rows and the stored item.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import solvofen.card.CardItem;
import solvofen.store.CardItemStore;

public class EditCardItemTest {

    @Test
    public void changesTitleIconAndValues() {
        Phone.select(Phone.openCategoryList(), "Contacts");
        Phone.select((List) Phone.waitFor("Contacts"), "Bob Jones");
        Form editor = (Form) Phone.waitFor("Bob Jones");
        ((TextField) editor.get(0)).setString("Robert Jones");
        ((TextField) editor.get(2)).setString("+1 555 0123");
        // Picking entry 1 of the icon group opens the Icon Chooser; picking entry 6 there sets
        // icon index 6 and returns to the editor, which keeps the title Bob Jones until Done.
        Phone.choose(editor, (ChoiceGroup) editor.get(1), 1);
        Form chooser = (Form) Phone.waitFor("Icon Chooser");
        Phone.choose(chooser, (ChoiceGroup) chooser.get(0), 6);
        Phone.press(Phone.waitFor("Bob Jones"), "Done");

        Phone.pause(300);
        List items = (List) Phone.waitFor("Contacts");
        assertArrayEquals(new String[] {"Anna Smith", "Robert Jones"}, Phone.rows(items));
        // Among all stored card items the edited one sits at index 3.
        CardItem stored = CardItemStore.getAllCardItems(null)[3];
        assertEquals("Robert Jones", stored.getTitle());
        assertEquals(6, stored.getIconIndex());
        assertEquals("+1 555 0123", stored.getDataItems().getItem(0).getValueString());
    }
}
