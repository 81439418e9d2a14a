/*
 * Encodes request parameters and decodes responses by XOR-ing the UTF-8 bytes with a repeating
 * fixed key, then applying URL-safe Base64 without line breaks or padding. decrypt undoes both
 * steps in reverse order.
 */
package com.telmevo.xxt.util;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * ProtectApi.ashx 接口的参数/返回值编解码：
 * encode = UTF-8 字节与固定密钥循环异或后做 URL 安全的 Base64（不换行、无填充）；
 * decrypt = 逆过程。服务端使用同样的密钥和算法。
 */
public class Secret {

	private static final Charset UTF_8 = Charset.forName("UTF-8");

	private static final byte[] KEY = "xxt@Telmevo#2016".getBytes(UTF_8);

	private static final int FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

	public static String encode(String plain) {
		byte[] data = xor(plain.getBytes(UTF_8));
		return Base64.encodeToString(data, FLAGS);
	}

	public static String decrypt(String cipher) {
		// trim drops surrounding whitespace, such as a trailing newline in a response, before
		// decoding.
		byte[] data = xor(Base64.decode(cipher.trim(), FLAGS));
		return new String(data, UTF_8);
	}

	/**
	 * XOR is its own inverse, so the same routine serves both directions. The array is modified in
	 * place: byte i is paired with key byte i mod key length.
	 */
	private static byte[] xor(byte[] data) {
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) (data[i] ^ KEY[i % KEY.length]);
		}
		return data;
	}
}
