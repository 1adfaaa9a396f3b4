/*
 * Edits the first default category: renames it to Cards, sets icon 1, renames its Number property
 * and deletes its PIN property, then checks the list row, the stored category and its card items.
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
import solvofen.card.Category;
import solvofen.screens2.CategoryEditorForm;
import solvofen.store.CardItemStore;
import solvofen.store.CategoryStore;

public class EditCategoryTest {

    @Test
    public void renamesChangesIconAndRenamesAndDeletesProperties() {
        List list = Phone.openCategoryList();
        list.setSelectedIndex(0, true);
        Phone.press(list, "Edit category");
        Form editor = (Form) Phone.waitFor(CategoryEditorForm.class);
        // type also notifies the form's item listener, which setString alone does not.
        Phone.type(editor, (TextField) editor.get(0), "Cards");
        Phone.choose(editor, (ChoiceGroup) editor.get(1), 1);
        Form chooser = (Form) Phone.waitFor("Icon Chooser");
        Phone.choose(chooser, (ChoiceGroup) chooser.get(0), 1);

        editor = (Form) Phone.waitFor(CategoryEditorForm.class);
        // Entry 1 of the property group opens the property editor for Number.
        Phone.choose(editor, (ChoiceGroup) editor.get(2), 1);
        Form property = (Form) Phone.waitFor("Property: Number");
        ((TextField) property.get(0)).setString("Card number");
        Phone.press(property, "Done");
        editor = (Form) Phone.waitFor(CategoryEditorForm.class);
        Phone.choose(editor, (ChoiceGroup) editor.get(2), 3);
        // Entry 3 opens PIN, whose editor offers Delete only because its type is locked.
        Phone.press(Phone.waitFor("Property: PIN"), "Delete");
        Phone.press(Phone.waitFor(CategoryEditorForm.class), "Done");

        list = (List) Phone.waitFor("SolvoFen Category List");
        assertEquals("Cards", Phone.rows(list)[0]);
        Category stored = CategoryStore.getCategoryById(QuickIDMIDlet.getCategEnumerator().get(0).getCategoryID());
        assertEquals(1, stored.getIconIndex());
        // The two remaining properties keep their order.
        assertArrayEquals(new String[] {"Card number", "Expires"}, stored.getPropertyNames());
        CardItem[] items = CardItemStore.getAllCardItems(stored);
        assertEquals(2, items.length);
        // The first card item now holds two data items, as many as the remaining properties.
        assertEquals(2, items[0].getDataItems().getItems().length);
    }
}
