/*
 * Converts an audit client policy to and from the attributes of an NDS object of class
 * naasAgentPolicy. getAllAttributes builds the full list for a new object by adding the object
 * class and CN to the list from getModifiableAttributes. That list holds the commit period,
 * fragment size, compression flag, cache size, cache threshold and server list. populateObject
 * reads the same attribute names back to rebuild the policy, so both directions must stay in step.
 * Library exceptions become NDSException codes.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.BooleanValue;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Vector;

/**
 * This class lets the auditClientPolicy read/write itself from/to the NDS
 */

class AuditClientPolicyPopulator extends PolicyObjectPopulator
{
	
	/**
	 * collects all the attributes of the audit client policy to be written to NDS
	 * @param object audit client policy to be written
	 * @param entry objectEntry of the object
	 * @throws NDSException
	 * @return all the attributes.
	 */
	Vector getAllAttributes(NAASObject object, ObjectEntry entry) throws NDSException
	{
		// The object class goes first, then the CN taken from the object's DN, then the modifiable
		// attributes in their own order.
		try
		{
			NDSNamespace namespace = (NDSNamespace)entry.getObjectType().getNamespace();
			Vector attributes = new Vector(8,4);
			AttributeDefinition attrDef = namespace.getAttributeDefinition(entry, "Object Class");
			StringValue[] ocValues = new StringValue[1];
			ocValues[0] = new StringValue(NDSSyntax.SYN_CLASS_NAME, "naasAgentPolicy");
			ObjectAttribute ova = new ObjectAttribute(attrDef, ocValues);
			attributes.addElement(ova);
			
			// write the DN
			String dnName = object.getFQDN().getDN();
			attrDef = namespace.getAttributeDefinition(entry, "CN");
			ObjectAttribute cn = new ObjectAttribute(attrDef);
			cn.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, dnName));
			attributes.addElement(cn);
			
