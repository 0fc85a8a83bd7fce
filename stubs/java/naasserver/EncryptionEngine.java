/*
 * Stand-in for the platform's native cipher behind audit.server.EncryptionEngine (library
 * naasserver; the C glue in stubs/native/naasserver calls this class). The platform's encryption
 * can't be had: the database object in the directory holds each password as the octets of its
 * UTF-8 text (what the database setup stores), so "decrypting" turns those bytes into the string.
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
}
