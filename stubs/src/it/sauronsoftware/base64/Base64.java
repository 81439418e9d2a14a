// Stand-in for sauronsoftware's Base64 utility: the one decode the app calls, handed on to java.util.Base64.
package it.sauronsoftware.base64;

import java.io.UnsupportedEncodingException;

public class Base64 {
	// Decodes Base64 text (line breaks and stray characters are skipped) and reads the bytes in the given charset.
	public static String decode(String text, String charset) {
		byte[] bytes = java.util.Base64.getMimeDecoder().decode(text);
		try {
			return new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("Unsupported charset: " + charset, e);
		}
	}
}
