/*
 * Builds the directory objects and rights that an auditing framework needs around one selected
 * eDirectory entry: agent and server policies in the NAAS container, event policies and event
 * policy templates for the NDS, NWFS and NSS services, an auditor query domain, and the
 * naasAuditor auxiliary class on an auditor's object. configureFramework drives the work in a
 * fixed order, and exploreConfiguration runs first to read existing naasPolLink values and set the
 * five created-flags that the later steps consult to skip objects already present. Each create
 * method collects ObjectAttribute values in a Vector and passes them to NDSManager.createObject
 * with a parent entry, a name and a class, while link and association steps append
 * distinguished-name values through addStringValuesToAttribute. setImanager changes how the
 * partition root is written into association and start-DN values, so it must be called before
 * configuration. Two upgrade methods add events to existing DS event policies and templates.
 */
package audit.config;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.ClassDefinition;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Enumeration;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

//Class that implements auditing framework configuration tasks.
class FrameworkConfigManager
{
    // Member variables
    private ObjectEntry selectedOE = null;
    /**
     * Directory helper behind every entry lookup, object creation, attribute append and rights
     * grant in this class; one instance per manager, made in the constructor.
     */
    private NDSManager ndsm = null;
    /**
     * Supplies the NAAS container entry and its name, the audit servers list, the database object,
     * and the names of every policy, template and domain built here.
     */
    private Util util = null;
    /**
     * Written, widened to long, into naasAgentCommitPeriod of each agent policy created by
     * createAgentPolicy: 3600.
     */
    private static final int AGENT_COMMIT_PERIOD = 3600;
    /**
     * Written into naasAgentCommitFragmentSize of each new agent policy: 2000.
     */
    private static final int AGENT_COMMIT_FRAGMENT_SIZE = 2000;
    /**
     * Written as a boolean value into naasAgentCommitCompressionFlag of each new agent policy.
     */
    private static final boolean AGENT_COMMIT_COMPRESSION_FLAG = true;
    /**
     * Written into naasAgentCacheSize of each new agent policy: 10000.
     */
    private static final int AGENT_CACHE_SIZE = 10000;
    /**
     * Written as the integer 90 into naasAgentCacheThreshold; the value itself is stored, not
     * converted from the percentage.
     */
    private static final int AGENT_CACHE_THRESHOLD = 90; //Percentage.
    /**
     * Written into naasAuditorRightsRecalPeriod of each server policy created by
     * createServerPolicy: 3600.
     */
    private static final int SERVER_RECAL_PERIOD = 3600;
    /**
     * Written into naasDatabasePollingPeriod of each new server policy: 900.
     */
    private static final int SERVER_DB_POLL_PERIOD = 900;
    /**
     * CN prefix for the naasEvent children of an event policy; an index is appended, so
     * createEventPolicy yields event_obj_0, event_obj_1 and so on.
     */
    private static final String EVENT_OBJECT_NAME_PREFIX = "event_obj_";
    /**
     * Source of the text for every ConfigException thrown here, read with the keys
     * ERROR_NO_AUDIT_SERVERS, ERROR_NO_DBO and ERROR_MAKING_AUDITOR.
     */
    private PropertyResourceBundle errorMsgs = null;
    //Determines whether Imanager is being used
    private boolean ImanagerUser = false;
    /**
     * Becomes true only in exploreConfiguration, when a naasPolLink value on the NAAS container
     * names an object of class naasAgentPolicy; while true, the agent policy is neither created,
     * linked nor associated. No code in this class sets it back to false.
     */
    private boolean AgentPolicyCreated = false;
    /**
     * Becomes true only in exploreConfiguration, when a naasPolLink value on the NAAS container
     * names a naasServerPolicy; while true, the server policy is neither created, linked nor
     * associated.
     */
    private boolean ServerPolicyCreated = false;
    /**
     * Becomes true only in exploreConfiguration, when a partition-root naasPolLink value names a
     * naasEventPolicy that ServiceCheck matches for NDS; it then skips creating the DS policy,
     * adding it to its template, linking it and associating it.
     */
    private boolean DSpolicyCreated = false;
    /**
     * Same role as DSpolicyCreated for the NWFS service, set when a linked event policy fails the
     * NDS check but passes the NWFS check.
     */
    private boolean FSPolicyCreated = false;
    /**
     * Same role for NSS, set when a linked event policy fails both the NDS and the NWFS checks and
     * passes the NSS check.
     */
    private boolean NSSPolicyCreated = false;
    
    //Constructor
    FrameworkConfigManager(ObjectEntry selectedOE)
    {    
        // Every lookup in this class starts from this entry: the namespace, NAAS container,
        // partition root and tree root are all derived from it.
        this.selectedOE = selectedOE;
        // The helpers are created here, so every method can rely on them being non-null once the
        // constructor returns.
        ndsm = new NDSManager();
        util = new Util();
        
        // ResourceBundle.getBundle throws MissingResourceException when no ConfigErrorMsgs bundle
        // exists for the default locale or its fallbacks, so construction fails before any
        // directory work; the cast expects a properties-file bundle.
        errorMsgs =
            (PropertyResourceBundle)
                ResourceBundle.getBundle(
                    "audit.config.ConfigErrorMsgs", Locale.getDefault());
    }

    // Helper method to check for service in policy    
    boolean 
        ServiceCheck(String dn, 
                     String srvName, 
                     ObjectEntry oe) 
        throws
            SPIException
    {
        // The policy DN is resolved relative to the given entry, and its namespace is taken from
        // the resolved entry's type.
        ObjectEntry NSSObjEntry = null;
        NSSObjEntry = ndsm.getOE(dn, oe);
        NDSNamespace ns = (NDSNamespace)NSSObjEntry.getObjectType().getNamespace();
        String version = null;
        
        // Picks the expected service version from the service name: 2.0 for NDS, 1.0 for NWFS and
        // 1.0 for any other name; exploreConfiguration passes the literals NDS, NWFS and NSS.
        if(srvName == "NDS")
        {
            version = "2.0";
        }
        else if(srvName == "NWFS")
        {
            version = "1.0";
        }
        else
        {
            version = "1.0";
        }
 
        // Get services       
        ObjectAttribute serviceIdentifierAttr = 
            ns.getAttribute(NSSObjEntry, "naasServiceIdentifier");
        // Both attributes are read from the policy entry and their value components enumerated;
        // identifiers and versions are checked independently of each other.
        ObjectAttribute serviceVersionAttr =
            ns.getAttribute(NSSObjEntry, "naasServiceVersion");

        Enumeration serviceIdentifierEnum = serviceIdentifierAttr.
            getValueComponents();
        Enumeration serviceVersionEnum = serviceVersionAttr.
            getValueComponents();
        StringValue id = null;
        
        // Returns true as soon as an identifier equals srvName and any version value equals the
        // expected version, using case-sensitive equals. Example: identifiers {NDS} and versions
        // {2.0} with srvName NDS give true; versions {1.0} give false.
        while(serviceIdentifierEnum.hasMoreElements())
        {
            id = (StringValue)serviceIdentifierEnum.nextElement();
            if(id.getValue().equals(srvName))
            {
                 while(serviceVersionEnum.hasMoreElements())
                 {
                     id = (StringValue)serviceVersionEnum.nextElement();
                     if(id.getValue().equals(version))
                     {
                         return true;
                     }
                 } 
            }
        }

        // Reached when no identifier equals srvName or when no version value matched the expected
        // version.
        return false;
    }

    // Helper method to add members to event policy
    // templates (container policies)
    void addMemberToTemplate(String dspoltmpdn, 
                             String dspoldn) 
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {
        // The template is looked up by its full dotted name relative to selectedOE, for example
        // template T in container C is passed as T.C.
        ObjectEntry dspoltmpOBJ = ndsm.getOE(dspoltmpdn, selectedOE);
        String[] data = new String[1];
        
        // One distinguished-name value is appended to the template's Member attribute, so each new
        // event policy becomes a member of its service template.
        data[0] = dspoldn;
        
        ndsm.addStringValuesToAttribute(
            dspoltmpOBJ, "Member", data, NDSSyntax.SYN_DIST_NAME);
    }
    
