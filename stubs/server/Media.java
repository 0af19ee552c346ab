/*
 * Stand-in for the store's media files (see MusicServer): song audio is an MP3 of silent frames
 * after an ID3v2.3 tag with the song's title, singer and album, and covers and photos are
 * solid-colour PNG placeholders. Nothing is drawn.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.id3.ID3v23Tag;

final class Media {
	/** Silent MPEG-1 Layer III frames (32 kHz mono, kbps from 56 to 128) after an ID3v2.3 tag. */
	static byte[] mp3(int kbps, int seconds, String title, String artist, String album) throws Exception {
		ID3v23Tag tag = new ID3v23Tag();
		tag.setField(FieldKey.TITLE, title);
		tag.setField(FieldKey.ARTIST, artist);
		tag.setField(FieldKey.ALBUM, album);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		tag.write(out);
		byte[] frame = new byte[144 * kbps / 32]; // 1152 samples; all-zero side info and data are silence
		frame[0] = (byte) 0xff;
		frame[1] = (byte) 0xfb; // MPEG-1, Layer III, no CRC
		frame[2] = (byte) ((kbps / 16 + 1) << 4 | 0x08); // bitrate index, 32 kHz
		frame[3] = (byte) 0xc0; // mono
		for (int i = 0; i < seconds * 32000 / 1152; i++) {
			out.write(frame);
		}
		return out.toByteArray();
	}

	/** A size x size PNG of one colour (0xRRGGBB). */
	static byte[] png(int size, int rgb) throws IOException {
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		try (DeflaterOutputStream deflater = new DeflaterOutputStream(raw)) {
			for (int row = 0; row < size; row++) {
				deflater.write(0); // no filter
				for (int column = 0; column < size; column++) {
					deflater.write(rgb >> 16);
					deflater.write(rgb >> 8);
					deflater.write(rgb);
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream data = new DataOutputStream(out);
		data.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream header = new DataOutputStream(ihdr);
		header.writeInt(size);
		header.writeInt(size);
		header.write(new byte[] {8, 2, 0, 0, 0}); // 8-bit RGB
		chunk(data, "IHDR", ihdr.toByteArray());
		chunk(data, "IDAT", raw.toByteArray());
		chunk(data, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
		out.writeInt(data.length);
		byte[] typeBytes = type.getBytes("US-ASCII");
		out.write(typeBytes);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(typeBytes);
		crc.update(data);
		out.writeInt((int) crc.getValue());
	}
}
