/*
 * Audit exception holding the status code from a native encryption call, or 0 when no code is
 * given.
 */
package audit.server;

import audit.AuditException;

public class EncryptorException extends AuditException {
  private int code;

  public EncryptorException() {
    code = 0;
  }

  public EncryptorException(int returnCode) {
    code = returnCode;
  }

  public int getErrorCode() {
    return(code);
  }
}
