/*
 * Base for directory-backed objects, holding an FQDN, an NDS class name and optionally the console
 * ObjectEntry the object was read from.
 */
package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

public abstract class NAASObject
{
	private FQDN fqdn = null;
	private String NDSClassName = null;
	
	// Associated object entry; may be 'null'.
	private ObjectEntry oe = null;	
	
	/**
	 * Used for new objects that have no entry yet; both constructors reject a null name or class
	 * with NULL_PARAMETER.
	 */
	protected NAASObject(FQDN fqdn, String NDSClassName)
		throws InvalidParameterException, IllegalRequestException, NDSException
	{
		if ( fqdn == null || NDSClassName == null ) {
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		}

		// A private copy is stored so the caller's instance is not shared.
		this.fqdn = new FQDN(fqdn);
		this.NDSClassName = NDSClassName;
	}

	protected NAASObject(FQDN fqdn, String NDSClassName, ObjectEntry oe)
		throws InvalidParameterException
	{
		if ( fqdn == null || NDSClassName == null ) {
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		}

		this.fqdn = new FQDN(fqdn);
		this.NDSClassName = NDSClassName;
		this.oe = oe;
	}

	public final FQDN getFQDN()
	{
		// Each call returns a new copy, so compare results with equals, never ==.
		return new FQDN(fqdn);
	}

	public final String getNDSClassName()
	{
		return NDSClassName;
	}

	final ObjectEntry getObjectEntry()
	{
		return oe;
	}
		
	/**
	 * Package-private so only classes in this package can attach or replace the entry.
	 */
	final void setObjectEntry(ObjectEntry entry)
	{
		this.oe = entry;
	}
}
