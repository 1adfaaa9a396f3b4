/*
 * Runs the application's lifecycle and holds the category list state that the screens share.
 * startApp opens the record stores and caches the category store's validity status, also as
 * trialStatus. It then starts a CategoryListUpdater thread without waiting, and shows either the
 * trial canvas or the password form depending on that status. updateCategsListImpl turns the
 * cached status and the stored category record into a List and a CategoryListScreen.
 * waitListUpdateToFinish blocks on the current updater's lock until it reports done. pauseApp
 * drops the display, list, updater, splash thread and preferences and closes the stores, so the
 * next startApp fetches the display and reloads preferences.
 */
package solvofen;

import app.util.ArrayUtils;
import app.util.BinaryStrings;
import app.util.Log;
import app.util.SettingsStore;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import solvofen.screens.CategoryListScreen;
import solvofen.screens.CategoryListUpdater;
import solvofen.screens.EnterPasswordListener;
import solvofen.screens.TrialController;
import solvofen.screens2.PasswordForm;
import solvofen.screens2.RepaintThread;
import solvofen.screens2.TimedMessageCanvas;
import solvofen.screens2.TrialCanvas;
import solvofen.store.CategoryList;
import solvofen.store.CategoryStore;
import solvofen.store.RecordStoreManager;

public class QuickIDMIDlet extends MIDlet {

	public static String appName = "SolvoFen";
	/**
	 * Null before the first startApp and again after pauseApp; startApp fetches it only when null,
	 * and getDisplay callers get null in between.
	 */
	private static Display display = null;

	/**
	 * Set by both the constructor and startApp; exitApp and setFocusOnCategList dereference it
	 * without a null check.
	 */
	private static QuickIDMIDlet instance = null;
	/**
	 * Loaded together with the display, nulled by pauseApp after saving, and left null if
	 * SettingsStore.getInstance throws.
	 */
	private static SettingsStore preferences;

	/**
	 * The updater most recently created; waitListUpdateToFinish always waits on whichever object
	 * this holds at the time it is called.
	 */
	private static CategoryListUpdater categListUpdater = null;
	/**
	 * Set by showSplash; setFocusOnCategList dismisses it and clears it.
	 */
	private static RepaintThread splashThread;

	/**
	 * The List built by updateCategsListImpl; null until the first build and again after pauseApp.
	 */
	private List categoryList = null;
	/**
	 * Unlike the List, pauseApp does not clear this, so it is reused across a pause unless a
	 * reload is forced.
	 */
	private static CategoryList categEnumerator = null;

	private CategoryListScreen categListController;

	public QuickIDMIDlet() {
		instance = this;
	}

	/**
	 * Each call starts a new CategoryListUpdater and replaces the static reference.
	 * waitListUpdateToFinish waits on whichever updater is current. When waitToBeDone is false
	 * this returns as soon as the thread has started.
	 */
	public void updateCategsList(boolean doGetNewCategEnumerator,
			boolean waitToBeDone, boolean importToDBNeeded) {

	    Log.log("called updateCategsList"
			+ "(doGetNewCategEnumerator: " + doGetNewCategEnumerator
			+ ", waitToBeDone: " + waitToBeDone + ", importToDBNeeded: "
			+ importToDBNeeded + ")");

		categListUpdater = new CategoryListUpdater(this);
		// Both flags are set before start() so the thread reads them from its first step.
		categListUpdater.setForceReload(doGetNewCategEnumerator);
		categListUpdater.setImportToDBNeeded(importToDBNeeded);

		Log.log("updateCategsList): " + "Before thread to be started: ");
		categListUpdater.start();
		Log.log("categListUpdaterThread.start() called: ");
		if (waitToBeDone) {
			waitListUpdateToFinish();
			Log.log("updateCategsList: after waitListUpdateToFinish()");
		}
		Log.log("updateCategsList: done");
	}

