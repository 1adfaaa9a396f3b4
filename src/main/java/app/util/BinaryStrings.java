package app.util;

import java.util.Calendar;
import java.util.Date;

import solvofen.AppStatus;

/**
 * Static helpers that turn numbers into bit and hex strings and build the 16-character customer id
 * in main.
 */
public class BinaryStrings {
	/**
	 * Bit count of used binary number (32 bit)
	 */
	static int bitCount = 32;
	/**
	 * The number of bits in a byte (8 bit)
	 */
	static int byteGroupSize = 8; //The number of bits in a byte
	public static int dashGroupSize = 4;//The number of chars to group by dashes
	static int paddedLength = 12;//Padding value
	private static String prefix = "";
	private static String groupSeparator = " "; //Group separator space

	public static final String EMPTY = "";
	public static final String NEWLINE = "\n";
	public static final String FIELD_SEPARATOR = "| ";
	public static final String DASH = "-";
	public static final String ZERO = "0";

	public static long startTime = System.currentTimeMillis();
	/**
	 * Customer Id string built by main
	 */
	public static String customerId;
	public static String defaultValue = "0";

	public static boolean isEmpty(String str) {
		return (str == null || str.length() == 0);
	}

	/**
	 * Returns the same array, not a copy, when it is null or empty, or when the prefix is empty.
	 * Otherwise each null or empty element becomes the prefix alone.
	 */
	public static String[] prefixAll(String[] strArr) {
		// If null - nothing to do
		if ((strArr == null) || (strArr.length == 0))
			return strArr;

		if (isEmpty(prefix))
			return strArr;

		int len = strArr.length;
		String[] retStrArr = new String[len];

		for (int i = 0; i < len; i++) {
			if (isEmpty(strArr[i])) {
				retStrArr[i] = prefix;
			} else {
				retStrArr[i] = prefix + strArr[i];
			}
			Log.log("conversion of elem " + i + "| " + "strArr[" + i + "]: " + strArr[i] + "| " + "retStrArr[" + i
					+ "]: " + retStrArr[i]);
		}
		return retStrArr;
	}

	/**
	 * Drops the sign and keeps only the last two decimal digits, so 7 and -7 give "07" and 123
	 * gives "23".
	 */
	public static String toTwoDigits(int number) {
		if (number < 0)
			number = -number;
		int dig2 = number % 10;
		if (dig2 == number)
			return "0" + dig2;

		number /= 10;
		int dig1 = number % 10;
		return EMPTY + dig1 + dig2;
	}

	public static int stringLength(String str) {
		return (isEmpty(str)) ? 0 : str.length();
	}

	public static String intToBinary(int number) {
		Date dateNow = new Date();
		Calendar start = Calendar.getInstance();
		start.setTime(dateNow);
		start.set(Calendar.MONTH, Calendar.JANUARY);
		int len = 31;
		int i;

		Log.log("Should be 31: " + len);
		// len becomes 32, one character per bit, most significant first; 5 gives 29 zeros followed
		// by "101".
		++len;
		StringBuffer binSB = new StringBuffer(len);
		for (i = 0; i < len; i++) {
			binSB.insert(0, (number & 1));
			number >>>= 1;
		}
		return binSB.toString();
	}

	/**
	 * Returns the 64 bit binary string of the supplied long variable, left-padded with 0s up to length characters.
	 * The right most bit position represents bit number 1 (bit with value 2 ^ 0 = 1).
	 * 
	 * @param number Number to convert
	 * @param length - Minimum length of the returned string.
	 * @return padded string of 0's and 1's representing bits of the supplied long
	 */
	public static String longToBinString(long number, int length) {
		Date dateNow = new Date();
		Calendar start = Calendar.getInstance();
		start.setTime(dateNow);
		start.set(Calendar.MONTH, Calendar.JANUARY);
		// The loop always emits 64 digits, so padding below only matters for a length above 64,
		// and a smaller length never shortens the result.
		int len = bitCount * 2;
		int i;

		Log.log("Should be 64: " + len);
		StringBuffer binSB = new StringBuffer(len);
		for (i = 0; i < len; i++) {
			binSB.insert(0, number % 2);
			number /= 2L;
		}
		return padString(binSB.toString(), length, ZERO, true);
	}

	public static int high32(long src) {
		// Arithmetic shift, so the upper half keeps the sign of src.
		return (int) (src >> 32);
	}

	public static int low32(long src) {
		return (int) (src & 0x00000000FFFFFFFFl);
	}

	public static String reverse(String input) {
		if (isEmpty(input)) {
			return input;
		}
		String reversedStr = null;
		int length = input.length();
		StringBuffer sb = new StringBuffer(length);
		for (int i = length - 1; i >= 0; --i) {
			sb.append(input.charAt(i));
		}
		reversedStr = sb.toString();
		return reversedStr;
	}

