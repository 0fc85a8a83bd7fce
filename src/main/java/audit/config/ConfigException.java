/*
 * Checked exception whose getMessage returns the text given at construction.
 */
package audit.config;

public class ConfigException extends Exception {

	String msg = null;

	public ConfigException(String msg) {
		
		this.msg = msg;
	}
	
	public String getMessage() {
	
		return msg;
	}
}
