/*
 * Controller for the record-store maintenance form. The constructor installs the commands itself,
 * so callers only call show. Commands dump both stores, clear the category store through
 * CategoryList.reset, clear the card item store, refresh the form, go back to the parent with
 * show(true), or import categories followed by card items. After an import the form is refreshed
 * by calling commandAction again.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.screens2.RmsServicesForm;
import solvofen.store.CardItemStore;
import solvofen.store.CategoryStore;
import solvofen.store.Importer;

/**
 * Maintenance commands for the record stores.
 */
public class StoreToolsListener implements CommandListener,ScreenController {

	private static final Command DUMP_CATEG_STORE_COMMAND = new Command("Dump Categ Store",Command.SCREEN,0);
	private static final Command DELETE_CATEG_STORE_COMMAND = new Command("Delete Categ Store",Command.SCREEN,0);
	private static final Command DELETE_CARD_ITEM_STORE_COMMAND = new Command("Delete Card Item Store",Command.SCREEN,1);
	private static final Command IMPORT_CATEGS_COMMAND = new Command("Import Categs into Store",Command.SCREEN,2);
	private static final Command IMPORT_CARD_ITEMS_COMMAND = new Command("Import Card Item into Store",Command.SCREEN,3);

	RmsServicesForm storeForm;
	ScreenController parent;	
	
	/**
	 * Package-private; CategoryListScreen creates it and calls only show.
	 */
	StoreToolsListener(RmsServicesForm storeForm,ScreenController parent){
		this.storeForm = storeForm;
		this.parent = parent;
		addCommands();
	}
	
	/**
	 * The update flag is not used; the form is shown as it is.
	 */
	public void show(boolean update) {
		Display display = QuickIDMIDlet.getDisplay();
		display.setCurrent(storeForm);
	}

	public void addCommands() {
		storeForm.addCommand(DUMP_CATEG_STORE_COMMAND);
		storeForm.addCommand(DELETE_CATEG_STORE_COMMAND);
		storeForm.addCommand(DELETE_CARD_ITEM_STORE_COMMAND);
		storeForm.addCommand(CommandConstants.refreshCommand);
		storeForm.addCommand(CommandConstants.backCommand);
		storeForm.addCommand(IMPORT_CATEGS_COMMAND);
		storeForm.addCommand(IMPORT_CARD_ITEMS_COMMAND);
		storeForm.setCommandListener(this);
	}

	public void commandAction(Command command, Displayable displayable) {
		if (command == DUMP_CATEG_STORE_COMMAND) {
			// If the category dump fails, the card item dump is skipped.
			boolean op = CategoryStore.dumpCategoryStore();
			if (op == false) {
				Log.log("Error while dumping categories. Stopping!!!");
				return;
			}
			//#debug
			Log.log("Dumping all CardItems: ");
			op = CardItemStore.dumpCardItemStore(-1);
			//#debug
			Log.log("CardItemManipulator.dumpCardItemStoreFor(): Finished OK: " + op);
			return;
		} else if (command == DELETE_CATEG_STORE_COMMAND) {
			// Goes through the shared CategoryList rather than CategoryStore directly.
			boolean op = QuickIDMIDlet.getCategEnumerator().reset(false);
			Log.log("-------> clearCategoryStore: " + op);
		} else if (command == DELETE_CARD_ITEM_STORE_COMMAND) {
			boolean op = CardItemStore.clearCardItemStore(true);
			Log.log("-------> clearAllRecordsInCardItemStore: " + op);
		} else if (command == CommandConstants.refreshCommand) {
			storeForm.populate();
		} else if (command == CommandConstants.backCommand) {
			// The parent is shown with true so it rebuilds after any store changes.
			parent.show(true);
			return;
		} else if (command == IMPORT_CATEGS_COMMAND) {
			//#debug
			Log.log("Import categories into record store!");

			Importer importer = new Importer();
			boolean ok = importer.importCategories();
			if (!ok) {
				QuickIDMIDlet.showAlert("Error", "Error while importing Categories to record store!", storeForm); 
			}else{
				ok = importer.importCardItems();
				if (!ok) {
					QuickIDMIDlet.showAlert("Error", "Error while importing CardItems to record store!", storeForm); 
				}				
			}			
			
			// Waiting requires holding the monitor of the object waited on, hence the synchronized
			// block on the current thread; an interrupt is only logged.
			if(ok == false){ // wait for 4 seconds here
				try {
					synchronized (Thread.currentThread()) {
						Thread.currentThread().wait(4000);
					}
				} catch (InterruptedException e) {
					Log.logError(e);
				}
			}
			// Re-enters commandAction with refreshCommand, so the form is repopulated whether the
			// import succeeded or not.
			commandAction(CommandConstants.refreshCommand, displayable);
		}else if (command == IMPORT_CARD_ITEMS_COMMAND){
			
		}
	}

}
