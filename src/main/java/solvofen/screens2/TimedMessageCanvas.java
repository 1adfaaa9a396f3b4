package solvofen.screens2;

import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.util.Log;
import app.util.RotatingText;

/**
 * This is a <code>Canvas</code> which displays a simple message, and then is dismissed
 * automatically after some default period of time, without requiring any kind of user action.
 * The canvas also can be dismissed when any key is pressed or user touches the screen
 */
public class TimedMessageCanvas extends Canvas {

	/**
	 * 15 seconds.
	 */
	private static final long DEFAULT_TIMEOUT = 15 * 1000;

	/**
     * Reference to Display Manager.
     */
    private Display display;

    private Displayable nextScreen;

	private Timer timeoutTimer = new Timer();

	/**
	 * The time (in miiliseconds), for screen's existence...
	 */
	private long timeout = DEFAULT_TIMEOUT;

	/**
	 * The text message.
	 */
	private String message = null;
	
	private boolean dismissOnKeyEvent = false;

	/**
	 * Whether it was dismissed.
	 */
	public boolean dismissed = false;
	
	private String title;
	
	private RotatingText displayText;
	
	private Font font; 
	
	private int x = -1, y, width, height;
	
	/**
	 * Creates an instance of the simple timed screen.  
	 * @param m the sentence.
	 * @param to time span (in milliseconds) after which the screen will be automatically hidden.
	 */
	public TimedMessageCanvas(Display _display, Displayable next, String title, String m, long to, boolean _dismissOnKeyEvent) {
	    display = _display;
	    nextScreen = next;
		this.title = title;
		message = m;
		timeout = to;
		dismissOnKeyEvent = _dismissOnKeyEvent;
		
		displayText = new RotatingText(message, 10);
		
		font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);		
		
		// The message box coordinates are computed before setCurrent(), so they exist before the
		// first paint.
		layout();
		
		// The canvas shows itself, and showNotify() then starts the countdown.
		display.setCurrent(this); 
		
		Log.log("Display focus is set!");
	}

	public TimedMessageCanvas(Display _display, Displayable next) {
		this(_display, next, "Please wait...", ">", DEFAULT_TIMEOUT, false);
	}
	
	/**
	 * Overriden from Canvas.
	 */
	protected void keyPressed(int keyCode) {
		Log.log("Key pressed: " + this.getKeyName(keyCode) + "(" + keyCode + ")");
		if(dismissOnKeyEvent)
			dismiss();
	}
	
	/**
	 * Overriden from Canvas.
	 */
	protected void paint(Graphics g) {

		g.setColor(0xffffff);
		g.fillRect(x, y, width, height);		
		
		g.setColor(0x334455);
		g.setFont(font);
		
		// The title is centred horizontally and sits 2 pixels above the message box.
		g.drawString(title, this.getWidth()/2, y - font.getHeight() - 2, Graphics.BOTTOM | Graphics.HCENTER);
		
		if(message != null)
			g.drawString(displayText.nextRotation(), x, y, Graphics.TOP | Graphics.LEFT);
				
		Log.log("Painting finished ! ");
	}	

	/**
	 * Centres the box on the first rotation of the message. For example, a 176-pixel-wide canvas
	 * and a 60-pixel string give x = 88 - 30 = 58. y is moved down from the centre by the baseline
	 * offset.
	 */
	private void layout() {
		int w = this.getWidth();
		int h = this.getHeight();
		this.x = w/2;
		this.y = h/2;
		String s = displayText.nextRotation();
		x -= font.stringWidth(s)/2;
		y += font.getBaselinePosition();
		this.width = font.stringWidth(s);
		this.height = font.getHeight();
	}
	
	protected void pointerPressed(int x, int y) {
		dismiss();
	}
	
	/**
	 * Overriden from Canvas.
	 */
	protected void showNotify() {
		Log.log("showNotify(): called");
		// Scheduled on every show until dismiss() cancels the Timer, which cannot schedule again.
		if (!dismissed)
			timeoutTimer.schedule(new CountdownTask(this), timeout);
		Log.log("showNotify(): ended");
	}

	/**
	 * Hiding counts as dismissal, including the hide caused by dismiss() switching screens. A
	 * second cancel() on the Timer has no effect.
	 */
	protected void hideNotify() {
		Log.log("hideNotify(): called");
		dismiss();
		Log.log("hideNotify(): ended");
	}

	/**
	 * Call this to de-activate this Screen
	 */
	void dismiss() {
		dismissed = true;
		timeoutTimer.cancel();
		if(nextScreen != null)
			display.setCurrent(nextScreen);
	}

	public boolean isActive() {
		return !dismissed;
	}

	/**
	 * This is a static class with an explicit reference, so the task holds only the canvas it was
	 * given.
	 */
	private static class CountdownTask extends TimerTask {
		private final TimedMessageCanvas outer;

		private CountdownTask(TimedMessageCanvas _outer) {
			outer = _outer;
		}

		public void run() {
			Log.log("CountDown timer run()");
			outer.dismiss();
		}
	}
	
	
}
