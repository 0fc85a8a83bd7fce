/*
 * Reports a partly finished trail write; getNumberCompleted gives how many leading records were
 * written, which DatabaseManager uses to store only the rest.
 */
package audit.server;

import audit.AuditException;

public class IncompleteWriteException extends AuditException {
  private int numberCompleted;
  private String message;

  public IncompleteWriteException(int num, String message) {
    numberCompleted = num; 
    this.message = new String(message);
  }

  public String getMessage() {
    return(new String(message));
  }

  public int getNumberCompleted() {
    return(numberCompleted);
  }
}
