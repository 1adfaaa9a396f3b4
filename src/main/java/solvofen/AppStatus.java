/*
 * Static app-wide values: database version bounds, an error text, and the update status that
 * isUpdated reads.
 */
package solvofen;

public class AppStatus {

	public static byte dbVersion = 2;
	public static byte dbMinVersion = 1;
	public static byte dbMaxVersion = 32;

	public static final boolean enabled = true;

	public static String errorMessage = "Error 21!";

	public static int updateStatus = -1;

	public static boolean isUpdated() {
		return updateStatus > 0;
	}

}