    // Helper method to link policies with servers
    // and servers with policies.
    void associateAgentAndServerPolicies()
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {
    
        // When both policies already exist, the container is left untouched and no association is
        // written.
        if( AgentPolicyCreated && ServerPolicyCreated )
        {
            return;
        }
    
        NDSNamespace ns = 
            (NDSNamespace)selectedOE.getObjectType().getNamespace();
        
        // The NAAS container is the entry whose naasPolLink receives the policy DNs;
        // makePolLinkHolder prepares it before the appends below.
        ObjectEntry naasContainerOE = util.getNAASContainerOE(selectedOE);
        
        // Prepare the container to hold policy links.
        ndsm.makePolLinkHolder(naasContainerOE);
        
        //Point to both policies.
        if( !AgentPolicyCreated && !ServerPolicyCreated )
        {
            // Neither policy existed, so both DNs are appended in one call. Each value is the
            // policy name, a dot and the container name, for example policy P and container C give
            // P.C.
            String[] polLinkData = new String[2];
            polLinkData[0] = util.constructAgentPolDN() 
                                + "." + 
                                util.getNAASContainerName(naasContainerOE);
            polLinkData[1] = util.constructServerPolDN() 
                                + "." + 
                                util.getNAASContainerName(naasContainerOE);    
            
            ndsm.addStringValuesToAttribute(
                naasContainerOE, 
                "naasPolLink", 
                polLinkData, 
                NDSSyntax.SYN_DIST_NAME);
        } 
        else if( !AgentPolicyCreated )
        {
            // Only the agent policy is new, so only its DN is appended and the existing server
            // link stays as it was.
            String[] polLinkData = new String[1];
            polLinkData[0] = util.constructAgentPolDN()
                                + "." + 
                                util.getNAASContainerName(naasContainerOE);
            
            ndsm.addStringValuesToAttribute(
                naasContainerOE, 
                "naasPolLink", 
                polLinkData, 
                NDSSyntax.SYN_DIST_NAME);
        }
        else if( !ServerPolicyCreated )
        {
            // Only the server policy is new; this branch is reached when the agent policy already
            // existed.
            String[] polLinkData = new String[1];
            polLinkData[0] = util.constructServerPolDN()
                                + "." + 
                                util.getNAASContainerName(naasContainerOE);
            
            ndsm.addStringValuesToAttribute(
                naasContainerOE, 
                "naasPolLink", 
                polLinkData, 
                NDSSyntax.SYN_DIST_NAME);
        }

        //Associate policies with object.
        String[] assocData = new String[1];
        // The association value is the NAAS container name computed from selectedOE; it is written
        // back onto each new policy, pairing the policy's naasAssociatedObjects with the
        // container's naasPolLink.
        assocData[0] = util.getNAASContainerName(selectedOE);
        
        if( !AgentPolicyCreated )
        {
            // Only a policy created in this run gets the association, matching the links appended
            // above.
            ObjectEntry agentPolicyOE = util.getAgentPolOE(selectedOE);
            ndsm.addStringValuesToAttribute(
                agentPolicyOE, 
                "naasAssociatedObjects", 
                assocData, 
                NDSSyntax.SYN_DIST_NAME);
        }
            
        if( !ServerPolicyCreated )
        {
            // Same association for a newly created server policy.
            ObjectEntry serverPolicyOE = util.getServerPolOE(selectedOE);
            ndsm.addStringValuesToAttribute(
                serverPolicyOE, 
                "naasAssociatedObjects", 
                assocData, 
                NDSSyntax.SYN_DIST_NAME);
         }      
    }
      
    // Helper method to link policies with partition root
    // and servers with policies.
    void associateAuditedServicePolicies()
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {
        // When all three event policies already exist, the partition root and the policies are
        // left unchanged.
        if( DSpolicyCreated && FSPolicyCreated && NSSPolicyCreated )
        {
            return;
        }
       
        NDSNamespace ns = 
            (NDSNamespace)selectedOE.getObjectType().getNamespace();
        
        // Event policy links live on the partition root of selectedOE rather than on the NAAS
        // container, so makePolLinkHolder prepares that entry first.
        ObjectEntry partitionRootOE = ndsm.getPartitionRootOE(selectedOE);
        ndsm.makePolLinkHolder(partitionRootOE);
        
        if( !DSpolicyCreated )
        {
            //Point to the DS policy.
            String[] polLinkData = new String[1];
            // Each DN is built as policy name, dot, NAAS container name, the same form
            // configureAuditedServices used when creating and registering the policy.
            polLinkData[0] = util.constructDSPolDN() 
                                + "." + 
                                util.getNAASContainerName(selectedOE);
                   
            ndsm.addStringValuesToAttribute(
                partitionRootOE, 
                "naasPolLink", 
                polLinkData, 
                NDSSyntax.SYN_DIST_NAME);
        }
        // Each service is checked on its own, so any subset of the three links can be appended in
        // one run.
        if( !NSSPolicyCreated )
        {
            String[] polLinkData = new String[1];
            polLinkData[0] = util.constructNSSPolDN() 
                                + "." + 
                                util.getNAASContainerName(selectedOE);
            ndsm.addStringValuesToAttribute(
                partitionRootOE, 
                "naasPolLink", 
                polLinkData, 
                NDSSyntax.SYN_DIST_NAME);
        }
        // FS link appended last, after NSS; the order of values on naasPolLink follows these three
        // checks.
        if( !FSPolicyCreated )
        {
            String[] polLinkData = new String[1];
            polLinkData[0] = util.constructFSPolDN() 
                                + "." + 
                                util.getNAASContainerName(selectedOE);
            ndsm.addStringValuesToAttribute(
                partitionRootOE, 
                "naasPolLink", 
                polLinkData, 
                NDSSyntax.SYN_DIST_NAME);
        }
        
        // Both names are fetched up front; ptshDN is compared with the tree root to choose the
        // association value below.
        String ptshDN = ndsm.getPartitionRootName(selectedOE);
        String rootDN = ndsm.getTreeRootName(selectedOE);           
        
        //Associate policies with object's partition root.
        String[] assocData = new String[1];
        // iManager users always get the partition root name. Otherwise a partition root equal to
        // the tree root is written as [Root], and any other partition root by its name, so a
        // tree-root partition P with tree root P yields [Root].
        if (ImanagerUser)
            assocData[0] = ndsm.getPartitionRootName(selectedOE);
        else if (ptshDN.equals(rootDN))
            assocData[0] = "[Root]";
        else
            assocData[0] = ndsm.getPartitionRootName(selectedOE);
            
        // The association is written only to policies created in this run, each pointing at the
        // same partition-root value.
        if ( !DSpolicyCreated )
        {
            ObjectEntry policyOE = util.getDSPolOE(selectedOE);
            ndsm.addStringValuesToAttribute(
                policyOE, 
                "naasAssociatedObjects", 
                assocData, 
                NDSSyntax.SYN_DIST_NAME);
        }
        // FS association is written before NSS here, while links above were appended NSS before
        // FS; the two orders are independent.
        if ( !FSPolicyCreated )
        {
            ObjectEntry policyOE = util.getFSPolOE(selectedOE);
            ndsm.addStringValuesToAttribute(
                policyOE, 
                "naasAssociatedObjects", 
                assocData, 
                NDSSyntax.SYN_DIST_NAME);
        }
        
        // Last association; after this, each new event policy and the partition root refer to each
        // other.
        if (!NSSPolicyCreated )
        {
            ObjectEntry policyOE = util.getNSSPolOE(selectedOE);
            ndsm.addStringValuesToAttribute(
                policyOE, 
                "naasAssociatedObjects", 
                assocData, 
                NDSSyntax.SYN_DIST_NAME);
        }  
    }

    // Method to configure both agents and servers.
    // Throws ConfigException from called methods.
    void configureAgentsAndServers()
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException,
            ConfigException
    {
        // createAgentPolicy throws ConfigException when no audit servers are found, which stops
        // this method before the server policy or any link is made.
        if( !AgentPolicyCreated )
        {
            createAgentPolicy();
        }
        
        // createServerPolicy throws ConfigException when no database object is found; the agent
        // policy created just before stays in place.
        if( !ServerPolicyCreated )
        {
            createServerPolicy();
        }
        
        // Linking runs after both creations so the DNs it writes name objects that exist; it reads
        // the same flags and so skips policies that existed before.
        associateAgentAndServerPolicies();
        // Rights are granted on every call, whether or not any policy was created.
        grantRightsToAgentsAndServers();
    }
    
