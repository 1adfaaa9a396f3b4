/*
 * Shows the customer ID taken from BinaryStrings with an input for a registration key, and checks
 * the key against that ID. When the check codes agree and are zero, it resets
 * BinaryStrings.defaultValue and initializes the category store.
 */
package solvofen.screens2;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import app.util.BinaryStrings;
import app.util.FormUtils;
import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.store.CategoryStore;
import solvofen.store.KeyValidator;

public class RegistrationForm extends Form {
	
	private static final int MAX_KEY_LENGTH = 20;
	
	private TextField keyField;
	
	public RegistrationForm() {
	    super("SolvoFen Regisration");
		buildForm();
	}
	
	public void buildForm() {
		
		FormUtils.clearForm(this);
		Log.log("Updating form!....");

		String customerId = BinaryStrings.getCustomerIdWithDashes();
		
		this.append("Customer ID: \n");
		// Without a customer ID, no key field is added.
		if(BinaryStrings.stringLength(customerId) == 0 ) { 
			append("ERROR getting customer ID! \n");
		} else {
			append("   " + customerId);
			// The key field is created once and reused, so text already typed survives a rebuild.
			if(keyField == null)
				keyField = new TextField("Please enter unlock key:", null, MAX_KEY_LENGTH, TextField.ANY);
			this.append(keyField);			
		}
		this.append("Get unlock key from:\n");
		this.append("  www.vendor.example\n");
		this.append("For questions: \n");
        this.append("  support@vendor.example");
			
		Log.log("done updating form!....");
	}
	
	/**
	 * Needs keyField, which buildForm creates only when a customer ID exists.
	 */
	public boolean validateKey() {
		// check key length:
		String keyStr = keyField.getString();
		String customerId = BinaryStrings.getCustomerIdWithDashes();		
		int keyLen = BinaryStrings.stringLength(keyStr);
		
		// and simple redundancy check:
		KeyValidator kv = new KeyValidator(); 
		
		int err1 = kv.parseKey(customerId);
		int err2 = kv.checkRegKey2(keyStr);
			
		Log.log("err1: " + err1);		 
		Log.log("err2: " + err2);
		
		boolean valid = true;
		
		// The key must be exactly 19 characters.
		if(keyLen != 19)
			valid = false;
		// Both checks must return the same code, and that code must be zero. The store is set up
		// in that case, and a true result from initializeStore is logged as an error.
		if(err1 != err2)
			valid = false;
		else if(err1 != 0) 
			valid = false;
		else {
			BinaryStrings.defaultValue = "";					
			if(CategoryStore.initializeStore())
				Log.log("Error updating the DB: ");
		}
		
		if(!valid) 
			QuickIDMIDlet.showAlert("Error", "Invalid key! Try again!", this);
		
		Log.log("Here long computations: ");
		return valid;
	}
	
}
