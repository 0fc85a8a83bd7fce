/*
 * Converts an event policy template to and from directory attributes. getAllAttributes adds the
 * object class and CN and then appends the six attributes built by getModifiableAttributes:
 * service identifier, service version, event list, applicable data policy types, associable object
 * types and members. populateObject reads those same attributes back from an entry and hands them
 * to the EventPolicyTemplate constructor, whose rejection is reported as a corrupted object.
 * Directory SPI and namespace errors are turned into NDSException codes.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Vector;

class TemplateObjectPopulator extends NAASObjectPopulator
{
	Vector getAllAttributes(NAASObject pObject,ObjectEntry pOEntry)
		throws NDSException
	{
		try
		{
			AdminNamespace grnm = (NDSNamespace)(pOEntry.getObjectType().getNamespace());
			// Capacity 8 matches the two fixed attributes plus the six modifiable ones; any more
			// would grow the vector by 4.
			Vector vAttrib = new Vector(8,4);
			AttributeDefinition oc = grnm.getAttributeDefinition(pOEntry,
				"Object Class");
			StringValue[] v = new StringValue[1];
			v[0] = new StringValue(NDSSyntax.SYN_CLASS_NAME,
				"naasEventPolicyTemplate");
			vAttrib.addElement(new ObjectAttribute(oc,v));

			// The CN value is the DN part of the template's FQDN.
			String name = pObject.getFQDN().getDN();
			AttributeDefinition cn = grnm.getAttributeDefinition(pOEntry,
				"CN");
			ObjectAttribute attrbCN = new ObjectAttribute(cn);
			attrbCN.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, name));
			vAttrib.addElement(attrbCN);

			Vector vRetAttrMod = this.getModifiableAttributes(pObject,pOEntry);

			for (int i=0; i < vRetAttrMod.size(); i++)
				vAttrib.addElement(vRetAttrMod.elementAt(i));

			return vAttrib;
		}
		catch(UniqueSPIException usex)
		{
			// A unique SPI failure is rethrown with code 2 and its own error code; other SPI
			// failures lose their detail.
			throw new NDSException(
			2, usex.getErrorCode());
		}
		catch (SPIException spiex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException nex)
		{
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}

	Vector getModifiableAttributes(NAASObject pObject, ObjectEntry pOEntry)
		throws NDSException
	{
		try
		{
			// pObject must be an EventPolicyTemplate or the cast throws ClassCastException.
			EventPolicyTemplate evPolicyTemplate = (EventPolicyTemplate)pObject;
			AdminNamespace grnm = (NDSNamespace)(pOEntry.getObjectType().getNamespace());
			Vector vAttrib = new Vector(6,3);
		
			//service identifier
			String svcIdFqdn = evPolicyTemplate.getServiceIdentifier();
			// Identifier and version are each written as one case-insensitive string, and
			// populateObject reads back only the first value of each.
			AttributeDefinition svcid = grnm.getAttributeDefinition(pOEntry,
				"naasServiceIdentifier");
			ObjectAttribute attrbSVCID = new ObjectAttribute(svcid);
			attrbSVCID.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, svcIdFqdn));
			vAttrib.addElement(attrbSVCID);


			//service version
			String svcVersion = evPolicyTemplate.getServiceVersion();
			AttributeDefinition svcversion = grnm.getAttributeDefinition(pOEntry,
				"naasServiceVersion");
			ObjectAttribute attrbSVCVERSION = new ObjectAttribute(svcversion);
			attrbSVCVERSION.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, svcVersion));
			vAttrib.addElement(attrbSVCVERSION);

			//event list
			String strEventList[] = evPolicyTemplate.getEventList();
			AttributeDefinition evList = grnm.getAttributeDefinition(pOEntry,
				"naasEventList");
			ObjectAttribute attrbEL = new ObjectAttribute(evList);

			// There is no null check here, so getEventList must return an array; an empty one
			// writes an event list attribute with no values.
			for(int i=0; i< strEventList.length; i++)
				attrbEL.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, strEventList[i]));
			
			vAttrib.addElement(attrbEL);

			//applicable data policies
			String strAppDataPols[]  =   evPolicyTemplate.getApplicableDataPolicyTypes();
			AttributeDefinition appDataPolTypes = grnm.getAttributeDefinition(pOEntry,
				"naasApplicableDataPolTypes");
			ObjectAttribute attrbADP =   new ObjectAttribute(appDataPolTypes);
			// A null or empty list of data policy types still adds the attribute, only with no
			// values; entries use class-name syntax, as do the associable object types below.
			if(strAppDataPols!=null && strAppDataPols.length >0)
			{
				for(int i=0; i<strAppDataPols.length; i++)
					attrbADP.addComponent(new StringValue(NDSSyntax.SYN_CLASS_NAME , strAppDataPols[i]));

			}
			vAttrib.addElement(attrbADP);


			//associable Obj Types
			String strAssociableObjTypes[]  =   evPolicyTemplate.getAssociableObjectTypes();
			AttributeDefinition assObjTypes = grnm.getAttributeDefinition(pOEntry,
				"naasAssociableObjectTypes");
			ObjectAttribute attrbAOT =   new ObjectAttribute(assObjTypes);
			if(strAssociableObjTypes!=null && strAssociableObjTypes.length >0)
			{
				for(int i=0; i<strAssociableObjTypes.length; i++)
					attrbAOT.addComponent(new StringValue(NDSSyntax.SYN_CLASS_NAME , strAssociableObjTypes[i]));

			}
			vAttrib.addElement(attrbAOT);

			//Members
			FQDN[] strMembers  =   evPolicyTemplate.getTemplateMembers();
			AttributeDefinition members = grnm.getAttributeDefinition(pOEntry,
				"Member");
			ObjectAttribute attrbM =   new ObjectAttribute(members);
			// Members are written with distinguished-name syntax from each FQDN's toString form,
			// and the attribute is empty when there are none.
			if(strMembers!=null && strMembers.length >0)
			{
				for(int i=0; i<strMembers.length; i++)
					attrbM.addComponent(new StringValue(NDSSyntax.SYN_DIST_NAME , strMembers[i].toString()));
			}
			vAttrib.addElement(attrbM);

			// The vector always holds six attributes, in the order getAllAttributes appends them.
			return vAttrib;
		}
		catch(UniqueSPIException usex)
		{
			throw new NDSException(
			2, usex.getErrorCode());
		}
		catch (SPIException spiex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}
		catch (NamespaceException nex)
		{
			throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
		}
	}

	NAASObject populateObject(ObjectEntry pOEntry)
		throws NDSException
	{
		NDSNamespace grnm = (NDSNamespace)(pOEntry.getObjectType().
                                                   getNamespace());
		FQDN evPolicyTemplateFQDN = getFQDNOf(pOEntry);
		//properties
		String serviceIdentifierFQDN=null;
		String serviceVersion=null;
		String associableObjectTypes[]=null;
		String appDataPols[]=null;
		String eventList[]=null;
		FQDN members[]=null;

		//service identifier
		try
		{
			// Identifier and version are required: a null attribute, or one with no value, fails
			// before any optional attribute is read.
			ObjectAttribute vObjAttrSI = 
				grnm.getAttribute(pOEntry, "naasServiceIdentifier");
			//still single valued AttributeDefinition
			serviceIdentifierFQDN = 
				((StringValue)(vObjAttrSI.getValueComponents().nextElement())).getValue();

			//service version
			vObjAttrSI =  grnm.getAttribute(pOEntry, "naasServiceVersion");
			serviceVersion = 
				((StringValue)(vObjAttrSI.getValueComponents().nextElement())).getValue();


			//event list
			vObjAttrSI = grnm.getAttribute(pOEntry,"naasEventList");
			Enumeration v1 =vObjAttrSI.getValueComponents();		
			// The event list is required as well; the array is sized from the component count and
			// filled in enumeration order.
			eventList = new String[vObjAttrSI.getComponentCount()];
			int count=0;
			while(v1.hasMoreElements())
			{
				StringValue sv =(StringValue)(v1.nextElement());
				eventList[count++] = sv.getValue();
			}


			//applicable data policies
			count=0;
			// count and v1 are reused, so count is reset before each optional section.
			vObjAttrSI = grnm.getAttribute(pOEntry,"naasApplicableDataPolTypes");
			// Absent or empty data policy types, associable object types and members each leave
			// their array null rather than empty.
			if(vObjAttrSI!=null && vObjAttrSI.getComponentCount()> 0)
			{
				appDataPols = new String[vObjAttrSI.getComponentCount()];
				v1 =vObjAttrSI.getValueComponents();		
				while(v1.hasMoreElements())
				{
					StringValue sv =(StringValue)(v1.nextElement());
					appDataPols[count++] = sv.getValue();
				}
			}


			//associableObjects
			count=0;
			vObjAttrSI = grnm.getAttribute(pOEntry,"naasAssociableObjectTypes");
			if(vObjAttrSI!=null && vObjAttrSI.getComponentCount()> 0)
			{
				v1 =vObjAttrSI.getValueComponents();		
				associableObjectTypes = new String[vObjAttrSI.getComponentCount()];
				while(v1.hasMoreElements())
				{
					StringValue sv =(StringValue)(v1.nextElement());
					associableObjectTypes[count++] = sv.getValue();
				}
			}

			//members
			count=0;
			vObjAttrSI = grnm.getAttribute(pOEntry,"Member");
			if(vObjAttrSI!=null && vObjAttrSI.getComponentCount()> 0)
			{
				members = new FQDN[vObjAttrSI.getComponentCount()];
				v1 =vObjAttrSI.getValueComponents();		
				while(v1.hasMoreElements())
				{
					StringValue sv =(StringValue)(v1.nextElement());
					try{
					// count++ runs before the FQDN constructor, so a rejected value is skipped but
					// leaves a null slot: with three members and the second invalid, members
					// becomes first, null, third.
					members[count++] = new FQDN(sv.getValue());
					}
					catch(InvalidParameterException exp)
					{}
				}
			}
		}

		catch(UniqueSPIException usex)
		{
			throw new NDSException(
			2, usex.getErrorCode());
		}
		catch (SPIException spiex)
		{
			throw new NDSException(NDSException.SPI_EXCEPTION);
		}

		EventPolicyTemplate evPolicyTemplate = null;
		try
		{
			// The constructor checks the values read back; anything it rejects is reported as
			// OBJECT_CORRUPTED below.
			evPolicyTemplate = new EventPolicyTemplate(evPolicyTemplateFQDN , serviceIdentifierFQDN, serviceVersion , associableObjectTypes ,  appDataPols , eventList ,members,pOEntry);
		}
		catch(InvalidParameterException ipex)
		{
			throw new NDSException(NDSException.OBJECT_CORRUPTED);
		}

		return (NAASObject)evPolicyTemplate;	
	}
}
