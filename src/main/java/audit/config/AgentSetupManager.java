/*
 * Creates an agent object for a chosen server inside the container that Util finds for the
 * selected entry. setupAgent first checks that the server and the selected entry share a partition
 * root and that Util returns a KMO for the server. If either check fails it throws ConfigException
 * with a bundle message, so nothing is written. Otherwise it builds the class, CN and naasKMO
 * attributes and has NDSManager create the object, and any other exception propagates to the
 * caller.
 */
package audit.config;

import com.novell.admin.common.exceptions.SPIException;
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

class AgentSetupManager {
	
	private ObjectEntry selectedOE = null;
	private NDSManager ndsm = null;
	private Util util = null;
	private PropertyResourceBundle errorMsgs = null;
	
	AgentSetupManager(ObjectEntry selectedOE) {
		
		this.selectedOE = selectedOE;			
		ndsm = new NDSManager();
		util = new Util();
		errorMsgs = (PropertyResourceBundle) ResourceBundle.getBundle(ConfigMenuSnapin.CONFIG_ERROR_MSGS, Locale.getDefault());
	}
	
	void setupAgent(String agentServerDN) throws SPIException, NamespaceException, SnapinVetoException, ConfigException {
			
		// look up the object entry of the agent server
		ObjectEntry agentServerOE = ndsm.getOE(agentServerDN, selectedOE);

		// see if server is within the same partition
		String agentServerOEContext = ndsm.getPartitionRootName(agentServerOE);
		String selectedOEContext = ndsm.getPartitionRootName(selectedOE);
		
		// Partition roots are compared as exact, case-sensitive strings, so any difference counts
		// as a different partition.
		if (!agentServerOEContext.equals(selectedOEContext)) {
						
			throw new ConfigException(errorMsgs.getString("ERROR_HOST_SERVER_IN_DIFF_PARTITION"));
		}
				
		// get naasContainerOE 
		ObjectEntry naasContainerOE = util.getNAASContainerOE(selectedOE);
		
		// check if there is a naasKMO for this server
		String naasKMO = util.getKMOForServer(agentServerDN, selectedOE);
								
		if (naasKMO == null) {
						
			throw new ConfigException(errorMsgs.getString("ERROR_NO_KMO_FOR_SERVER"));			
		}

		// construct the agent name from the server DN
		String agentDN = util.constructNAASAgentDN(agentServerDN);

		// construct the attributes
		Vector vAttributes = new Vector(3);
		
		NDSNamespace namespace = (NDSNamespace) selectedOE.getObjectType().getNamespace();
		// The schema is fetched for the container and refreshed before attribute definitions are
		// read. A refresh failure is only printed, and creation continues with the schema as
		// loaded.
		SchemaDefinition sd = namespace.getSchemaDefinition(naasContainerOE);
						
		// refresh the schema
		try {
			((NDSSchemaDefinition) sd).refreshSchema();
		}
		catch (Exception e) {			
			(e.getClass()).getName();			
			(e).printStackTrace();
		}				
		
		// objectClass attribute
		AttributeDefinition ad = namespace.getAttributeDefinition(selectedOE, "Object Class");		
		StringValue[] objectClassVal = new StringValue[1];
		objectClassVal[0] = new StringValue(NDSSyntax.SYN_CLASS_NAME, "naasAgent");
		// Object Class gets the single value naasAgent, which matches the class passed to
		// createObject below.
		vAttributes.addElement(new ObjectAttribute(ad, objectClassVal));
		
		// CN		 
		ad = namespace.getAttributeDefinition(selectedOE, "CN");
		ObjectAttribute oa = new ObjectAttribute(ad);
		oa.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, agentDN));
		vAttributes.addElement(oa);

		// naasKMO
		ad = namespace.getAttributeDefinition(selectedOE, "naasKMO");
		oa = new ObjectAttribute(ad);
		// The KMO name from Util is stored with distinguished-name syntax, which links the new
		// agent to it.
		oa.addComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, naasKMO));
		vAttributes.addElement(oa);
								
		// The same agentDN serves as the CN value and as the new object's name under the
		// container.
		ndsm.createObject(naasContainerOE, agentDN, "naasAgent", vAttributes);
	}
}
