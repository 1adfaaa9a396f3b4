/*
 * On a fresh start with in-memory stores, About on the category list shows the trial canvas with
 * 15 days left and exactly the commands Back and Register, in that order; Back returns to the
 * list.
 */
package solvofen;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Phone;

import org.junit.Test;

import solvofen.screens2.TrialCanvas;

public class AboutTest {

    @Test
    public void aboutShowsTheTrialStatusAndGoesBack() {
        Phone.press(Phone.openCategoryList(), "About");
        Canvas about = (Canvas) Phone.waitFor(TrialCanvas.class);
        assertTrue(Phone.painted(about).contains("15 day(s) left in trial period."));
        assertArrayEquals(new String[] {"Back", "Register"}, Phone.commands(about));
        Phone.press(about, "Back");
        Phone.waitFor("SolvoFen Category List");
    }
}
