/*
 * Declares an empty public class with no fields or methods.
 */
package audit.server;

public class Temp	{
}