    // Method to configure audited services.
    // NSS, NWFS, and NDS event policies are created
    // intially.
    void configureAuditedServices()
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {           
        // Container name used to build full dotted DNs for template membership, for example
        // template T and policy P in container C become T.C and P.C.
        String auditedServicesContainerName =  
            util.getNAASContainerName(selectedOE);
        
        StringValue serviceIdentifier =
                    new StringValue(NDSSyntax.SYN_CI_STRING, "NDS");
        String contextDN = ndsm.getPartitionRootName(selectedOE);   
         
        // This template is a container policy that will have
        // NDS Event Policies as its Member Object.
        String attrNameET = "naasEventPolicyTemplate";
        
        String[] attrEventPolicyTemplate = new String[1];
        attrEventPolicyTemplate[0] = attrNameET;
                
        String attrNameEP = "naasEventPolicy";
        String[] attrEventPolicy = new String[1];
        attrEventPolicy[0] = attrNameEP;
        
        // The template is created on every call, independent of DSpolicyCreated, with the same
        // service identifier, version and data lists as the policy below.
        this.createEventPolicyTemplate(util.constructDSTemplateDN(),
            "NDS", "2.0", ServiceData.dsDPTypes, null, ServiceData.dsEvents);
        // The policy is created and registered only when exploreConfiguration found no NDS event
        // policy linked from the partition root.
        if( !DSpolicyCreated )
        { 
            // NDS passes no associable object types, so the DS policy gets no
            // naasAssociableObjectTypes attribute.
            this.createEventPolicy(util.constructDSPolDN(),
                "NDS", "2.0", ServiceData.dsDPTypes, null, ServiceData.dsEvents);  
            //Add naasDSEventPolDN.audited_services_container_name 
            //to member attribute.
        
            addMemberToTemplate(
                util.constructDSTemplateDN() 
                + "." + 
                auditedServicesContainerName, 
                util.constructDSPolDN() 
                + "." + 
                auditedServicesContainerName);
        }
        
        // NWFS template, built with the FS data lists including the object types that NDS lacks.
        this.createEventPolicyTemplate(util.constructFSTemplateDN(),
            "NWFS", "1.0", ServiceData.fsDPTypes, ServiceData.fsTOTypes, ServiceData.fsEvents);
        // Created only when no linked event policy matched NWFS in exploreConfiguration.
        if( !FSPolicyCreated )
        { 
            this.createEventPolicy(util.constructFSPolDN(),
                "NWFS", "1.0", ServiceData.fsDPTypes, ServiceData.fsTOTypes, ServiceData.fsEvents);
                
            //Add naasNWFSEventPolDN.audited_services_container_name 
            //to member attribute.
            addMemberToTemplate(util.constructFSTemplateDN()
                + "." + 
                auditedServicesContainerName, 
                util.constructFSPolDN()
                + "." + 
                auditedServicesContainerName);
        }
        
        // NSS template, built the same way as the NWFS one with the NSS lists.
        this.createEventPolicyTemplate(util.constructNSSTemplateDN(), 
            "NSS", "1.0", ServiceData.nssDPTypes, ServiceData.nssTOTypes, ServiceData.nssEvents);
        // Created only when no linked event policy matched NSS; it then joins the NSS template's
        // Member list.
        if( !NSSPolicyCreated )
        {
            this.createEventPolicy(util.constructNSSPolDN(), 
                "NSS", "1.0", ServiceData.nssDPTypes, ServiceData.nssTOTypes, ServiceData.nssEvents); 
            //Add naasNSSEventPolDN.audited_services_container_name 
            //to member attribute.
            addMemberToTemplate(util.constructNSSTemplateDN()
                + "." + 
                auditedServicesContainerName, 
                util.constructNSSPolDN()
                + "." + 
                auditedServicesContainerName);
        }
        
        // Linking and association run last, once every event policy they name has been created.
        associateAuditedServicePolicies();
    }
    
    //Method to configure an audit administrator
    //Throws ConfigException from called methods.
    void configureAuditor(String auditorDN)
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException,
            ConfigException
    {
        // The domain is created first because makeAuditor writes the domain's DN into the
        // auditor's naasDomainList and naasSelectedDomain.
        createDomain();
        // Returns early if the user already has the naasAuditor class; otherwise adds the class
        // with its attribute values.
        makeAuditor(auditorDN);
        // Rights are granted whether or not makeAuditor returned early.
        grantRightsForAuditorConfig(auditorDN);    
    }
    
    // Method to configure auditing framework
    //Throws ConfigException from called methods.
    void configureFramework(String auditorDN)
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException,
            ConfigException
    { 
         // Must run first: it sets the created-flags that every later step reads to decide what to
         // create, link and associate.
         exploreConfiguration();
         // A ConfigException here stops the whole method, so audited services and the auditor are
         // then not configured; this method undoes nothing already written.
         configureAgentsAndServers();
         // Creates the event policy templates and the missing event policies, then links them to
         // the partition root.
         configureAuditedServices();
         // Creates the domain, makes the given user an auditor and grants the auditor's rights.
         configureAuditor(auditorDN);
    }

    // Helper method to create an agent policy.
    // The policy lists the audit servers.
    // Throws ConfigException if no audit
    // servers are found.
    void createAgentPolicy()
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException,
            ConfigException
    {
 
        // The agent policy is created under the NAAS container, so its full name is the policy
        // name followed by the container name.
        ObjectEntry naasContainerOE = 
            util.getNAASContainerOE(selectedOE);
        
        //Have the agent policy contain the audit servers
        String[] NAASServersList = util.getNAASServersList(selectedOE);
        
        // Only a null list raises the error; an empty array passes and yields an agent policy
        // whose naasServersList has no values.
        if(NAASServersList == null)
        { 
            throw new ConfigException(errorMsgs.getString("ERROR_NO_AUDIT_SERVERS"));
        }
    
        // The same name is used as the CN value and as the name given to createObject, so the two
        // agree.
        String policyName = util.constructAgentPolDN();
        
        // Initial capacity eight matches the eight attributes added below: class, CN, five agent
        // settings and the servers list.
        Vector targetObjectAttributes = new Vector(8);      
        int increment = 0;
        
        NDSNamespace ns = 
            (NDSNamespace)selectedOE.getObjectType().getNamespace();
                            
        //Obtain schema information class and attribute definitions  
        SchemaDefinition schemaDef = 
            ns.getSchemaDefinition(naasContainerOE);
        
        //Refresh eDirectory schema.
        try
        {
            ((NDSSchemaDefinition)schemaDef).refreshSchema();
        }
        catch(Exception e)
        {
            // A failed schema refresh is printed and ignored; creation continues with the schema
            // as the namespace already holds it.
            e.printStackTrace();
        }
        
        //Class name
        AttributeDefinition objectClassAttrDef =
            ns.getAttributeDefinition(selectedOE, "Object Class");
            
        // Object Class takes one class-name value; the same class is passed to createObject below.
        StringValue[] objectClassValueArray = new StringValue[1];
        objectClassValueArray[0] =
            new StringValue(NDSSyntax.SYN_CLASS_NAME,"naasAgentPolicy");
            
        ObjectAttribute objectClassAttr =
            new ObjectAttribute(objectClassAttrDef, objectClassValueArray);
            
        // Attributes are added in the order shown, Object Class first, and createObject receives
        // them in that order.
        targetObjectAttributes.addElement(objectClassAttr);
        
        //Base DN
        AttributeDefinition cnAttrDef = 
            ns.getAttributeDefinition(selectedOE, "CN");
            
        // The CN attribute starts empty and receives one case-ignore string value, the policy
        // name.
        ObjectAttribute cnAttr = new ObjectAttribute(cnAttrDef);
        
        cnAttr.addComponent(
            new StringValue(NDSSyntax.SYN_CI_STRING, policyName));
        
        targetObjectAttributes.addElement(cnAttr);
            
        //Agent commit period
        AttributeDefinition commitPeriodAttrDef = 
            ns.getAttributeDefinition(selectedOE, "naasAgentCommitPeriod");
                
        ObjectAttribute commitPeriodAttribute = 
            new ObjectAttribute(commitPeriodAttrDef);
            
        // The int constant is widened to long because LongValue carries the integer-syntax value
        // as a long.
        long longAgentCommitPeriod = (long)AGENT_COMMIT_PERIOD;
        
        commitPeriodAttribute.addComponent(
            new LongValue(NDSSyntax.SYN_INTEGER, longAgentCommitPeriod));           
            
        targetObjectAttributes.addElement(commitPeriodAttribute);
            
        //Agent's commit fragment size
        AttributeDefinition commitFragmentSizeAttrDef = 
            ns.getAttributeDefinition(selectedOE, 
                "naasAgentCommitFragmentSize");
                
        ObjectAttribute commitFragmentSizeAttribute = 
            new ObjectAttribute(commitFragmentSizeAttrDef);
            
        long longAgentCommitFragmentSize = (long)AGENT_COMMIT_FRAGMENT_SIZE;
        
        commitFragmentSizeAttribute.addComponent(
            new LongValue(NDSSyntax.SYN_INTEGER, longAgentCommitFragmentSize));
            
        targetObjectAttributes.addElement(commitFragmentSizeAttribute);
        
        //Agent's commit compression flag
        AttributeDefinition commitCompressionFlagAttrDef = 
            ns.getAttributeDefinition(selectedOE, 
                "naasAgentCommitCompressionFlag");
                
        ObjectAttribute commitCompressionFlagAttribute = 
            new ObjectAttribute(commitCompressionFlagAttrDef);
                 
        // The flag is stored with boolean syntax rather than as an integer.
        commitCompressionFlagAttribute.addComponent(
            new BooleanValue(
                NDSSyntax.SYN_BOOLEAN, AGENT_COMMIT_COMPRESSION_FLAG));
            
        targetObjectAttributes.addElement(commitCompressionFlagAttribute);
        
        //Agent's cache size
        AttributeDefinition cacheSizeAttrDef = 
            ns.getAttributeDefinition(selectedOE, "naasAgentCacheSize");
            
        ObjectAttribute cacheSizeAttribute = 
            new ObjectAttribute(cacheSizeAttrDef);
        
        long longAgentCacheSize = (long)AGENT_CACHE_SIZE;
        
        cacheSizeAttribute.addComponent(
            new LongValue(NDSSyntax.SYN_INTEGER, longAgentCacheSize));  
            
        targetObjectAttributes.addElement(cacheSizeAttribute);
            
        //Agent's cache threshold
        AttributeDefinition cacheThresholdAttrDef = 
            ns.getAttributeDefinition(selectedOE, "naasAgentCacheThreshold");
                
        ObjectAttribute cacheThresholdAttribute = 
            new ObjectAttribute(cacheThresholdAttrDef);
            
        // Threshold stored as the plain integer 90.
        long longAgentCacheThreshold = (long)AGENT_CACHE_THRESHOLD;
        
        cacheThresholdAttribute.addComponent(
            new LongValue(NDSSyntax.SYN_INTEGER, longAgentCacheThreshold));                 
            
        targetObjectAttributes.addElement(cacheThresholdAttribute);
            
        //Agent's servers list
        AttributeDefinition serversListAttrDef = 
            ns.getAttributeDefinition(selectedOE, "naasServersList");
                
        ObjectAttribute serversListAttribute = 
            new ObjectAttribute(serversListAttrDef);
            
        // Each server DN becomes one distinguished-name value; with three servers the attribute
        // holds three values in the list's order.
        for( increment=0; increment < NAASServersList.length; increment++ )
        {
            serversListAttribute.addComponent(
                new StringValue(NDSSyntax.SYN_DIST_NAME,
                                NAASServersList[increment]));   
        }          
            
        targetObjectAttributes.addElement(serversListAttribute);
        
        // The object is created as a child of the NAAS container with the name and class that
        // match its CN and Object Class values.
        ndsm.createObject(
            naasContainerOE, 
            policyName, 
            "naasAgentPolicy",  
            targetObjectAttributes);
    }
    
