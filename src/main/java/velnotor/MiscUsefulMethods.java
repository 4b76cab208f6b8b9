package velnotor;

import java.awt.Component;
import java.math.BigInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * Small static helpers shared by the dialogs: zero padding, binary/hex conversion, line wrapping
 * and searching.
 */
public class MiscUsefulMethods {

	/**
	 * Puts leading zeros in front of number until it is width characters long, e.g. ("5", 3) gives
	 * "005" and ("C0", 2) stays "C0". A longer number is returned unchanged, not cut.
	 */
	public static String zeroPadNumber(String number, int width) {
		StringBuilder padded = new StringBuilder();
		for (int i = number.length(); i < width; i++) {
			padded.append('0');
		}
		return padded.append(number).toString();
	}

	/**
	 * The decimal digits of number with leading zeros up to width, e.g. (7, 3) gives "007".
	 */
	public static String zeroPadNumber(int number, int width) {
		return zeroPadNumber("" + number, width);
	}

	/**
	 * Converts a hex string to a binary string of four bits per hex digit, leading zeros included,
	 * so a 2-digit register value gives 8 characters: "0F" gives "00001111" and "A2" gives
	 * "10100010". Throws NumberFormatException if hexString is empty or not hex.
	 */
	public static String convHexStringToBinString(String hexString) {
		String binString = new BigInteger(hexString, 16).toString(2);
		return zeroPadNumber(binString, 4 * hexString.length());
	}

	/**
	 * Converts a binary string to an upper-case hex string, one digit for each full group of four
	 * bits, leading zeros included: "00000101" gives "05" and "10100010" gives "A2". Bits to the
	 * left of the last full group add a digit only when they are not all zero, so "010100010"
	 * gives "A2". Throws NumberFormatException if binString is empty or not binary.
	 */
	public static String convBinStringToHexString(String binString) {
		String hexString = new BigInteger(binString, 2).toString(16).toUpperCase();
		return zeroPadNumber(hexString, binString.length() / 4);
	}

	/**
	 * Replaces spaces by line breaks so that no line is longer than width characters. A word
	 * longer than width is cut at width. Line breaks already in text are kept.
	 */
	public static String putInLineBreaks(String text, int width) {
		String[] lines = text.split("\n", -1);
		StringBuilder result = new StringBuilder();
		for (int n = 0; n < lines.length; n++) {
			if (n > 0) {
				result.append('\n');
			}
			String line = lines[n];
			while (line.length() > width) {
				int breakAt = line.lastIndexOf(' ', width);
				if (breakAt > 0) {
					result.append(line, 0, breakAt).append('\n');
					line = line.substring(breakAt + 1);
				} else {
					result.append(line, 0, width).append('\n');
					line = line.substring(width);
				}
				// A continuation line does not start with the spaces left over from the break.
				int firstNonSpace = 0;
				while (firstNonSpace < line.length() && line.charAt(firstNonSpace) == ' ') {
					firstNonSpace++;
				}
				line = line.substring(firstNonSpace);
			}
			result.append(line);
		}
		return result.toString();
	}

	/**
	 * Replaces every occurrence of toFind in text by replacement, ignoring case. toFind and
	 * replacement are taken literally, not as patterns.
	 */
	public static String replaceIgnoreCase(String text, String toFind, String replacement) {
		Pattern pattern = Pattern.compile(Pattern.quote(toFind), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
		return pattern.matcher(text).replaceAll(Matcher.quoteReplacement(replacement));
	}

	/**
	 * Returns the positions in array where toFind starts, in increasing order; only the first one
	 * if findAll is false. The match is case sensitive. When toFind does not occur (or is empty)
	 * the result is {-1}, so [0] can always be tested.
	 */
	public static int[] searchACharArray(char[] array, String toFind, boolean findAll) {
		int[] positions = new int[array.length];
		int found = 0;
		if (toFind.length() > 0) {
			for (int i = 0; i + toFind.length() <= array.length; i++) {
				int j = 0;
				while (j < toFind.length() && array[i + j] == toFind.charAt(j)) {
					j++;
				}
				if (j == toFind.length()) {
					positions[found++] = i;
					if (!findAll) {
						break;
					}
				}
			}
		}
		if (found == 0) {
			return new int[] {-1};
		}
		int[] result = new int[found];
		System.arraycopy(positions, 0, result, 0, found);
		return result;
	}

	/**
	 * Tells the user about an unexpected exception in an error dialog over parent, with the
	 * exception's class and message. The stack trace goes to the console.
	 */
	public static void handleException(Exception e, Component parent) {
		e.printStackTrace();
		String message = "An unexpected error occurred:\n" + e.getClass().getName();
		if (e.getMessage() != null) {
			message += "\n" + putInLineBreaks(e.getMessage(), 60);
		}
		JOptionPane.showMessageDialog(parent, message, "Unexpected Error", JOptionPane.ERROR_MESSAGE);
	}

}
