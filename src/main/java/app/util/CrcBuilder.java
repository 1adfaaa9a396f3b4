/*
 * Sums the hex digits of a string in two running totals, one for indices 0, 2, 4 and one for
 * indices 1, 3, 5, each kept modulo 16 by HexDigits.addDigit. The getters return 0 until buildCrc
 * succeeds, and a second call adds to the existing totals because they are not reset.
 */
package app.util;

public class CrcBuilder {
	byte crcOdd = 0;
	byte crcEven = 0;
	private String input;

	public CrcBuilder(String str) {
		input = str;

	}

	public boolean buildCrc() {
		Log.log("buiildCRCOn(): " + input + " START!");
		if (BinaryStrings.isEmpty(input))
			return false;

		int len;
		char c[] = new char[1];

		len = input.length();
		// Odd lengths are rejected because each pass reads two characters.
		if (len % 2 != 0)
			return false;

		String s;
		for (int k = 0; k < len; ++k) {
			c[0] = input.charAt(k);
			s = new String(c);
			crcOdd = HexDigits.addDigit(crcOdd, s);
			// Consumes the second character of the pair, e.g. "a3" gives crcOdd 10 and crcEven 3.
			k++;
			c[0] = input.charAt(k);
			s = new String(c);
			crcEven = HexDigits.addDigit(crcEven, s);
		}
		Log.log("crcOnOddPositions: " + crcOdd);
		Log.log("crcOnEvenPositions: " + crcEven);

		return true;
	}

	public byte getCrcEven() {
		return crcEven;
	}

	public void setCrcEven(byte crcEven) {
		this.crcEven = crcEven;
	}

	public byte getCrcOdd() {
		return crcOdd;
	}

	public void setCrcOdd(byte crcOdd) {
		this.crcOdd = crcOdd;
	}
}