    // Helper method to create an audit query domain.
    void createDomain()
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException,
            ConfigException
    {
    
        // The domain is created under the NAAS container, next to the agent and server policies.
        ObjectEntry naasContainerOE = 
            util.getNAASContainerOE(selectedOE);
            
        //Create domain information
        String domainName = util.constructAuditorDomainDN();

        // Four attributes are added below: class, CN, start DN and the partition-boundary flag.
        Vector targetObjectAttributes = new Vector(8);      
        
        NDSNamespace ns = 
            (NDSNamespace)selectedOE.getObjectType().getNamespace();
                            
        //Class name
        AttributeDefinition objectClassAttrDef =
            ns.getAttributeDefinition(selectedOE, "Object Class");
            
        StringValue[] objectClassValueArray = new StringValue[1];
        objectClassValueArray[0] =
            new StringValue(
                NDSSyntax.SYN_CLASS_NAME,"naasAuditorQueryDomain");
            
        ObjectAttribute objectClassAttr =
            new ObjectAttribute(objectClassAttrDef, objectClassValueArray);
            
        targetObjectAttributes.addElement(objectClassAttr);
        
        //Base DN
        AttributeDefinition cnAttrDef = 
            ns.getAttributeDefinition(selectedOE, "CN");
            
        ObjectAttribute cnAttr = new ObjectAttribute(cnAttrDef);
        
        cnAttr.addComponent(
            new StringValue(NDSSyntax.SYN_CI_STRING, domainName));
        
        targetObjectAttributes.addElement(cnAttr);
            
        //Start DN
        String startDN = ndsm.getPartitionRootName(selectedOE);
        // For non-iManager users a partition root equal to the tree root is written as [Root];
        // iManager users keep the partition root name, the same rule
        // associateAuditedServicePolicies uses.
        if (!ImanagerUser)
        {
            if (startDN.equals(ndsm.getTreeRootName(selectedOE)))
                startDN = "[Root]";
        }
            
        AttributeDefinition startDNAttrDef = 
            ns.getAttributeDefinition(selectedOE, "naasStartDN");
                
        ObjectAttribute startDNAttribute = 
            new ObjectAttribute(startDNAttrDef);
            
        // The start DN is stored with distinguished-name syntax, so it must name an existing entry
        // or the literal [Root].
        startDNAttribute.addComponent(
            new StringValue(
                NDSSyntax.SYN_DIST_NAME, startDN));   
            
        targetObjectAttributes.addElement(startDNAttribute);
        
        //Stop at Partition Boundary
        AttributeDefinition stopAtBdryAttrDef = 
            ns.getAttributeDefinition(selectedOE, 
                "naasStopAtPartitionBoundary");
                
        ObjectAttribute stopAtBdryAttribute = 
            new ObjectAttribute(stopAtBdryAttrDef);
                 
        // The domain is always marked to stop at the partition boundary.
        stopAtBdryAttribute.addComponent(
            new BooleanValue(NDSSyntax.SYN_BOOLEAN, true));
            
        targetObjectAttributes.addElement(stopAtBdryAttribute);     

        //Create the domain object under the NAAS container.
        ndsm.createObject(
            naasContainerOE, 
            domainName, 
            "naasAuditorQueryDomain",  
            targetObjectAttributes);

    }