			Vector vec = getModifiableAttributes(object, entry);
			for (int cnt=0;cnt < vec.size();cnt++)
			{
				attributes.addElement(vec.elementAt(cnt));
			}
			return attributes;
		}
		catch (UniqueSPIException ex)
		{
			// A UniqueSPIException keeps its error code in the NDSException; other SPI and
			// namespace errors are reported by category alone.
			throw new NDSException(NDSException.SPI_EXCEPTION, ex.getErrorCode());
		}
		catch (SPIException ex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException ex)
		{
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}
	
	
	/**
	 * collects all the modifiable attributes of the audit client policy object to be written to NDS
	 * @param object audit client policy
	 * @param entry objectEntry representing this object
	 * @throws NDSException
	 * @return all the modifiable attributes.
	 */
	Vector getModifiableAttributes(NAASObject object, ObjectEntry entry) throws NDSException
	{
		try
		{
			// The object must be an AuditClientPolicy; any other NAASObject fails the cast with
			// ClassCastException.
			AuditClientPolicy AuditClientPolicy = (AuditClientPolicy)object;
			NDSNamespace namespace = (NDSNamespace)entry.getObjectType().getNamespace();
			Vector attributes = new Vector(6,3);
			ObjectAttribute ova = null;


			// write the commit period
			int value = AuditClientPolicy.getPeriodOfCommit();
			AttributeDefinition attrDef = namespace.getAttributeDefinition(entry, "naasAgentCommitPeriod");
			ova = new ObjectAttribute(attrDef);
			// Integer settings are stored as SYN_INTEGER long values with one component each.
			ova.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, value));
			attributes.addElement(ova);
				

			// write the size of fragment
			value = AuditClientPolicy.getFragmentSize();
			attrDef = namespace.getAttributeDefinition(entry, "naasAgentCommitFragmentSize");
			ova = new ObjectAttribute(attrDef);
			ova.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, value));
			attributes.addElement(ova);
			
			
			// write the compression flag
			boolean value1 = AuditClientPolicy.getCompressionFlag();
			attrDef = namespace.getAttributeDefinition(entry, "naasAgentCommitCompressionFlag");
			ova = new ObjectAttribute(attrDef);
			ova.addComponent(new BooleanValue(NDSSyntax.SYN_BOOLEAN, value1));
			attributes.addElement(ova);
			
			// write the cache size
			value = AuditClientPolicy.getCacheSize();
			attrDef = namespace.getAttributeDefinition(entry, "naasAgentCacheSize");
			ova = new ObjectAttribute(attrDef);
			ova.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, value));
			attributes.addElement(ova);
			
			// write the cache threshold
			value = AuditClientPolicy.getCacheThreshold();
			attrDef = namespace.getAttributeDefinition(entry, "naasAgentCacheThreshold");
			ova = new ObjectAttribute(attrDef);
			ova.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, value));
			attributes.addElement(ova);
			
			
			// write the host name of the audit server
			FQDN[] serverNames = AuditClientPolicy.getServers();
			// Servers form one multivalued attribute with one distinguished-name component per
			// server, in policy order. getServers returns copies, so the policy is not changed
			// here.
			attrDef = namespace.getAttributeDefinition(entry, "naasServersList");
			ova = new ObjectAttribute(attrDef);
			ObjectAttribute temp = null;
			for (int cnt=0;cnt < serverNames.length;cnt++)
			{
				ova.addComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, serverNames[cnt].toString()));
			}
			attributes.addElement(ova);
			
			return attributes;
			
		}
		catch (UniqueSPIException ex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION, ex.getErrorCode());
		}
		catch (SPIException ex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException ex)
		{
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}
	
	/**
	 * populates the auditClientPolicy with values from NDS
	 * @param entry objectEntry represented by this object
	 * @throws NDSException
	 * @return returns the new policy.
	 */
	NAASObject populateObject(ObjectEntry entry) throws NDSException
	{
		NDSNamespace namespace = (NDSNamespace)entry.getObjectType().getNamespace();
		
		FQDN policyName = getFQDNOf(entry);
		ObjectAttribute mv = null;
		StringValue sv = null;
		StringValue[] ndsStrings = null;
		NDSSyntax syntax = null;
		int value = 0;
		int value1 = 0;
		int value2 = 0;
		int value3 = 0;
		int value4 = 0;
		int size = 0;
		LongValue[] longValues = null;
		try
		{
			// Each scalar setting is the first value of its attribute, narrowed from long to int.
			// An attribute with no values makes nextElement throw NoSuchElementException, which is
			// not mapped to NDSException.
			value = (int)((LongValue)namespace.getAttribute(entry, "naasAgentCommitPeriod").getValueComponents().nextElement()).getValue();
			value1 = (int)((LongValue)namespace.getAttribute(entry, "naasAgentCommitFragmentSize").getValueComponents().nextElement()).getValue();
			boolean b = ((BooleanValue)namespace.getAttribute(entry, "naasAgentCommitCompressionFlag").getValueComponents().nextElement()).getValue();
			value2 = (int)((LongValue)namespace.getAttribute(entry, "naasAgentCacheSize").getValueComponents().nextElement()).getValue();
			value3 = (int)((LongValue)namespace.getAttribute(entry, "naasAgentCacheThreshold").getValueComponents().nextElement()).getValue();
			mv = namespace.getAttribute(entry, "naasServersList");
			Enumeration components = mv.getValueComponents();
			// The array is sized from the component count. A value that is not a valid FQDN is
			// skipped without advancing i, so its slot stays null at the end of the array.
			FQDN[] serverNames = new FQDN[mv.getComponentCount()];
			int i = 0;
			while (components.hasMoreElements())
			{
				StringValue nv = (StringValue)components.nextElement();
				try
				{
					FQDN fqdn = new FQDN(nv.getValue());
					serverNames[i++] = fqdn;
				}
				catch (InvalidParameterException ex1)
				{
					// ignore
				}
			}
			// Containers come from the shared populator. The constructor checks every value again,
			// so, for example, a stored threshold of 150 or an empty server list raises
			// InvalidParameterException, reported as OBJECT_CORRUPTED.
			String[] containers = super.readTOList(entry);
			// Arguments follow the constructor order, so the cache threshold (value3) comes before
			// the cache size (value2).
			return new AuditClientPolicy(policyName, containers, value, value1, b, value3, value2, serverNames, entry);
		}
		catch (UniqueSPIException ex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION, ex.getErrorCode());
		}
		catch (SPIException ex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (InvalidParameterException ex)
		{
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}
			
	}
}
