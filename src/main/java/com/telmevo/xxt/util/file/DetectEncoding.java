/*
 * Guesses a text file's charset from its first 64 KB. A UTF-8, UTF-16LE or UTF-16BE byte-order
 * mark decides first. Otherwise the sample is strictly decoded as UTF-8, and any invalid sequence
 * gives "GBK".
 */
package com.telmevo.xxt.util.file;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;

/**
 * 文本文件编码检测：先看 BOM，再试 UTF-8，都不是则按 GBK 读取
 */
public class DetectEncoding {

	public String detectEncoding(File file) throws IOException {
		// The sample is capped at 64 KB. An empty file gives an empty array, which decodes as
		// valid UTF-8.
		byte[] data = new byte[(int) Math.min(file.length(), 64 * 1024)];
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(file));
		int len = 0;
		try {
			int n;
			// read may return fewer bytes than requested, so the loop continues until the buffer
			// is full or the stream ends.
			while (len < data.length && (n = in.read(data, len, data.length - len)) != -1) {
				len += n;
			}
		} finally {
			in.close();
		}
		if (len >= 3 && (data[0] & 0xFF) == 0xEF && (data[1] & 0xFF) == 0xBB && (data[2] & 0xFF) == 0xBF) {
			return "UTF-8";
		}
		if (len >= 2 && (data[0] & 0xFF) == 0xFF && (data[1] & 0xFF) == 0xFE) {
			return "UTF-16LE";
		}
		if (len >= 2 && (data[0] & 0xFF) == 0xFE && (data[1] & 0xFF) == 0xFF) {
			return "UTF-16BE";
		}
		// 截断处可能切断一个多字节字符，只检查完整读取的文件或去掉末尾几个字节
		int checkLen = len == file.length() ? len : Math.max(0, len - 3);
		try {
			Charset.forName("UTF-8").newDecoder()
					.onMalformedInput(CodingErrorAction.REPORT)
					.onUnmappableCharacter(CodingErrorAction.REPORT)
					.decode(ByteBuffer.wrap(data, 0, checkLen));
			return "UTF-8";
		} catch (CharacterCodingException e) {
			// Every sample that is not valid UTF-8 is reported as GBK, whatever its real encoding.
			return "GBK";
		}
	}
}
