/*
 * Attaches OK and Cancel to a MessageForm and forwards them to its ConfirmAction. OK calls
 * onConfirm and Cancel calls onCancel, and show ignores the rebuild flag.
 */
package solvofen.screens;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;

import solvofen.QuickIDMIDlet;
import solvofen.screens2.MessageForm;

public class ScreenCommandHandler implements ScreenController {

    MessageForm itemScreen;
    ConfirmAction handler;

    public ScreenCommandHandler(MessageForm itemScreen, ConfirmAction handler) {
        this.itemScreen = itemScreen;
        this.handler = handler;
    }

    public void commandAction(Command cmd, Displayable displayable) {

        if (cmd == CommandConstants.okCommand) {
            handler.onConfirm();
        } else if (cmd == CommandConstants.cancelCommand) {
            handler.onCancel();
        }
    }

    public void show(boolean rebuild) {
        QuickIDMIDlet.getDisplay().setCurrent(itemScreen);
    }

    /**
     * ConfirmAction's constructor calls this, so the commands are present as soon as the action
     * exists.
     */
    public void addCommands() {
        itemScreen.addCommand(CommandConstants.cancelCommand);
        itemScreen.addCommand(CommandConstants.okCommand);
        itemScreen.setCommandListener(this);
    }

}
