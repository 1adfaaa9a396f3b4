/*
 * Static helpers for arrays that treat null as empty: checks and lengths, bracketed text joins
 * that put BinaryStrings.FIELD_SEPARATOR between elements, byte concatenation, and an in-place
 * shift of the last byte.
 */
package app.util;

public class ArrayUtils {

	public static int byteOffset = 0x20; // =32 in dec

	/**
	 * Returns true if the array is null or empty.
	 * 
	 * @param objArr
	 */
	public static boolean isEmpty(Object[] objArr) {
		return (objArr == null || (objArr.length == 0));
	}

	/**
	 * Joins object[] array to String
	 * 
	 * @param objects
	 */
	public static String joinObjects(Object[] objects) {
		if (objects == null)
			return null;
		
		int len = objects.length;
		StringBuffer buf = new StringBuffer(len * 10);
		Object obj = null;
		buf.append("[");
		// The loop stops before the last element so the separator only goes between elements, e.g.
		// {a, b, c} gives "[a| b| c]", and an empty array gives "[]".
		for (int i = 0; i < len - 1; i++) {
			obj = objects[i];
			buf.append(obj + BinaryStrings.FIELD_SEPARATOR);
		}
		if (len > 0)
			buf.append(objects[len - 1]);
		buf.append("]");
		return buf.toString();
	}

	public static String joinBytes(byte[] bytes) {
		if (bytes == null)
			return null;
		
		int len = bytes.length;
		StringBuffer buf = new StringBuffer(len * 10);
		byte obj = 0;
		buf.append("[");
		for (int i = 0; i < len - 1; i++) {
			obj = bytes[i];
			// The byte is promoted to int, so its decimal value is written, e.g. -1 becomes "-1|
			// ".
			buf.append(obj + BinaryStrings.FIELD_SEPARATOR);
		}
		if (len > 0)
			buf.append(bytes[len - 1]);
		buf.append("]");
		return buf.toString();
	}

	public static int lengthOf(Object[] objArr) {
		return isEmpty(objArr) ? 0 : objArr.length;
	}

	public static int lengthOfBytes(byte[] bytes) {
		return (bytes == null) ? 0 : bytes.length;
	}

	public static byte[] concat(byte[] bytes1, byte[] bytes2) {
		int len1 = lengthOfBytes(bytes1);
		int len2 = lengthOfBytes(bytes2);
		int maxlen = len1 + len2;
		// Returns null, not an empty array, when both inputs are null or empty.
		if (maxlen == 0)
			return null;
		byte[] bytes = new byte[maxlen];
		if (len1 > 0) {
			System.arraycopy(bytes1, 0, bytes, 0, len1);
		}
		if (len2 > 0)
			System.arraycopy(bytes2, 0, bytes, len1, len2);
			
		return bytes;
	}

	/**
	 * This is computed once at class initialization as 32 * 3 = 96, so a later change to
	 * byteOffset does not change it.
	 */
	public static int byteLimit = byteOffset * 3;

	public static void incrementLastByte(byte[] bytes) {
		int len = lengthOfBytes(bytes);
		// Only arrays longer than 5 are touched, and only a last byte from 1 to 95 gets +32, e.g.
		// 65 becomes 97; 0, negative values and 96 or more stay as they are.
		if (len > 5) {
			byte lst = bytes[len - 1];
			if ((lst > 0) && (lst < byteLimit))
				bytes[len - 1] += byteOffset;
		}
	}
}
