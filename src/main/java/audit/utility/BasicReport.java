/*
 * Declares an empty class that holds no state and has only a no-argument constructor.
 */
package audit.utility;

public class BasicReport {
    
    public BasicReport() {
    }
}
