// Stand-in for the admin namespace API's schema (the platform's library can't be had). Written
// from its callers in src/main/java: class and attribute definitions by name, and all classes.
package com.novell.admin.ns;

import com.novell.admin.common.exceptions.SPIException;

public abstract class SchemaDefinition {

	public abstract ClassDefinition getClassDefinition(String name) throws SPIException, NamespaceException;

	public abstract AttributeDefinition getAttributeDefinition(String name) throws SPIException, NamespaceException;

	public abstract ClassDefinition[] getClassDefinitions();
}
