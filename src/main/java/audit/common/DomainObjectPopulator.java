/*
 * Converts between an AuditorQueryDomain and its directory attributes. getAllAttributes builds the
 * full set for an entry: the object class and CN, followed by the four from
 * getModifiableAttributes, which are start DNs, stop-at-partition-boundary flag, search level and
 * end DNs. populateObject reads those four back, skips any DN value that FQDN rejects, and builds
 * the AuditorQueryDomain from the results. On write, a blank DN is replaced by
 * NDSManager.P_ROOT_OBJECT_NAME, and a search level of -8547 is written as an empty attribute. SPI
 * and namespace failures are rethrown as NDSException codes.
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

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Vector;

class DomainObjectPopulator extends NAASObjectPopulator {



    Vector getAllAttributes(NAASObject obj, ObjectEntry currentNDSObject)
        throws NDSException {

        try {
            NDSNamespace ns = (NDSNamespace) currentNDSObject.getObjectType().getNamespace();
            // Holds six attributes: object class, CN and the four modifiable ones. The initial
            // capacity is eight.
            Vector attrValuePairs = new Vector(8, 4);

            AttributeDefinition objectClassDefinition = ns.getAttributeDefinition(currentNDSObject, "Object Class");
            StringValue [] stringValues = new StringValue [1];
            // The object class attribute carries exactly one value, the class name
            // naasAuditorQueryDomain.
            stringValues[0] = new StringValue(NDSSyntax.SYN_CLASS_NAME,
                                                       "naasAuditorQueryDomain");
            ObjectAttribute objectClass = new ObjectAttribute(objectClassDefinition,
                                                                stringValues);
            attrValuePairs.addElement(objectClass);

            // The CN value is taken from the DN of the object's FQDN.
            String fqdn = obj.getFQDN().getDN();
            AttributeDefinition attrDef1 = ns.getAttributeDefinition(currentNDSObject, "CN");
            ObjectAttribute cn = new ObjectAttribute(attrDef1);
            cn.addComponent(new StringValue(NDSSyntax.SYN_CI_STRING, fqdn));
            attrValuePairs.addElement(cn);

            // The modifiable attributes are appended after object class and CN, in the same order
            // getModifiableAttributes returns them.
            Vector temp = getModifiableAttributes(obj, currentNDSObject);
            for (int f = 0; f < temp.size(); f++) {
                attrValuePairs.addElement(temp.elementAt(f));
            }

            return attrValuePairs;
        } catch(UniqueSPIException use) {
            throw new NDSException(NDSException.SPI_EXCEPTION, use.getErrorCode());
        } catch(SPIException spi) {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        } catch(NamespaceException ne) {
            throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
        }
    }


    Vector getModifiableAttributes(NAASObject obj, ObjectEntry currentNDSObject)
        throws NDSException {

        try {
            // obj must be an AuditorQueryDomain. Any other type causes a ClassCastException that
            // is not caught here.
            AuditorQueryDomain aqdObj = (AuditorQueryDomain) obj;
            NDSNamespace ns = (NDSNamespace) currentNDSObject.getObjectType().getNamespace();
            Vector attrValuePairs = new Vector(4, 0);

            Object startDN = null;
            Object stopAtPartitionBoundary = null;
            Object searchLevel = null;
            Object endDN = null;

            // getStartDNs must return a non-null array with non-null elements, because the loop
            // reads its length and calls toString on each element. populateObject always supplies
            // a non-null, possibly empty, array.
            FQDN [] startDNs = aqdObj.getStartDNs();
            AttributeDefinition attrDef1 = ns.getAttributeDefinition(currentNDSObject, "naasStartDN");
            ObjectAttribute startDN1 = new ObjectAttribute(attrDef1);
            for (int i = 0; i < startDNs.length; i++) {
                StringValue stringValue = null;
                // A DN that is empty after trimming, such as "  ", is written as the root object
                // name instead.
                if (startDNs[i].toString().trim().length() == 0) {
                    stringValue = new StringValue(NDSSyntax.SYN_DIST_NAME, NDSManager.P_ROOT_OBJECT_NAME);
                } else {
                    stringValue = new StringValue(NDSSyntax.SYN_DIST_NAME, startDNs[i].toString());
                }
                startDN1.addComponent(stringValue);
            }
            attrValuePairs.addElement(startDN1);

            boolean stopAtPBFlag = aqdObj.getStopAtPartitionBoundaryFlag();
            AttributeDefinition attrDef2 = ns.getAttributeDefinition(currentNDSObject, "naasStopAtPartitionBoundary");
            ObjectAttribute stopAtPartitionBoundary1 = new ObjectAttribute(attrDef2);
            // The flag is always written as one boolean value, including when it is false.
            stopAtPartitionBoundary1.addComponent(new BooleanValue(NDSSyntax.SYN_BOOLEAN, stopAtPBFlag));
            attrValuePairs.addElement(stopAtPartitionBoundary1);

            int depth = -8547;
            // The -8547 initializer is replaced at once by the stored depth.
            depth = aqdObj.getDepth();
            AttributeDefinition attrDef3 = ns.getAttributeDefinition(currentNDSObject, "naasSearchLevel");
            ObjectAttribute searchlevel1 = new ObjectAttribute(attrDef3);
            // -8547 marks a search level with no value assigned
            if (depth != -8547) {
                searchlevel1.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, depth));
            }
            attrValuePairs.addElement(searchlevel1);

            FQDN [] endDNs = aqdObj.getEndDNs();
            AttributeDefinition attrDef4 = ns.getAttributeDefinition(currentNDSObject, "naasEndDN");
            ObjectAttribute endDN1 = new ObjectAttribute(attrDef4);
            // A null or empty endDNs array still adds naasEndDN to the list, but with no values.
            if (endDNs != null && endDNs.length > 0) {
                for (int i = 0; i < endDNs.length; i++) {
                    StringValue stringValue = null;
                    if (endDNs[i].toString().trim().length() == 0) {
                        stringValue = new StringValue(NDSSyntax.SYN_DIST_NAME, NDSManager.P_ROOT_OBJECT_NAME);
                    } else {
                        stringValue = new StringValue(NDSSyntax.SYN_DIST_NAME, endDNs[i].toString());
                    }
                    endDN1.addComponent(stringValue);
                }
            }
            attrValuePairs.addElement(endDN1);

            return attrValuePairs;
        } catch(UniqueSPIException use) {
            throw new NDSException(NDSException.SPI_EXCEPTION, use.getErrorCode());
        } catch(SPIException spi) {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        } catch(NamespaceException ne) {
            throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
        }
    }


    // value pairs for the audit query domain
    NAASObject populateObject(ObjectEntry currentNDSObject) throws NDSException{
        NDSNamespace ns = (NDSNamespace) currentNDSObject.getObjectType().getNamespace();
        FQDN objectName = getFQDNOf(currentNDSObject);

        FQDN [] startDNs = null;
        boolean stopAtPartitionBoundary = false;
        int depth = -8547;
        FQDN [] endDNs = null;

        try {
            ObjectAttribute oa = ns.getAttribute(currentNDSObject, "naasStartDN");
            // Sized to the number of stored values, or to zero when the attribute is missing, so
            // startDNs is never null.
            startDNs = new FQDN[oa == null ? 0 : oa.getComponentCount()];
            int counter = 0;

            // A missing attribute is given an empty enumeration, so the loop runs zero times
            // instead of needing a separate null branch.
            Enumeration enum1 = (oa == null) ? new Vector().elements() : oa.getValueComponents();
            while (enum1.hasMoreElements()) {
                StringValue sv = (StringValue) enum1.nextElement();
                try {
                    FQDN dn = new FQDN(sv.getValue());
                    // The counter advances only after FQDN accepts a value. With three stored
                    // values where the second is rejected, slots 0 and 1 are filled and counter
                    // ends at 2.
                    startDNs[counter++] = dn;
                } catch (InvalidParameterException ipe) {
                    // bypass this attribute value
                }
            }

            // Trims the array to the accepted count, so in the example above the length-3 array
            // becomes length 2 with no null slots.
            startDNs = Arrays.copyOf(startDNs, counter);

            oa = ns.getAttribute(currentNDSObject, "naasStopAtPartitionBoundary");
            if (oa != null) {
                if (oa.getComponentCount() > 0) {
                    enum1 = oa.getValueComponents();
                    BooleanValue bv = (BooleanValue) enum1.nextElement();
                    // Only the first value is read. A missing or empty attribute leaves the flag
                    // false.
                    stopAtPartitionBoundary = bv.getValue();
                }
            }

            oa = ns.getAttribute(currentNDSObject, "naasSearchLevel");
            if (oa != null) {
                if (oa.getComponentCount() > 0) {
                    enum1 = oa.getValueComponents();
                    LongValue lv = (LongValue) enum1.nextElement();
                    // The narrowing cast keeps the low 32 bits. A missing attribute leaves depth
                    // at -8547.
                    depth = (int) lv.getValue();
                }
            }

            oa = ns.getAttribute(currentNDSObject, "naasEndDN");
            if (oa != null) {
                if (oa.getComponentCount() > 0) {
                    // endDNs stays null when the attribute is missing or empty. It becomes a
                    // zero-length array only when values exist but every one is rejected.
                    endDNs = new FQDN[oa.getComponentCount()];
                    int counter2 = 0;

                    enum1 = oa.getValueComponents();
                    while (enum1.hasMoreElements()) {
                        StringValue sv = (StringValue) enum1.nextElement();
                        try {
                            FQDN dn = new FQDN(sv.getValue());
                            endDNs[counter2++] = dn;
                        } catch (InvalidParameterException ipe) {
                            // bypass this attribute value
                        }
                    }
                    endDNs = Arrays.copyOf(endDNs, counter2);
                }
            }

        } catch(UniqueSPIException use) {
            throw new NDSException(NDSException.SPI_EXCEPTION, use.getErrorCode());
        } catch(SPIException spi) {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        }

        try {
            AuditorQueryDomain ad = new AuditorQueryDomain(objectName, startDNs,
                                                           stopAtPartitionBoundary,
                                                           depth, endDNs, currentNDSObject);
            return ad;
        } catch (InvalidParameterException ipe) {
            // A constructor rejection of the assembled values is reported as OBJECT_CORRUPTED.
            throw new NDSException(NDSException.OBJECT_CORRUPTED);
        }
    }



}
