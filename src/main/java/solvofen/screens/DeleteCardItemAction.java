/*
 * Confirmation dialog that deletes one card item through CardItemStore when confirmed. The
 * constructor assigns the callback that the base class needs for Cancel, which returns without a
 * rebuild.
 */
package solvofen.screens;

import app.util.Log;
import solvofen.card.CardItem;
import solvofen.store.CardItemStore;

public class DeleteCardItemAction extends ConfirmAction {

    private CardItem cardItem;

    public DeleteCardItemAction(CardItem cardItem, ScreenController callback) {
        super("Delete card item", "Are you sure?");
        this.cardItem = cardItem;
        this.callback = callback;
    }

    /**
     * The callback is shown either way. It rebuilds only when the delete succeeded.
     */
    public void onConfirm() {
        Log.log("Delete card item");

        boolean deleteOK = CardItemStore.deleteCardItem(cardItem);
        Log.log("deleteOK: " + deleteOK);

        if (!deleteOK) {
            Log.log("Error while deleting cardItem ");
        }
        callback.show(deleteOK);
    }

}
