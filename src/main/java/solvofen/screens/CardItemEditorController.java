/*
 * Controls the card item editor form. Done copies the form into its card item and stores it. An
 * item with a non-negative record id is updated; otherwise it is added and, if the returned id is
 * non-negative, takes that id. Done then returns to the callback with a rebuild, while Cancel
 * returns without one. Item changes go to a GroupSelectionListener.
 */
package solvofen.screens;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemStateListener;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.card.CardItem;
import solvofen.screens2.CardItemEditorForm;
import solvofen.store.CardItemStore;

public class CardItemEditorController implements CommandListener, ScreenController {

    private CardItemListListener callback = null;

    CardItemEditorForm form = null;

    private ItemStateListener itemListener;

    /**
     * Both references are required, and the item listener is created once here and reused by every
     * addCommands call.
     */
    public CardItemEditorController(CardItemListListener callback,
	    CardItemEditorForm form) throws IllegalArgumentException {

	if (callback == null || form == null) {
	    throw new IllegalArgumentException(
		    "Passed null parent CardItemListCommandListener or CardItemEditor reference!");

	} else {
	    this.form = form;
	    this.callback = callback;

	    itemListener = new GroupSelectionListener(this);
	}

    }

    public void addCommands() {
	form.addCommand(CommandConstants.doneCommand);
	form.addCommand(CommandConstants.cancelCommand);

	form.setCommandListener(this);

	form.setItemStateListener(itemListener);
    }

    public void commandAction(Command cmd, Displayable arg) {

	if (cmd == CommandConstants.doneCommand) {
	    Log.log("cardItemEditor.updateUnderlyingCardItemData(): ");
	    // When the form rejects its values the editor stays on screen and nothing is stored.
	    if (!form.applyToCardItem()) {
		return;
	    }

	    boolean statusOk = false;

	    CardItem cardItem = form.getCardItem();

	    Log.log("cardItemEditor.getCardItem(): "
		    + cardItem.toString());

	    Log.log("cardItem.getRecordStoreID(): "
		    + cardItem.getRecordStoreID());

	    // items without a record id yet are new and get added
	    if (cardItem.getRecordStoreID() >= 0) {
		statusOk = CardItemStore.setCardItem(cardItem);
	    } else {
		// A negative id means the add failed; the item then keeps its negative id and statusOk
		// stays false.
		int newId = CardItemStore.addCardItem(cardItem);
		if (newId >= 0) {
		    cardItem.setRecordStoreID(newId);
		    statusOk = true;
		}
	    }

	    Log.log("Add/update operation status OK: " + statusOk);

	    // The list is rebuilt whether or not storing succeeded; the status is only logged.
	    callback.show(true);

	} else if (cmd == CommandConstants.cancelCommand) {
	    callback.show(false);
	}

    }

    public void show(boolean rebuild) {

	// Form.get throws IndexOutOfBoundsException if the form has fewer than two items; a
	// ChoiceGroup at index 1 is reset to its first choice.
	Item item = form.get(1);
	if (item instanceof ChoiceGroup) {
	    ((ChoiceGroup) item).setSelectedIndex(0, true);
	}

	if (rebuild) {
	    form.refreshForm();
	    // Re-adding a command that is already on the screen has no effect in MIDP, so repeated
	    // rebuilds do not duplicate Done or Cancel.
	    addCommands();
	}

	QuickIDMIDlet.getDisplay().setCurrent(form);
    }

}
