package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/**
 * This class represents the 'naasAuditor' class. A single FQDN identifies
 * the Auditor object in the directory.
 */

public class Auditor {

    /**
     * the handle to the auditor object
     */
    private ObjectEntry oe = null;
    
    /**
     * The name of the Auditor as supplied at the creation time. 
     */
    private FQDN fqdn = null;
    
    /**
     * The list of domains to be audited.
     */
    private Vector domains = null;
    
    /**
     * The currently selected domain to be audited.
     */
    private FQDN selectedDomain = null;
    
    /**
     * The list of servers associated with this Auditor.
     */
    private Vector servers = null;
    
    /**
     * Constructor creates a new Auditor object
     * @param name the FQDN of the Auditor object
     * @param domainList the domain names of the audit for the Auditor
     * @param selectedDomain the selected domain for auditing
     * @param serversList list of servers
     * @param oe object entry of the auditor
     * @exception InvalidParameterException thrown if any input value is
     *  bad
     */
    Auditor(FQDN name, FQDN[] domainList, FQDN selectedDomain, 
            FQDN serversList[], ObjectEntry oe)
            throws InvalidParameterException {
        
        // sanity check the parameters
        validateFQDN(name);
        // Every argument is checked before any field is set. The check order decides the code
        // raised: name 5, domains 37, selected domain 38, servers 12, object entry 100. Null lists
        // pass the checks and leave the vectors empty.
        validateDomains(domainList);
        validateSelectedDomain(selectedDomain);
        validateServers(serversList);
        validateOE(oe);
        
        this.fqdn = new FQDN(name);
        
        this.domains = new Vector(10, 10);
        // Duplicates are dropped by equals(), so the vectors hold unique names.
        addDomains(domainList);
        
        this.selectedDomain = new FQDN(selectedDomain);
        
        this.servers = new Vector(10, 10);
        addServers(serversList);
        
        this.oe = oe;
    }
    
    /**
     * Adds new list of domains to this Auditor object
     * @param domainList array of domains FQDNs
     */
    public final void addDomains(FQDN domainList[]) {
        // A null list is ignored. A name already present, or repeated within the list, is added
        // only once. Unlike the constructor and the setters, this method does not validate its
        // argument.
        if (domainList != null) {
            for (int i = 0; i < domainList.length; i++) {
                boolean inList = false;
                for (int j = 0; j < domains.size(); j++) {
                    FQDN d = (FQDN) domains.elementAt(j);
                    if (d.equals(domainList[i])) {
                        inList = true;
                        break;
                    }
                }
                if (!inList) {
                    domains.addElement(new FQDN(domainList[i]));
                }
            }
        }
    }
    
    /**
     * Adds a list of AuditServers
     * @param serversList array of FQDNs denoting AuditServers
     */
    public final void addServers(FQDN serversList[]) {
        
        if (serversList != null) {
            
            for (int i = 0; i < serversList.length; i++) {
                boolean inList = false;
                for (int j = 0; j < servers.size(); j++) {
                    FQDN d = (FQDN) servers.elementAt(j);
                    if (d.equals(serversList[i])) {
                        inList = true;
                        break;
                    }
                }
                if (!inList) {
                    servers.addElement(new FQDN(serversList[i]));
                }
            }
        }
    }
    
    /**
     * remove list of domains from this auditor object
     * @param domainList the list of domain to be removed
     */
    public final void deleteDomains(FQDN domainList[]) {
        // Only the first match is removed. This is enough because addDomains keeps entries unique.
        // Names not present are ignored.
        if (domainList != null) {
            for (int i = 0; i < domainList.length; i++) {
                for (int j = 0; j < domains.size(); j++) {
                    FQDN d = (FQDN) domains.elementAt(j);
                    if (d.equals(domainList[i])) {
                        domains.removeElementAt(j);
                        break;
                    }
                }
            }
        }
    }
    
    /**
     * Removes a list of AuditServers
     * @param serversList array of FQDNs denoting AuditServers
     */

