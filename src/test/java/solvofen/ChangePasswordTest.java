/*
 * Checks that a changed password survives a restart, with the stores kept as files in a temporary
 * home folder that two JVMs share.
 */
package solvofen;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Phone;
import javax.microedition.lcdui.TextField;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ChangePasswordTest {

    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    /**
     * Runs in the earlier JVM: a first start with a blank password, then Change Password sets new1
     * in both fields.
     */
    public static class ChangePassword implements Runnable {
        public void run() {
            Phone.press(Phone.setPassword(""), "Change Password");
            Form form = (Form) Phone.waitFor("Set password");
            ((TextField) form.get(0)).setString("new1");
            ((TextField) form.get(1)).setString("new1");
            Phone.press(form, "Done");
            Phone.waitFor("SolvoFen Category List");
        }
    }

    @Test
    public void theNextStartAsksForTheNewPassword() throws Exception {
        // The earlier start must exit cleanly before this JVM opens the same stores.
        Phone.earlierStart(home.getRoot(), ChangePassword.class);
        Phone.start(home.getRoot());
        Phone.enterPassword("new1");
        Phone.waitFor("SolvoFen Category List");
    }
}
