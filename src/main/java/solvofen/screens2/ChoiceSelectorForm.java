package solvofen.screens2;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;

import app.util.BinaryStrings;
import app.util.Log;

/**
 * This class acts as a Container of specific ChoiceGroup
 */
public class ChoiceSelectorForm extends Form {

	private String label;

	private String title;

	private Image[] images;

	private String[] choices;

	private int selectedIndex;
	
	private ChoiceGroup choiceGroup;

	/**
	 * The arrays are kept by reference. images may contain nulls but must line up index by index
	 * with choices.
	 */
	public ChoiceSelectorForm(String formTitle, String choiceLabel, String[] _choiceTitlesArr,
			Image[] _choiceImagesArr, int _selectedIndex) {
		super(formTitle);
		this.images = _choiceImagesArr;
		this.selectedIndex = _selectedIndex;
		this.title = formTitle;
		this.label = choiceLabel;
		this.choices = _choiceTitlesArr;
	}

	/**
	 * Installs the choice group in this form as its first element.
	 *
	 * @return always false
	 */
	public boolean installChoiceGroup() {
		 

		// The group's label is the form title, and its entries pass through
		// BinaryStrings.prefixAll() first.
		this.choiceGroup = new ChoiceGroup(title, ChoiceGroup.EXCLUSIVE, BinaryStrings.prefixAll(choices),
				images);
		
		choiceGroup.setSelectedIndex(selectedIndex, true);
	
		// An existing element 0 is replaced, so repeated calls never add a second group.
		if (this.size() > 0) {
			Log.log("Setting to form ChoiceGroup element. ");
			this.set(0, choiceGroup);
		} else {
			Log.log("Apending to form ChoiceGroup element. ");
			this.append(choiceGroup);
		}
		return false;
	}

	/**
	 * Copies the stored index into the installed group; this does nothing before
	 * installChoiceGroup().
	 */
	public void applySelectedIndex() {
		Log.log("Setting selected index to: " + selectedIndex);
		if (choiceGroup != null)
			choiceGroup.setSelectedIndex(selectedIndex, true);
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/**
	 * @param selectedIndex
	 *            The selectedIndex to set.
	 */
	public void setSelectedIndex(int selectedIndex) {
		// Only the stored index changes here; call applySelectedIndex() to show it in the group.
		Log.log("Setting selected index to: " + selectedIndex);
		this.selectedIndex = selectedIndex;
	}

	/**
	 * @return The title for this Form.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * @return The choices Array for this Form.
	 */
	public String[] getChoices() {
		return choices;
	}

	/**
	 * @return Returns the images (may contain nulls), associated with choices
	 *          Array.
	 */
	public Image[] getImages() {
		return images;
	}

	/**
	 * Creates dual choice ChoiceGroup to be used on some other Form for
	 * changing the selected small Icon.
	 */
	public ChoiceGroup createChoiceGroup() {
		Log.log("About to made a simple choice group. ...");
		Log.log("Selected index is: " + this.selectedIndex + "| titlesArr[selectedIndex]: "
		        + choices[selectedIndex]);

		// Two entries: the current choice and "Change <label>...". selectedIndex must be valid in
		// both choices and images, and images must not be null.
		return new ChoiceGroup(label, ChoiceGroup.EXCLUSIVE,
				new String[] { " " + choices[selectedIndex],
				        " Change " + label + "..." },
				new Image[] { images[selectedIndex], null });
	}

}
