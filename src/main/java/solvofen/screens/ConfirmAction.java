package solvofen.screens;

import solvofen.QuickIDMIDlet;
import solvofen.screens2.MessageForm;

public abstract class ConfirmAction {

    MessageForm confirmScreen;
    ScreenCommandHandler commandHandler;

    /**
     * Not set in this class; it must be assigned before Cancel is pressed, since onCancel
     * dereferences it.
     */
    ScreenController callback;

    public ConfirmAction(String title, String message) {

        this.confirmScreen = new MessageForm(title, message);
        this.commandHandler = new ScreenCommandHandler(confirmScreen, this);
        commandHandler.addCommands();

    }

    public void showScreen() {
        QuickIDMIDlet.getDisplay().setCurrent(confirmScreen);
    }

    public abstract void onConfirm();

    public void onCancel() {
        callback.show(false);
    }

}
