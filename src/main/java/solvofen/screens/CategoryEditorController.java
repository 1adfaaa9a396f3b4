/*
 * Edits a category through CategoryEditorForm and writes it into the shared category enumerator
 * held by QuickIDMIDlet. PropertyEditorController calls back into it to add, delete or leave a
 * property. After each step it shows the category form again or returns to the category list. When
 * a stored category loses a property, its card items are updated first and the category only
 * afterwards.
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
import solvofen.card.CardItemContainer;
import solvofen.card.Category;
import solvofen.c.catalog.TypedName;
import solvofen.screens2.CategoryEditorForm;
import solvofen.store.CategoryList;

/**
 * Controls the category editor form. Whether Done updates or adds is decided by the category id.
 * It also holds the pending-property flag and the index of the property being edited, both used by
 * PropertyEditorController.
 */
public class CategoryEditorController implements CommandListener, ScreenController {

	/**
	 * These command objects belong to this class only; commandAction compares by reference, so
	 * CommandConstants' Done and Cancel would not match here.
	 */
	private static final Command doneCommand = new Command("Done",
			Command.OK, 1);

	private static final Command cancelCommand = new Command("Cancel",
			Command.CANCEL, 1);

	private CategoryListScreen callback = null;

	CategoryEditorForm editor = null;

	private ItemStateListener itemListener;
	
	/**
	 * Whether a property returned from the property editor is to be added
	 * to the edited category.
	 */
	boolean waitingToAddProperty = false;

	/**
	 * -1 until setEditedPropertyIdx is called; deleteEditedProperty passes whatever value is
	 * current.
	 */
	private int editedPropertyIdx = -1;

	public CategoryEditorController(CategoryListScreen callback,
			CategoryEditorForm editor) throws IllegalArgumentException {

		if (callback == null || editor == null) {
			throw new IllegalArgumentException(
					"Passed null parent CategoryListCommandListener or CategoryEditor reference!");

		} else {
			this.editor = editor;
			this.callback = callback;
			
			itemListener = new PropertyItemListener(this);
		}

	}

	public void addCommands() {
		editor.addCommand(doneCommand);
		editor.addCommand(cancelCommand);

		editor.setCommandListener(this);
		
		editor.setItemStateListener(itemListener);
	}

	public void commandAction(Command cmd, Displayable displayable) {

		if (cmd == doneCommand) {

			// Must run before getCategory so the category carries the form's current values.
			editor.saveCategory();

			Category category = editor.getCategory();

			Log.log("category.getRecordStoreID(): "
					+ category.getRecordStoreID());

			boolean statusOk = false;

			CategoryList categEnumerator = QuickIDMIDlet
					.getCategEnumerator();

			// a valid category id means an existing category is edited
			if (category.getCategoryID() >= 0) {
				Log
						.log("Valid RecordStore ID("
										+ category.getCategoryID()
										+ " so edit action is supposed ");
				statusOk = categEnumerator.update(category);
			} else {	
				Log
						.log("---------> "
								+ "Trying to add new category: ");
				// Success or failure of update or add is only logged; the list is shown with a
				// rebuild either way.
				statusOk = categEnumerator.add(category);
			}

			Log.log("Add/update operation status OK: "
					+ statusOk);

			callback.show(true);

		} else if (cmd == cancelCommand) {
			callback.show(false);
		}

	}

	public void show(boolean rebuild) {

		// Form.get throws IndexOutOfBoundsException with fewer than two items; a ChoiceGroup at
		// index 1 is reset to its first choice.
		Item item = editor.get(1);
		if (item instanceof ChoiceGroup) {
			((ChoiceGroup) item).setSelectedIndex(0, true);
		}

		if (rebuild) {
			editor.buildForm();
			addCommands();
		}

		QuickIDMIDlet.getDisplay().setCurrent(editor);
	}

	/**
	 * Rebuilds the form without re-adding commands or making it current, so it can serve as an
	 * alert's next screen.
	 */
	public Displayable getForm(boolean rebuild) {

		if (rebuild) {
			editor.buildForm();
		}

		return editor;
	}

	/**
	 * The property is appended only when the flag was set, and every call clears it. An edit of an
	 * existing property with the flag false therefore adds nothing, and each later add needs the
	 * flag set again.
	 */
	void onPropertyAdded(TypedName property) {
		
		Log.log("waitingToAddCategoryProperty: "
				+ waitingToAddProperty);

		if (waitingToAddProperty) {
			editor.getCategory().addProperty(property);
			
		}
		waitingToAddProperty = false;
	}

	void setEditedPropertyIdx(int idx) {
		Log.log("setCurrentlyEditedCategPropertyIdx(" + idx + ")");
		editedPropertyIdx = idx;
	}

	/**
	 * Returns null on success or an error message otherwise.
	 */
	String deleteEditedProperty() {

		Log.log("Entering deleteCurrentlyEditedCategProperty() ");

		Category category = editor.getCategory();
		Log.log("CardItemContainer("
				+ category.getTitle());

		// stored categories also need the property removed from their card items
		if (category.getRecordStoreID() >= 0) {
			// A failed load returns before anything is changed.
			CardItemContainer cardItemContainer = new CardItemContainer(category);

			if (!cardItemContainer.loadCardItems()) {
				return "Error while listing category contents!";
			}

			Log.log("cardItemContainer.deleteCategPropertyWithIdx(: "
					+ editedPropertyIdx + ")");

			// A non-null status means the card items could not be updated, and the category itself
			// is then left untouched.
			String status = cardItemContainer.deleteProperty(editedPropertyIdx);

			Log.log("cardItemContainer.deleteCategPropertyWithIdx(" + editedPropertyIdx
					+ ")" + "status: " + status);

			if (status != null) {
				return "--------> "
						+ "Error while updating Card Items"
						+ status;
			}
		}

		Log.log("categoryToUpdateProps.deleteCategPropertyWithIdx("
				+ editedPropertyIdx + ")");

		// Runs after the card items have already lost the property, so a failure here leaves them
		// changed while the category still has it.
		String status = category.deleteProperty(editedPropertyIdx);

		Log
				.log("categoryToUpdateProps.deleteCategPropertyWithIdx( "
						+ editedPropertyIdx + "): status: " + status);

		if (status != null) {
			return ("-----> "
					+ "Error while trying to delete CategoryProperty from the Category !"
					+ status);
		}

		return null;
	}
}
