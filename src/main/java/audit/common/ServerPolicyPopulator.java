/*
 * Maps ServerPolicy objects to and from NDS directory attributes. getAllAttributes lists the
 * object class, CN and the modifiable attributes for creating an entry. getModifiableAttributes
 * turns the policy's two periods and database link into attribute values. populateObject reads
 * those attributes back from an ObjectEntry and rebuilds the policy. SPI and namespace exceptions
 * from the admin libraries are rethrown as NDSException.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

class ServerPolicyPopulator extends PolicyObjectPopulator
{
	/**
	 * Builds the full attribute list for a new entry: Object Class fixed to naasServerPolicy, CN
	 * taken from the object's DN, then everything getModifiableAttributes returns, in that order.
	 */
	Vector getAllAttributes( NAASObject object, ObjectEntry oe)
	throws NDSException
	{
		try
		{
			AdminNamespace myNamespace =
				(NDSNamespace) oe.getObjectType().getNamespace();
			Vector attributes = new Vector(8,4);

			// add the objectclass
			AttributeDefinition attrDef =
				myNamespace.getAttributeDefinition( oe, "Object Class");
			StringValue values[] = {
				new StringValue(NDSSyntax.SYN_CLASS_NAME, "naasServerPolicy")
				};
			attributes.addElement( new ObjectAttribute( attrDef, values));

			// add the CN
			String cn = object.getFQDN().getDN();
			// The CN value is the object's DN, stored as a case-insensitive string.
			attrDef = (AttributeDefinition) myNamespace.getAttributeDefinition(
						oe, "CN");
			ObjectAttribute attribute = new ObjectAttribute( attrDef);
			attribute.addComponent( new StringValue( NDSSyntax.SYN_CI_STRING, cn));
			attributes.addElement( attribute);

			//add modifiable attributes
			Vector modAttributes = getModifiableAttributes( object, oe);
			for ( int i=0; i<modAttributes.size(); i++)
				attributes.addElement( modAttributes.elementAt(i));

			return attributes;
		}
		catch( UniqueSPIException e)
		{
			throw new NDSException( NDSException.SPI_EXCEPTION, e.getErrorCode());
		}
		catch( SPIException e)
		{
			throw new NDSException( NDSException.SPI_EXCEPTION);
		}
		catch( NamespaceException e)
		{
			throw new NDSException( NDSException.NAMESPACE_EXCEPTION);
		}
	}

	/**
	 * Returns three attributes in fixed order: recalculation period, polling period, database
	 * link. The object must be a ServerPolicy, or the cast throws ClassCastException, which is not
	 * converted.
	 */
	Vector getModifiableAttributes( NAASObject object, ObjectEntry oe)
	throws NDSException
	{
		try
		{
			ServerPolicy sp = (ServerPolicy) object;
			AdminNamespace myNamespace =
				(NDSNamespace) oe.getObjectType().getNamespace();
			Vector attributes = new Vector(3,3);
			ObjectAttribute attribute = null;
			AttributeDefinition attrDef = null;
			
			int rpVal = sp.getRightsRecalculationPeriod();
			attrDef = (AttributeDefinition) myNamespace.getAttributeDefinition(
					oe,	"naasAuditorRightsRecalPeriod");		
			attribute = new ObjectAttribute( attrDef);
			// A period equal to NO_VALUE_ASSIGNED still yields the attribute, but with no value
			// component, so an unset period is listed with no value.
			if ( rpVal != ServerPolicy.NO_VALUE_ASSIGNED)
				attribute.addComponent( new LongValue( NDSSyntax.SYN_INTEGER, rpVal));
			attributes.addElement( attribute);

			int poVal = sp.getDatabasePollingPeriod();
			attrDef = (AttributeDefinition) myNamespace.getAttributeDefinition(
					oe,	"naasDatabasePollingPeriod");		
			attribute = new ObjectAttribute( attrDef);
			if ( poVal != ServerPolicy.NO_VALUE_ASSIGNED)
				attribute.addComponent( new LongValue( NDSSyntax.SYN_INTEGER, poVal));
			attributes.addElement( attribute);

			FQDN linkName = sp.getDatabaseObjectName();
			attrDef = (AttributeDefinition) myNamespace.getAttributeDefinition(
					oe,	"naasDatabaseLink");		
			attribute = new ObjectAttribute( attrDef);
			// The link is always written as a distinguished-name value; a ServerPolicy's
			// validators keep it non-null, so toString can be called safely.
			attribute.addComponent( new StringValue( NDSSyntax.SYN_DIST_NAME, linkName.toString())); 
			attributes.addElement( attribute);

			return attributes;
		}
		catch( UniqueSPIException e)
		{
			throw new NDSException( NDSException.SPI_EXCEPTION, e.getErrorCode());
		}
		catch( SPIException e)
		{
			throw new NDSException( NDSException.SPI_EXCEPTION);
		}
		catch( NamespaceException e)
		{
			throw new NDSException( NDSException.NAMESPACE_EXCEPTION);
		}
	}

	/**
	 * Reads the two period attributes and the link from the entry, each defaulting to unset when
	 * absent or empty, then builds the policy through the package-level constructor.
	 */
	NAASObject populateObject( ObjectEntry oe)
	throws NDSException
	{
		NDSNamespace myNamespace = (NDSNamespace) oe.getObjectType().getNamespace();
		FQDN name = getFQDNOf( oe);
		ObjectAttribute attribute;
		StringValue value = null;
		int rp = ServerPolicy.NO_VALUE_ASSIGNED;
		int po = ServerPolicy.NO_VALUE_ASSIGNED;
		FQDN dbLinkName = null;

		try
		{
			// get the attribute values
			attribute = myNamespace.getAttribute( oe, "naasAuditorRightsRecalPeriod");
			// Only the first value component is used, and the long is narrowed to int by the cast.
			if ( attribute!=null && attribute.getComponentCount() > 0)
				rp = (int) ((LongValue)attribute.getValueComponents().nextElement()).getValue();
			attribute = myNamespace.getAttribute( oe, "naasDatabasePollingPeriod");
			if ( attribute!=null && attribute.getComponentCount() > 0)
				po = (int) ((LongValue)attribute.getValueComponents().nextElement()).getValue();
			attribute = myNamespace.getAttribute( oe, "naasDatabaseLink");
			if ( attribute!=null && attribute.getComponentCount() > 0)
			{
				value = (StringValue) attribute.getValueComponents().nextElement();
				try
				{
					// A link string that FQDN rejects leaves dbLinkName null; the constructor then
					// fails validation, which surfaces as OBJECT_CORRUPTED.
					dbLinkName = new FQDN( value.getValue());
				}
				catch( InvalidParameterException e)
				{}
			}
		}
		catch( UniqueSPIException e)
		{
			throw new NDSException( NDSException.SPI_EXCEPTION, e.getErrorCode());
		}
		catch( SPIException e)
		{
			throw new NDSException( NDSException.SPI_EXCEPTION);
		}

		// Reading the TO list is outside the try, so any NDSException it throws reaches the caller
		// directly.
		String toList[] = readTOList( oe);
	
		try
		{
			return new ServerPolicy( name, toList, rp, po, dbLinkName, oe);
		}
		catch( InvalidParameterException e)
		{
			throw new NDSException( NDSException.OBJECT_CORRUPTED);
		}
	}
}