    // Helper method to create an event policy.
    // Input variables are string arrays and one
    // string variable.
    // Creates event policy and set it up with
    // event information.
    void createEventPolicy(
            String policyDN,
            String serviceIdentifier,
            String serviceVersion ,
            String[] dataPolTypes,
            String[] dataPolObjTypes,
            String[] anEventList
        )
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {
        // Event policies are created under the NAAS container; their naasEvent children are
        // created under the policy itself.
        ObjectEntry naasContainerOE =
            util.getNAASContainerOE(selectedOE);

        NDSNamespace ns =
            (NDSNamespace)selectedOE.getObjectType().getNamespace();
                            
        // Starts with room for eight attributes and grows by three if more are added.
        Vector targetObjectAttributes = new Vector(8, 3);
        
        int increment = 0;
        
        //Service Identifier
        AttributeDefinition serviceIdentifierAttrDef =
            ns.getAttributeDefinition(selectedOE, "naasServiceIdentifier");
            
        ObjectAttribute serviceIdentifierAttr =
            new ObjectAttribute(serviceIdentifierAttrDef);
            
        // The service identifier and version written here are what ServiceCheck later reads to
        // decide which flag a linked policy sets.
        serviceIdentifierAttr.addComponent(
            new StringValue(
                NDSSyntax.SYN_CI_STRING, serviceIdentifier));

        targetObjectAttributes.addElement(serviceIdentifierAttr);
        
        //Service Version
        AttributeDefinition serviceVersionAttrDef =
            ns.getAttributeDefinition(selectedOE, "naasServiceVersion");
            
        ObjectAttribute serviceVersionAttr =
            new ObjectAttribute(serviceVersionAttrDef);
            
        // Version is stored as a case-ignore string, for example 2.0 for NDS and 1.0 for NWFS and
        // NSS as passed by configureAuditedServices.
        serviceVersionAttr.addComponent(
            new StringValue(NDSSyntax.SYN_CI_STRING, serviceVersion));     
            
        targetObjectAttributes.addElement(serviceVersionAttr);
                    
        //Data Policy Types
        AttributeDefinition applicDatPolTypeArrttDef =
            ns.getAttributeDefinition(selectedOE,
                                      "naasApplicableDataPolTypes");
        ObjectAttribute applicDatPolTypeAttr =
            new ObjectAttribute(applicDatPolTypeArrttDef);       
        // A null or empty list leaves the attribute with no values, but it is still added below.
        if( dataPolTypes != null && dataPolTypes.length > 0 )
        {
            //array processing of policy types
            for( increment = 0; 
                 increment < dataPolTypes.length; 
                 increment++ )
            {
                applicDatPolTypeAttr.addComponent(
                    new StringValue(
                        NDSSyntax.SYN_CLASS_NAME, 
                        dataPolTypes[increment]));
            }
        }
        
        // Always added, unlike the object-types attribute that follows.
        targetObjectAttributes.addElement(applicDatPolTypeAttr);
                    
        //Data Policy Object Types
        AttributeDefinition applicDatPolObjTypeAttrDef =
            ns.getAttributeDefinition(selectedOE,
                                      "naasAssociableObjectTypes");
        ObjectAttribute applicDatPolObjTypeAttr =
            new ObjectAttribute(applicDatPolObjTypeAttrDef);
            
        //Some services do not have this list, so null 
        // will be passed by value
        if( dataPolObjTypes != null && dataPolObjTypes.length > 0 )
        {
            // Each object type becomes one class-name value.
            for( increment = 0; 
                 increment < dataPolObjTypes.length; 
                 increment++ )
            {
                applicDatPolObjTypeAttr.addComponent(
                    new StringValue(
                        NDSSyntax.SYN_CLASS_NAME, 
                        dataPolObjTypes[increment]));
            }
               
            // Added only when object types were given, so an NDS policy, built with null, has no
            // naasAssociableObjectTypes attribute at all.
            targetObjectAttributes.addElement(applicDatPolObjTypeAttr);
        }
        
        //Class name
        AttributeDefinition objectClassAttrDef =
            ns.getAttributeDefinition(selectedOE, "Object Class");
            
        StringValue[] objectClassValueArray = new StringValue[1];
        // The class value here must match the class name passed to createObject below.
        objectClassValueArray[0] =
            new StringValue(NDSSyntax.SYN_CLASS_NAME,"naasEventPolicy");
            
        ObjectAttribute objectClassAttr =
            new ObjectAttribute(objectClassAttrDef, objectClassValueArray);
            
        targetObjectAttributes.addElement(objectClassAttr);
                    
        //Base DN
        AttributeDefinition cnAttrDef =
            ns.getAttributeDefinition(selectedOE, "CN");
            
        ObjectAttribute cnAttr = new ObjectAttribute(cnAttrDef);
        
        // CN equals policyDN, the name the object is created with and then looked up by.
        cnAttr.addComponent(
            new StringValue(NDSSyntax.SYN_CI_STRING, policyDN));
            
        targetObjectAttributes.addElement(cnAttr);
                    
        //This function needs the DN and class name of the entry
        ndsm.createObject(
            naasContainerOE,
            policyDN,
            "naasEventPolicy",
            targetObjectAttributes);
            
        // The new policy's entry is fetched after creation because it becomes the parent of the
        // naasEvent children; it cannot be fetched before createObject.
        ObjectEntry neo =
            ns.getObjectEntry(naasContainerOE, policyDN);
        String s1 = null;
        
        // One naasEvent child per list entry, named by index from zero; a list of three events
        // gives event_obj_0, event_obj_1 and event_obj_2, and an empty list gives none.
        for( int i = 0, size = anEventList.length; i < size; i++)
        {
            //The event object name is the prefix followed by the index.
            s1 = EVENT_OBJECT_NAME_PREFIX + String.valueOf(i);
        
            // A fresh attribute vector per event, so no values carry over from one child to the
            // next.
            Vector atributos = new Vector(4, 4);
        
            AttributeDefinition objectClassAttrDef1 =
                ns.getAttributeDefinition(selectedOE, "Object Class");
            
            StringValue[] objectClassValueArray1 = new StringValue[1];
        
            objectClassValueArray1[0] =
                new StringValue( NDSSyntax.SYN_CLASS_NAME, "naasEvent");
            
            ObjectAttribute objectClassAttr1 =
                new ObjectAttribute(objectClassAttrDef1, 
                                    objectClassValueArray1);
            
            atributos.addElement(objectClassAttr1);
            
            AttributeDefinition cnAttrDef1 =
                ns.getAttributeDefinition(selectedOE, "CN");
            
            ObjectAttribute cnAttr1 =
                new ObjectAttribute(cnAttrDef1);
        
            // The CN is the generated index name, not the event name.
            cnAttr1.addComponent(
                new StringValue(NDSSyntax.SYN_CI_STRING, s1));
        
            atributos.addElement(cnAttr1);
        
            AttributeDefinition naasEventNameAttrDef =
                ns.getAttributeDefinition(selectedOE, "naasEventName");
                
            ObjectAttribute naasEventNameAttr =
                new ObjectAttribute(naasEventNameAttrDef);
        
            // The event's name from the list is stored on the child in naasEventName.
            naasEventNameAttr.addComponent(
                new StringValue(NDSSyntax.SYN_CI_STRING, anEventList[i]));
                
            atributos.addElement(naasEventNameAttr);
        
            AttributeDefinition naasActionFlagAttrDef =
                ns.getAttributeDefinition(selectedOE, "naasActionFlag");
                
            ObjectAttribute naasActionFlagAttr =
                new ObjectAttribute(naasActionFlagAttrDef);
        
            // Each new event starts with action flag 0.
            long longActionFlag = (long)0; 
            naasActionFlagAttr.addComponent(
                new LongValue(NDSSyntax.SYN_INTEGER, longActionFlag));
                
            atributos.addElement(naasActionFlagAttr);
        
            AttributeDefinition naasFilterAttrDef =
                ns.getAttributeDefinition(selectedOE, "naasFilteringCondition");
                
            ObjectAttribute naasFilterAttr =
                new ObjectAttribute(naasFilterAttrDef);
                
            // Each new event starts with filtering condition 0.
            long longFilter = (long)0;
            naasFilterAttr.addComponent(
                new LongValue(NDSSyntax.SYN_INTEGER, longFilter));
            
            atributos.addElement(naasFilterAttr);
            
            // Created under the policy entry neo, so events are children of the policy rather than
            // of the container.
            ndsm.createObject(neo, s1, "naasEvent", atributos);
        }
    }
    
