package audit.common;

/**
 * This class encapsulates information about each server. A single FQDN
 * identifies the AuditServer.
 */
public class AuditServer {
     
  /**
   * The name of the AuditServer as supplied at the creation time.
   */
  private FQDN fqdn = null;
  
  /**
   * The name of the corresponding KMO as supplied at the creation time.
   */
  private FQDN kmoFQDN = null;
 
  /**
   * creates an AuditServer
   * @param name FQDN of the AuditServer to be created
   * @param kmo FQDN of the associated KMO
   * @exception InvalidParameterException if either name is null
   */
public AuditServer(FQDN name, FQDN kmo)
             throws InvalidParameterException {
    
    // Both names are required. A missing one of either kind raises the same code, 1.
    if ((name != null) && (kmo != null)) { 
      // Stored through the FQDN(FQDN) constructor rather than by reference. The getters likewise
      // return a new FQDN on each call.
      fqdn = new FQDN(name);
      kmoFQDN = new FQDN(kmo);
    } else {
      throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
    }
  }

  /**
   * gets the FQDN representing this AuditServer
   * @return FQDN representing this AuditServer
   */
  public FQDN getFQDN() {
    return new FQDN(fqdn);
  }
  
  /**
   * gets the FQDN representing the key management object associated with
   * this AuditServer
   * @return FQDN representing key management object associated with this
   * AuditServer
   */
  public FQDN getKMOName() {
    return new FQDN(kmoFQDN);
  }
}
