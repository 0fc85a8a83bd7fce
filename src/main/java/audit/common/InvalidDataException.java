package audit.common;

/**
* Exception signalling invalid data, with a detail message.
*/
public class InvalidDataException extends Exception
{
         /**
          * The text is kept here, not passed to Exception, so getMessage() returns null. A null
          * argument makes new String throw NullPointerException.
          */
         String mesg;

         /**
          *  Constructs a new InvalidDataException with the specified detail message.
          *  @param  exceptionMsg   The description of the exception.
          */

         public InvalidDataException(String exceptionMsg)
         {
                  mesg = new String(exceptionMsg);
         }
}