    // Helper method to create an event policy template.
    void createEventPolicyTemplate(
            String templateDN,
            String serviceIdentifier,
            String serviceVersion,
            String [] dataPolTypes,
            String[] dataPolObjTypes,
            String[] anEventList
        )
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {
        // Templates are created under the NAAS container, the same parent as the policies.
        ObjectEntry naasContainerOE =
            util.getNAASContainerOE(selectedOE);
        
        // Room for the seven attributes this method can add; the object-types attribute is added
        // only when a list is given.
        Vector targetObjectAttributes = new Vector(7);
        
        NDSNamespace ns =
            (NDSNamespace)selectedOE.getObjectType().getNamespace();
        
        int increment = 0;
        
        //Service Identifier
        AttributeDefinition serviceIdentifierAttrDef =
            ns.getAttributeDefinition(selectedOE, "naasServiceIdentifier");
            
        ObjectAttribute serviceIdentifierAttr =
            new ObjectAttribute(serviceIdentifierAttrDef);
            
        serviceIdentifierAttr.addComponent(
            new StringValue(
                NDSSyntax.SYN_CI_STRING, serviceIdentifier));

        targetObjectAttributes.addElement(serviceIdentifierAttr);
       
        //Service Version
        AttributeDefinition serviceVersionAttrDef =
            ns.getAttributeDefinition(selectedOE, "naasServiceVersion");
            
        ObjectAttribute serviceVersionAttr =
            new ObjectAttribute(serviceVersionAttrDef);
            
        serviceVersionAttr.addComponent(
            new StringValue(NDSSyntax.SYN_CI_STRING, serviceVersion));     
            
        targetObjectAttributes.addElement(serviceVersionAttr);
        
        AttributeDefinition naasEventListAttrDef =
            ns.getAttributeDefinition(selectedOE, "naasEventList");
            
        ObjectAttribute naasEventListAttr =
            new ObjectAttribute(naasEventListAttrDef);
            
        // Every event becomes one value of the template's own naasEventList, instead of a child
        // object as in createEventPolicy; an empty list leaves the attribute with no values.
        for(increment=0; increment < anEventList.length; increment++)
        {
            naasEventListAttr.addComponent(
                new StringValue(
                    NDSSyntax.SYN_CI_STRING, anEventList[increment]));
        }
            
        targetObjectAttributes.addElement(naasEventListAttr);
            
        //Data Policy Types
        AttributeDefinition applicDatPolTypeArrttDef =
            ns.getAttributeDefinition(selectedOE,
                                      "naasApplicableDataPolTypes");
        ObjectAttribute applicDatPolTypeAttr =
            new ObjectAttribute(applicDatPolTypeArrttDef);
            
        // A null or empty list leaves the attribute empty, but it is still added below.
        if(dataPolTypes != null && dataPolTypes.length > 0)
        {
            for( increment = 0; 
                 increment < dataPolTypes.length; 
                 increment++)
            {
                applicDatPolTypeAttr.addComponent(
                    new StringValue(
                        NDSSyntax.SYN_CLASS_NAME, 
                        dataPolTypes[increment]));
            }
        }
        
        // Always added, whether or not it has values.
        targetObjectAttributes.addElement(applicDatPolTypeAttr);
            
        //Data Policy Object Types
        AttributeDefinition applicDatPolObjTypeAttrDef =
            ns.getAttributeDefinition(selectedOE,
                "naasAssociableObjectTypes");
        ObjectAttribute applicDatPolObjTypeAttr =
            new ObjectAttribute(applicDatPolObjTypeAttrDef);
            
            //Some services do not have this list, so null will be 
            //passed and only the other list will be processed
            if(dataPolObjTypes != null && dataPolObjTypes.length > 0)
            {
                // Each object type becomes one class-name value on the template.
                for(increment=0; increment < dataPolObjTypes.length; 
                    increment++)
                {
                    applicDatPolObjTypeAttr.addComponent(
                        new StringValue(
                            NDSSyntax.SYN_CLASS_NAME,
                            dataPolObjTypes[increment]));
                }
                
                // Added only when object types were given, matching createEventPolicy, so the NDS
                // template lacks this attribute.
                targetObjectAttributes.addElement(applicDatPolObjTypeAttr);
            }
            
        //Class name
        AttributeDefinition objectClassAttrDef =
            ns.getAttributeDefinition(selectedOE, "Object Class");
            
        StringValue[] objectClassValueArray = new StringValue[1];
        // The class value must match the class name passed to createObject below.
        objectClassValueArray[0] =
            new StringValue(
                NDSSyntax.SYN_CLASS_NAME, "naasEventPolicyTemplate");
            
        ObjectAttribute objectClassAttr =
            new ObjectAttribute(objectClassAttrDef, objectClassValueArray);
            
        targetObjectAttributes.addElement(objectClassAttr);
            
        //Base DN
        AttributeDefinition cnAttrDef =
            ns.getAttributeDefinition(selectedOE, "CN");
            
        ObjectAttribute cnAttr = new ObjectAttribute(cnAttrDef);
        
        // The CN equals templateDN, which is also the name given to createObject.
        cnAttr.addComponent(
            new StringValue(NDSSyntax.SYN_CI_STRING, templateDN));
            
        targetObjectAttributes.addElement(cnAttr);
            
        //this function needs DN, entry class name, and 
        // processed info of attribs
        ndsm.createObject(
            naasContainerOE, 
            templateDN, 
            "naasEventPolicyTemplate",  
            targetObjectAttributes);
    }

    // Helper method to create a server policy.
    // Throws ConfigException if naasDBO does not 
    // have a valid value.
    void createServerPolicy()
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException,
            ConfigException
    {
        // The server policy is created under the NAAS container.
        ObjectEntry naasContainerOE =
            util.getNAASContainerOE(selectedOE);
            
        //Identify naasDBO to use as naasDatabaseLink
        String databaseLink = util.getNAASDBO(selectedOE);
        
        // A null database object stops creation with ERROR_NO_DBO before anything is written.
        if(databaseLink == null)
        {
            throw new ConfigException(errorMsgs.getString("ERROR_NO_DBO"));
        }
        
        //Serv policy creation
        String serverPolicyName = util.constructServerPolDN();
        
        // Five attributes are added: class, CN, database link, recalculation period and polling
        // period.
        Vector targetObjectAttributes = new Vector(5);
        
        NDSNamespace ns =
            (NDSNamespace)selectedOE.getObjectType().getNamespace();
        
        //Class name
        AttributeDefinition objectClassAttrDef =
            ns.getAttributeDefinition(selectedOE, "Object Class");
            
        StringValue[] objectClassValueArray = new StringValue[1];
        // The class value must match the class name passed to createObject below.
        objectClassValueArray[0] =
            new StringValue(
                NDSSyntax.SYN_CLASS_NAME, "naasServerPolicy");
            
        ObjectAttribute objectClassAttr =
            new ObjectAttribute(objectClassAttrDef, objectClassValueArray);
            
        targetObjectAttributes.addElement(objectClassAttr);
            
        //Base DN
        AttributeDefinition cnAttrDef =
            ns.getAttributeDefinition(selectedOE, "CN");
            
        ObjectAttribute cnAttr = new ObjectAttribute(cnAttrDef);
        
        cnAttr.addComponent(
            new StringValue(NDSSyntax.SYN_CI_STRING, serverPolicyName));
            
        targetObjectAttributes.addElement(cnAttr);
            
        //Database link
        AttributeDefinition databaseLinkAttrDef = 
            ns.getAttributeDefinition(selectedOE, "naasDatabaseLink");
            
        ObjectAttribute databaseLinkAttribute = 
            new ObjectAttribute(databaseLinkAttrDef);
            
        // The database object's name is stored with distinguished-name syntax as the policy's
        // database link.
        databaseLinkAttribute.addComponent(
            new StringValue(
                NDSSyntax.SYN_DIST_NAME, databaseLink));   
            
        targetObjectAttributes.addElement(databaseLinkAttribute);
  
        //Recalculation period (seconds)
        AttributeDefinition recalPeriodAttrDef = 
            ns.getAttributeDefinition(selectedOE, 
                "naasAuditorRightsRecalPeriod");
                
        ObjectAttribute recalPeriodAttribute = 
            new ObjectAttribute(recalPeriodAttrDef);
            
        // 3600 from SERVER_RECAL_PERIOD, widened to long for LongValue.
        long recalPeriod = (long)SERVER_RECAL_PERIOD;
        
        recalPeriodAttribute.addComponent(
            new LongValue(NDSSyntax.SYN_INTEGER, recalPeriod));
            
        targetObjectAttributes.addElement(recalPeriodAttribute);

        //Polling period (seconds)
        AttributeDefinition pollingPeriodAttrDef = 
            ns.getAttributeDefinition(selectedOE, 
                "naasDatabasePollingPeriod");
                
        ObjectAttribute pollingPeriodAttribute = 
            new ObjectAttribute(pollingPeriodAttrDef);
            
        // 900 from SERVER_DB_POLL_PERIOD.
        long pollingPeriod = (long)SERVER_DB_POLL_PERIOD;
        
        pollingPeriodAttribute.addComponent(
            new LongValue(NDSSyntax.SYN_INTEGER, pollingPeriod));              
            
        targetObjectAttributes.addElement(pollingPeriodAttribute);
                  
        // Created as a child of the NAAS container under serverPolicyName.
        ndsm.createObject(
            naasContainerOE, 
            serverPolicyName, 
            "naasServerPolicy",  
            targetObjectAttributes);
    }
    
