/*
 * Declares a checked exception with no fields or constructors of its own.
 */
package audit.utility;

public class ServerAddressNotFoundException extends Exception
{
}
