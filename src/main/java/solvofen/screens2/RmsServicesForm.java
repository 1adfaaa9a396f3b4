package solvofen.screens2;

import javax.microedition.lcdui.Form;

import app.util.FormUtils;
import solvofen.store.RecordStoreManager;

/**
 * This class displays descriptions of the application's record stores.
 */
public class RmsServicesForm extends Form {
	
	public RmsServicesForm() {
		super("RMS Services");
		// populate() clears the form first, so it can be called again later to refresh the
		// descriptions without duplicating them.
		populate();
	}
	
	/**
	 * Refreshes the descriptions, based on current status
	 */
	public void populate() {
		// clear form's content 
        FormUtils.clearForm(this);
        // list the stores:
        this.append("Categories Store:\n");
        this.append(RecordStoreManager.describeStore(RecordStoreManager.getCategoriesStore(false)));
        this.append("\nCard Items Store:\n");
        this.append(RecordStoreManager.describeStore(RecordStoreManager.getItemsStore(false)));
	}
}
