package solvofen.screens;

import app.util.Log;
import solvofen.card.CardItem;
import solvofen.store.CardItemStore;

public class DeleteCardItemAction extends ConfirmAction {

    private CardItem cardItem;
    ScreenController callback2;

    public DeleteCardItemAction(CardItem cardItem, ScreenController callback2) {
        super("Delete card item", "Are you sure?");
        this.cardItem = cardItem;
        this.callback2 = callback2;
        this.callback = callback2;
    }

    /**
     * callback2 is shown either way. It rebuilds only when the delete succeeded.
     */
    public void onConfirm() {
        Log.log("Delete card item");

        boolean deleteOK = CardItemStore.deleteCardItem2(cardItem);
        Log.log("deleteOK: " + deleteOK);

        if (!deleteOK) {
            Log.log("Error while deleting cardItem ");
        }
        callback2.show(deleteOK);
    }

}