    //This method is intended to determine which configuration 
    //tasks are necessary based on what already exists.
    void exploreConfiguration()
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException,
            ConfigException
    {
        // Existing agent and server policies are found through the NAAS container's naasPolLink.
        ObjectEntry naasContainerOE =
            util.getNAASContainerOE(selectedOE);
            
        // Existing event policies are found through the naasPolLink of the partition root of
        // selectedOE.
        ObjectEntry partitionRootOE =
            ndsm.getPartitionRootOE(selectedOE);
            
        NDSNamespace ns = null;
        ObjectAttribute objectAttr = null;
        Enumeration objectAttrEnum = null;
        StringValue objectClass = null;
        
        Vector policy = new Vector(10,10);
       
        // The namespace taken from the container entry is reused below to read the partition
        // root's attribute.
        ns = (NDSNamespace)naasContainerOE.getObjectType().getNamespace();
        objectAttr = ns.getAttribute(naasContainerOE, "naasPolLink");
       
        // A null attribute means the container holds no links, so both agent and server flags stay
        // false.
        if (objectAttr != null)
        { 
            objectAttrEnum = objectAttr.getValueComponents();

                // All linked DNs are collected first, then classified in a separate loop.
                while(objectAttrEnum.hasMoreElements())
                {
                    objectClass = (StringValue)objectAttrEnum.nextElement();
                    policy.addElement(objectClass.getValue());
                }
            
            // Each link is tested against the agent class and then the server class; a link of
            // neither class changes no flag, and duplicates only set a flag again.
            for (int i=0; i < policy.size(); i++)
            {
                if(ndsm.isObjectOfType(
                    (String)policy.elementAt(i), 
                    "naasAgentPolicy", 
                    naasContainerOE))
                {
                    AgentPolicyCreated = true;
                }
                else if(ndsm.isObjectOfType(
                    (String)policy.elementAt(i), 
                    "naasServerPolicy", 
                    naasContainerOE))
                {
                    ServerPolicyCreated = true;
                }
            }
        }
        
        Vector polLink = new Vector(10,10);
        objectAttr = null;
        
        // The same check on the partition root; a null attribute leaves all three service flags
        // false.
        objectAttr = ns.getAttribute(partitionRootOE, "naasPolLink");
        
        if (objectAttr != null)
        {    
            objectAttrEnum = objectAttr.getValueComponents();

            while(objectAttrEnum.hasMoreElements())
            {
                objectClass = (StringValue)objectAttrEnum.nextElement();
                polLink.addElement(objectClass.getValue());
            }            
            
            // Only links that name a naasEventPolicy are passed to ServiceCheck; other links are
            // skipped.
            for (int i=0; i < polLink.size(); i++)
            {
                if(ndsm.isObjectOfType(
                    (String)polLink.elementAt(i),
                    "naasEventPolicy", 
                    partitionRootOE))
                {
                    // Services are tried in the order NDS, NWFS, NSS, and each policy sets at most
                    // one flag: one matching NDS is not checked for the other two.
                    if (ServiceCheck((String)polLink.elementAt(i), 
                        "NDS", partitionRootOE))
                        DSpolicyCreated = true;
                    else if (ServiceCheck((String)polLink.elementAt(i), 
                        "NWFS", partitionRootOE))
                        FSPolicyCreated = true;
                    else if (ServiceCheck((String)polLink.elementAt(i),
                        "NSS", partitionRootOE))
                        NSSPolicyCreated = true;
                }
            } 
        }
    }
    
    // Helper method to grants rights for auditor configuration.
    void grantRightsForAuditorConfig(String nadDN)
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {
        long value = 0L;
        
        // ptshDN is the partition root name, auditServerDN the NAAS container name and rtshDN the
        // tree root name; these three and nadDN are the DNs used in every grant below.
        String ptshDN = ndsm.getPartitionRootName(selectedOE);
        String auditServerDN = util.getNAASContainerName(selectedOE);
        String rtshDN = ndsm.getTreeRootName(selectedOE);
         
        // The first two grants pair the NAAS container with nadDN, once for all attributes and
        // once for entry rights, each with its own rights value.
        ndsm.grantRights(
            auditServerDN,
            nadDN,
            "[All Attributes Rights]",
            7L,
            selectedOE);
        
        ndsm.grantRights(
            auditServerDN,
            nadDN,
            "[Entry Rights]",
            15L,
            selectedOE);   
             
        // Full DN of the query domain that createDomain made: domain name, dot, container name.
        String temp =
            util.constructAuditorDomainDN() +
            "." +
            auditServerDN;
        // Grant pairing the query domain with the NAAS container over all attributes.
        ndsm.grantRights(
            temp, 
            auditServerDN, 
            "[All Attributes Rights]", 
            2L, 
            selectedOE);  
            
        // The next grants pair the partition root with nadDN on single attributes: naasKMO, then,
        // after two container grants, Network Address, LDAP Server and LDAP:keyMaterialName, all
        // with the value 66.
        ndsm.grantRights(
            ptshDN, 
            nadDN, 
            "naasKMO", 
            66L, 
            selectedOE);
        
        // Two grants pair nadDN with the NAAS container on naasRandomNonce and naasSelectedDomain.
        ndsm.grantRights(
            nadDN, 
            auditServerDN, 
            "naasRandomNonce", 
            66L, 
            selectedOE);
            
        ndsm.grantRights(
            nadDN, 
            auditServerDN, 
            "naasSelectedDomain", 
            66L, 
            selectedOE);
        
        ndsm.grantRights(
            ptshDN, 
            nadDN, 
            "Network Address", 
            66L, 
            selectedOE);

        ndsm.grantRights(
            ptshDN, 
            nadDN, 
            "LDAP Server", 
            66L, 
            selectedOE);

        ndsm.grantRights(
            ptshDN, 
            nadDN, 
            "LDAP:keyMaterialName", 
            66L, 
            selectedOE);
        
        // The tree root is paired with nadDN for naasTrail, the one grant here made on the tree
        // root.
        ndsm.grantRights(
            rtshDN, 
            nadDN, 
            "naasTrail", 
            66L, 
            selectedOE);
            
        // The last four grants name nadDN in both positions, on naasRandomNonce, naasDomainList,
        // naasSelectedDomain and naasServersList, each with the value 6.
        ndsm.grantRights(
            nadDN, 
            nadDN, 
            "naasRandomNonce", 
            6L, 
            selectedOE);
        
        ndsm.grantRights(
            nadDN, 
            nadDN, 
            "naasDomainList", 
            6L, 
            selectedOE);
            
        ndsm.grantRights(
            nadDN, 
            nadDN, 
            "naasSelectedDomain", 
            6L, 
            selectedOE);
            
        ndsm.grantRights(
            nadDN, 
            nadDN, 
            "naasServersList", 
            6L, 
            selectedOE);                                   
    }
    
    // Helper method to grants rights for agents and servers.
    void grantRightsToAgentsAndServers()
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {
        long value = 0L;
        // The partition root name is where agents' and servers' attribute grants are placed, the
        // same entry that holds the event policy links.
        String ptshDN = ndsm.getPartitionRootName(selectedOE);
                
        // The NAAS container name is passed in the second position of every grant in this method.
        String auditServerDN = util.getNAASContainerName(selectedOE);
        
        //rights for the naas container (&beneath objects) 
        //for agents servers
        ndsm.grantRights(
            auditServerDN,
            auditServerDN,
            "[All Attributes Rights]",
            6L,
            selectedOE);
            
        //rights for the partition root of container for 
        //agents/servers
        ndsm.grantRights(
            ptshDN,
            auditServerDN,
            "naasPolLink", 
            66L, 
            selectedOE);
            
        // naasSearchPolLink, Network Address and ACL follow on the partition root with the same
        // value 66 as naasPolLink.
        ndsm.grantRights(
            ptshDN,
            auditServerDN,
            "naasSearchPolLink", 
            66L, 
            selectedOE);
            
        ndsm.grantRights(
            ptshDN,
            auditServerDN,
            "Network Address", 
            66L, 
            selectedOE);
            
        // Last grant; this method returns nothing and checks no result from grantRights.
        ndsm.grantRights(
            ptshDN,
            auditServerDN,
            "ACL", 
            66L, 
            selectedOE);
    }
    
