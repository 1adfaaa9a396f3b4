/*
 * Opens Credit Cards from the category list and checks that it lists the two default card items,
 * with the four card item commands in order.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;

import javax.microedition.lcdui.List;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

public class OpenCategoryTest {

    @Test
    public void selectingACategoryListsItsCardItems() {
        Phone.select(Phone.openCategoryList(), "Credit Cards");
        List items = (List) Phone.waitFor("Credit Cards");
        assertArrayEquals(new String[] {"MasterCard", "Visa"}, Phone.rows(items));
        assertArrayEquals(new String[] {"New card item", "Edit card item", "Delete card item", "UP"},
                Phone.commands(items));
    }
}
