package audit.config;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.SchemaDefinition;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSchemaDefinition;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 *  A class that creates a naasServer object in the NAAS container.
 */
class ServerSetupManager
{
	private ObjectEntry selectedOE = null;  // an OE in NAAS container
	private NDSManager ndsm = null;         // NDSManager
	private Util util = null;               // an instance of a Util class
	private PropertyResourceBundle errorMsgs = null;
	
	// Constructor
	ServerSetupManager(ObjectEntry anOE)
	{
		selectedOE = anOE;
		ndsm = new NDSManager();
		util = new Util();
		errorMsgs = (PropertyResourceBundle)ResourceBundle.getBundle("audit.config.ConfigErrorMsgs", Locale.getDefault());
	}

	// Create the naasServer object in naasContainer
	void setupServer(String dnOfServer)
		throws SPIException,
			   NamespaceException,
			   SnapinVetoException,
			   ConfigException
	{
		// The server DN is resolved relative to the selected object.
		ObjectEntry serverOE = ndsm.getOE(dnOfServer, selectedOE);
		
		// The host server must be in the same partition as the selected object
		String serverPartitionDN = ndsm.getPartitionRootName(serverOE);
		String oePartitionDN = ndsm.getPartitionRootName(this.selectedOE);
		// Checked before anything is written, so a server in another partition leaves the
		// directory unchanged.
		if (!serverPartitionDN.equals(oePartitionDN))
		{
			String errorMsg = errorMsgs.getString("ERROR_HOST_SERVER_IN_DIFF_PARTITION");
			throw new ConfigException(errorMsg);
		}

		// Get the NAAS container
		ObjectEntry naasContainerOE = util.getNAASContainerOE(this.selectedOE);

		/* Set <kmo> attribute for the naasServer object created */
		String kmoDN = util.getKMOForServer(dnOfServer, this.selectedOE); // Get kmo DN for server
		// A null KMO aborts the setup before any object is created.
		if (kmoDN == null)
		{
			String errorMsg = errorMsgs.getString("ERROR_NO_KMO_FOR_SERVER");
			throw new ConfigException(errorMsg);
		}

		// Get newVals[] needed by naasServer object.
		Vector newVals = new Vector(5);  // Vector that holds object attributes
		// This name is used both as the CN value and, joined with the container name, as the entry
		// added to the agent policy.
		String fqNaasServerDN = util.constructNAASServerDN(dnOfServer);

		// Namespace
		AdminNamespace ns = (NDSNamespace)(selectedOE.getObjectType()).getNamespace();
		
		// Get schemaDef
		SchemaDefinition schemaDef = (SchemaDefinition)ns.getSchemaDefinition(naasContainerOE);

		/* Refreshes the NDS+ schema from the directory and stores the results in the cache */
		try
		{
			((NDSSchemaDefinition)schemaDef).refreshSchema();
		}
		catch(Exception e)
		{
			// A failed refresh is only printed, and setup continues with whatever schema is
			// already cached.
			e.printStackTrace();
		}

		// 1. naasServer objectclass value
		AttributeDefinition attObjectClass = ns.getAttributeDefinition(this.selectedOE, "Object Class");
		// Capacity 5 leaves room for the four attributes added below.
		StringValue[] objectClassValues = new StringValue[1];
		objectClassValues[0] = new StringValue(NDSSyntax.SYN_CLASS_NAME, "naasServer");
		ObjectAttribute objectClassAtt = new ObjectAttribute(attObjectClass, objectClassValues);
		newVals.addElement(objectClassAtt);

		// 2. CN value
		AttributeDefinition attCN = ns.getAttributeDefinition(this.selectedOE, "CN");
		ObjectAttribute cnAtt = new ObjectAttribute(attCN);
		cnAtt.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, fqNaasServerDN));
		newVals.addElement(cnAtt);

		// 3. naasKMO value
		AttributeDefinition attKMO = ns.getAttributeDefinition(this.selectedOE, "naasKMO");
		ObjectAttribute kmoAtt = new ObjectAttribute(attKMO);
		kmoAtt.addComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, kmoDN));
		newVals.addElement(kmoAtt);

		// 4. Host device
		AttributeDefinition attHost = ns.getAttributeDefinition(this.selectedOE, "Host Device");
		ObjectAttribute hostAtt = new ObjectAttribute(attHost);
		hostAtt.addComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, dnOfServer));
		newVals.addElement(hostAtt);

		// Create an object, and commit it to the DS.
		ndsm.createObject(naasContainerOE, fqNaasServerDN, "naasServer", newVals);

		// Update Agent Policy to add the new naasServer to the policy
		String naasContainerName = util.getNAASContainerName(this.selectedOE);
		// Dotted concatenation: policy name + "." + container name.
		String agentPolicyDN = util.constructAgentPolDN() + "." + naasContainerName;

		// If no agent policy exists, the policy step is silently skipped.
		if (ndsm.existsInNDS(agentPolicyDN, this.selectedOE))
		{
			ObjectEntry agentPolicyOE = ndsm.getOE(agentPolicyDN, this.selectedOE);
			String naasServerDN = fqNaasServerDN + "." + naasContainerName;
			String[] newNaasServerValue = new String[1];
			newNaasServerValue[0] = naasServerDN;
			ndsm.addStringValuesToAttribute(agentPolicyOE, "naasServersList", newNaasServerValue, NDSSyntax.SYN_DIST_NAME);		  
		}
	}
}
