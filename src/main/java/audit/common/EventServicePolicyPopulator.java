/*
 * Translates an EventServicePolicy to and from NDS attributes through the console namespace API.
 * getAllAttributes builds the full set needed to create the entry: object class, CN, then whatever
 * getModifiableAttributes returns, which is the servers list and the channel name. populateObject
 * reads those two attributes back from an ObjectEntry, adds the target list from readTOList and
 * rebuilds the policy with its package-private constructor. Namespace failures become NDSException
 * codes, and stored values the policy constructor rejects are reported as OBJECT_CORRUPTED.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Vector;

class EventServicePolicyPopulator extends PolicyObjectPopulator
{
	Vector getAllAttributes(NAASObject object, ObjectEntry oe)
		throws NDSException
	{
		try {
			NDSNamespace ns = (NDSNamespace)oe.getObjectType().getNamespace();
			AttributeDefinition def = null;
			Vector attrs = new Vector(8, 4);
			def = ns.getAttributeDefinition(oe, "Object Class");
			StringValue[] valParam = { new StringValue(NDSSyntax.SYN_CLASS_NAME,  "naasEventServicePolicy") };
			ObjectAttribute objectClassAttr = new ObjectAttribute(def, valParam);
			attrs.addElement(objectClassAttr);
			
			// CN is passed as RelativeDN in the constructor
			FQDN fqdn = object.getFQDN();
			// getDN returns the text before the first '.', so "Pol1.Audit.Org" gives CN "Pol1"; a
			// name with no dot is used whole.
			String policyRDN = fqdn.getDN();
			def = ns.getAttributeDefinition(oe, "CN");
			ObjectAttribute cnAttr = new ObjectAttribute(def);
			cnAttr.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, policyRDN));
			attrs.addElement(cnAttr);
		
			// Reusing getModifiableAttributes means creation and later updates write exactly the
			// same policy attributes.
			Vector modifiableAttr = getModifiableAttributes(object, oe);
			for (int i=0; i < modifiableAttr.size(); i++) {
				attrs.addElement(modifiableAttr.elementAt(i));
			}
			
			return attrs;
		}
		catch (UniqueSPIException e1) {
			// Only this path keeps the underlying error code; other SPI and namespace failures map
			// to a bare NDSException code.
			throw new NDSException(NDSException.SPI_EXCEPTION, ((UniqueSPIException)e1).getErrorCode());
		}
		catch (SPIException e2) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException e3) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}
	
	Vector getModifiableAttributes(NAASObject object, ObjectEntry oe)
		throws NDSException
	{
		try {
			// The cast throws ClassCastException for any other NAASObject, so this populator must
			// only be given EventServicePolicy instances.
			EventServicePolicy policy = (EventServicePolicy)object;
			
			NDSNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
			AttributeDefinition def = null;
			Vector modifiableAttrs = new Vector(2, 2); 
				
			String[] EventServers = policy.getEventServersList();
			def = ns.getAttributeDefinition(oe, "naasEventServersList");
			ObjectAttribute eventServersListAttr = new ObjectAttribute(def);
			// One case-insensitive string value per server, in list order; the policy keeps its
			// list non-empty and without repeats, so this attribute always gets at least one
			// value.
			for (int i=0; i < EventServers.length; i++) {
				eventServersListAttr.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, EventServers[i]));
			}
			modifiableAttrs.addElement(eventServersListAttr);

			String channel = policy.getEventChannelName();
			def = ns.getAttributeDefinition(oe, "naasEventChannelName");
			ObjectAttribute channelNameAttr = new ObjectAttribute(def);
			// The channel is stored case-exact, unlike the case-insensitive server names.
			channelNameAttr.addComponent(new StringValue(NDSSyntax.SYN_CE_STRING, channel));
			modifiableAttrs.addElement(channelNameAttr);
			
			return modifiableAttrs;
		}
		catch (UniqueSPIException e1) {
			throw new NDSException(NDSException.SPI_EXCEPTION, ((UniqueSPIException)e1).getErrorCode());
		}
		catch (SPIException e2) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException e3) {
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}
	
	NAASObject populateObject(ObjectEntry oe)
		throws NDSException
	{
		NDSNamespace ns = (NDSNamespace)oe.getObjectType().getNamespace();
		FQDN fqdn = getFQDNOf(oe);
		ObjectAttribute attr = null;
		
		String channel = null;
		String[] EventServers = null;
		String[] TOList = null;

		try {
			// Get EventServersList
			attr = ns.getAttribute(oe, "naasEventServersList");
			Enumeration values = attr.getValueComponents();
			// The array is sized from the component count and filled from the enumeration, which
			// must yield exactly that many string values.
			EventServers = new String[attr.getComponentCount()];
			int index = 0; 
			while ( values.hasMoreElements() ) {
				// In the case of naasEventServersList attribute, the value will be String
				StringValue val = (StringValue)values.nextElement();
				EventServers[index++] = (String)val.getValue();
			}			

			// Get ChannelName
			attr = ns.getAttribute(oe, "naasEventChannelName");
			// Only the first channel value is read; any further values are ignored.
			StringValue channelNameVal = (StringValue)(attr.getValueComponents().nextElement());
			channel = (String)channelNameVal.getValue();		
		}
		catch (UniqueSPIException e1) {
			throw new NDSException(NDSException.SPI_EXCEPTION, ((UniqueSPIException)e1).getErrorCode());
		}
		catch (SPIException e2) {
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}		
		
		// Called outside the try blocks, so an NDSException from readTOList reaches the caller
		// unchanged.
		TOList = readTOList(oe);
		try {
			// The constructor rechecks the data, so an entry with no servers or an empty channel
			// fails here and becomes OBJECT_CORRUPTED.
			EventServicePolicy newPolicy = new EventServicePolicy(fqdn, TOList, EventServers, channel, oe);
			return newPolicy;
		}
		catch(InvalidParameterException invPEx) {
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}
	}
}
