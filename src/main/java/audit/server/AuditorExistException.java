/*
 * Checked exception carrying a message that getMessage returns; a null message makes the
 * constructor throw NullPointerException.
 */
package audit.server;

public class AuditorExistException extends Exception {
    String message;
    
    public  AuditorExistException (String message)
    {   
        this.message = new String(message); 
    }

    public String getMessage()
    {
        return message; 
    }
}
