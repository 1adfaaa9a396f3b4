/*
 * Provides close helpers for input streams, output streams, readers and writers. A null argument
 * is ignored, and an IOException from close is printed as a stack trace instead of thrown, so the
 * helpers can be called in finally blocks.
 */
package app.util;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;

public class StreamUtils {

	public static void closeInputStream(InputStream in) {
		if (in == null)
			return;
		try {
			in.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public static void closeOutputStream(OutputStream out) {
		if (out == null)
			return;
		try {
			out.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public static void closeReader(Reader in) {
		if (in == null)
			return;
		try {
			in.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}

	public static void closeWriter(Writer out) {
		if (out == null)
			return;
		try {
			out.close();
		} catch (IOException ioe) {
			ioe.printStackTrace();
		}
	}
}
