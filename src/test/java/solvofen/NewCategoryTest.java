/*
 * Creates a category through the editor. It types a title, then chooses entry 1 of the second
 * group, which opens the icon chooser where icon 26 is picked. It then adds two properties through
 * addProperty, and the first attempt, with an empty title, is refused. The new category must be
 * listed fourth and stored with its icon, both property names and the DATE type of the second
 * property.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

import solvofen.card.Category;
import solvofen.screens2.CategoryEditorForm;
import solvofen.store.CategoryStore;

public class NewCategoryTest {

    @Test
    public void aNewCategoryIsStoredWithItsIconAndProperties() {
        Phone.press(Phone.openCategoryList(), "New category");
        Form editor = (Form) Phone.waitFor(CategoryEditorForm.class);
        Phone.type(editor, (TextField) editor.get(0), "Memberships");
        Phone.choose(editor, (ChoiceGroup) editor.get(1), 1);
        Form chooser = (Form) Phone.waitFor("Icon Chooser");
        Phone.choose(chooser, (ChoiceGroup) chooser.get(0), 26);

        // After OK on the empty-title alert, the property editor is shown again, so the title is
        // filled in there rather than through addProperty.
        editor = addProperty(editor, "", 0);
        Alert alert = (Alert) Phone.waitFor(Alert.class);
        assertEquals("The property title is empty!", alert.getString());
        Phone.press(alert, "OK");
        Form property = (Form) Phone.waitFor("Property editor");
        ((TextField) property.get(0)).setString("Member no");
        Phone.press(property, "Done");
        // Type index 1 in the property editor's type group yields the DATE type asserted below.
        editor = addProperty((Form) Phone.waitFor(CategoryEditorForm.class), "Valid until", 1);
        editor = (Form) Phone.waitFor(CategoryEditorForm.class);
        Phone.press(editor, "Done");

        List list = (List) Phone.waitFor("SolvoFen Category List");
        assertArrayEquals(new String[] {"Credit Cards", "Passports", "Contacts", "Memberships"}, Phone.rows(list));
        // The enumerator's entry at index 3, the fourth category, supplies the id used to load the
        // stored record.
        Category stored = CategoryStore.getCategoryById(QuickIDMIDlet.getCategEnumerator().get(3).getCategoryID());
        assertEquals(26, stored.getIconIndex());
        assertArrayEquals(new String[] {"Member no", "Valid until"}, stored.getPropertyNames());
        assertEquals("DATE", stored.getProperty(1).getType().toString());
    }

    /**
     * Choosing the last entry of the editor's property group, index size() - 1, opens the property
     * editor, which is then filled and closed with Done. The returned form is the editor passed
     * in, so callers wait for the editor again to get the current form.
     */
    private static Form addProperty(Form editor, String name, int type) {
        ChoiceGroup properties = (ChoiceGroup) editor.get(2);
        Phone.choose(editor, properties, properties.size() - 1);
        Form property = (Form) Phone.waitFor("Property editor");
        ((TextField) property.get(0)).setString(name);
        ((ChoiceGroup) property.get(1)).setSelectedIndex(type, true);
        Phone.press(property, "Done");
        return editor;
    }
}
