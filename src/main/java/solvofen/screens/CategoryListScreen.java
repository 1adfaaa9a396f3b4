/*
 * Drives the main category list. commandAction handles each command: selecting a category reloads
 * it by ID, loads its card items into a CardItemContainer and hands over to CardItemListListener.
 * New and edit open CategoryEditorController, delete goes through DeleteCategoryConfirm, and the
 * other commands open the password, about, store tools and registration screens, each with this
 * controller as the way back. show(true) installs the commands again and asks the MIDlet to
 * rebuild the category list before showing it.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.card.Category;
import solvofen.card.CardItemContainer;
import solvofen.screens2.CategoryEditorForm;
import solvofen.screens2.RegistrationForm;
import solvofen.screens2.RmsServicesForm;
import solvofen.screens2.SetPasswordForm;
import solvofen.screens2.TrialCanvas;
import solvofen.store.CategoryList;
import solvofen.store.CategoryStore;
import solvofen.store.RecordStoreManager;

public class CategoryListScreen implements CommandListener, ScreenController {

	/**
	 * The List that the commands are attached to and whose selected index picks the category.
	 */
	private List list = null;
	private QuickIDMIDlet midlet = null;

	private static final Command NEW_CATEGORY_COMMAND = new Command(
	        "New category", Command.SCREEN, 1);

	private static final Command EDIT_CATEGORY_COMMAND = new Command(
	        "Edit category", Command.SCREEN, 1);

	private static final Command DELETE_CATEGORY_COMMAND = new Command(
	        "Delete category", Command.SCREEN, 1);
	
	private static final Command CHANGE_PASSWORD_COMMAND = new Command("Change Password",Command.SCREEN,5);
	
	private static final Command ABOUT_COMMAND = new Command("About",Command.SCREEN,6);

	private static final Command RMS_SERVICES_COMMAND = new Command("RMS Services",Command.SCREEN,7);

	public CategoryListScreen(QuickIDMIDlet midlet, List list) {
		this.list = list;
		this.midlet = midlet;
	}

	public void commandAction(Command cmd, Displayable disp) {
	
	    // Fetched for every command. Select, edit and delete map the list's selected index to an
	    // entry in this enumerator.
	    CategoryList categories = QuickIDMIDlet.getCategEnumerator();
		if (cmd == List.SELECT_COMMAND) {
		    Log.log("Here if category is selected. ");
			int idx = list.getSelectedIndex();
			Log.log("Index: "+idx+" title: "+list.getString(idx));
			Category category;
			// An index outside the enumerator, such as -1 from an empty list, is turned into null
			// and ends the branch below.
			try {
				category = categories.get(idx);
			} catch (ArrayIndexOutOfBoundsException e) {
				category = null;
			}
			if (category == null) {
				Log.log("Invalid category index: ");
				return;
			}
			QuickIDMIDlet.showSplash(null, "Loading category...", 5000, false);

			// The entry is loaded again from CategoryStore by its ID before its card items are
			// read; a null result stops here with only a log entry.
			Category categoryToShow = CategoryStore.getCategoryById(category.getCategoryID());
			if(categoryToShow == null){
				Log.log("Could not fully load category: "+category.getTitle()+"("+category.getCategoryID()+")");
				return;
			}
			
			//#style cmdList
			CardItemContainer container = new CardItemContainer(categoryToShow);
			// If the card items fail to load, an alert is shown over the category list and no card
			// screen opens.
			boolean op = container.loadCardItems();
			if(!op){
				Log.log("Error while trying to load CardItems List for category : "+categoryToShow.getTitle());
				QuickIDMIDlet.showAlert("Error","Error loading CardItems for category "+categoryToShow.getTitle(),list);
				return;
			}
			// The card-item listener keeps this screen as its parent so UP can return here.
			CardItemListListener cardItemsListCmdListener = new CardItemListListener(this, container);
			
			Log.log("CardItem List is created. Now seting it as current!");
			cardItemsListCmdListener.addCommands();
			cardItemsListCmdListener.show(false);
			
			container = null;			
			categoryToShow = null;
			category = null;
		} else if (cmd == NEW_CATEGORY_COMMAND) {
			Log.log("New category form");
			QuickIDMIDlet.showSplash(null, "Loading category...", 6000, false);

			try {
				CategoryEditorForm form = new CategoryEditorForm(new Category());
				CategoryEditorController cmdListener = new CategoryEditorController(this, form);					
			    Log.log("Editor and its  cmd lisener are created. Now seting it as current!");
			    cmdListener.addCommands();
			    cmdListener.show(false);
			} catch (Exception e) {
			    e.printStackTrace();
			}
			
		} else if (cmd == EDIT_CATEGORY_COMMAND) {
			QuickIDMIDlet.showSplash(null, "Loading category...", 6000, false);

			// first find what category is selected for editing
			int idx = list.getSelectedIndex();
			// Any exception from the lookup, load or form construction is caught and printed, and
			// the current screen stays.
			try {
				Category editLoadedCategory = categories.get(idx);
				Category category = CategoryStore.getCategoryById(editLoadedCategory.getCategoryID());
				if(category == null)
					Log.log("Unable to copmlete load category!");
				editLoadedCategory = null;
				CategoryEditorForm form = new CategoryEditorForm(category);
				CategoryEditorController cmdListener = new CategoryEditorController(this, form);					
				cmdListener.addCommands();
				cmdListener.show(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		} else if (cmd == DELETE_CATEGORY_COMMAND) {
			int idx = list.getSelectedIndex();
			Category category = categories.get(idx);
			
			// The confirm action calls show(true) on this controller after deleting, which
			// rebuilds the list.
			DeleteCategoryConfirm confirmDelete = new DeleteCategoryConfirm(category,this);
			confirmDelete.showScreen();
			
		} else if (cmd == CommandConstants.exitCommand) {
		    Log.log("Here exit supposed");
		    QuickIDMIDlet.exitApp();
		} else if (cmd == CHANGE_PASSWORD_COMMAND){
			SetPasswordForm chPassForm = new SetPasswordForm();
			ChangePasswordListener cmdListener = new ChangePasswordListener(this, chPassForm);
			cmdListener.addCommands();
			cmdListener.show(false);
		} else if(cmd == ABOUT_COMMAND){
			// The store validity result is stored as the trial status before the trial canvas is
			// built.
			int op = CategoryStore.checkStoreValidity(RecordStoreManager.getCategoriesStore(true));
			QuickIDMIDlet.setTrialStatus(op);
			Log.log("----------> CategoryManipulator.checkCategStoreValidity(RMSManager.getCategsRecordStore(true)): "+op);
			TrialCanvas canvas = new TrialCanvas(); 
			TrialController trialCmd = new TrialController(midlet, canvas);
			trialCmd.setDemoUsed(true);
			// The trial screen returns to the MIDlet's category list.
			trialCmd.setReturnScreen(midlet.getCategoryList());
			trialCmd.addCommands();
			trialCmd.show(false);
		} else if (cmd == RMS_SERVICES_COMMAND) {
			// StoreToolsListener installs its own commands in its constructor, so only show is
			// called here.
			new StoreToolsListener(new RmsServicesForm(), this).show(false);
		}
		
		// Tested outside the else-if chain; registerCommand differs from every command above, so
		// for it only this block runs.
		if (cmd == CommandConstants.registerCommand){
			RegistrationForm form = new RegistrationForm();
			DoneCancelController controller = new DoneCancelController(this, form);	
			controller.addCommands();
			controller.show(false);
		}
	}

	/*
	 * Interface implementation
	 */
	public void show(boolean updateNeeded) {
		// The category list is rebuilt through the MIDlet, and the screen shown is the MIDlet's
		// category list rather than the list field.
		if(updateNeeded){
			addCommands();
			midlet.updateCategsList(false,true,false);
		}
		Display display = QuickIDMIDlet.getDisplay();
		display.setCurrent(midlet.getCategoryList());
	}
	/**
	 * Register is offered only until QuickIDMIDlet.isUpdateDone() is true; after that each call
	 * removes it.
	 */
	public void addCommands() {
		//#style iconcmdLt
		 list.addCommand(NEW_CATEGORY_COMMAND);
		//#style iconcmdRc
		 list.addCommand(EDIT_CATEGORY_COMMAND);
		//#style iconcmdRb
		 list.addCommand(DELETE_CATEGORY_COMMAND);
		//#style iconcmdLb
		 if(!QuickIDMIDlet.isUpdateDone())
			 list.addCommand(CommandConstants.registerCommand);
		 else
			 list.removeCommand(CommandConstants.registerCommand);
		 list.addCommand(CHANGE_PASSWORD_COMMAND);
		 list.addCommand(ABOUT_COMMAND);
		 list.addCommand(RMS_SERVICES_COMMAND);
		 list.addCommand(CommandConstants.exitCommand);
		list.setCommandListener(this);
	}
	
	/**
	 * Null-guarded so the call works even if no list was passed to the constructor.
	 */
	public void removeRegisterCommand(){
		if(list != null)
			list.removeCommand(CommandConstants.registerCommand);
	}
}
