/*
 * Background thread that rebuilds the category list through the MIDlet. It can first run
 * ResetDataAction.onConfirm with no callback, which clears the stores and imports default data.
 * forceReload and importToDBNeeded are plain fields read in run, so they must be set before start.
 * Completion is reported in two ways: the updateDone flag, which consumeDone reads and clears, and
 * a notify on the lock returned by getUpdateLock.
 */
package solvofen.screens;

import app.util.Log;
import solvofen.QuickIDMIDlet;

public class CategoryListUpdater extends Thread {

	/**
	 * Guarded by this object's monitor through the synchronized accessors.
	 */
	private boolean updateDone;
	/**
	 * A zero-length array used only as a monitor, which callers obtain from getUpdateLock to wait
	 * on.
	 */
	private int[] updateLock;
	private QuickIDMIDlet midlet;
	private boolean forceReload = false;
	private boolean importToDBNeeded = false;

	public CategoryListUpdater(QuickIDMIDlet midlet){
		this.midlet = midlet;
		updateDone = false;
		updateLock = new int[0];
	}
	
	public void run() {
		try {
			Log.log("---> importToDBNeeded: "+importToDBNeeded);
			// With import enabled, the list is updated once with true, then the stores are reset
			// and filled, and the normal update below still runs.
			if(importToDBNeeded){ // Execute import and then update categs list
				midlet.updateCategsListImpl(true);
				ResetDataAction resetDBConfirmation = new ResetDataAction(midlet,null);
				resetDBConfirmation.onConfirm();
				Log.log("resetDBConfirmation.okAction(): finished!. Now starting categ list update ");
			}
			//#debug 
			Log.log("midlet.updateCategsListImpl("+forceReload+");");
			midlet.updateCategsListImpl(forceReload);
			// The flag is set before notify, so a thread woken from the lock sees consumeDone
			// return true. notify wakes only one waiter. If any step throws, the exception is
			// logged and neither the flag nor the notify happens.
			setUpdateDone(true);
			synchronized (updateLock) {
				updateLock.notify();
			}
			Log.log("Notified: Update OK");

		} catch (Exception e) {
			Log.logExceptionWithMessage(e, "CategListUpdaterThread");
		}
	}

	/**
	 * Returns true once per completed update, then resets, so a second call returns false until
	 * run finishes again.
	 */
	public synchronized boolean consumeDone() {
		if (updateDone) {
			updateDone = false;
			return true;
		}
		return false;
	}

	private synchronized void setUpdateDone(boolean updateDone) {
		this.updateDone = updateDone;
	}

	public Object getUpdateLock() {
		return updateLock;
	}
	
	public boolean isForceReload() {
		return forceReload;
	}

	/**
	 * @param forceReload the forceReload to set
	 */
	public void setForceReload(boolean forceReload) {
		this.forceReload = forceReload;
	}

	/**
	 * @return the importToDBNeeded
	 */
	public boolean isImportToDBNeeded() {
		return importToDBNeeded;
	}

	/**
	 * @param importToDBNeeded the importToDBNeeded to set
	 */
	public void setImportToDBNeeded(boolean importToDBNeeded) {
		this.importToDBNeeded = importToDBNeeded;
	}
}
