/*
 * Keeps one in-memory record per signed-on auditor, holding the objects NDSManager says that
 * auditor may audit, and refreshes those lists on a schedule. ConnectionManager adds auditors
 * through addAuditor and removes them through deleteAuditor, and DatabaseManager reads a list
 * through getAccessibleObjectsList. The scheduler entry is created when the first auditor is added
 * and is removed when the list empties. Each scheduled alert runs recalculateRights, which drops
 * auditors who lost their rights and terminates their connections. Access to auditorList and the
 * scheduler fields is guarded by mutex.
 */
package audit.server;

import audit.common.FQDN;
import audit.common.InvalidParameterException;
import audit.common.NDSException;
import audit.common.scheduler.AlertHandler;
import audit.common.scheduler.IllegalTimeIntervalException;
import audit.common.scheduler.ObjectNotScheduledException;
import audit.common.scheduler.Scheduler;

import java.util.Vector;

class AccessController implements AlertHandler {
  private static AccessController instance = null;
  /**
   * No duplicate check is made here, so one record per name depends on
   * ConnectionManager.registerConnection refusing a name already in its table.
   */
  private Vector auditorList = new Vector(10,10);

  /**
   * Stays -1 until initialize runs, and is passed to the scheduler as the interval.
   */
  private static int periodOfRecal = -1;
  /**
   * Needed to remove the scheduler entry again; the flag below keeps registration to a single
   * entry.
   */
  private long schedulerKey = 0;
  private boolean registeredWithScheduler = false;
  private Object mutex = new Object();
  private static final int DEFAULT_RECAL_PERIOD = 300;

  private AccessController() {
  }

  final void addAuditor(String auditorNameReceived) 
      throws InsufficientRightsException, NDSException, InvalidParameterException {
    FQDN auditorName = new FQDN(auditorNameReceived);
    // get NDS manager instance
    NDSManager ndsManager = NDSManager.getInstance();

    // A name that NDS does not report as an auditor is refused before mutex is taken or the list
    // is touched.
    if(!ndsManager.isAuditor(auditorName))
      throw new InsufficientRightsException();
    synchronized(mutex) {
      // The object list is computed while mutex is held, and a null result is stored as is.
      auditorList.addElement(new AuditorAccessControlData(auditorName,
          calculateAccessibleObjectsList(auditorName)));
      // Only the first auditor added creates the recalculation schedule; later calls return at
      // once.
      registerWithScheduler();
    }
  }

  boolean anyMoreAuditors() {
    if (auditorList.isEmpty())
      return(false);
    else
      return(true);
  }

  /**
   * Finds the auditor's selected domain, lists its objects, keeps those NDS says the auditor may
   * audit, and turns each name into an FQDN. Returns null when the domain yields no list, when NDS
   * returns no auditable objects, or when any name fails FQDN parsing.
   */
  final FQDN[] calculateAccessibleObjectsList(FQDN auditorName) 
      throws NDSException {
    NDSManager ndsManager = NDSManager.getInstance();
    String[] finalObjects = null; 
    Object[] checkedObjects = null; 
    int count =0; 

    // filtering against checked objects is switched off
    final int ENABLE = 1; 

    String[] objectsInDomain = ndsManager.getObjectsInDomain(
               ndsManager.getSelectedDomainName(auditorName).toString());
    if(objectsInDomain == null) 
      return null;
    finalObjects = ndsManager.getAuditableObjects(objectsInDomain,
                   auditorName);
      
    if(finalObjects == null) 
      return null;
    Object []tmpCheckedObjects = null;
    // With ENABLE fixed at 1 the else branch runs, so every auditable name is returned and count
    // equals finalObjects.length.
    if(ENABLE == 0 ) {
      Object []tmpObjects = new String[checkedObjects.length];
      for(int p = 0; p < checkedObjects.length; p++) { 
        if (isStringPresent(finalObjects, (String)checkedObjects[p]) == true) {
          tmpObjects[count] = checkedObjects[p];
          count++; 
        }
      }
      tmpCheckedObjects = tmpObjects;
    }
    else {
      tmpCheckedObjects = finalObjects;
      count = tmpCheckedObjects.length;
    } 
    try {
      FQDN[] returnObjects = new FQDN[count];
      for(int p = 0; p < count; p++){ 
        returnObjects[p] = new FQDN((String)tmpCheckedObjects[p]);
      }
      return(returnObjects);
    } catch (InvalidParameterException ipe) {
      return null;
    }
  }

  /**
   * Asks NDS which entries of a one-element array holding the server object the auditor may audit;
   * any non-null answer, even an empty array, counts as access.
   */
  boolean checkTrailAccess(String auditorName) 
    throws NDSException, InvalidParameterException {
    String[] serverObjectName = new String[1]; 
    serverObjectName[0] = SocketServer.serverObjName; 
    NDSManager ndsManager = NDSManager.getInstance();

    String[] fArray = ndsManager.getAuditableObjects(serverObjectName,
                                 new FQDN(auditorName));
 
    if(fArray == null )
      return false;
    else 
      return true;
  }

  /**
   * AlertHandler callback; each alert recomputes the rights of every auditor.
   */
  public void handleAlert() {
    recalculateRights();
  }

