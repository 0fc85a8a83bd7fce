/*
 * Converts a user policy object to and from the directory attributes of its entry.
 * getAllAttributes builds the full attribute set for a new entry: the object class, a CN taken
 * from the object's DN, then whatever getModifiableAttributes returns. getModifiableAttributes
 * packs each value with its action flag into one naasUserData attribute. populateObject reads that
 * attribute back into parallel arrays, adds the list from readTOList and constructs the
 * UserPolicy. The checked directory exceptions each method catches are rethrown as NDSException
 * codes, so callers deal with one error type.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueList;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.admin.ns.nds.TypedNameFacade;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Vector;

class UserPolicyPopulator extends PolicyObjectPopulator
{
    Vector getAllAttributes(NAASObject object, ObjectEntry entry)
        throws NDSException
    {
        try
        {
            NDSNamespace namespace = (NDSNamespace)
                                         entry.getObjectType().getNamespace();
            // Capacity 3 fits the object class, the CN and the single attribute
            // getModifiableAttributes adds; an increment of 0 makes the Vector double its capacity
            // if it ever grows past that.
            Vector returnAttributes = new Vector(3, 0);

            // Append object class.
            AttributeDefinition attrDef = namespace.getAttributeDefinition(entry,
                                                           "Object Class");
            StringValue sv[] = new StringValue[1];
            sv[0] = new StringValue(NDSSyntax.SYN_CLASS_NAME,
                                    "naasUserPolicy");
            ObjectAttribute oa = new ObjectAttribute(attrDef, sv);
            returnAttributes.addElement(oa);
            // Add the name.
            String name = object.getFQDN().getDN();
            attrDef = namespace.getAttributeDefinition(entry,
                                                       "CN");
            oa = new ObjectAttribute(attrDef);
            oa.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, name));
            returnAttributes.addElement(oa);
            // Read all the modifiable attributes.
            Vector tempVector = (Vector)getModifiableAttributes(object, entry);
            // Appending keeps the object class and CN first, followed by the modifiable attributes
            // in the order they were returned.
            for (int i = 0; i < tempVector.size(); i++)
            {
                returnAttributes.addElement(tempVector.elementAt(i));
            }
            return(returnAttributes);
        }
        catch (UniqueSPIException use)
        {
            throw new NDSException(NDSException.SPI_EXCEPTION,
                                   use.getErrorCode());
        }
        catch (SPIException spie)
        {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        }
        catch (NamespaceException nse)
        {
            throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
        }
    }

    // WARNING! Don't populate name of the user policy,
    // since it is not really an attribute from our point of view.
    Vector getModifiableAttributes(NAASObject object, ObjectEntry entry)
        throws NDSException
    {
        try
        {
            // The cast throws ClassCastException if the object passed is not a UserPolicy.
            UserPolicy policy = (UserPolicy)object;
            NDSNamespace namespace = (NDSNamespace)
                                         entry.getObjectType().getNamespace();
            Vector returnAttributes = new Vector(1, 0);

            String values[] = policy.getValues();
            // The flags are indexed with the same i as values, so this array must be at least as
            // long as values or the loop throws ArrayIndexOutOfBoundsException.
            int actionFlags[] = policy.getActionFlags();

            // Populate values.
            AttributeDefinition teAttrDef = namespace.getAttributeDefinition(entry,
                                                      "naasUserData");
            ObjectAttribute oa = new ObjectAttribute(teAttrDef);
            // With a null or empty values array the attribute is still returned, just with no
            // components, e.g. zero values gives one naasUserData attribute holding nothing.
            if (values != null && values.length > 0)
            {
                ValueList vl[] = new ValueList[values.length];
                for (int i = 0; i < values.length; i++)
                {
                    // Each value becomes one ValueList component of the attribute; populateObject
                    // later reads its first component as a StringValue and its second as a
                    // LongValue.
                    vl[i] = TypedNameFacade.createValueList(values[i],
                                                            actionFlags[i],
                                                            0L);
                    oa.addComponent(vl[i]);
                }
            }
            // The attribute is added even if the array is empty.
            returnAttributes.addElement(oa);

            return(returnAttributes);
        }
        catch (UniqueSPIException use)
        {
            throw new NDSException(NDSException.SPI_EXCEPTION,
                                   use.getErrorCode());
        }
        catch (SPIException spie)
        {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        }
        catch (NamespaceException nse)
        {
            throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
        }
    }

    NAASObject populateObject(ObjectEntry entry)
        throws NDSException
    {
        NDSNamespace namespace = (NDSNamespace)
                                     entry.getObjectType().getNamespace();
        ObjectAttribute attribute = null;

        // Helper variables.
        FQDN fqdn = getFQDNOf(entry);
        ValueList valueList = null;
        StringValue stringValue = null;
        LongValue longValue = null;
        Enumeration componentList = null;

        // Temporary storage for the parameters of the class constructor.
        String values[] = null;
        int count = 0;
        String valuesArray[] = null;
        int actionFlagsArray[] = null;

        try
        {
            // Populate values.
            // We assume, that it is either an empty array, if there are no
            // values, or it has a value.
            attribute = namespace.getAttribute(entry,
                                               "naasUserData");
            // When the attribute is missing or has zero components, valuesArray and
            // actionFlagsArray stay null and are passed to the constructor as null.
            if (attribute != null)
            {
                count = attribute.getComponentCount();
                if (count > 0)
                {
                    valuesArray = new String[count];
                    actionFlagsArray = new int[count];
                    componentList = attribute.getValueComponents();
                    for (int i = 0; i < count; i++)
                    {
                        // The casts assume every component is a ValueList whose first two entries
                        // are a StringValue then a LongValue; any other layout throws
                        // ClassCastException.
                        valueList = (ValueList)componentList.nextElement();
                        
                        Enumeration components = valueList.getComponents();
                        stringValue = (StringValue)components.nextElement();
                        valuesArray[i] = stringValue.getValue();
                        
                        longValue = (LongValue)components.nextElement();
                        // The cast keeps only the low 32 bits of the stored long.
                        actionFlagsArray[i] = (int)longValue.getValue();
                    }
                }
            }
        }
        catch (UniqueSPIException use)
        {
            throw new NDSException(NDSException.SPI_EXCEPTION,
                                   use.getErrorCode());
        }
        catch (SPIException spie)
        {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        }
        // Fill the array of names of trustees.
        values = readTOList(entry);
        
        try
        {
            return(new UserPolicy(fqdn, values, valuesArray, actionFlagsArray,
                                  entry));
        }
        catch (InvalidParameterException ipe)
        {
            // A constructor rejection is reported as a corrupted object, because every argument
            // was read from the stored entry rather than supplied by a caller.
            throw new NDSException(NDSException.OBJECT_CORRUPTED);
        }
    }
}