	/**
	 * Returns null unless okLength is a multiple of 2 * divider. Only the low okLength bits of
	 * number are used: after reversal, the first okLength characters are bits 0 to okLength - 1,
	 * least significant first.
	 */
	public static String longToMixedBin(long number, int okLength, int divider) {
		if ((okLength % (divider * 2)) != 0) {
			return null;
		}
		String str;
		String binStr = longToBinString(number, okLength); //Insert also leading zeroes as needed!
		Log.log("longToBinString: ");
		printBinInBytes(binStr);

		//Invert binary representation
		String invertedBinStr = BinaryStrings.reverse(binStr);
		Log.log("reversed: ");
		printBinInBytes(invertedBinStr);

		str = interleaveBits(invertedBinStr, okLength, divider);
		Log.log("Number get: : " + str);
		return str;
	}

	public static String unmixBinary(String hexStr, int okLength, int divider) {
		Log.log("getUnInvertedAndUnMixedHexStrAsBinDigitsStr(" + hexStr + ", " + okLength + ", " + divider + "): START");
		if ((okLength % (divider * 2)) != 0) {
			return null;
		}
		// -1 marks a failed parse, and any input that parses to -1 also returns null.
		long longInHex = -1;
		String str;
		try {
			longInHex = Long.parseLong(hexStr, HexDigits.base);
		} catch (NumberFormatException e) {
		}
		if (longInHex == -1)
			return null;
		String binStr = longToBinString(longInHex, okLength);
		Log.log("longToBinString: ");
		printBinInBytes(binStr);

		int len = okLength;
		int beginIndex = 0;
		// Keeps only the trailing okLength digits, which are the low bits; for okLength 48 the
		// first 16 of the 64 digits are skipped.
		if (stringLength(binStr) > len)
			beginIndex = stringLength(binStr) - len;
		str = deinterleaveBits(binStr.substring(beginIndex), len, divider);
		Log.log("unMixedStr: " + str);
		String unInvertedStr = reverse(str);
		Log.log("unMixedAndUninvertedBinStr: ");
		printBinInBytes(unInvertedStr);
		return unInvertedStr;
	}

	/**
	 * Reads only the first len characters of str, which must have at least that many. In each
	 * group of 2 * divider output characters, the first divider come from the front and the rest
	 * from the mirrored position counted back from len - 1. With divider 1 and len 4, "abcd"
	 * becomes "adcb". The mapping is its own inverse, which is why deinterleaveBits calls it
	 * again.
	 */
	public static String interleaveBits(String str, int len, int divider) {
		int gap = 2 * divider;
		StringBuffer buf = new StringBuffer(len);
		// Each group of gap chars takes divider chars from the front and divider chars from the back
		for (int k = 0, pos = len - 1; k < len; k += gap, pos -= gap) {
			for (int j = 0; j < divider; ++j) {
				buf.append(str.charAt(k + j));
			}
			for (int j = 0; j < divider; ++j) {
				buf.append(str.charAt(pos - j));
			}
		}
		Log.log("Original: " + str + FIELD_SEPARATOR + "mixed Bin String: " + buf.toString());
		return buf.toString();
	}

	public static String deinterleaveBits(String str, int len, int divider) {
		return interleaveBits(str, len, divider);
	}

	public static void printBinInBytes(String str) {
		int len;
		if (isEmpty(str)) {
			Log.log("binStr: " + str);
			return;
		}

		len = str.length();
		StringBuffer buf = new StringBuffer(len + 10);
		for (int i = 0; i < str.length(); ++i) {
			if (i % byteGroupSize == 0)
				buf.append(groupSeparator);
			buf.append(str.charAt(i));
		}
		Log.log("printBinStringInBytes(" + str + ": " + buf);
	}

	/**
	 * Unparsable input, or more than 63 significant binary digits, leaves -1 and yields "-1"
	 * padded. "101" with length 4 gives "0005".
	 */
	public static String binToHexPadded(String str, int length) {
		long longInHex = -1;
		try {
			longInHex = Long.parseLong(str, 2);
		} catch (NumberFormatException e) {
		}
		String longInHexPaddedStr = Long.toString(longInHex, HexDigits.base);
		longInHexPaddedStr = padString(longInHexPaddedStr, length, "0", true);

		Log.log("longInHexPaddedStr: " + longInHexPaddedStr);

		return longInHexPaddedStr;
	}

	/**
	 * A null str counts as empty and comes back as all zeros; longer strings are never shortened.
	 */
	public static String padLeftZeros(String str, int length) {
		int len = stringLength(str);
		if (len == 0) //Empty string if NULL
			str = EMPTY;
		if (len < length) {
			int diff = length - len;
			StringBuffer buf = new StringBuffer(length);
			for (int k = 0; k < diff; k++) {
				buf.append(ZERO); //Need to pad.
			}
			//Now add content
			buf.append(str);
			return buf.toString();
		}
		return str;
	}