    // Helper method to make an audited User an auditor.
    // Throws ConfigException if the naasAuditor class
    // cannot be added to the user.
    void makeAuditor(String nadDN)
        throws
            ConfigException,
            NamespaceException,
            SPIException,
            SnapinVetoException
    {
        NDSNamespace ns =
            (NDSNamespace)selectedOE.getObjectType().getNamespace();
            
        // A user that already has class naasAuditor is left unchanged, so calling this twice adds
        // the class only once.
        if(ndsm.isObjectOfType(nadDN, "naasAuditor", selectedOE))
        {
            //present
            return;
        }
        
        //Create the naasAuditor definition.            
        //Obtain class definition for naasAuditor that will be added.
        SchemaDefinition sd = ns.getSchemaDefinition(selectedOE);
        // The class definition comes from the schema seen through selectedOE and is attached below
        // as an auxiliary class.
        ClassDefinition naasauditor_cd = 
            sd.getClassDefinition("naasAuditor");
            
        //Attribute definition and value for naasDomainList.
        AttributeDefinition naasDomainList_ad = null;
        ObjectAttribute naasDomainList_oa = null;
        
        //Attribute definition and value for naasSelectedDomain.        
        AttributeDefinition naasSelectedDomain_ad = null;
        ObjectAttribute naasSelectedDomain_oa = null;
        
        //Attribute definition and value for naasServersList.        
        AttributeDefinition naasServersList_ad = null;
        ObjectAttribute naasServersList_oa = null;
        
        //Define attribute list.        
        Vector addedAttributes = new Vector(3, 0);
        // Reused as the loop index for the servers list and for the array copy.
        int increment = 0;
        
        //Define the Domain Entry.        
        String NAASDomain = 
            util.constructAuditorDomainDN() + "." +
            util.getNAASContainerName(selectedOE);
            
        //Define obtained attributes for naasDomainList.        
        naasDomainList_ad = 
            sd.getAttributeDefinition("naasDomainList");
        // The domain's full DN, domain name plus dot plus container name, becomes the single value
        // of naasDomainList.
        naasDomainList_oa = 
            new ObjectAttribute(naasDomainList_ad);
        naasDomainList_oa.addComponent(
            new StringValue(NDSSyntax.SYN_DIST_NAME, NAASDomain));
        addedAttributes.addElement(naasDomainList_oa);    
    
        //Define obtained attributes for naasSelectedDomain.        
        naasSelectedDomain_ad =
            sd.getAttributeDefinition("naasSelectedDomain");
        naasSelectedDomain_oa = 
            new ObjectAttribute(naasSelectedDomain_ad);
        // The same domain DN is stored as the selected domain, so a new auditor starts with its
        // only domain selected.
        naasSelectedDomain_oa.addComponent(
            new StringValue(NDSSyntax.SYN_DIST_NAME, NAASDomain));
        addedAttributes.addElement(naasSelectedDomain_oa);    
 
        //Define the naasServersList 
        String[] NAASServersList = util.getNAASServersList(selectedOE);
         
        //Define obtained attributes for naasServersList.        
        if (NAASServersList != null && NAASServersList.length > 0)
        {        
            // The servers list is added only when it is non-null and non-empty; otherwise the
            // auditor gets just the two domain attributes.
            naasServersList_ad = 
                sd.getAttributeDefinition("naasServersList");
            naasServersList_oa = 
                new ObjectAttribute(naasServersList_ad);
    
            for(increment = 0; increment < NAASServersList.length; 
                increment++)
            {
                naasServersList_oa.addComponent(
                    new StringValue(
                        NDSSyntax.SYN_DIST_NAME, 
                        NAASServersList[increment]));
            }
                
            addedAttributes.addElement(naasServersList_oa);    
        }    
        
        //Array of attributes
        ObjectAttribute[] attrsArray = 
            new ObjectAttribute[addedAttributes.size()];
            
        //Add the new class values to fill the attributes that 
        // compose naasAuditor class.
        for( increment = 0; increment < addedAttributes.size(); 
             increment++ )
        {
            // The vector is copied into an array in order because addAuxiliaryClassDefinition
            // takes an array of attributes.
            attrsArray[increment] =
                (ObjectAttribute)addedAttributes.elementAt(increment);
        }
        
        // Get the target object.
        NSObject nso = ndsm.getNSObject(nadDN, selectedOE);
            
        //Add auxiliary class definition.            
        if(!(nso.addAuxiliaryClassDefinition(naasauditor_cd, attrsArray)))
        {
                // A false return from addAuxiliaryClassDefinition raises ERROR_MAKING_AUDITOR, so
                // the update that follows runs only when the class was added.
                throw new ConfigException(errorMsgs.getString("ERROR_MAKING_AUDITOR"));
        }

        //Save the changes to the object.
        ns.update(nso);  
    }
    
    //Clients who want to use Imanager call to setImanager()
    void setImanager()
    {
        // Once set, it stays set for this instance; it affects only values written after the call,
        // so call it before configureFramework.
        ImanagerUser = true;
    }
    
    //Upgrades a group of DS event policies
    void upgradeDSEventPolicies( ObjectEntry oe, String[] anEventList)
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {
        // The namespace and the object details come from the given policy entry oe, which becomes
        // the parent of the new events.
        NDSNamespace ns =
            (NDSNamespace)oe.getObjectType().getNamespace();
        NSObject nso = ns.getDetails(oe);
        
        // One naasEvent child is created for each entry in the list, and an empty list creates
        // none.
        for(int i = 0; i < anEventList.length; i++)
        {
            // Indexes start at 76, so the first event is named event_obj_76, the second
            // event_obj_77 and so on.
            String s = EVENT_OBJECT_NAME_PREFIX + String.valueOf( i + 76);   
        // A fresh vector per event, so attributes never carry over between children.
        Vector atributos = new Vector();
        
            AttributeDefinition objectClassAttrDef =
                ns.getAttributeDefinition(selectedOE, "Object Class");
            
            StringValue[] objectClassValueArray = new StringValue[1];
            objectClassValueArray[0] =
                new StringValue( NDSSyntax.SYN_CLASS_NAME, "naasEvent");
            
            ObjectAttribute objectClassAttr =
                new ObjectAttribute(objectClassAttrDef, objectClassValueArray);
            
            atributos.addElement(objectClassAttr);
            
            AttributeDefinition cnAttrDef =
                ns.getAttributeDefinition(selectedOE, "CN");
            
            ObjectAttribute cnAttr =
                new ObjectAttribute(cnAttrDef);
        
            cnAttr.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, s));
        
            atributos.addElement(cnAttr);
        
            AttributeDefinition naasEventNameAttrDef =
                ns.getAttributeDefinition(selectedOE, "naasEventName");
                
            ObjectAttribute naasEventNameAttr = 
                new ObjectAttribute(naasEventNameAttrDef);
        
            naasEventNameAttr.addComponent(
                new StringValue(NDSSyntax.SYN_CI_STRING, anEventList[i]));
                
            atributos.addElement(naasEventNameAttr);
        
            AttributeDefinition naasActionFlagAttrDef =
                ns.getAttributeDefinition(selectedOE, "naasActionFlag");
                
            ObjectAttribute naasActionFlagAttr =
                new ObjectAttribute(naasActionFlagAttrDef);
        
            // New events start with action flag 0, as in createEventPolicy.
            long longActionFlag = (long)0;
            naasActionFlagAttr.addComponent(
                   new LongValue(
                       NDSSyntax.SYN_INTEGER, longActionFlag));  
            
                atributos.addElement(naasActionFlagAttr);
        
            AttributeDefinition naasFilterAttrDef =
                ns.getAttributeDefinition(selectedOE, "naasFilteringCondition");
                
            ObjectAttribute naasFilterAttr =
                new ObjectAttribute(naasFilterAttrDef);
                
            // New events start with filtering condition 0.
            long longFilter = (long)0;
            naasFilterAttr.addComponent(
                new LongValue(NDSSyntax.SYN_INTEGER, longFilter));
            
        atributos.addElement(naasFilterAttr);

        // Each event is created as a child of oe, not of the NAAS container.
        ndsm.createObject(oe, s, "naasEvent", atributos);
    }
        // The policy's details read before the loop are written back once every child has been
        // created.
        ns.update(nso);
    }
    
    
    //Upgrades a group of DS event policy templates
    void upgradeDSEventPolicyTemplates( ObjectEntry oe,
                                        String[] anEventList)
        throws
            SPIException,
            NamespaceException,
            SnapinVetoException
    {
        // Works on the given template entry oe, taking its namespace and current details.
        NDSNamespace ns =
            (NDSNamespace)oe.getObjectType().getNamespace();
        NSObject nso = ns.getDetails(oe);
        
        // The attribute definition is looked up relative to oe itself, not selectedOE.
        AttributeDefinition naasEventListAttrDef =
            ns.getAttributeDefinition(oe, "naasEventList");
            
        // This empty attribute is built only to get the attribute name for the lookup below.
        ObjectAttribute naasEventListAttr =
            new ObjectAttribute(naasEventListAttrDef);
            
        // The template's existing naasEventList attribute from the fetched details; the new events
        // are appended to it, so current values are kept.
        ObjectAttribute naasEventListAttr2 = nso.getAttribute( 
            naasEventListAttr.getName());
        
        // Each event becomes one more case-ignore string value in the list order, so two events
        // add two values at the end.
        for(int increment=0; increment < anEventList.length; increment++)
        {
            naasEventListAttr2.addComponent(
                new StringValue(
                    NDSSyntax.SYN_CI_STRING, 
                    anEventList[increment]));
        }
        
        // The modified details are written back in one update once all events have been appended.
        ns.update(nso);
    }
}
