/*
 * Stand-in for the store's media files (see MusicServer): song audio is a generated sine tone in
 * a plain WAV file, and covers and photos are solid-colour PNG placeholders. Nothing is drawn.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Media {
	/** Mono 8-bit PCM WAV of a sine tone. */
	static byte[] tone(int sampleRate, int seconds, double hz) {
		int n = sampleRate * seconds;
		byte[] w = new byte[44 + n];
		put(w, 0, "RIFF");
		le(w, 4, 36 + n);
		put(w, 8, "WAVEfmt ");
		le(w, 16, 16);
		w[20] = 1; // PCM
		w[22] = 1; // mono
		le(w, 24, sampleRate);
		le(w, 28, sampleRate); // bytes per second
		w[32] = 1; // block align
		w[34] = 8; // bits per sample
		put(w, 36, "data");
		le(w, 40, n);
		for (int i = 0; i < n; i++) w[44 + i] = (byte) (128 + 60 * Math.sin(2 * Math.PI * hz * i / sampleRate));
		return w;
	}

	private static void put(byte[] w, int at, String s) {
		for (int i = 0; i < s.length(); i++) w[at + i] = (byte) s.charAt(i);
	}

	private static void le(byte[] w, int at, int v) {
		for (int i = 0; i < 4; i++) w[at + i] = (byte) (v >>> (8 * i));
	}

	/** A size x size PNG of one colour (0xRRGGBB). */
	static byte[] png(int size, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
			for (int y = 0; y < size; y++) {
				z.write(0); // no filter
				for (int x = 0; x < size; x++) {
					z.write(rgb >> 16);
					z.write(rgb >> 8);
					z.write(rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream d = new DataOutputStream(out);
		d.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(size);
		h.writeInt(size);
		h.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
		chunk(d, "IHDR", ihdr.toByteArray());
		chunk(d, "IDAT", raw.toByteArray());
		chunk(d, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream d, String type, byte[] data) throws IOException {
		d.writeInt(data.length);
		byte[] t = type.getBytes("US-ASCII");
		d.write(t);
		d.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		d.writeInt((int) crc.getValue());
	}
}
