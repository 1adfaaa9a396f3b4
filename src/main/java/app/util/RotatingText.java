/*
 * Produces successive windows of width characters over the text, which is padded with spaces up to
 * width. Each nextRotation starts one character earlier, wrapping around, so the text scrolls
 * right.
 */
package app.util;

public class RotatingText {
	private String text;
	private int width;
	private char padChar = ' ';
	private String paddedText;
	private StringBuffer buffer;
	private int startIndex;
	private int cycleLength;
	private int position;

	public RotatingText(String text, int width) {
		this.text = text;
		this.width = width;

		// The text must not be null. Text longer than width is not padded, and the window then
		// cycles through all of it.
		int length = text.length();
		buffer = new StringBuffer(width);
		int pad = width - length;
		if (pad > 0) {
			StringBuffer str = new StringBuffer(width);
			str.append(text);
			for (int i = 0; i < pad; i++) {
				str.append(padChar);
			}
			paddedText = str.toString();
		} else {
			paddedText = text;
		}
		cycleLength = paddedText.length();
		// Starting at -1 makes the first call wrap to cycleLength - 1, so the first window begins
		// at index 0.
		startIndex = -1;
	}

	public String nextRotation() {
		buffer.setLength(0);
		// Advancing before each read makes the window start one past startIndex, e.g. "ab" with
		// width 3 gives "ab " and then " ab".
		position = previousStart();
		for (int i = 0; i < width; i++) {
			advance();
			buffer.append(paddedText.charAt(position));
		}
		return buffer.toString();
	}

	private int previousStart() {
		--startIndex;
		if (startIndex < 0) {
			startIndex = cycleLength - 1;
		}
		System.err.println("Called getNextIndexToStartFrom: " + startIndex);
		return startIndex;
	}

	private void advance() {
		++position;
		if (position >= cycleLength) {
			position = 0;
		}
	}
}
