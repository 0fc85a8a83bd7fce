// Stand-in for the admin namespace API's class definition (the platform's library can't be had).
// Written from its callers in src/main/java: a schema class's name, its naming attributes, its
// superclass, whether it holds other objects, and for an auxiliary class the attributes it adds.
package com.novell.admin.ns;

public class ClassDefinition {

	private final String name;
	private final String superClass;
	private final AttributeDefinition[] namingAttributes;
	private final boolean container;
	private final boolean auxiliary;
	private final String[] auxiliaryAttributes;

	public ClassDefinition(String name, String superClass, AttributeDefinition[] namingAttributes,
			boolean container, boolean auxiliary, String[] auxiliaryAttributes) {
		this.name = name;
		this.superClass = superClass;
		this.namingAttributes = namingAttributes;
		this.container = container;
		this.auxiliary = auxiliary;
		this.auxiliaryAttributes = auxiliaryAttributes;
	}

	public String getName() {
		return name;
	}

	/** The direct superclass, null for Top. */
	public String getSuperClass() {
		return superClass;
	}

	public AttributeDefinition[] getNamingAttributes() {
		return namingAttributes;
	}

	public boolean isContainer() {
		return container;
	}

	public boolean isAuxiliary() {
		return auxiliary;
	}

	/** The attributes an auxiliary class brings (removed with it). */
	public String[] getAuxiliaryAttributes() {
		return auxiliaryAttributes;
	}
}
