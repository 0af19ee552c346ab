/*
 * Stand-in for the server side of the app's wire crypto (see MusicServer). It meets the client's
 * RsaKeyManager/RsaHelper, SessionKeyDecryptor, CryptoUtil and DeviceInfo.signParams as the
 * client builds them, with a key pair of the server's own made at start-up:
 * - the public key goes out as Base64 of its X.509 DER with every byte inverted (RsaHelper
 *   inverts it back);
 * - the envelope secret comes in as RSA/ECB/PKCS1Padding blocks, each Base64, joined with "|";
 * - the session key goes back 3DES-encrypted under the envelope secret, and login/register
 *   fields come in 3DES-encrypted under the session key (DESede/ECB/PKCS5Padding, key = first
 *   24 bytes of the key text's UTF-8, zero-padded; Base64 text);
 * - download tokens are signed as MD5 hex of token + key text.
 */
package server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

final class Wire {
	static final SecureRandom RANDOM = new SecureRandom();
	private final KeyPair keys;

	Wire() throws Exception {
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024); // 1024-bit keys take the client's 117-byte blocks
		keys = generator.generateKeyPair();
	}

	/** The message of getRsaPublicKey.action. */
	String invertedPublicKey() {
		byte[] der = keys.getPublic().getEncoded();
		for (int i = 0; i < der.length; i++) {
			der[i] = (byte) ~der[i];
		}
		return Base64.getEncoder().encodeToString(der);
	}

	/** Opens the envelopeKey of getSessionKey.action; null when it doesn't open. */
	String openEnvelope(String envelopeKey) {
		try {
			Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			for (String block : envelopeKey.split("\\|")) {
				out.write(cipher.doFinal(Base64.getMimeDecoder().decode(block)));
			}
			return out.toString("UTF-8");
		} catch (Exception ignore) {
			return null;
		}
	}

	private static Cipher des(int mode, String key) throws Exception {
		byte[] raw = new byte[24];
		byte[] given = key.getBytes(StandardCharsets.UTF_8);
		System.arraycopy(given, 0, raw, 0, Math.min(given.length, raw.length));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(raw, "DESede"));
		return cipher;
	}

	static String encrypt(String plain, String key) throws Exception {
		return Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, key).doFinal(plain.getBytes(StandardCharsets.UTF_8)));
	}

	/** null when the text doesn't decrypt under the key. */
	static String decrypt(String cipherText, String key) {
		try {
			return new String(des(Cipher.DECRYPT_MODE, key).doFinal(Base64.getMimeDecoder().decode(cipherText)), StandardCharsets.UTF_8);
		} catch (Exception ignore) {
			return null;
		}
	}

	static String md5(String text) {
		try {
			return hex(MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (Exception error) {
			throw new IllegalStateException(error);
		}
	}

	static String randomHex(int bytes) {
		byte[] random = new byte[bytes];
		RANDOM.nextBytes(random);
		return hex(random);
	}

	private static String hex(byte[] bytes) {
		StringBuilder out = new StringBuilder();
		for (byte value : bytes) {
			out.append(String.format("%02x", value & 0xff));
		}
		return out.toString();
	}
}
