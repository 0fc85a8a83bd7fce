/*
 * Converts between a DatabaseObject and the attributes of its directory entry.
 * getModifiableAttributes turns the driver class, URL, password manager and change period into
 * four ObjectAttributes, adding a value only when the field is set. populateObject reads the same
 * four attributes back and passes them to the DatabaseObject constructor. User names and passwords
 * are neither written nor read here, so objects built by populateObject have them null. SPI and
 * namespace failures are rethrown as NDSException codes.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.LongValue;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;

import java.util.Enumeration;
import java.util.Vector;

class DatabaseObjectPopulator extends NAASObjectPopulator {



    Vector getAllAttributes(NAASObject obj, ObjectEntry currentNDSObject)
        throws NDSException {
        return null;
    }

    Vector getModifiableAttributes(NAASObject obj, ObjectEntry currentNDSObject) 
        throws NDSException {
        try {
            // obj must be a DatabaseObject. Any other NAASObject causes a ClassCastException,
            // which none of the catch clauses handle.
            DatabaseObject dbObj = (DatabaseObject) obj;
            NDSNamespace ns = (NDSNamespace) currentNDSObject.getObjectType().getNamespace();
            // Initial capacity four matches the four attributes added below.
            Vector attrValuePairs = new Vector(4, 0);

            Object objectClass = null;
            Object cn = null;
            Object destAgent = null;

            // put the jdbc driver	
            String jdbcDriverClass = dbObj.getJDBCDriverClassName();
            // Each attribute is added to the list even when it gets no value, so the result always
            // has four entries in the order driver, URL, password manager, change period.
            AttributeDefinition attrDef5 = ns.getAttributeDefinition(currentNDSObject, "naasJDBCDriverClassname");
            ObjectAttribute jdbcDriverClassname = new ObjectAttribute(attrDef5);
            if (jdbcDriverClass != null) {
                jdbcDriverClassname.addComponent(new StringValue(NDSSyntax.SYN_CE_STRING, jdbcDriverClass));
            }
            attrValuePairs.addElement(jdbcDriverClassname);

            String url = dbObj.getDatabaseURL();
            AttributeDefinition attrDef6 = ns.getAttributeDefinition(currentNDSObject, "naasDatabaseURL");
            ObjectAttribute dbURL = new ObjectAttribute(attrDef6);
            if (url != null) {
                dbURL.addComponent(new StringValue(NDSSyntax.SYN_CE_STRING, url));
            }
            attrValuePairs.addElement(dbURL);

            FQDN pwdManager = dbObj.getPasswordManager();
            AttributeDefinition attrDef8 = ns.getAttributeDefinition(currentNDSObject, "naasPasswordManager");
            ObjectAttribute pwdMgr = new ObjectAttribute(attrDef8);
            if (pwdManager != null) {
                // The manager is written with distinguished-name syntax from its toString form.
                pwdMgr.addComponent(new StringValue(NDSSyntax.SYN_DIST_NAME, pwdManager.toString()));
            }
            attrValuePairs.addElement(pwdMgr);

            int pwdChangePeriod = dbObj.getPasswordChangePeriod();
            AttributeDefinition attrDef9 = ns.getAttributeDefinition(currentNDSObject, "naasPasswordChangePeriod");
            ObjectAttribute pwdChangePeriod1 = new ObjectAttribute(attrDef9);
            // Only the no-value marker is skipped. Every other period, including 0 or -1, is
            // written as one integer value, so 30 becomes a single LongValue of 30.
            if (pwdChangePeriod != DatabaseObject.NO_VALUE_ASSIGNED) {
                pwdChangePeriod1.addComponent(new LongValue(NDSSyntax.SYN_INTEGER, pwdChangePeriod));
            }
            attrValuePairs.addElement(pwdChangePeriod1);

            return attrValuePairs;
        } catch(UniqueSPIException use) {
            // The UniqueSPIException error code is carried into the NDSException. Other SPI
            // failures carry only the generic code.
            throw new NDSException(NDSException.SPI_EXCEPTION, use.getErrorCode());
        } catch(SPIException spi) {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        } catch(NamespaceException ne) {
            throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
        }
    }


    NAASObject populateObject(ObjectEntry currentNDSObject) throws NDSException{
        NDSNamespace ns = (NDSNamespace) currentNDSObject.getObjectType().getNamespace();
        FQDN objectName = getFQDNOf(currentNDSObject);

        String driver = null;
        String url = null;
        String auditorName = null;
        String agentName = null;
        byte[] auditorPassword = null;
        byte[] agentPassword = null;
        FQDN passwordManager = null;
        // Starts at the no-value marker, so a missing attribute survives a read and write round
        // trip as an empty attribute.
        int passwordChangePeriod = DatabaseObject.NO_VALUE_ASSIGNED;
        byte[] nextAuditorPassword = null;
        byte[] nextAgentPassword = null;

        try {
            // Only the first value of each attribute is used. A missing attribute, or one with no
            // values, leaves the field null.
            ObjectAttribute oa = ns.getAttribute(currentNDSObject, "naasJDBCDriverClassname");
            if (oa != null) {
                if (oa.getComponentCount() > 0) {
                    Enumeration enum1 = oa.getValueComponents();
                    StringValue sv = (StringValue) enum1.nextElement();
                    driver = sv.getValue();
                }
            }

            oa = ns.getAttribute(currentNDSObject, "naasDatabaseURL");
            if (oa != null) {
                if (oa.getComponentCount() > 0) {
                    Enumeration enum1 = oa.getValueComponents();
                    StringValue sv = (StringValue) enum1.nextElement();
                    url = sv.getValue();
                }
            }

            oa = ns.getAttribute(currentNDSObject, "naasPasswordManager");
            if (oa != null) {
                if (oa.getComponentCount() > 0) {
                    Enumeration enum1 = oa.getValueComponents();
                    StringValue sv = (StringValue) enum1.nextElement();
                    // A value that FQDN rejects leaves passwordManager null instead of failing the
                    // whole load.
                    try {
                        passwordManager = new FQDN(sv.getValue());
                    } catch (InvalidParameterException ipe) {
                    }
                }
            }

            oa = ns.getAttribute(currentNDSObject, "naasPasswordChangePeriod");
            if (oa != null) {
                if (oa.getComponentCount() > 0) {
                    Enumeration enum1 = oa.getValueComponents();
                    LongValue lv = (LongValue) enum1.nextElement();
                    // The narrowing cast keeps only the low 32 bits of the stored long value.
                    passwordChangePeriod = (int) lv.getValue();
                }
            }

        } catch(UniqueSPIException use) {
            throw new NDSException(NDSException.SPI_EXCEPTION, use.getErrorCode());
        } catch(SPIException spi) {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        }


        DatabaseObject obj;
        try {
            // The user names and passwords are passed as null, because no attributes are read for
            // them.
            obj = new DatabaseObject(objectName, driver, url,
                                     auditorName, agentName,
                                     auditorPassword, agentPassword,
                                     passwordManager, passwordChangePeriod,
                                     nextAuditorPassword, nextAgentPassword,
                                     currentNDSObject);
        } catch (InvalidParameterException ipe) {
            // A constructor rejection means the stored attributes do not form a valid object, so
            // it is reported as OBJECT_CORRUPTED.
            throw new NDSException(NDSException.OBJECT_CORRUPTED);
        }
        return obj;
    }






}
