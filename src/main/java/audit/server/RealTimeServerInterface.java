/*
 * Callback that receives each audit record raised as a real-time alert.
 */
package audit.server;

import audit.common.AuditRecord;

public interface RealTimeServerInterface
{
  public void raiseAlert(AuditRecord ar);
}
