/*
 * Plain stand-in for the commercial tradesign PKI library (utility class), not that library.
 */
package tradesign.pki.util;

import java.util.Base64;

public class JetsUtil {

	/**
	 * Decodes base64 text; blank space (line breaks) in it is skipped.
	 * Throws IllegalArgumentException when the text is not base64.
	 */
	public static byte[] base64ToBytes(String text) {
		return Base64.getDecoder().decode(text.replaceAll("\\s", ""));
	}
}