	/**
	 * customerId is 12 hex digits of the mixed current time followed by 4 hex digits of mixed
	 * checksum and version nibbles, 16 characters in all, as getCustomerIdWithDashes requires.
	 */
	public static void main(String arr[]) {
		long maxVal = Long.MAX_VALUE;
		System.err.println("Bin representation of getLongAsBinString(maxVal, 64)):" + longToBinString(maxVal, 64));

		Log.log("System.currentTimeMillis(): " + System.currentTimeMillis());

		// 48 bits give exactly 12 hex digits, matching paddedLength.
		int longNotMixedLen = 48;

		int len = 1;
		String longNowMixed = longToMixedBin(System.currentTimeMillis(), longNotMixedLen, len);

		String str = "getInvertedAndMixedNumAsBinDigitsStr(): " + longNowMixed;
		Log.log(str);

		Log.log("unMixed: ");
		String longNowMixedStr = binToHexPadded(longNowMixed, paddedLength);
		Log.log("Mixed time as Hex = : " + longNowMixedStr);

		StringBuffer totalCustomerID = new StringBuffer(longNowMixedStr);
		CrcBuilder crcBuilder = new CrcBuilder(longNowMixedStr);
		boolean operOK = crcBuilder.buildCrc();
		if (!operOK) {
			Log.log("crcBuilder.buildCRCOn(): operOK: " + operOK);
			return;
		}

		byte verMajor = AppStatus.dbVersion;
		byte verMinor = AppStatus.dbMinVersion;
		byte crcOddPos = crcBuilder.getCrcOdd(), crcEvenPos = crcBuilder.getCrcEven();

		Log.log("crcOddPos: " + crcOddPos);
		Log.log("crcEvenPos: " + crcEvenPos);
		Log.log("verMajor: " + verMajor);
		Log.log("verMinor: " + verMinor);

		// Packs four values into one 16-bit number, one hex nibble each; a value of 16 or more
		// spills into the neighbouring nibble. With 3, 10, 1 and 2 the total is 0x3A12 = 14866.
		long total = crcOddPos; //4
		total = total * 16 + crcEvenPos; //8
		total = total * 16 + verMajor; //12
		total = total * 16 + verMinor; //16
		Log.log("total: " + total);

		// 16 bits give 4 hex digits, one dash group.
		String mixedCrcAndVersionsStr = longToMixedBin(total, 16, 1);

		mixedCrcAndVersionsStr = binToHexPadded(mixedCrcAndVersionsStr, dashGroupSize);
		Log.log("mixedCRCAndVersionsStr: " + mixedCrcAndVersionsStr);
		totalCustomerID.append(mixedCrcAndVersionsStr);
		Log.log("totalCustomerID: " + totalCustomerID);
		customerId = totalCustomerID.toString();
		Log.log("crcOddPos: " + crcOddPos);
		Log.log("crcEvenPos: " + crcEvenPos);
		Log.log("verMajor: " + verMajor);
		Log.log("verMinor: " + verMinor);

		// This unmixing is only logged and does not feed customerId.
		Log.log("demixing:: ");
		String unMixedAndUninvertedStr = unmixBinary(longNowMixedStr, longNotMixedLen, 1);

		Log.log("unMixedAndUninvertedStr: " + unMixedAndUninvertedStr);
	}

	/**
	 * Returns the customer id split into dash separated groups.
	 * 
	 * @return customer id with dashes, or an empty string if the customer id has the wrong length
	 */
	public static String getCustomerIdWithDashes() {
		StringBuffer buf = new StringBuffer();
		int len = stringLength(customerId);

		// Checking if customer ID has the expected length
		if (len != (bitCount / 2)) {
			Log.log("ERROR: getStringLength(" + customerId + "): " + stringLength(customerId));
			return buf.toString();
		}

		int start = 0;
		int end = 0;
		String str = customerId;
		len = str.length();
		// Gives four groups of four with no trailing dash, e.g. "0a1b-2c3d-4e5f-6789".
		while (start < len - 1) {
			end = start + dashGroupSize;
			buf.append(str.substring(start, end));
			start = end; //For next group
			if (start < len)
				buf.append(DASH);
		}
		Log.log("customerIDstr with dashes: " + buf);
		return buf.toString();
	}

	/**
	 * Returns padded string.
	 * 
	 * @param str Source string for padding
	 * @param length Expected target length
	 * @param pad Pad element. For spaces use " "
	 * @param leftJustified true - pad to the left of the string
	 * @return padded string
	 */
	public static String padString(String str, int length, String pad, boolean leftJustified) {
		// Never shortens str. pad is appended once per missing character, so a pad longer than one
		// character overshoots length.
		int len = stringLength(str);
		if (len >= length)
			return str;

		StringBuffer buf = new StringBuffer(length);

		if (!leftJustified)
			buf.append(str);
		int diff = length - len;
		for (int k = 0; k < diff; k++) {
			buf.append(pad);
		}
		if (leftJustified)
			buf.append(str);
		return buf.toString();
	}
}
