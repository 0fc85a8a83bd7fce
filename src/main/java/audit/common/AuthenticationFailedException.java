/*
 * Holds a numeric error code and a text message for an authentication failure. The message lives
 * in its own field, not in the Exception superclass, and getMessage returns that field.
 */
package audit.common;

public class AuthenticationFailedException extends Exception
{
	String message = null;
    int errorCodeNo = 0;

    public AuthenticationFailedException( int error, String msg )
    {
        this.errorCodeNo = error;
        this.message = msg;
    }
    
    /**
     * The error code stays 0 with this constructor.
     */
    public AuthenticationFailedException( String msg )
    {
        this.message = msg;
    }

    public int getErrorCode( )
    {
        return this.errorCodeNo;
    }

    public String getErrorMessage( int errorCode )
    {
        return this.message;
    }

    public String getMessage( )
    {
        return this.message;
    }
}
