/*
 * Asks for a password and checks it against the one stored in the preferences under key "p",
 * showing an error alert on mismatch.
 */
package solvofen.screens2;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import app.util.BinaryStrings;
import app.util.FormUtils;
import app.util.ImageLoader;
import app.util.Log;
import app.util.SettingsStore;
import solvofen.QuickIDMIDlet;

public class PasswordForm extends Form {
	
	private static final int MAX_PASSWORD_LENGTH = 14;
	
	private TextField passwordField;
	
	public PasswordForm() {
	    super("Password");
		buildForm();
	}
	
	/**
	 * Clears the form first, so each rebuild gives a new, empty password field.
	 */
	public void buildForm() {
		
		FormUtils.clearForm(this);
		Log.log("Updating Password form!....");

		append(" \n");
		
		passwordField = new TextField("Enter password", null, MAX_PASSWORD_LENGTH, TextField.ANY);
		
		this.append(passwordField);			
			
		append(" \n");
	    this.append("(c) 2003, www.vendor.example\n  ");
	    this.append(ImageLoader.loadImage("/MobileSystems140.png"));
		
		Log.log("done updating Password form!....");
	}
	
	public boolean checkPassword() {
		SettingsStore prefs = QuickIDMIDlet.getPreferences(); 
		if (prefs == null) {
			Log.log("Could not get valid prefs instance!");
			return false;
		}
		String passwordEntered = passwordField.getString();
		
		String storedPassword = prefs.getString("p", null);
		
		int strLen = BinaryStrings.stringLength(passwordEntered);
		
		// Lengths are compared first: for example, a stored "abc" against an entered "abcd" (3
		// versus 4) is rejected without comparing the text.
		if(BinaryStrings.stringLength(storedPassword) != strLen) {
			QuickIDMIDlet.showAlert("Error", "Incorrect password!", this);
			return false;
		}
		// Equal zero lengths count as a match, so an empty entry succeeds when the stored length
		// is also zero.
		if(strLen == 0) 
			return true;
		
		if(storedPassword.equals(passwordEntered))
			return true;
		else {
			QuickIDMIDlet.showAlert("Error", "Incorrect password!", this);
			return false;
		}
	}
	
}
