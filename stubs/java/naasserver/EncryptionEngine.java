/*
 * Stand-in for the platform's native cipher behind audit.server.EncryptionEngine (library
 * naasserver; the C glue in stubs/native/naasserver calls this class). The platform's encryption
 * can't be had: the database object in the directory holds each password as the octets of its
 * UTF-8 text (what the database setup stores), so "decrypting" turns those bytes into the string
 * and "encrypting" turns a string into its UTF-8 bytes; the two are inverse to each other. The
 * password argument of the second n_encrypt is accepted and not used.
 */
package naasserver;

import java.nio.charset.StandardCharsets;

public class EncryptionEngine {

	public static int n_decrypt(byte[] ciphertext, int ciphertext_length, String[] plaintext) {
		if (ciphertext == null || ciphertext_length < 0 || ciphertext_length > ciphertext.length)
			return -1;
		plaintext[0] = new String(ciphertext, 0, ciphertext_length, StandardCharsets.UTF_8);
		return 0;
	}

	public static int n_encrypt(String plaintext, String password, byte[][] ciphertext) {
		return n_encrypt(plaintext, ciphertext);
	}

	public static int n_encrypt(String plaintext, byte[][] ciphertext) {
		if (plaintext == null)
			return -1;
		ciphertext[0] = plaintext.getBytes(StandardCharsets.UTF_8);
		return 0;
	}
}
