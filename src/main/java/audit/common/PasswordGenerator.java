package audit.common;

/**
 * Wrapper JNI class for password generator,  throws exception in case of failure.
 */
public class PasswordGenerator {

	/**
	 * Used when the constructor gets null: the 26 lower case letters, the 26 upper case letters
	 * and the 10 digits, 62 characters in all.
	 */
	public static final String defaultCharSet = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ1234567890";

	private String charSet = null;

	static { System.loadLibrary("pwdgen"); }

	public PasswordGenerator(String charSetString) {

		if (charSetString == null) {
			charSet = defaultCharSet;
		} else {
			charSet = charSetString;
		}//end if
	}//end Constructor()
	
	public String generatePassword(int minlength, int maxlength) throws PasswordGeneratorException {
		// This is a one-element array used as an out-parameter, so the native call can hand back
		// the string next to its int status.
		String[] password = new String[1];
		int status;
		
		status = n_generatePassword(charSet, minlength, maxlength, password);
		
		// Only status 0 counts as success; any other value becomes the exception's error code.
		if (status != 0) {
			throw new PasswordGeneratorException(status);
		}//end if
		
		return password[0];
	}//end generatePassword()
	
	private static native int n_generatePassword(String charSet, int minlength, int maxlength, String[] password);
	
}//end PasswordGenerator
