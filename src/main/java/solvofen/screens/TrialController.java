/*
 * Controls the trial canvas shown at startup. Its commands depend on the current trial status,
 * whether the demo was used, and whether a return screen is set. Try Demo or OK leads to password
 * entry, or to a set-password form when a customer id is flagged. Register opens the key form, and
 * Back returns to the stored screen.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.screens2.PasswordForm;
import solvofen.screens2.RegistrationForm;
import solvofen.screens2.SetPasswordForm;
import solvofen.screens2.TrialCanvas;
import solvofen.store.CategoryStore;

public class TrialController implements ScreenController {

	public static final Command tryDemoCommand = new Command("Try Demo",
			Command.SCREEN, 3);

	private QuickIDMIDlet midlet;
	private TrialCanvas canvas;

	private Displayable returnScreen;

	/**
	 * Once true, Try Demo is no longer added by addCommands.
	 */
	private boolean demoUsed = false;

	public TrialController(QuickIDMIDlet midlet, TrialCanvas canvas) {
		this.midlet = midlet;
		this.canvas = canvas;
		this.returnScreen = null;
	}

	public void show(boolean goingBack) {
		Log.log("TrialScreen.getControlBack(: "
				+ goingBack + ")");

		if (goingBack) {
			canvas.repaint();
			canvas.serviceRepaints();
			addCommands();
		}

		QuickIDMIDlet.getDisplay().setCurrent(canvas);
	}

	public void addCommands() {

		int trialStatus = QuickIDMIDlet.getTrialStatus();

		// All four commands are removed first (removing an absent one has no effect), so each call
		// rebuilds the set from scratch. For example, statusInvalid with no return screen yields
		// only OK; an expired trial yields Register, plus Back when a return screen is set.
		canvas.removeCommand(CommandConstants.registerCommand);
		canvas.removeCommand(tryDemoCommand);
		canvas.removeCommand(CommandConstants.okCommand);
		
		canvas.removeCommand(CommandConstants.backCommand);

		if (trialStatus != CategoryStore.statusInvalid) {
			canvas.addCommand(CommandConstants.registerCommand);

			if (trialStatus != CategoryStore.statusExpired && !demoUsed) {
				canvas.addCommand(tryDemoCommand);
			}

		} else if (returnScreen == null) {
			canvas.addCommand(CommandConstants.okCommand);
		}

		if (returnScreen != null) {
			canvas.addCommand(CommandConstants.backCommand);
		}

		canvas.setCommandListener(this);

	}

	public void commandAction(Command cmd, Displayable src) {

		if (cmd == tryDemoCommand || cmd == CommandConstants.okCommand) {

			if (!CategoryStore.customerIdSet) {
				startTrial();
			} else {
				SetPasswordForm passwordPanel = new SetPasswordForm();
				ChangePasswordListener controller = new ChangePasswordListener(
						this, passwordPanel);
				controller.setFinishOnDone(true);
				controller.addCommands();
				// Cleared before the form is shown, so the next Try Demo or OK goes to startTrial
				// instead.
				CategoryStore.customerIdSet = false;
				controller.show(false);
			}

		} else if (cmd == CommandConstants.registerCommand) {

			RegistrationForm enterKeyForm = new RegistrationForm();
			DoneCancelController doneCancelListener = new DoneCancelController(this,
					enterKeyForm);
			doneCancelListener.addCommands();
			doneCancelListener.show(false);

		} else if (cmd == CommandConstants.backCommand) {

			QuickIDMIDlet.getDisplay().setCurrent(returnScreen);
		}
	}

	/**
	 * Passes this controller as the callback, unlike startApp, which gives the password listener
	 * null.
	 */
	private void startTrial() {
		PasswordForm passwordForm = new PasswordForm();
		EnterPasswordListener controller = new EnterPasswordListener(this,
				passwordForm);
		controller.addCommands();
		controller.show(false);
	}

	public void setReturnScreen(Displayable returnScreen) {
		this.returnScreen = returnScreen;
	}

	public void setDemoUsed(boolean demoUsed) {
		this.demoUsed = demoUsed;
	}

}
