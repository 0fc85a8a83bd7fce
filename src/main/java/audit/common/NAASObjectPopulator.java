/*
 * Converts NAAS objects to and from NDS entries through the admin namespace API, while subclasses
 * supply how objects are built and which attributes they carry. saveModifiedObject and
 * saveNewObject both get their attribute vectors from the abstract hooks. A modified save loads
 * the entry's current details, overwrites or adds attributes, then sends one update. Namespace,
 * SPI and snap-in veto failures are turned into NDSException codes, and the unique SPI error code
 * is kept as the sub code.
 */
package audit.common;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.admin.common.exceptions.UniqueSPIException;
import com.novell.admin.ns.AdminNamespace;
import com.novell.admin.ns.NSObject;
import com.novell.admin.ns.NamespaceException;
import com.novell.admin.ns.ObjectAttribute;
import com.novell.admin.ns.ValueComponent;
import com.novell.admin.ns.nds.NDSNamespace;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Enumeration;
import java.util.Vector;

abstract class NAASObjectPopulator {
/**
 * Get the attributes of a particular NAAS object that are written
 * to NDS when the object is created.
 */
abstract Vector getAllAttributes(NAASObject naasObject, ObjectEntry objectEntry)
	throws NDSException;
/**
 * Convenience method for obtaining the FQDN associated with a
 * particular obect entry.
 */
FQDN getFQDNOf(ObjectEntry objectEntry) {
	// Stays null if FQDN.getFQDN throws either caught exception, so callers must handle a null
	// result.
	FQDN	fqdn = null;
	try {
		fqdn = FQDN.getFQDN(objectEntry);
	} catch (InvalidParameterException ivpe) {}
	catch (IllegalRequestException ilre) {}
	return fqdn;
}
/**
 * Get the attributes from an NAAS object that are potentially
 * modifiable.  Implemented in subclasses.
 */
abstract Vector getModifiableAttributes(
	NAASObject naasObject, ObjectEntry objectEntry)
throws NDSException;

/**
 * Create an NAAS object and populate it with data read from NDS. 
 */
abstract NAASObject populateObject(ObjectEntry objectEntry)
	throws NDSException;
/**

	Save a modified NAAS object back into NDS.

	*/
void saveModifiedObject(NAASObject naasObject) throws NDSException {
	try {
		ObjectEntry objectEntry = naasObject.getObjectEntry();
		AdminNamespace	ns = (NDSNamespace)objectEntry.getObjectType().getNamespace();
			Vector modifiableAttrs	= getModifiableAttributes(naasObject, objectEntry);
			NSObject nsObject = ns.getDetails(objectEntry);

			for (int j = 0; j < modifiableAttrs.size(); ++j) {
				ObjectAttribute	objectAttr	= (ObjectAttribute)modifiableAttrs.elementAt(j);
				ObjectAttribute	nsObjectAttr = nsObject.getAttribute(objectAttr.getName());
				if (nsObjectAttr != null) {
					// Existing values are cleared first, so the attribute ends up holding exactly
					// the object's values rather than a merge with the stored ones.
					nsObjectAttr.removeAllComponents();
					Enumeration		en = objectAttr.getValueComponents();
					Vector			values = new Vector(5,5);

					while (en.hasMoreElements()) {
						values.addElement(en.nextElement());
					}
					// addComponents takes an array, and the enumeration's length is unknown until
					// it has been drained into the vector.
					ValueComponent[] vcs = new ValueComponent[values.size()];
					for (int k = 0; k < values.size(); ++k) 
						vcs[k] = (ValueComponent)values.elementAt(k);
					
					nsObjectAttr.addComponents(vcs);
				}
				else {
					// An attribute missing from the stored entry is added only when it has at
					// least one value, so empty attributes are never created.
					if (objectAttr.getComponentCount() > 0)
						nsObject.addAttribute(objectAttr);
				}
			}
		
			// One update writes all the attribute changes made in the loop above.
			ns.update(nsObject);
	} catch (SnapinVetoException sve) {
		throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
	} catch (UniqueSPIException use) {
		// Handled ahead of the general SPIException case so the specific error code survives as
		// the sub code.
		throw new NDSException(NDSException.SPI_EXCEPTION, use.getErrorCode());
	} catch (SPIException spie) {
		throw new NDSException(NDSException.SPI_EXCEPTION);
	} catch (NamespaceException nse) {
		throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
	}		
}
/**

	Save a newly constructed NAAS object into NDS.

	*/

void saveNewObject(NAASObject naasObject, ObjectEntry parent)
	throws NDSException {
	try {
		AdminNamespace	ns = (NDSNamespace)parent.getObjectType().getNamespace();
		ObjectEntry		oe = ns.createObjectEntry(parent, naasObject.getFQDN().getDN(), naasObject.getNDSClassName());
		// Receives the parent entry, not the new one, because the new entry has not been created
		// in NDS yet.
		Vector			vattrs = getAllAttributes(naasObject, parent);
		NSObject		nsObject = ns.createNSObject(oe, vattrs);

		ns.create(nsObject);
		// The object takes the created entry, so later saveModifiedObject calls read and update
		// the stored object.
		naasObject.setObjectEntry(nsObject.getObjectEntry());
	} catch (UniqueSPIException use) {
		throw new NDSException(NDSException.SPI_EXCEPTION, use.getErrorCode());
	} catch (SPIException spie) {
		throw new NDSException(NDSException.SPI_EXCEPTION);
	} catch (NamespaceException nse) {
		throw new NDSException(NDSException.NAMESPACE_EXCEPTION);
	} catch (SnapinVetoException sve) {
		throw new NDSException(NDSException.SNAPIN_VETO_EXCEPTION);
	}
}
}
