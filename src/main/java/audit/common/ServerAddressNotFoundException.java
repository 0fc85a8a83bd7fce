package audit.common;

/**
 *  Signals that a server address could not be found.
 */
public class ServerAddressNotFoundException extends Exception
{
}
