// Stand-in for the admin namespace API's namespace (the platform's library can't be had).
// Written from its callers in src/main/java: objects found by full name or by parent and name,
// listed, read, created, updated and deleted. The one implementation is nds.NDSNamespace.
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;
import com.novell.application.console.snapin.ObjectEntry;
import com.novell.application.console.snapin.ObjectEntryEnumeration;
import com.novell.application.console.snapin.ResultModifier;
import com.novell.application.console.snapin.SnapinVetoException;

import java.util.Vector;

public interface AdminNamespace {

	ObjectEntry getObjectEntry(String fullName) throws SPIException;

	ObjectEntry getObjectEntry(ObjectEntry parent, String relativeName) throws SPIException;

	ObjectEntryEnumeration getChildren(ObjectEntry oe) throws SPIException;

	ObjectEntryEnumeration getChildren(ObjectEntry oe, ResultModifier modifier) throws SPIException;

	NSObject getDetails(ObjectEntry oe) throws SPIException;

	SchemaDefinition getSchemaDefinition(ObjectEntry oe) throws SPIException;

	AttributeDefinition getAttributeDefinition(ObjectEntry oe, String name) throws SPIException, NamespaceException;

	ObjectEntry createObjectEntry(ObjectEntry parent, String relativeName, String className) throws SPIException;

	NSObject createNSObject(ObjectEntry oe, Vector attributes) throws SPIException, NamespaceException;

	void create(NSObject o) throws SPIException, SnapinVetoException;

	void update(NSObject o) throws SPIException, SnapinVetoException;

	void delete(ObjectEntry oe) throws SPIException, SnapinVetoException;
}