	/**
	 * Decides from the cached store status whether the category store is usable. If it is, the
	 * method loads or reuses the category enumerator and builds a new List and controller from its
	 * titles and icons. It returns early, leaving categoryList unchanged, when the store cannot be
	 * used or no enumerator exists.
	 */
	public void updateCategsListImpl(boolean doGetNewCategEnumerator) {

		// Fetched with false here; only the error and not-open branch below fetches again with
		// true.
		RecordStore store = RecordStoreManager.getCategoriesStore(false);

		// Becomes true only for a days-left status, a successful re-fetch, or statusInvalid;
		// expired or any other value stops the rebuild.
		boolean storeOK = false;

		if (store != null) {
			// Assigned in startApp only; before that it holds the int default of 0.
			int categRecStoreStatus = this.categStoreStatus;

			Log.log("----->categRecStoreStatus: " + categRecStoreStatus);

			// statuses at or above statusFirstRowValid hold the trial days left
			if (categRecStoreStatus >= CategoryStore.statusFirstRowValid) {
				Log.log("------------> " + "Trial days left: "
						+ categRecStoreStatus);
				storeOK = true;
			} else if (categRecStoreStatus == CategoryStore.statusError
					|| categRecStoreStatus == CategoryStore.statusStoreNotOpen) {
				Log
						.log("Store not initailized! Forcing initailization!");
				store = RecordStoreManager.getCategoriesStore(true);
				if (store == null) {
					Log
							.log("CRITICAL ERROR. Could not initialize the category record store!");
					showAlert("Caritical error",
							"Could not create record store!", null);
				} else {
					storeOK = true;
				}
			} else if (categRecStoreStatus == CategoryStore.statusExpired) {
				Log.log("------------------> " + "Trial ended!!!!! ");
				showAlert("Caritical error", "Trial ended!!",
						null);
			} else if (categRecStoreStatus == CategoryStore.statusInvalid) {
				// statusInvalid, which makes startApp show the password form, still builds the
				// list.
				storeOK = true;
			}
		}

		// Reached when the store was null, the trial expired, the forced re-fetch failed, or the
		// status matched no branch.
		if (!storeOK) {
			Log.log("//store == null or not openedOK ???");
			return;
		}

		try {
			// The category record is the one whose id equals getReservedRecordCount(). If a forced
			// reload throws, the assignment never happens and the previous enumerator stays in
			// place.
			if (doGetNewCategEnumerator || categEnumerator == null) {
				categEnumerator = new CategoryList(store
						.getRecord(CategoryStore.getReservedRecordCount()));
			}
			Log.log("Category enumerator created!"
					+ " categories count: "
					+ ArrayUtils.lengthOf(categEnumerator
							.getTitles()));
		} catch (IllegalStateException e) {
			// Exceptions are only logged; on a first build categEnumerator then stays null and the
			// check below returns.
			Log.logError(e);
		} catch (RecordStoreException e) {
			Log
					.logExceptionWithMessage(
							e,
							"exception in: categEnumerator = new CategoryEnumerator(store.getRecord(CategoryManipulator.getCategOrderRowID()));");
		} finally {
			// Runs on success and failure alike; memReport forces a garbage collection each time.
			String memReport = memReport();
			Log.log("AfterCategoryEnumerator rebuild report: "
					+ " " + memReport);
		}

		if (categEnumerator == null) {
			return;
		}
		// Must run before getTitles and getIcons are read for the List.
		categEnumerator.prepareTitlesAndIcons();

		String[] titlesArr = BinaryStrings
				.prefixAll(categEnumerator.getTitles());

		Log.log("titlesArr: " + ArrayUtils.joinObjects(titlesArr));

		// With no titles the List gets one placeholder row and no icons, so it is never empty.
		if (ArrayUtils.lengthOf(titlesArr) == 0) {
			categoryList = new List("SolvoFen Category List",
					Choice.IMPLICIT, new String[] { "no categories defined" }, null);
		} else {
			categoryList = new List("SolvoFen Category List",
					Choice.IMPLICIT, titlesArr, categEnumerator.getIcons());
		}

		// Each rebuild replaces the controller, so getCategListController returns the one for the
		// newest List.
		categListController = new CategoryListScreen(this,
				categoryList);
		categListController.addCommands();

		String memReport = memReport();
		Log.log("at the end of updateCategsListImpl() mem report: "
				+ memReport);
	}

	private static String memoryInfo() {
		StringBuffer result = new StringBuffer(150);
		Runtime runtime = Runtime.getRuntime();
		result.append("Total memory: ");
		result.append(runtime.totalMemory());
		result.append("| Free memory: ");
		result.append(runtime.freeMemory());
		return result.toString();
	}

