package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.io.Serializable;

/** 
 * FQDN class represents the fully qualified domain name of an NDS object.
 */
 
public class FQDN implements Serializable
{
	public static final int MAX_FQDN_LENGTH = 256;
	
	private final static char SEPARATOR = '.'; 
	
	private String value = null;
	
	/**
	 * Constructs an FQDN object from the given FQDN object.
	 * @param FQDN The FQDN object
	  */    
	public FQDN(FQDN FQDN )
	{
		value = FQDN.getFQDN();
	}

	/**
	 * Constructs an FQDN object from the given String.
	 * @param FQDN Fully qualified domain name as a String.
	 * @exception InvalidParameterExcetion If the given invalid format.
	 * @see audit.common.InvalidParameterException 
	  */    
	public FQDN(String FQDN)
		throws InvalidParameterException
	{
		if (FQDN == null) {
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);			
		}
		
		// The limit applies to the trimmed text, so surrounding spaces do not count.
		if ( FQDN.trim().length() > MAX_FQDN_LENGTH ) {
			throw new InvalidParameterException(InvalidParameterException.FQDN_LENGTH_EXCEEDED);
		}

		if ( FQDN.trim().equals(" ".trim()) == false && FQDN.trim().length() == 0 ) {
			throw new InvalidParameterException(InvalidParameterException.INVALID_FQDN);
		}
		
		// Stored trimmed, so " a.b " and "a.b" compare equal.
		value = FQDN.trim();
	}

	/**
	 * These overload equals rather than override equals(Object). Collections and hashing do not
	 * use them.
	 */
	public boolean equals(FQDN fqdn)
	{
		return value.equals(fqdn.getFQDN());
	}

	public boolean equals(String fqdn)
	{
		return value.equals(fqdn);
	}
	
	public String getDN() 
	{
		// "a.b.c" gives "a".
		int pos = value.indexOf(SEPARATOR);		
		// A name without a separator is its own relative name
		if ( pos < 0 ) {
			return value;
		}
		return value.substring(0, pos);
	}

	public String getFQDN()
	{
		return value;
	}
	
	public static FQDN getFQDN(ObjectEntry oe)
		throws InvalidParameterException, IllegalRequestException
	{
		if (oe == null) {
			throw new InvalidParameterException(InvalidParameterException.NULL_PARAMETER);
		}
			
		NDSManager ndsMgr = NDSManager.getInstance();
		return ndsMgr.getFQDNFromOE(oe);
	}

	public String getNDSClassName() throws NDSException, IllegalRequestException
	{
		NDSManager ndsMgr = NDSManager.getInstance();
		// Any InvalidParameterException from the lookup is turned into a null return.
		try {
			return ndsMgr.getClassName(this);
		}
		catch (InvalidParameterException e) {
			// Can't come here
			return null;
		}
	}
			
	public FQDN getParentFQDN()
	{
		try {
			String pFQDN = null;
			// "a.b.c" gives a parent of "b.c". Returns null if the parent text cannot form an
			// FQDN.
			int index = value.indexOf(SEPARATOR);
			if ( index >= 0 ) {
				pFQDN = value.substring(index+1);
			}
			else {
				if ( value.isEmpty() ) {
					return null;
				}
				else {
					// Its the case of parent being <root>
					pFQDN = new String(" ");
				}
			}
			FQDN parent = new FQDN(pFQDN);
			return parent;
		}
		catch (InvalidParameterException e) {
			return null;
		}
	}

	public String toString()
	{
		return value;
	}
}
