/*
 * Checked exception holding an integer error code; PasswordGenerator throws it with the native
 * call's nonzero status.
 */
package audit.common;

public class PasswordGeneratorException extends Exception {
    
    private int errCode = 0;
    
    public PasswordGeneratorException(int errCode) {
        super();
        this.errCode = errCode;
    }    
    
    public int getErrorCode() {
        return errCode;
    }
}
