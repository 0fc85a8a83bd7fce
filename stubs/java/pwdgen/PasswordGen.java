/*
 * Stand-in for the platform's native password generator (library "pwdgen", the native
 * audit.common.PasswordGenerator.n_generatePassword). The C glue in stubs/native/pwdgen calls
 * n_generatePassword below with the same parameters.
 */
package pwdgen;

import java.security.SecureRandom;

public class PasswordGen {

	private static final SecureRandom random = new SecureRandom();

	/**
	 * Draws a password of min..max characters (length uniform in that range), each character
	 * uniform from charSet, into password[0]. Returns 0 on success, 1 when the arguments
	 * allow no password (no set, empty set, min &lt; 0, max &lt; min, no out slot).
	 */
	public static int n_generatePassword(String charSet, int minlength, int maxlength, String[] password) {
		if (charSet == null || charSet.isEmpty() || minlength < 0 || maxlength < minlength
				|| password == null || password.length == 0) {
			return 1;
		}
		int length = minlength + random.nextInt(maxlength - minlength + 1);
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			sb.append(charSet.charAt(random.nextInt(charSet.length())));
		}
		password[0] = sb.toString();
		return 0;
	}
}
