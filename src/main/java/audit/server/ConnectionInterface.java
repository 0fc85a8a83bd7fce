/*
 * Contract for connection threads: DatabaseManager casts the current thread to it, and
 * ConnectionManager calls terminate.
 */
package audit.server;

public interface ConnectionInterface {
  public abstract String getAuditorName();
  public abstract boolean isServicingAuditor();
  public abstract void terminate();
}
