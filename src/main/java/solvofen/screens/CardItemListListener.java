/*
 * Controls the card-item list of one category, shown from the category list. addCommands installs
 * the list's commands, and commandAction sends each one to a different screen. New and edit both
 * build a CardItemEditorForm and a CardItemEditorController with this listener as parent, call
 * addCommands and then show(false). Delete passes the selected item to DeleteCardItemAction with
 * this listener as callback. show(true) reloads the container and installs the commands again, so
 * the edit and delete commands can appear once the list has items.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.card.CardItem;
import solvofen.card.CardItemContainer;
import solvofen.card.Category;
import solvofen.screens2.CardItemEditorForm;

/**
 * This class listens for list events on the card item list of a category.
 */
public class CardItemListListener implements CommandListener,ScreenController {

	/**
	 * Parent screen, shown again by UP with show(false), so the category list is not rebuilt.
	 */
	CategoryListScreen categoryListener;
	/**
	 * Supplies the List, its category and the items; getCardItem is looked up by the List's
	 * selected index, so list order and item order must match.
	 */
	CardItemContainer container;
	
	private static final Command NEW_CARD_ITEM_COMMAND = new Command(
	        "New card item", Command.SCREEN, 1);
	
	private static final Command EDIT_CARD_ITEM_COMMAND = new Command(
	        "Edit card item", Command.SCREEN, 1);

	private static final Command DELETE_CARD_ITEM_COMMAND = new Command(
	        "Delete card item", Command.SCREEN, 1);

	private static final Command UP_COMMAND = new Command("UP", Command.BACK, 1);

	public CardItemListListener(CategoryListScreen categoryListener, CardItemContainer container)
			throws IllegalArgumentException {
		// Both references are used without later checks, so a null is rejected here.
		if (categoryListener == null || container == null) {
			throw new IllegalArgumentException(
			        "Passed null parent CategoryListCommandListener or CardItemContainer reference!");
		}
		this.categoryListener = categoryListener;
		this.container = container;
	}

	/**
	 * Edit and delete are added only when the container has items. MIDP ignores addCommand for a
	 * command already on the screen, so calling this again after a reload adds nothing twice.
	 */
	public void addCommands() {
		List list = container.getList();
		list.addCommand(NEW_CARD_ITEM_COMMAND);
		if (!container.isEmpty()) {
			list.addCommand(EDIT_CARD_ITEM_COMMAND);
			list.addCommand(DELETE_CARD_ITEM_COMMAND);
		}
		list.addCommand(UP_COMMAND);

		list.setCommandListener(this);
	}

	public void commandAction(Command command, Displayable screen) {
		// An item tap arrives as List.SELECT_COMMAND and is remapped, so it runs the edit branch
		// below.
		if (command == List.SELECT_COMMAND) {
		    Log.log("Here if card item is selected. ");
			command = EDIT_CARD_ITEM_COMMAND;
		}		
		
		    if (command == UP_COMMAND) {
				categoryListener.show(false);

		    } else if (command == NEW_CARD_ITEM_COMMAND) {
		    	QuickIDMIDlet.showSplash(null, "Loading card item...", 6000, false);
		    	Log.log("New card item form");
		        try {
			    	Category category = container.getCategory();
    				// The new card item is created for the container's category and handed to the
    				// editor before anything is stored.
    				CardItem card = new CardItem(category);
			        CardItemEditorForm editor = new CardItemEditorForm(card);
			        CardItemEditorController cardItemEditorCmdListener = new CardItemEditorController(this, editor);
			        Log.log("Editor and its cmd lisener are created. Now seting editor as current!");
			        // Commands are installed before show(false) so the editor is already wired to
			        // its controller when it becomes current.
			        cardItemEditorCmdListener.addCommands();
			        cardItemEditorCmdListener.show(false);
			        Log.log("Returning from editing");
			    } catch (Exception e) {
			        e.printStackTrace();
			    }			    
			} else if (command == EDIT_CARD_ITEM_COMMAND) {
				Log.log("Edit card item");
				// first find what card item is selected for editing
				List cardItemsList = container.getList();
				// MIDP returns -1 from getSelectedIndex when the list is empty.
				int index = cardItemsList.getSelectedIndex();
				Log.log("Edit card item index selected: "+index);
				
				try {
					CardItem editedItem = container.getCardItem(index);
					// A missing item ends the branch before any splash or editor is shown.
					if (editedItem == null)
						return;
		    	QuickIDMIDlet.showSplash(null, "Loading card item...", 10000, true);

			        CardItemEditorForm editor = new CardItemEditorForm(editedItem);
			        CardItemEditorController cardItemEditorCmdListener = new CardItemEditorController(this, editor);
			        Log.log("Editor and its cmd lisener are created. Now seting editor as current!");
			        cardItemEditorCmdListener.addCommands();
			        cardItemEditorCmdListener.show(false);
			        
				} catch (Exception e) {
					e.printStackTrace();
				}
		
			} else if (command == DELETE_CARD_ITEM_COMMAND) {
				Log.log("Delete category");

				List cardItemsList = container.getList();
				int index = cardItemsList.getSelectedIndex();
				Log.log("Delete index selected: "+index);
				CardItem cardItemDelete = container.getCardItem(index);

				// The action gets this listener as callback so it can bring the card list back
				// afterwards.
				DeleteCardItemAction deleteAction =  new DeleteCardItemAction(cardItemDelete, this); 
				deleteAction.showScreen();
			}
	}

	/**
	 * With reload true the container is refreshed and the commands are installed again; if the
	 * reload fails, an alert is shown with the list as its screen instead of setting the list as
	 * current.
	 */
	public void show(boolean reload) {
		Display display = QuickIDMIDlet.getDisplay();
		if(reload){
			boolean op = container.reload();
			addCommands();
			if(op == false) {
				Log.log("Error while calling container.updateCardItemsList()");
				QuickIDMIDlet.showAlert("Eroor","Error while calling container.updateCardItemsList()",container.getList());
			}else{
				display.setCurrent(container.getList());				
			}
		}
		else
			display.setCurrent(container.getList());
	}

}
