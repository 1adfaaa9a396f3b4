/*
 * Shows a titled form with a blank line followed by the given message text.
 */
package solvofen.screens2;

import javax.microedition.lcdui.Form;

public class MessageForm extends Form {
	
	public MessageForm(String title, String msg) {
	    super (title);
		append("\n");
		append(msg);
	}
}
