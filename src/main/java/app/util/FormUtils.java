/*
 * Removes every item from an LCDUI Form; a null form is ignored.
 */
package app.util;

import javax.microedition.lcdui.Form;

public class FormUtils {

	public static void clearForm(Form form) {
		if (form == null) {
			return;
		}
		// Deletes from the last index down so the indices still to be deleted stay valid.
		for (int i = form.size() - 1; i >= 0; i--) {
			form.delete(i);
		}
	}
}
