package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/** A small generated PNG for any image path: 48x48, one colour taken from the path. */
final class Png {

	private static final int SIZE = 48;
	private static final Map<String, byte[]> CACHE = new ConcurrentHashMap<>();

	private Png() {
	}

	static byte[] of(String path) {
		return CACHE.computeIfAbsent(path, Png::make);
	}

	private static byte[] make(String path) {
		int h = path.hashCode();
		byte r = (byte) (64 + (h & 0x7F)), g = (byte) (64 + ((h >> 8) & 0x7F)), b = (byte) (64 + ((h >> 16) & 0x7F));
		byte[] raw = new byte[SIZE * (1 + SIZE * 3)];
		for (int y = 0, i = 0; y < SIZE; y++) {
			raw[i++] = 0; // filter: none
			for (int x = 0; x < SIZE; x++) {
				raw[i++] = r;
				raw[i++] = g;
				raw[i++] = b;
			}
		}
		Deflater d = new Deflater();
		d.setInput(raw);
		d.finish();
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		while (!d.finished()) {
			z.write(buf, 0, d.deflate(buf));
		}
		d.end();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
		chunk(png, "IHDR", new byte[] {0, 0, 0, SIZE, 0, 0, 0, SIZE, 8, 2, 0, 0, 0}); // 8-bit RGB
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		int32(out, data.length);
		out.writeBytes(t);
		out.writeBytes(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		int32(out, (int) crc.getValue());
	}

	private static void int32(ByteArrayOutputStream out, int v) {
		out.write(v >>> 24);
		out.write(v >>> 16);
		out.write(v >>> 8);
		out.write(v);
	}
}