	/**
	 * Reads free memory, forces System.gc(), and reports the difference. For example, 100000 bytes
	 * free before and 160000 after appends 60000; the figure is negative if free memory fell.
	 */
	public static String memReport() {
		StringBuffer result = new StringBuffer(200);
		Runtime runtime = Runtime.getRuntime();
		long beforeGCfreeMem = runtime.freeMemory();

		result.append(memoryInfo());
		result.append("\n----- Calling Systems.gc()\n");
		System.gc();
		result.append("----- After calling Systems.gc(): \n");
		result.append(memoryInfo());
		result.append("\n" + " Mem freed ");

		long afterGCfreeMem = runtime.freeMemory();
		result.append(afterGCfreeMem - beforeGCfreeMem);
		return result.toString();
	}

	/**
	 * The validity status from CategoryStore.checkStoreValidity, as computed by the last startApp.
	 */
	private int categStoreStatus;

	/**
	 * Any Exception is logged and swallowed, so a failure part-way through skips every later step,
	 * including showing a screen.
	 */
	protected void startApp() {
		try {
			Log.logCalled("startApp");

			instance = this;

			if (display == null) {
				display = Display.getDisplay(this);

				loadPreferences();
			}

			categListUpdater = new CategoryListUpdater(this);

			// A failed open is only logged; the validity check below still runs and fetches the
			// store with true.
			boolean storesReady = RecordStoreManager.openStores();
			if (!storesReady) {
				Log.log("Error opennig rec stores! ");
			}

			categStoreStatus = CategoryStore.checkStoreValidity(RecordStoreManager
					.getCategoriesStore(true));

			// Mirrors the store status; DoneCancelController later overwrites it with -4 once a
			// key is accepted.
			trialStatus = categStoreStatus;

			Log.log("Starting update in other thread...: ");
			// No wait here, so the first screen appears while the list is still being built; the
			// third flag tells the updater whether the stores were newly created.
			updateCategsList(false, false, RecordStoreManager.wasJustCreated());

			Log
					.log("-----------------------------> "
							+ "Here for trial check: ");

			// Preference key "c", with null as the default when absent; this throws if
			// loadPreferences left preferences null.
			BinaryStrings.customerId = preferences.getString("c", null);

			Log
					.log("---------> "
							+ "CategoryManipulator.checkCategStoreValidity(RMSManager.getCategsRecordStore(true)): "
							+ categStoreStatus);

			// Every status except statusInvalid, including expired, shows the trial canvas;
			// statusInvalid goes to the password form, whose listener gets no callback.
			if (trialStatus != CategoryStore.statusInvalid) {
				TrialCanvas screen = new TrialCanvas();
				TrialController controller = new TrialController(this, screen);
				controller.addCommands();
				controller.show(true);
			} else {
				PasswordForm screen = new PasswordForm();
				EnterPasswordListener controller = new EnterPasswordListener(null,
						screen);
				controller.addCommands();
				controller.show(false);
			}

			Log.log("-----------------------------> "
					+ "Here for pass chech: ");
		} catch (Exception e) {
			Log.logError(e);
		}
	}

	/**
	 * categEnumerator and instance survive a pause; preferences are nulled even when saving
	 * throws, and the stores are closed last.
	 */
	protected void pauseApp() {
		Log.logCalled("pauseApp");

		categoryList = null;
		display = null;
		categListUpdater = null;
		splashThread = null;

		try {
			Log.log("Saving preferences: ");
			preferences.save(false);
		} catch (Exception e) {
			Log.logExceptionWithMessage(e, "Error saving properties!");
		}

		preferences = null;

		RecordStoreManager.closeAllStores();
	}

	/**
	 * Releases everything through pauseApp before telling the platform the MIDlet is finished.
	 */
	protected void destroyApp(boolean unconditional) {
		Log.logCalled("destroyApp(" + unconditional + ")");

		pauseApp();

		notifyDestroyed();
	}

	/**
	 * Requires a constructed instance; otherwise this throws a NullPointerException.
	 */
	public static void exitApp() {
		Log.logCalled("exit");
		instance.destroyApp(true);
	}

	public static Display getDisplay() {
		return display;
	}

	public List getCategoryList() {
		return categoryList;
	}

