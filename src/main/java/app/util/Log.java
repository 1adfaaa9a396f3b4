/*
 * Writes messages to standard error. log and logExceptionWithMessage add "---> " and the current
 * milliseconds, and logPlain adds a fixed prefix instead. logError and logCalled pass their text
 * on to the other methods.
 */
package app.util;

public class Log {

	public static synchronized void log(String message) {
		System.err.println("---> " + System.currentTimeMillis() + BinaryStrings.FIELD_SEPARATOR + message);
	}

	public static synchronized void logPlain(String message) {
		System.err.println("pWoDate(): " + message);
	}

	/**
	 * Static synchronized, so the message and the stack trace are not interleaved with output from
	 * the other synchronized methods.
	 */
	public static synchronized void logExceptionWithMessage(Exception ex, String message) {
		System.err.println("---> " + System.currentTimeMillis() + BinaryStrings.FIELD_SEPARATOR + message);
		ex.printStackTrace();
	}

	public static void logError(Exception ex) {
		logExceptionWithMessage(ex, "Exception has occured!");
	}

	public static void logCalled(String methodName) {
		log("Called " + methodName + "()");
	}
}
