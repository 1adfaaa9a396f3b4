/*
 * Confirmation action for deleting a category. onConfirm removes the category from the
 * application's CategoryList and then makes the callback screen reload.
 */
package solvofen.screens;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.card.Category;
import solvofen.store.CategoryList;

public class DeleteCategoryConfirm extends ConfirmAction {

	private Category category;

	public DeleteCategoryConfirm(Category category,ScreenController callback){
		super("Delete category","Are you sure? All card items in this category will also be deleted!");
	    this.category = category;
	    // callback is the field inherited from ConfirmAction.
	    this.callback = callback;
	}

	public void onConfirm() {
		CategoryList categEnumerator = QuickIDMIDlet.getCategEnumerator();
		boolean op = categEnumerator.remove(category); 
		if (!op) {
			Log.log("Error while deleting category ");
		}
		
		// Runs even when remove fails, so the list is redisplayed either way.
		this.callback.show(true);// List of categories is reloaded
	}
}