    public final void deleteServers(FQDN serversList[]) {
        if (serversList != null) {
            for (int i = 0; i < serversList.length; i++) {
                for (int j = 0; j < servers.size(); j++) {
                    FQDN d = (FQDN) servers.elementAt(j);
                    if (d.equals(serversList[i])) {
                        servers.removeElementAt(j);
                        break;
                    }
                }
            }
        }
    }
    
    
    /**
     * Retrieves the copy of the list of domain FQDNs associated with this
     * Auditor
     * @return FQDN[] an array of the domain FQDNs
     */
    public FQDN[] getDomainList() {
        
        // An empty list returns null rather than an empty array, so callers must test for null.
        if (domains.isEmpty()) {
            return null;
        }
        
        FQDN[] domainList = new FQDN[domains.size()];
        
        for (int i = 0; i < domains.size(); i++) {
            domainList[i] = new FQDN((FQDN) domains.elementAt(i));
        }
        
        return domainList;
    }
    
    /**
     * gets the FQDN associated with this Auditor
     * @return the FQDN identifying this Auditor
     */
    public FQDN getFQDN() {
        return new FQDN(fqdn);
    }
    
    /**
     * gets the object entry
     * @return the instance of the object entry
     */
    ObjectEntry getObjectEntry() {
        // Returns the shared entry itself. Package access keeps it away from outside callers.
        return oe;
    }
    
    /**
     * Retrieves the selected domain name associated with this Auditor object
     * @return FQDN the selected domain
     */
    public FQDN getSelectedDomain() {
        return new FQDN(selectedDomain);
    }
    
    /**
     * Retrieves the copy of list of servers FQDNs associated with this
     * Auditor
     * @return FQDN[] an array of the servers FQDNs
     */
    public FQDN[] getServersList() {
        
        if (servers.isEmpty()) {
            return null;
        }
        
        FQDN[] serversList = new FQDN[servers.size()];
        
        for (int i = 0; i < servers.size(); i++) {
            serversList[i] = new FQDN((FQDN) servers.elementAt(i));
        }
        
        return serversList;
    }
    
    /**
     * checks whether the object entry is an auditor object
     * @param entry the object entry to be checked
     * @exception InvalidParameterException
     * @exception IllegalRequestException
     * @exception NDSException
     */
    public static boolean isAuditor(ObjectEntry entry) 
                                                throws InvalidParameterException,
                                                       IllegalRequestException,
                                                       NDSException {
        
        if (entry == null) {
            throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
        }
        
        // The type name must match the directory class name exactly.
        return NDSManager.getInstance().isObjectOfType(entry, "naasAuditor");
    }
    
    /**
     * Creates an Auditor object
     * @param entry object entry of the Auditor object
     * @param domainList domain names to be audited
     * @param selectedDomain selected domains
     * @param serversList names of servers
     * @exception InvalidParameterException
     * @exception IllegalRequestException
     * @exception NDSException
     * @return the newly created auditor object
     */
    public static Auditor makeAuditor(ObjectEntry entry,FQDN[] domainList,
                                      FQDN selectedDomain,FQDN[] serversList)
                                      throws InvalidParameterException,
                                             IllegalRequestException,
                                             NDSException {
        
        // The same checks as the constructor run here before the pool is asked. The Auditor's own
        // name is not checked here.
        validateOE(entry);
        validateDomains(domainList);
        validateSelectedDomain(selectedDomain);
        validateServers(serversList);
        
        return NDSObjectPool.getInstance().makeAuditor(entry, domainList,
                                                       selectedDomain, serversList);
    }
    
    /**
     * Reads the Auditor object from NDS
     * @param fqdn the name of the Auditor as in NDS
     * @exception InvalidParameterException
     * @exception IllegalRequestException
     * @exception NDSException
     * @return the Auditor object read from the tree
     */
    public static Auditor readFromNDS(FQDN fqdn) throws InvalidParameterException,
                                                        IllegalRequestException,
                                                        NDSException {
        if (fqdn == null){
            throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
        }
        
        // A null entry from getOE is rejected by the ObjectEntry overload with code 1.
        return Auditor.readFromNDS(NDSManager.getInstance().getOE(fqdn));
    }
    
    /**
     * reads the Auditor with this object entry
     * @param entry the object entry
     * @exception InvalidParameterException
     * @exception IllegalRequestException
     * @exception NDSException
     * @return the auditor object read from ndir
     */
    public static Auditor readFromNDS(ObjectEntry entry) throws InvalidParameterException,
                                                               IllegalRequestException,
                                                               NDSException {
        if (entry == null){
            throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
        }
        
        return NDSObjectPool.getInstance().readAuditorObject(entry);
    }
    
