package audit.config;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Enumeration;
import java.util.Vector;

/**
 * <html>
 * <head>
 * </head>
 * <body bgcolor="#FFFFFF">
 * Utility class to provide functions which NAAS Config will use for various functions.
 * </body>
 * </html>
 */
class Util
{
   private NDSManager ndsm = null;

	/**
	 * Not final: getNAASContainerName appends "1" when the tree root is itself named "NAAS", and
	 * createNAASContainer uses the changed value to name the new container.
	 */
	private String naasContainerDN = "NAAS";

	private String naasContainerName = null;

	private ObjectEntry naasContainerOE = null;

	/**
	* Creates a new object of this class
	*/
   Util()
	{
		super();
		// Each instance has its own manager and its own cached container name and entry.
		ndsm = new NDSManager();
	}

	///////////////
	// Construct methods - Returns the object name without trailing container
	///////////////
	/**
	* Returns the DN of NAAS Agent Policy
	*
	* @return nagents, The DN of NAAS Agent Policy
	*/
	String constructAgentPolDN()
	{
		// The construct names carry no container. The get methods append the NAAS container name.
		String nagents = "NAASAgentPolicy";
		return nagents;
	}

	/**
	* Returns the DN of the NAAS Auditor Domain
	*
	* @return nDom, The DN of NAAS Auditor Domain
	*/
	String constructAuditorDomainDN()
	{
		String nDom = "NAASQueryDomain";
		return nDom;
	}

	/**
	* Returns the DN of the DS Policy
	*
	* @return nDS, The DN of DS Policy
	*/
	String constructDSPolDN()
	{
		String nDS = "DSEventPolicyV2";
		return nDS;
	}

	/**
	* Returns the DN of the DS Server Policy Template 
	*
	* @return nDSTmplt, The DN of the DS Server Policy Template 
	*/
	String constructDSTemplateDN()
	{
		String nDSTmplt = "DSEventPolicyTemplateV2";
		return nDSTmplt;
	}

	/**
	* Returns the DN of FS Policy
	*
	* @return nFSP, The DN of FS Policy
	*/
	String constructFSPolDN()
	{
		String nFSP = "FSEventPolicy";
		return nFSP;
	}

	/**
	* Returns the DN of FS Policy Template
	*
	* @return nFSTmplt, The DN of FS Policy Template
	*/
	String constructFSTemplateDN()
	{
		String nFSTmplt = "FSEventPolicyTemplate";
		return nFSTmplt;
	}

	/**
	* Returns the DN of the NAAS Agent Object
	*
	* @param serverName Server name
	*
	* @return naDN, The DN of the NAAS agent object
	*/
	String constructNAASAgentDN(String serverName)
	{
		String srvDN = getDN(serverName);
		String naDN = "NAASAgent-" + srvDN;
		return naDN;
	}

	/**
	* Returns the DN of NAAS Database Object
	*
	* @param serverName Server name
	*
	* @return naDBODN, The DN of NAAS Database Object
	*/
	String constructNAASDBODN(String serverName)
	{
		// Unlike the agent and server names, this keeps every component and replaces dots with
		// dashes. "srv1.Dept.Org" gives "NAASDB-srv1-Dept-Org", while constructNAASAgentDN gives
		// "NAASAgent-srv1".
		String dbDN = serverName.replace('.','-');
		String naDBODN = "NAASDB-" + dbDN;
		return naDBODN;
	}

	/**
	* Returns the DN of NAAS Server Object
	*
	* @param serverName Server name
	*
	* @return naDN, The DN of NAAS Server Object
	*/
	String constructNAASServerDN(String serverName)
	{
		String srvDN = getDN(serverName);
		String naDN = "NAASServer-" + srvDN;
		return naDN;
	}

	/**
	* Returns the DN of NSS Policy
	*
	* @return nNSSP, The DN of NSS Policy
	*/
	String constructNSSPolDN()
	{
		String nNSSP = "NSSEventPolicy";
		return nNSSP;
	}

