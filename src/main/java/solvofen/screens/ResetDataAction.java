/*
 * Confirmation action that resets all data. onConfirm clears the category store and the card item
 * store, imports the default categories and then the card items through Importer, marks the import
 * as done, and then shows the callback with true if a callback is set. CategoryListUpdater calls
 * onConfirm directly with a null callback.
 */
package solvofen.screens;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.store.CardItemStore;
import solvofen.store.CategoryStore;
import solvofen.store.Importer;

public class ResetDataAction extends ConfirmAction {
	private QuickIDMIDlet midlet;
	private boolean importDone;
	private long timeoutMillis = 20000L;

	public ResetDataAction(QuickIDMIDlet midlet, ScreenController callback) {
		super("Reset Data","Are you sure? " +
				"All existing data " +
				"will be removed and loaded factory default data!");
		this.midlet = midlet;
		this.callback = callback;
		importDone = false;
	}

	public void onConfirm() {
		// The result of each clear is only logged; the import runs regardless.
		boolean op = CategoryStore.clearCategoryStore(false);
		Log.log("-------> clearCategoryStore: "+op);

		op = CardItemStore.clearCardItemStore(true);
		Log.log("-------> clearAllRecordsInCardItemStore: "+op);
		
		op = importDefaultData();
		Log.log("importDataFromJarToRMS: "+op);
		// Set even when the import failed, so isImportDone reports that the attempt finished, not
		// that it succeeded.
		setImportDone(true);
		if(callback != null)
			callback.show(true);
	}

	/**
	 * Card items are imported only after the categories import succeeds; each failure shows an
	 * alert over the MIDlet's category list and returns false.
	 */
	private boolean importDefaultData() {
		//#debug
		Log.log("Import categories into record store!");
		Importer importer = new Importer();
		boolean ok = importer.importCategories();
		if (!ok) {
			QuickIDMIDlet.showAlert("Error", "Error while importing Categories to record store!", midlet.getCategoryList()); 
		}else{
			ok = importer.importCardItems();
			if (!ok) {
				QuickIDMIDlet.showAlert("Error", "Error while importing CardItems to record store!", midlet.getCategoryList()); 
			}				
		}	
		return ok;
	}

	/**
	 * Synchronized because the flag can be set on the updater thread and read on another.
	 */
	public synchronized boolean isImportDone() {
		return importDone ;
	}

	public synchronized void setImportDone(boolean isDone) {
		importDone = isDone;
	}

}