	/**
	 * The alert waits for the user to dismiss it. With a nextScreen the display moves there
	 * afterwards; without one, MIDP returns to the screen that was current before.
	 */
	public static void showAlert(String title, String text,
			Displayable nextScreen) {
		Alert alert = new Alert(title, text, null, AlertType.INFO);
		alert.setTimeout(Alert.FOREVER);

		if (nextScreen != null) {
			getDisplay().setCurrent(alert, nextScreen);
		} else {
			getDisplay().setCurrent(alert);
		}
	}

	public static CategoryList getCategEnumerator() {
		return categEnumerator;
	}

	public static void setCategEnumerator(CategoryList categEnumerator) {
		QuickIDMIDlet.categEnumerator = categEnumerator;
	}

	/**
	 * The thread is kept so setFocusOnCategList can dismiss the splash early; the timeout goes
	 * both to the canvas and to the repaint thread.
	 */
	public static void showSplash(Displayable nextScreen, String message,
			long timeout, boolean clickBack) {

		TimedMessageCanvas messageScreen = new TimedMessageCanvas(
				getDisplay(), nextScreen, message, ">", timeout, clickBack);

		Log.log("QuickIDMIDlet display to be set!: ");

		splashThread = new RepaintThread(timeout, messageScreen);
		splashThread.start();
	}

	public static SettingsStore getPreferences() {
		return preferences;
	}

	protected void loadPreferences() {
		Log.log("Initializing MIDlet");
		try {
			preferences = SettingsStore.getInstance(this);
		} catch (Exception e) {
			Log.logExceptionWithMessage(e, "Error loading preferences!");
		}
	}

	/**
	 * Returns only once consumeDone() reports true; being woken alone is not enough, hence the
	 * loop. The wait has no timeout, so it relies on the updater notifying its lock; the check
	 * holds the lock, so a notify cannot fall between the check and the wait. Any
	 * exception, such as no updater existing, is logged and the method returns.
	 */
	public static void waitListUpdateToFinish() {
		// Blocks the calling thread for the whole update.
		Log.log("Waiting to be done: ");

		try {
			Object synCategListUpdater = categListUpdater
					.getUpdateLock();

			synchronized (synCategListUpdater) {
				while (!categListUpdater.consumeDone()) {
					Log.log("!categListUpdaterThread.isInitOK()");

					try {
						synCategListUpdater.wait();
					} catch (InterruptedException e) {
						Log.logExceptionWithMessage(e, "Waiting for update");
					}
				}
			}
		} catch (Exception e) {
			Log.logExceptionWithMessage(e, "Here it is!!! ");
		}

		Log.log("categListUpdaterThread.isInitOK(): " + true);
	}

	/**
	 * Works only after a List has been built; until then getCategoryList() returns null and that
	 * is passed to setCurrent.
	 */
	public static void setFocusOnCategList() {

		if (splashThread != null) {
			splashThread.dismiss();
			Log.log("splashThread.dismiss();");
			splashThread = null;
		}

		Log.log("display.setCurrent(" + instance.getCategoryList()
				+ ");");
		getDisplay().setCurrent(instance.getCategoryList());
	}

	/**
	 * Shows a 15000 ms splash, blocks until the current updater reports done, then puts the
	 * category list on screen.
	 */
	public static void loadCategories() {
		String loadingCategMsg = "Loading categories...";

		showSplash(null, loadingCategMsg, 15000, true);

		waitListUpdateToFinish();

		Log.log("Setting focus on categ list!: QuickIDMIDlet.setFocusOnCategList()");
		setFocusOnCategList();
	}

	/**
	 * -1 until startApp copies the store status into it.
	 */
	public static int trialStatus = -1;

	public static int getTrialStatus() {
		return trialStatus;
	}

	public static void setTrialStatus(int trialStatus) {
		QuickIDMIDlet.trialStatus = trialStatus;
	}

	// -4 is stored once a registration key has been accepted
	public static boolean isUpdateDone() {
		return trialStatus == -4;
	}

	/**
	 * Null while no instance exists or before the first list rebuild has created a controller.
	 */
	public static CategoryListScreen getCategListController() {
		if (instance != null && instance.categListController != null) {
			return instance.categListController;
		} else {
			return null;
		}
	}

}
