package server;

import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The server's mirror of the app's com.telmevo.xxt.util.Secret (ProtectApi values and replies,
 * GetServer.ashx replies): UTF-8 bytes XOR the key "xxt@Telmevo#2016", then URL-safe Base64
 * without padding; decoding is the inverse.
 */
public final class Codec {

	private static final byte[] KEY = "xxt@Telmevo#2016".getBytes(StandardCharsets.UTF_8);

	private Codec() {
	}

	public static String encode(String plain) {
		return Base64.getUrlEncoder().withoutPadding().encodeToString(xor(plain.getBytes(StandardCharsets.UTF_8)));
	}

	/** The plain text, or an exception for text that is not Base64 or not UTF-8 once decoded. */
	public static String decode(String cipher) {
		byte[] data = xor(Base64.getUrlDecoder().decode(cipher.trim()));
		try {
			return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(data)).toString();
		} catch (CharacterCodingException e) {
			throw new IllegalArgumentException("not an encoded value: " + cipher, e);
		}
	}

	/** Lenient decode: null when the value was evidently sent plain. */
	static String decodeOrNull(String cipher) {
		try {
			return decode(cipher);
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	private static byte[] xor(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return data;
	}
}
