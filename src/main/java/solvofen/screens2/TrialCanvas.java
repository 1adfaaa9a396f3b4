/*
 * Paints a splash screen: the logo, the application name with its version, the trial status read
 * from QuickIDMIDlet, and registration and contact lines, all centered and stacked from the top. A
 * running y offset is advanced after each element by the height of the font or image drawn, plus
 * spacing. When the trial has ended, painting also removes the demo command from this canvas.
 */
package solvofen.screens2;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import app.util.ImageLoader;
import app.util.Log;
import solvofen.QuickIDMIDlet;
import solvofen.screens.TrialController;

/**
 * This class displays this application's trial status and visual branding information.
 */
public class TrialCanvas extends Canvas {
    private Font smallFont;

    private String appName = QuickIDMIDlet.appName;

    public TrialCanvas() {
        // for status and statistics
        smallFont = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    }

    /**
     * Overriden from Canvas.
     */
    protected void paint(Graphics g) {
        Log.log("---------------------> Trial painting started!");

        clearBackground(g);

        int x = this.getWidth() / 2;
        int y = 4;
        g.setColor(0);
        int anchor = Graphics.TOP | Graphics.HCENTER;

        Image logo = ImageLoader.loadImage("/MobileSystems140.png");
        g.drawImage(logo, x, y, anchor);
        // Example: a 40-pixel logo drawn at y 4 puts the name line at y 54.
        y += logo.getHeight() + 10;

        int statusNumber = QuickIDMIDlet.getTrialStatus();

        Font largeFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
        g.setFont(largeFont);

        // The version shown is always "2.1".
        String majorVer = "" + 2;
        String minorVer = "" + 1;
        String version = majorVer + "." + minorVer;

        g.drawString(appName + " v" + version, x, y, anchor);

        y += largeFont.getHeight() + 10;
        g.setFont(smallFont);

        boolean registered = false;

        // -3 and -1 are initialization errors, -2 an ended trial, -4 a registered copy
        if (statusNumber == -3 || statusNumber == -1) {
            g.drawString("Error initializing " + appName + "!", x, y, anchor);
            y += largeFont.getHeight();
            g.drawString("Mail to: support@vendor.example", x, y, anchor);
        } else if (statusNumber == -2) {
            // Runs on every paint in this state; removing a command that is no longer present has
            // no effect.
            this.removeCommand(TrialController.tryDemoCommand);
            g.drawString("Evaluation period ended!", x, y, anchor);
        } else if (statusNumber == -4) {
            g.drawString("Registered!", x, y, anchor);
            registered = true;
        } else {
            // Any other status is taken as the number of days left; for example, 5 shows "5 day(s)
            // left in trial period."
            String status = statusNumber + " day(s) left in trial period.";
            g.drawString(status, x, y, anchor);
            Log.log(status);
        }

        // Advanced even when the hint below is skipped, so the lines under it keep their
        // positions.
        y += smallFont.getHeight();

        if (!registered)
            g.drawString("For registration, visit:", x, y, anchor);

        y += (smallFont.getHeight() + 5);
        g.setFont(largeFont);
        g.drawString("www.vendor.example", x, y, anchor);

        y += (largeFont.getHeight() + 5);
        Font extraSmallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
        g.setFont(extraSmallFont);

        int smallHeight = extraSmallFont.getHeight();
        
        g.drawString("support@vendor.example", x, y, anchor);        
        // Drawn one extra-small line height below the support line.
        g.drawString("(c) 2003, Example Corp.", x, y + smallHeight, anchor);
        
        Log.log("Trial painting finished ! ");        
    }

    
    /**
     * Fills the whole canvas white and restores the caller's color.
     */
    private void clearBackground(Graphics g) {
        int oldColor = g.getColor();
        
        g.setColor(0xffffff);
        g.fillRect(0, 0, this.getWidth(), this.getHeight());
        
        g.setColor(oldColor);
    }
}
