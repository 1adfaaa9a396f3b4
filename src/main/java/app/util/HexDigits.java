/*
 * Keeps static tables that map the hex digit strings "0" to "f" to their values and each value
 * back to its character. The static initializer builds them before addDigit can use them.
 */
package app.util;

import java.util.Hashtable;

public class HexDigits {
	public static int base = 16;
	static Hashtable hexToValue;
	// Hex digit characters indexed by their value
	public static char[] digits;

	public static byte addDigit(byte number, String hexDigit) {
		if (BinaryStrings.isEmpty(hexDigit))
			return number;

		// Keys are lowercase, so "A" is not found and the number is returned unchanged.
		Byte hexVal = (Byte) hexToValue.get(hexDigit);
		if (hexVal == null) {
			return number;
		}
		// E.g. 9 plus "c" (12) gives 21 % 16 = 5.
		return (byte) ((number + hexVal.byteValue()) % base);
	}

	static {
		initTables();
	}

	static void initTables() {
		hexToValue = new Hashtable(base + 6);

		digits = new char[base];
		for (int i = 0; i < base; i++) {
			hexToValue.put(Integer.toString(i, base), new Byte((byte) i));
			digits[i] = Integer.toString(i, base).charAt(0);
		}

	}
}