  /**
   * Removes only the first record whose FQDN equals the name, then drops the scheduler entry once
   * nobody is left.
   */
  final void deleteAuditor(FQDN auditorName) {
    synchronized(mutex) {
      for(int i = 0; i < auditorList.size(); i++){
        FQDN name = 
            ((AuditorAccessControlData)auditorList.elementAt(i)).getAuditorName(); 
        if (name.equals(auditorName)) {
          auditorList.removeElementAt(i);
          break;
        }
      }

      if (auditorList.isEmpty())
        deregisterWithScheduler();
    }
  }

  /**
   * A missing schedule entry is ignored, and the flag is cleared either way, so the next
   * addAuditor registers again.
   */
  private final void deregisterWithScheduler() {
    try {
      Scheduler.getInstance().removeScheduledBlock(schedulerKey);
    } catch (ObjectNotScheduledException e) {}
    registeredWithScheduler = false;
  }

  /**
   * Compares the FQDN's string form with the raw name, unlike deleteAuditor, which compares FQDNs.
   * Returns null for an unknown auditor or one whose list is null.
   */
  final FQDN[] getAccessibleObjectsList(String auditorName) {
    AuditorAccessControlData auditorACData = null; 
    synchronized(mutex) {
      for(int i = 0; i < auditorList.size(); i++){
        auditorACData = (AuditorAccessControlData)auditorList.elementAt(i);
        if (auditorACData.getAuditorName().toString().equals(auditorName)) {
          return(auditorACData.getTOList());
        }
      }
      return(null);
    }
  }

  final static synchronized AccessController getInstance() {
    if (instance == null)
      instance = new AccessController();
    return(instance);
  }

  /**
   * The literal -8547 selects DEFAULT_RECAL_PERIOD (300); any other value, including 0 or a
   * negative one, is stored unchanged.
   */
  final static synchronized void initialize(int recalculationPeriod) {
    if (recalculationPeriod == -8547)
      periodOfRecal = DEFAULT_RECAL_PERIOD;
    else
      periodOfRecal = recalculationPeriod;
  }


  /**
   * Case-insensitive membership test that skips null entries; a null search string is never found.
   * For example, "CN=Admin" matches "cn=admin".
   */
  private final boolean isStringPresent(String[] stringSet, String string) {
    if(string == null)
      return false;
    for (int i=0; i < stringSet.length; i++) {
      if (stringSet[i] == null) 
        continue;
      if (string.toLowerCase()
               .equals(stringSet[i].toLowerCase()))
        return true;
    }
    return false;
  }

  /**
   * The first locked pass queues the name of each auditor that lost auditor status or whose NDS
   * lookup threw, and gives everyone else a fresh object list. A second locked pass removes the
   * queued records. Connections are then terminated with mutex released, and the schedule is
   * dropped if the list is empty.
   */
  final void recalculateRights() {
    FQDN auditorName;
    FQDN[] auditableObjects = null; 
    AuditorAccessControlData accessData;
    Vector auditorToBeSignedOff = new Vector(10, 5);

    synchronized(mutex) {
      for (int i = 0; i < auditorList.size(); i++) {
        auditorName = null;
        try {
          accessData = (AuditorAccessControlData)auditorList.elementAt(i); 
          auditorName = accessData.getAuditorName(); 
          // An auditor failing this check still gets its list recalculated below; it is removed
          // afterwards.
          if (!NDSManager.getInstance().isAuditor(auditorName))
            auditorToBeSignedOff.addElement(auditorName.toString());
          auditableObjects  = calculateAccessibleObjectsList(auditorName);
          accessData.setTOList(auditableObjects);  
        }
        catch (NDSException ndse) {
          // A name queued twice does no harm: the second removal finds no match, and the second
          // termination's AuditorNotRegisteredException is caught.
          auditorToBeSignedOff.addElement(auditorName.toString());
        }
       
      }
    }
    if (!auditorToBeSignedOff.isEmpty()) {
      String[] auditorsToDeregister = new String[auditorToBeSignedOff.size()];
      for (int i = 0; i < auditorToBeSignedOff.size(); i++)
        auditorsToDeregister[i] = (String)auditorToBeSignedOff.elementAt(i);

      synchronized(mutex) {
        for (int i = 0; i < auditorsToDeregister.length; i++) {
          for (int j = 0; j < auditorList.size(); j++) {
            if (((AuditorAccessControlData)auditorList.elementAt(j)).getAuditorName().toString().equals(auditorsToDeregister[i])) {
              auditorList.removeElementAt(j);
              break;
            }
          }
        }
      }
      // terminateConnections only clears ConnectionManager's table and calls terminate;
      // auditorList was already cleaned above.
      ConnectionManager connectionManager = ConnectionManager.getInstance(); 
      for (int i = 0; i < auditorsToDeregister.length; i++) {
        try {
          connectionManager.terminateConnections(new String[] {auditorsToDeregister[i]});
        }
        catch (AuditorNotRegisteredException anre) {
          // Just catch it as the connection has already been terminated
        }
      }
      synchronized(mutex) {
        if (auditorList.isEmpty())
        deregisterWithScheduler();
      }
    }
  }

  /**
   * If the scheduler rejects periodOfRecal, the exception is swallowed and the flag stays false,
   * so a later addAuditor tries again.
   */
  private final void registerWithScheduler() {
    if (registeredWithScheduler)
      return;
    try {
      schedulerKey = Scheduler.getInstance().addScheduleBlock(this, periodOfRecal);
      registeredWithScheduler = true;
    } catch (IllegalTimeIntervalException e) {}
  }
}
