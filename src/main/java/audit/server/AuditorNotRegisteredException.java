/*
 * Checked exception thrown by ConnectionManager when a name is missing from its connection table;
 * getMessage returns the stored text.
 */
package audit.server;

public class AuditorNotRegisteredException extends Exception {
    String message;
    
    public  AuditorNotRegisteredException (String message)
    {   
        this.message = new String(message); 
    }

    public String getMessage()
    {
        return message; 
    }
}
