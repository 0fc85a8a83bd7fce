package audit.common;

public class Debug {
    private static boolean debug = false; // debug on or off

    // used for display error/debug message
    public static boolean isOn() {
	return debug;
    }

    /**
     * A compile-time constant, so it does not change with setDebug or isOn.
     */
    public static final boolean IS_ON = false;

    /**
     * This is an instance method, but it changes the static flag seen by every caller of isOn.
     */
    public void setDebug(boolean debug) {
	Debug.debug = debug;
    }
}
