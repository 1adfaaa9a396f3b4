/*
 * Shows two password fields and, on save, stores the entered password under the preferences key
 * "p" when both entries agree. buildForm empties the form and recreates both fields, so calling it
 * again clears earlier input. savePassword reads those fields, compares them, writes the
 * preference and then persists the preferences, showing an alert over this form on each error.
 */
package solvofen.screens2;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import app.util.BinaryStrings;
import app.util.FormUtils;
import app.util.Log;
import app.util.SettingsStore;
import solvofen.AppStatus;
import solvofen.QuickIDMIDlet;

/**
 * Provides the fields used when setting a password
 * for the application.
 */
public class SetPasswordForm extends Form 
{

	/**
	 * Both fields accept at most this many characters.
	 */
	private static final int MAX_PASSWORD_LENGTH = 14;
	private TextField passwordField;
	private TextField confirmField;
	public SetPasswordForm()
	{
		super("Set password");
		buildForm();
	}

	/**
	 * Makes new field objects, so savePassword reads whatever was typed after the latest call.
	 */
	public void buildForm()
	{
		FormUtils.clearForm(this);
		Log.log("Updating form!....");
		passwordField = new TextField("Enter password", null, MAX_PASSWORD_LENGTH, TextField.ANY);
		confirmField = new TextField("Confirm password", null, MAX_PASSWORD_LENGTH, TextField.ANY);

		this.append(passwordField);
		this.append(confirmField);
		this.append("Password may be set to protect your data from unauthorized access. You may leave it blank but for security reasons it is strongly recommended not to do it.\n");
		this.append("(c) 2003, www.vendor.example");
		Log.log("done updating form!....");

	}
	public boolean savePassword()
	{
		String password = passwordField.getString();
		String confirm = confirmField.getString();
		boolean passwordCorrect = false;
		int passLen = BinaryStrings.stringLength(password);
		int confPassLen = BinaryStrings.stringLength(confirm);
		// Entries of different length are rejected at once, before the preferences are fetched.
		if (confPassLen != passLen)
		{
			QuickIDMIDlet.showAlert("Error", "Passwords don't match! Try again!", this);
			return false;
		}
		SettingsStore prefs = QuickIDMIDlet.getPreferences();
		if (prefs == null)
		{
			Log.log("Could not get valid prefs instance!");
			return false;
		}
		// Two empty entries set a blank password; this path shows no confirmation alert.
		if (passLen == 0)//password will be blank!!!
		{
			passwordCorrect = true;
			prefs.setString("p", "");
		} else {
			if (password.equals(confirm))//passwords matching...
			{
				passwordCorrect = true;
				prefs.setString("p", confirm);
				QuickIDMIDlet.showAlert("Done", "Password updated!", this);
			} else {//passwords not matching
				QuickIDMIDlet.showAlert("Error", "Passwords don't match! Try again!", this);
			}
		}
		if (passwordCorrect)
		{
			// Persists the preferences so the password holds across starts; a failure is shown as
			// an alert carrying AppStatus.errorMessage.
			try 
			{
				prefs.save(false);
			} catch (Exception e) {
				QuickIDMIDlet.showAlert("Error", AppStatus.errorMessage, this);
			}
		}
		return passwordCorrect;
	}
}
