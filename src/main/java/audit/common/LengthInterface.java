/*
 * Fixed field lengths and record sizes shared as interface constants. They are compile-time
 * constants inlined into each class that uses them, so changing one requires recompiling every
 * user.
 */
package audit.common;

public interface LengthInterface
{
	public static final int EVENT_TYPE_LENGTH = 260;
	public static final int SERVICE_ID_LENGTH = 64;
	public static final int SERVICE_VERSION_LENGTH = 16;
	public static final int EVENT_NAME_LENGTH = 32;
	public static final int SOURCE_IP_LENGTH = 4;
	public static final int MAC_ADDR_LENGTH = 20;
	public static final int TARGET_IP_LENGTH = 4;
	public static final int TONAME_LENGTH = 260;
	public static final int USERNAME_LENGTH = 260;
	public static final int DATA_LENGTH = 64;

	public static final int AVERAGE_RECORD_SIZE = 950;
	public static final int BASIC_RECORD_SIZE = 696;
}
