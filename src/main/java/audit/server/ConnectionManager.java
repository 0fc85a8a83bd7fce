/*
 * Singleton thread that tracks live connections in tbl, keyed by auditor name. registerConnection
 * admits a name only once, and only after AccessController.addAuditor accepts it.
 * deRegisterConnection removes the entry and the auditor's access record, while
 * terminateConnections removes entries and calls terminate on each. The thread itself sleeps in
 * 10-second steps until stopConnectionManager is called, then clears the singleton. Exception
 * messages come from the ServerErrorMessages resource bundle.
 */
package audit.server;

import audit.common.FQDN;
import audit.common.InvalidParameterException;
import audit.common.NDSException;

import java.util.Hashtable;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

public class ConnectionManager extends Thread {
  private Hashtable tbl = null;
  private static ConnectionManager cm = null;
  private AccessController ac = null;
  private static boolean Continue = true;
  static PropertyResourceBundle msgFil = null;

  static final String resourceBundleName = "audit.resources.ServerErrorMessages"; 
 

  private ConnectionManager() {
    tbl = new Hashtable(); 
    ac = AccessController.getInstance();

    msgFil = (PropertyResourceBundle) ResourceBundle.getBundle(resourceBundleName,
        Locale.getDefault());
    if(msgFil == null)
        return ;

     this.start(); 
  }

  boolean anyMoreAuditors() {
    return(tbl.elements().hasMoreElements());
  }

  /**
   * On success AccessController also drops the auditor, which can end its recalculation schedule.
   */
  public synchronized void deRegisterConnection(String auditorName) throws AuditorNotRegisteredException {
    if (tbl.remove(auditorName) == null)
      throw new AuditorNotRegisteredException(msgFil.getString("AUDITOR_IS_NOT_REGISTERED"));

    try {
      ac.deleteAuditor(new FQDN(auditorName));
    } catch (InvalidParameterException e){} //this exception will never occur as the name has been verified at an earlier stage
  }

  public static synchronized ConnectionManager getInstance() {
    if (cm == null)
      cm = new ConnectionManager();
    return (cm);
  }

  public synchronized void registerConnection(Object ci, String auditorName) throws RegistrationFailedException {
    // The table is checked first, so a second sign-on under the same name is refused before
    // AccessController gets a duplicate record.
    if (tbl.get(auditorName) != null) //Check for multiple instance of auditor
      throw new RegistrationFailedException(msgFil.getString("AUDITOR_ALREADY_REGISTERED")); 

    try {
      ac.addAuditor(auditorName); 
    } catch (NDSException ndse) {
        throw new RegistrationFailedException(msgFil.getString("ACCESS_CONTROLLER_THREW_EXCEPTION")); 
    } catch (InvalidParameterException ipe) {
        throw new RegistrationFailedException(msgFil.getString("ACCESS_CONTROLLER_THREW_ERROR")); 
    } catch (InsufficientRightsException ire) {
        throw new RegistrationFailedException(msgFil.getString("AUDITOR_HAS_INSUFFICIENT_RIGHTS")); 
    }

    // Stored only after addAuditor succeeded, so any of its failures leaves the table unchanged.
    tbl.put(auditorName, ci);
  }

  public void run() {
    while(Continue) {
      try {
        sleep(10000);
      }  catch (Exception e) {}
   }
     // Clearing cm makes the next getInstance build and start a new manager.
     cm = null; 
  }

  public static void stopConnectionManager() {
    Continue = false;
  }

  /**
   * Stops at the first unknown name: earlier names are already removed and terminated, and later
   * ones are untouched. AccessController's list is not updated here.
   */
  public synchronized void terminateConnections(String[] auditorNames) throws AuditorNotRegisteredException {
    ConnectionInterface ci = null;
    for (int i = 0; i < auditorNames.length; i++)
      if ((ci = (ConnectionInterface)tbl.remove(auditorNames[i])) == null)
        throw new AuditorNotRegisteredException(msgFil.getString("AUDITOR_IS_NOT_REGISTERED"));
      else
        ci.terminate();
  }
}