    /**
     * saves the changes to NDS
     * @exception NDSException
     */
    public final void saveChanges() throws NDSException {
        
        NDSObjectPool nop = null;
        
        try {
            nop = NDSObjectPool.getInstance();
        } catch (IllegalRequestException e) {
            throw new IllegalStateException(e.toString());
        }
        nop.saveModifiedAuditorObject(this);
    }
    
    /**
     * set domainList
     * @param domainList list of domains to be audited
     * @exception InvalidParameterException
     */
    public final void setDomainList(FQDN[] domainList)
                                                throws InvalidParameterException {
        
        // sanity check the parameter
        validateDomains(domainList);
        // Validation runs before clearing, so bad input leaves the current list unchanged. A null
        // list passes validation and empties the list.
        domains.removeAllElements();
        addDomains(domainList);
    }
    
    /**
     * set selectedDomain
     * @param selectedDomain the name of the selected domain that will be 
     *  audited
     * @exception InvalidParameterException
     */
    public final void setSelectedDomain(FQDN selectedDomain)
                                                     throws InvalidParameterException {
        // sanity check the parameter
        validateSelectedDomain(selectedDomain);
        
        this.selectedDomain = new FQDN(selectedDomain);
    }

    /**
     * set servers
     * @param serversList list of servers
     * @exception InvalidParameterException
     */
    public final void setServersList(FQDN[] serversList) throws InvalidParameterException {
        
        // sanity check the parameter
        validateServers(serversList);
        // Validation runs before clearing, so bad input keeps the current servers. A null list
        // passes validation and empties the list.
        servers.removeAllElements();
        addServers(serversList);
    }
    
    /**
     * sanity check for domains
     * @param domainList list of domains to be audited
     * @exception InvalidParameterException
     */
    private static void validateDomains(FQDN domainList[])
                                                   throws InvalidParameterException  {
        // Null means "no domains" and is accepted. An empty array or a null element raises 37.
        if (domainList != null) {
            if (domainList.length == 0){
                throw new InvalidParameterException(InvalidParameterException.INVALID_DOMAIN_LIST);
            } else {
                for (int i = 0; i < domainList.length; i++) {
                    if (domainList[i] == null){
                        throw new InvalidParameterException(InvalidParameterException.INVALID_DOMAIN_LIST);
                    }
                }
            }
        }
    }
    
    /**
     * sanity check for fqdn
     * @param name the fqdn
     * @exception InvalidParameterException
     */
    private static void validateFQDN(FQDN name)
                                      throws InvalidParameterException  {
        if (name == null) {
            throw new InvalidParameterException(InvalidParameterException.INVALID_FQDN);
        }
    }
    
    /**
     * sanity check for the object entry
     * @param name the oe
     * @exception InvalidParameterException
     */
    private static void validateOE(ObjectEntry name)
                                                throws InvalidParameterException  {
        if (name == null) {
            throw new InvalidParameterException(InvalidParameterException.INVALID_OBJECT_ENTRY);
        }
    }
    
    /**
     * sanity check for the selected domain
     * @param name the domain name
     * @exception InvalidParameterException
     */
    private static void validateSelectedDomain(FQDN name)
                                            throws InvalidParameterException  {
        if (name == null) {
            throw new InvalidParameterException(InvalidParameterException.INVALID_SELECTED_DOMAIN);
        }
    }
    
    /**
     * sanity check for the servers fqdn
     * @param serversList list of servers name
     * @exception InvalidParameterException
     */
    private static void validateServers(FQDN serversList[])
                                               throws InvalidParameterException {
        // Null is accepted. An empty array or a null element raises 12.
        if (serversList != null) {
            if (serversList.length == 0){
                throw new InvalidParameterException(InvalidParameterException.INVALID_SERVERS_LIST);
            } else {
                for (int i = 0; i < serversList.length; i++) {
                    if (serversList[i] == null){
                        throw new InvalidParameterException(InvalidParameterException.INVALID_SERVERS_LIST);
                    }
                }
            }
        }
    }
}
