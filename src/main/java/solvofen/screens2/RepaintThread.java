package solvofen.screens2;

import app.util.Log;


/**
 * This class provides a thread for repainting computationally expensive
 * Canvas-extended classes.
 * 
 * @see TimedMessageCanvas
 */
public class RepaintThread extends Thread {
    // The time (in miiliseconds), for its existence...
    private long timeout = 20 * 1000;

    private TimedMessageCanvas canvas;

    public RepaintThread(long t, TimedMessageCanvas canv) {
        timeout = t;
        canvas = canv;
    }

    /**
     * Repaints about every 150 ms until the timeout passes or the canvas stops being active,
     * whichever comes first.
     */
    public void run() {
        long max = System.currentTimeMillis() + timeout;

        while (System.currentTimeMillis() < max && canvas.isActive()) {
            Log.log("Calling repaint(): ");
            canvas.repaint();
            canvas.serviceRepaints(); // suppose this allows Canvas
                                                 // to redraw itself..
            synchronized (this) {
                try {
                	wait(150);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
            }
            Log.log("After servicing repaints  ");
        }
        // After this line canvas is null, so dismiss() must be called before run() has finished.
        canvas = null;
    }

    /**
     * Call this to de-activate this RepaintThread, if possible
     */
    public void dismiss() {
        canvas.dismiss();
    }
}
