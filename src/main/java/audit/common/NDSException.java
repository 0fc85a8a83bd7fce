package audit.common;

import audit.AuditException;

/**
 * Exceptions that result from operations that access or manipulate
 * NDS objects and attributes are instances of this class.
 * 
 * Note: in some cases, the sub code corresponds to the error code
 * of an SPI exception.
 */
public class NDSException extends AuditException {
/**
 * Default for code and sub code when no value is given; it lies outside the 1 to 14 range of the
 * codes below.
 */
public static final	int		NO_VALUE_ASSIGNED		= 8614;
public static final int		NAMESPACE_NOT_INITIALIZED	= 1;
public static final int		SPI_EXCEPTION				= 2;
public static final int		SNAPIN_VETO_EXCEPTION		= 3;
public static final int		OBJECT_CORRUPTED			= 4;
public static final int		NAMESPACE_EXCEPTION			= 5;
public static final int		ERROR_ADDING_AUX_CLASS		= 6;
public static final int		ERROR_DELETING_AUX_CLASS	= 7;
public static final int		MISSING_ATTR				= 8;
public static final int		MISSING_IP_ADDR			= 9;
public static final int		IO_EXCEPTION				= 10;
public static final int		JNI_ERROR					= 11;
public static final int		MISSING_NET_ADDR_ATTR		= 12;
public static final int		MISSING_PORT_NO_ATTR		= 13;
public static final int		MISSING_TREE_CA_CERT_ATTR	= 14;

/**
 * Each constructor sets only its own fields; sub_code stays NO_VALUE_ASSIGNED and msg stays null
 * unless passed in.
 */
private int		code		= NO_VALUE_ASSIGNED;
private int		sub_code	= NO_VALUE_ASSIGNED;
private String	msg			= null;
public NDSException(int code) {
	this.code	= code;
}
public NDSException(int code, int sub_code) {
	this.code	= code;
	this.sub_code = sub_code;
}
public NDSException(int code, String msg) {
	this.code	= code;
	this.msg		= msg;
}
public int	getErrorCode() {
	return code;
}
public String	getErrorMessage() {
	return msg;
}
public int	getSubCode() {
	return sub_code;
}
}
