/*
 * Holds a single compile-time switch, IS_ON, fixed at false.
 */
package audit.config;

public class Debug {
	public final static boolean IS_ON = false;
}
