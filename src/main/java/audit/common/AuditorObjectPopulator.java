/*
 * Converts between directory objects and Auditor instances. populateObject reads the domain list,
 * selected domain and servers list attributes of an object entry and builds an Auditor from them.
 * getModifiableAttributes turns an Auditor back into three distinguished-name attributes, and
 * saveModifiedObject merges those into the entry's current details before writing them with one
 * update. Namespace and SPI failures are rethrown as NDSException with a category code.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.AttributeDefinition;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.StringValue;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.admin.ns.nds.NDSSyntax;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Enumeration;
import java.util.Vector;

class AuditorObjectPopulator {

    AuditorObjectPopulator() {
    }
    
    ObjectAttribute[] getModifiableAttributes(Auditor auditor,ObjectEntry oe)
                                                                 throws NDSException {
        
        try {
            AdminNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
            
            // The order is fixed: index 0 holds the domain list, 1 the selected domain and 2 the
            // servers list. saveModifiedObject walks all three by name, so the order only matters
            // for readers of this array.
            ObjectAttribute attrs[] = new ObjectAttribute[3];
            
            StringValue sValue = null;
            
            //domainList
            FQDN domainList[] = auditor.getDomainList();
            AttributeDefinition aDef = ns.getAttributeDefinition(oe,
                                           "naasDomainList");
            
            attrs[0] = new ObjectAttribute(aDef);
            
            // getDomainList returns null for an empty list, so an auditor without domains yields
            // an attribute with no components. On save, this clears an existing attribute, and a
            // new one is not added.
            if ((domainList != null) && (domainList.length > 0)){
                
                for (int i = 0; i < domainList.length; i++) {
                    
                    sValue = new StringValue(NDSSyntax.SYN_DIST_NAME,
                                             domainList[i].toString());
                    
                    //set the information on the output array
                    attrs[0].addComponent(sValue);
                }
            }
            
            //selectedDomain
            FQDN selected = auditor.getSelectedDomain();
            
            aDef = ns.getAttributeDefinition(oe,
                           "naasSelectedDomain");
            attrs[1] = new ObjectAttribute(aDef);
            
            // The selected domain cannot be null here, because both the Auditor constructor and
            // setSelectedDomain reject null, so no check is needed before toString.
            sValue = new StringValue(NDSSyntax.SYN_DIST_NAME,
                                     selected.toString());
            
            //set the information on the output array
            attrs[1].addComponent(sValue);
            
            //servers
            FQDN serversList[] = auditor.getServersList();
            
            aDef = ns.getAttributeDefinition(oe,"naasServersList");
            
            attrs[2] = new ObjectAttribute(aDef);
            
            if ((serversList != null) && (serversList.length > 0)){
                for (int i = 0; i < serversList.length; i++) {
                    
                    sValue = new StringValue(NDSSyntax.SYN_DIST_NAME,
                                             serversList[i].toString());
                    
                    //set the information on the output array
                    attrs[2].addComponent(sValue);
                }
            }
            
            return attrs;
            
        } catch (UniqueSPIException se) {
            throw new NDSException(NDSException.SPI_EXCEPTION,
                                   se.getErrorCode());
        } catch (SPIException se) {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        } catch (NamespaceException ne) {
            throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
        }
    }
    
    Auditor populateObject(ObjectEntry oe) throws NDSException {
        
        
        NDSNamespace ns = (NDSNamespace)oe.getObjectType().getNamespace();
        
        NDSManager ndsManager = null;
        
        try {
            ndsManager = NDSManager.getInstance();
        } catch (IllegalRequestException ilre) {
        }
        
        // The FQDN taken from the entry becomes the Auditor's name; a null result would make the
        // constructor below fail with OBJECT_CORRUPTED.
        FQDN aFQDN = ndsManager.getFQDNFromOE(oe);
        
        FQDN domainList[] = null;
        FQDN selectedDomain = null;
        FQDN serversName[] = null;
        
        //read out the attributes
        try {
            
            ObjectAttribute attrHolder = null;
            StringValue value = null;
            
            int domainListSize = 0;
            attrHolder = ns.getAttribute(oe,"naasDomainList");
            
            if (attrHolder != null) {
                
                domainListSize = attrHolder.getComponentCount();
                // With zero components, domainList stays null. validateDomains accepts null and
                // addDomains skips it, so the Auditor is built with an empty domain list.
                if (domainListSize > 0) {
                    
                    domainList = new FQDN[domainListSize];
                    
                    Enumeration etr = attrHolder.getValueComponents();
                    
                    // The loop trusts the enumeration to hold exactly getComponentCount values. An
                    // invalid value leaves a null slot, for example [d0, null, d2] from three
                    // values. validateDomains then rejects that null element in the constructor,
                    // so the whole read ends as OBJECT_CORRUPTED.
                    for (int i = 0; i < domainListSize; i++) {
                        value = (StringValue)etr.nextElement();
                        try {
                            domainList[i] = new FQDN(value.getValue());
                        } catch (InvalidParameterException ie) {
                            //invalid entries are left empty
                        }
                    }
                }
            }
            
            attrHolder = ns.getAttribute(oe,"naasSelectedDomain");
            
            //only the first value of selectedDomain is used
            Enumeration etr = null;
            // Only the first value is used. A missing or invalid one leaves selectedDomain null,
            // which the constructor rejects with 38, reported here as 4.
            if ((attrHolder != null) && (attrHolder.getComponentCount() > 0)) {
                etr = attrHolder.getValueComponents();
                value = (StringValue)etr.nextElement();
                
                try {
                    selectedDomain = new FQDN(value.getValue());
                } catch (InvalidParameterException ie) {
                    //an invalid value leaves the selected domain empty
                }
            }
            
            int serversNameSize = 0;
            
            attrHolder = ns.getAttribute(oe,"naasServersList");
            
            if (attrHolder != null) {
                
                serversNameSize = attrHolder.getComponentCount();
                if (serversNameSize > 0) {
                    
                    serversName = new FQDN[serversNameSize];
                    
                    etr = attrHolder.getValueComponents();
                    
                    // The same rule as the domain list applies: one unparsable server name leaves
                    // a null element, validateServers rejects it, and the read fails as a
                    // corrupted object.
                    for (int i = 0; i < serversNameSize; i++) {
                        value = (StringValue)etr.nextElement();
                        try {
                            serversName[i] = new FQDN(value.getValue());
                        } catch (InvalidParameterException ie) {
                            //invalid entries are left empty
                        }
                    }
                }
            }
            
        } catch (UniqueSPIException se) {
            
            throw new NDSException(NDSException.SPI_EXCEPTION,
                                   se.getErrorCode());
        } catch(SPIException se) {
            
            throw new NDSException(NDSException.SPI_EXCEPTION);
            
        }
        
        try {
            // The constructor copies each FQDN and drops duplicate domain and server entries. Any
            // validation failure means the stored attributes do not form a valid auditor, so it is
            // reported as corruption rather than as a parameter error.
            return new Auditor(aFQDN,domainList,
                               selectedDomain,
                               serversName,
                               oe);
        } catch (InvalidParameterException ie) {
            
            throw new NDSException(NDSException.OBJECT_CORRUPTED);
        }
    }
    
    void saveModifiedObject(Auditor auditor) throws NDSException {
        
        try {
            
            ObjectEntry oe = auditor.getObjectEntry();
            
            AdminNamespace ns = (NDSNamespace) oe.getObjectType().getNamespace();
            
            
            // New values are built first, from the auditor's current in-memory state, and are then
            // merged into a fresh copy of the entry's stored details.
            ObjectAttribute attrs[] = getModifiableAttributes(auditor,oe);
            
            NSObject detail = ns.getDetails(oe);
            ObjectAttribute prev = null;
            
            for (int i = 0; i < attrs.length; i++) {
                prev = attrs[i];
                // Attributes are matched by name, so only the three auditor attributes are
                // touched; every other attribute in the details goes back to the directory
                // unchanged.
                ObjectAttribute holder = detail.getAttribute(prev.getName());
                
                //if the attribute is on the list before
                if (holder != null) {
                    //clean out the previous values of the attribute
                    holder.removeAllComponents();
                    //get the new values to set to the attribute
                    Enumeration e = prev.getValueComponents();
                    
                    //put all the values in the enumeration into a vector
                    Vector tmp = new Vector(5,5);
                    // The enumeration is drained into a vector because its length is not known in
                    // advance, and addComponents needs an array.
                    while (e.hasMoreElements()) {
                        tmp.addElement(e.nextElement());
                    }
                    
                    //put all the elements in the vector into the array
                    ValueComponent[] values = new ValueComponent[tmp.size()];
                    for (int j = 0; j < tmp.size(); j++ ) {
                        values[j] = (ValueComponent)tmp.elementAt(j);
                    }
                    //add the new values
                    holder.addComponents(values);
                } else {
                    //if the attribute is not on the list before
                    //and the new attribute has at least one value
                    if (prev.getComponentCount() > 0) {
                        detail.addAttribute(prev);
                    }
                }
            }
            
            // All three attribute changes reach the directory in this single update; if it throws,
            // none of the in-memory edits to detail are persisted.
            ns.update(detail);
            
        } catch (SnapinVetoException ve) {
            // A snap-in veto of the update is reported with its own category, separate from SPI
            // and namespace failures.
            throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
        } catch (UniqueSPIException se) {
            throw new NDSException(NDSException.SPI_EXCEPTION, se.getErrorCode());
        } catch(SPIException se) {
            throw new NDSException(NDSException.SPI_EXCEPTION);
        } catch (NamespaceException ne) {
            throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
        }
    }
}