	/**
	* Returns the DN of NSS Policy Template
	*
	* @return nNSSTmplt, The DN of NSS Policy Template
	*/
	String constructNSSTemplateDN()
	{
		String nNSSTmplt = "NSSEventPolicyTemplate";
		return nNSSTmplt;
	}

	/**
	* Returns the DN of Server Policy
	*
	* @return nSrvr, The DN of Server Policy
	*/
	String constructServerPolDN()
	{
		String nSrvr = "NAASServerPolicy";
		return nSrvr;
	}

	///////////////
	// Create methods
	// Creates the need object in the NDS and returns the OE
	///////////////
	/**
	* Creates the NAAS Container in NDS
	*
	* @param nCon The DN of the NAAS Container
	* @param caOE BaseOE
	*
	* @return OE, ObjectEntry of the created NAAS Container
	*/
	ObjectEntry createNAASContainer(String nCon, ObjectEntry caOE) throws SPIException,
		NamespaceException, SnapinVetoException
	{
		String conType = null;
		String conTypeAbbrev = null;

		ObjectEntry OE = null;
		ObjectEntry baseOE = null;
		String prtName = null;
		ObjectEntry prtOE = null;

		// nCon equals the bare name only when the partition root is the tree root, and the
		// container is then made an Organization. Below that it defaults to an Organizational
		// Unit.
		if (nCon.equals(naasContainerDN) == false)
		{
			conType = "Organizational Unit";
			conTypeAbbrev = "OU";

			// Get Partition OE
			prtName = ndsm.getPartitionRootName(caOE);
			prtOE = ndsm.getOE(prtName, caOE);

			// Retrieve the object classes of the partition root obj (Need NDS Namespace first)
			NDSNamespace ns = (NDSNamespace)prtOE.getObjectType().getNamespace();
			ObjectAttribute oa = ns.getAttribute(prtOE, "Object Class");

			Enumeration values = oa.getValueComponents();
			String cName = null;
			// A Country partition root takes Organizations rather than Organizational Units, so
			// any "Country" value switches to O. The loop does not stop at the first match.
			while (values.hasMoreElements())
			{
				cName = ((StringValue)values.nextElement()).getValue();
				if (cName.equals("Country"))
				{
					conType = "Organization";
					conTypeAbbrev = "O";
				}
			}
		}
		else
		{
			conType = "Organization";
			conTypeAbbrev = "O";
		}

		// Create NAAS Container
		Vector objAttributes = new Vector(2);
		NDSNamespace ndsNS = (NDSNamespace)caOE.getObjectType().getNamespace();

		// 'Classes'
		AttributeDefinition def = ndsNS.getAttributeDefinition(caOE, "Object Class");
		StringValue[] nameCompArray = new StringValue[1];
		StringValue strVal = new StringValue(NDSSyntax.SYN_CLASS_NAME, conType);
		nameCompArray[0] = strVal;

		ObjectAttribute oa = new ObjectAttribute(def, nameCompArray);
		objAttributes.addElement(oa);

		// The naming attribute must match the class chosen above: O for Organization, OU for
		// Organizational Unit.
		if (conType.equals("Organization"))
		{
			// 'O'
			def = ndsNS.getAttributeDefinition(caOE, conTypeAbbrev);
			oa = new ObjectAttribute(def);
			oa.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, naasContainerDN));
			objAttributes.addElement(oa);
		}
		else
		{
			// 'OU'
			def = ndsNS.getAttributeDefinition(caOE, "OU");
			oa = new ObjectAttribute(def);
			oa.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, naasContainerDN));
			objAttributes.addElement(oa);
		}

		// Get PartitionRootOE
		baseOE = ndsm.getPartitionRootOE(caOE);

		// Now create container
		ndsm.createObject(baseOE, naasContainerDN, conType, objAttributes);

		OE = ndsm.getOE(nCon, caOE);
		return OE;
	}

	/////////////////
	// Get methods
	// Can return null Objects
	/////////////////
	/**
	* Returns the ObjectEntry of NAAS Agent Policy Object
	*
	* @param baseOE Base OE
	*
	* @return OE, ObjectEntry of NAAS Agent Policy Object
	*/
	ObjectEntry getAgentPolOE(ObjectEntry baseOE) throws SPIException
	{
		String naasCon = getNAASContainerName(baseOE);
		String aPolDN = constructAgentPolDN();
		// The policy is looked up inside the NAAS container, e.g. "NAASAgentPolicy.NAAS.Dept.Org".
		ObjectEntry OE = ndsm.getOE(aPolDN + "." + naasCon, baseOE);
		return OE;
	}

	/**
	* Returns the context in a fully Distinguished name
	*
	* @param fdn Fully Distinguished name
	*
	* @return Context(String)
	*/
	String getContext(String fdn)
	{
		int idx = fdn.indexOf('.');
		// Requiring idx > 0 means a name with no dot, or with a leading dot, has no context and
		// gives "". "srv1.Dept.Org" gives "Dept.Org".
		if (idx > 0)
		{
			return (fdn.substring(idx + 1));
		}
		return "";
	}

	/**
	* Returns the leftmost name component of a fully Distinguished name
	*
	* @param fdn FullyDistinguished Name
	*
	* @return Leftmost name component(String)
	*/
	String getDN(String fdn)
	{
		int idx = fdn.indexOf('.');
		// With no dot, or with a leading dot, the whole input is returned. "srv1.Dept.Org" gives
		// "srv1".
		if (idx > 0)
		{
			return (fdn.substring(0, idx));
		}
		return fdn;
	}

	/**
	* Returns the ObjectEntry of NAAS DS Policy Object
	*
	* @param baseOE Base OE DS Policy Object
	*
	* @return OE, ObjectEntry of NAAS DS Policy Object
	*/
	ObjectEntry getDSPolOE(ObjectEntry baseOE) throws SPIException
	{
		String naasCon = getNAASContainerName(baseOE);
		String dsPolDN = constructDSPolDN();
		ObjectEntry OE = ndsm.getOE(dsPolDN + "." + naasCon, baseOE);
		return OE;
	}

	/**
	* Returns the ObjectEntry of NAAS FS Policy Object
	*
	* @param baseOE Base OE FS Policy Object
	*
	* @return OE, ObjectEntry of NAAS FS Policy Object
	*/
	ObjectEntry getFSPolOE(ObjectEntry baseOE) throws SPIException
	{
		String naasCon = getNAASContainerName(baseOE);
		String fsPolDN = constructFSPolDN();
		ObjectEntry OE = ndsm.getOE(fsPolDN + "." + naasCon, baseOE);
		return OE;
	}

	/**
	* Use this to search and retrieve a KMO if availalbe for a given server object
	*
	* @param srvrDN Server DN
	* @param baseOE Base OE
	*
	* @return KMO, KMO Object for the server
	*/
	String getKMOForServer(String srvrDN, ObjectEntry baseOE) throws SPIException
	{
		String kmoDN = "NAASKMO - " + srvrDN;
		String KMO = null;

		// Returns null when no object with this name exists.
		if (ndsm.existsInNDS(kmoDN, baseOE) == true)
		{
			KMO = kmoDN;
		}

		return KMO;
	}

	/**
	* Returns the NAAS Container Name, qualified with the partition root
	* unless the partition root is the tree root
	*
	* @param baseOE Base OE NAAS Container Name
	*
	* @return naasContainerName, NAAS Container Name(String)
	*/
	String getNAASContainerName(ObjectEntry baseOE) throws SPIException
	{
		// The first baseOE fixes the cached name, and later calls with a different baseOE still
		// get it.
		if (naasContainerName != null)
		{
			return naasContainerName;
		}

		String prtName = ndsm.getPartitionRootName(baseOE);
		String treeName = ndsm.getTreeRootName(baseOE);

		// This can get touchy
		if (treeName.equals(naasContainerDN))
		{
			// Arghhh - we need a different name
			naasContainerDN = naasContainerDN + "1";
		}

		// At the tree root the name stays bare, e.g. "NAAS". Otherwise it is qualified, e.g.
		// partition root "Dept.Org" gives "NAAS.Dept.Org".
		if (prtName.equals(treeName))
		{
			naasContainerName = naasContainerDN;
		}
		else
		{
			naasContainerName = naasContainerDN + "." + prtName;
		}

		return naasContainerName;
	}

	/**
	* Returns NAAS Container, creating it if it doesn't exist
	*
	* @param baseOE
	*
	* @return OE, ObjectEntry of NAAS Container
	*/
	ObjectEntry getNAASContainerOE(ObjectEntry baseOE) throws SPIException,
		NamespaceException, SnapinVetoException
	{
		if (naasContainerOE != null)
		{
			return naasContainerOE;
		}

		naasContainerName = getNAASContainerName(baseOE);

		// Creates the container on first use. Either way the result is cached, so later calls skip
		// the directory lookup.
		if (ndsm.existsInNDS(naasContainerName, baseOE) == false)
		{
			naasContainerOE = createNAASContainer(naasContainerName, baseOE);
		}
		else
		{
			naasContainerOE = ndsm.getOE(naasContainerName, baseOE);
		}

		return naasContainerOE;
	}

	/**
	* Returns the first NAAS Database Object in the NAAS Container
	*
	* @param baseOE, Base OE
	*
	* @return DN, NAAS Database Object
	*/
	String getNAASDBO(ObjectEntry baseOE) throws SPIException
	{
		String naasDB = null;
		String naasCon = getNAASContainerName(baseOE);

		String[] dbType = new String[1];
		dbType[0] = "naasDatabase";

		// Find all NAAS Database objects in NAASContainer
		// Should only be 1
		String[] dbDNs = ndsm.findChildrenOfType(naasCon, dbType, false, baseOE);
		// A null or empty result both mean no database object, and null is returned. When there
		// are several, only the first is used.
		if ((dbDNs == null) || (dbDNs.length == 0))
		{
			// No database object found
			return naasDB;
		}
		else
		{
			naasDB = dbDNs[0];
		}

		return naasDB;
	}

	/**
	* Returns an Array of all NAAS Servers stored under NAAS Container
	*
	* @param baseOE, Base OE
	*
	* @return srvDNs, Array of all NAAS Servers
	*/
	String[] getNAASServersList(ObjectEntry baseOE) throws SPIException
	{
		String naasCon = getNAASContainerName(baseOE);

		String[] serverType = new String[1];
		serverType[0] = "naasServer";

		// Returned unchanged. getNAASDBO treats a null from the same call as "none found".
		String []srvDNs = ndsm.findChildrenOfType(naasCon, serverType, false, baseOE);
		return srvDNs;
	}
	
	/**
	* Returns the NSS Policy object - We're just looking for it
	*
	* @param baseOE, Base OE
	*
	* @return OE, ObjectEntry of the NSS Policy object
	*/
	ObjectEntry getNSSPolOE(ObjectEntry baseOE) throws SPIException
	{
		String naasCon = getNAASContainerName(baseOE);
		String nssPolDN = constructNSSPolDN();
		ObjectEntry OE = ndsm.getOE(nssPolDN + "." + naasCon, baseOE);
		return OE;
	}

	/**
	* Returns the ObjectEntries of a set of objects of one type in a given container.
	*
	* @param baseOE Base OE
	* @param context Context where to search for the objects
	* @param rdnType Object type
	* @param objDNs The RDNs of the objects to search for
	*
	* @return OE, objOEs
	*/
	ObjectEntry[] getObjectTypes(ObjectEntry baseOE, StringValue context, 
		String rdnType, String[] objDNs) throws SPIException
	{
		ObjectEntry[] objOEs = null;

		// We expect multiple Objects to get returned
		objOEs = ndsm.findChildrenOfObjectType(rdnType, objDNs, true, baseOE, context);
		return objOEs;
	}

	/**
	* Returns the Server Policy object - We're just looking for it
	*
	* @param baseOE
	*
	* @return OE, ObjectEntry
	*/
	ObjectEntry getServerPolOE(ObjectEntry baseOE) throws SPIException
	{
		String naasCon = getNAASContainerName(baseOE);
		String servPolDN = constructServerPolDN();
		ObjectEntry OE = ndsm.getOE(servPolDN + "." + naasCon, baseOE);
		return OE;
	}
}
