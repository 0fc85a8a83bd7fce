package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/** 
Abstract root class for NAAS policies. Subclasses must declare their 
appropriate object class string and invoke this constructor with it. 
See NDSSchemaNames.
<P>
This class implements the logic of forming and dissolving associations 
between policies and NDS objects.    All associated Objects are maintained in 
a Vector associatedObjects.    Association of this policy with an other object is 
done via the associate() method.
 @see NAASObject	
*/
public abstract class Policy extends NAASObject	{
	
	// Vector of all objects associated with this policy
	private Vector associatedObjects = null ;
	/**
	 * This flag decides which operations are allowed. associate, dissociate and saveChanges need
	 * it true, and createInNDS needs it false.
	 */
	private boolean existsInNDS ;	// indicates save status in NDS.

	
	/**
	Constructor for a policy to be created in NDS.
	@param startDN The FQDN of the policy.
	@param objectClass the object class string for the policy
	*/
	protected Policy(FQDN startDN, String objectClass) 
				throws InvalidParameterException, IllegalRequestException, NDSException
	{
		
		super(startDN, objectClass) ;

		// initialize the Vector to minimum size 10 to avoid spurious allocations
		// in case the user associates several objects.
		// in case the user associates more than 10 objects, add 5 more to it.
		associatedObjects = new Vector(10, 5) ;
		
		existsInNDS = false ;

	} // End Constructor( startDN, objectClass )


	/**
	Constructor- package visible ONLY for use as a FACTORY method of requiring 
	parameters from ObjectAttributes read out of NDS.
	@param startDN The FQDN of the policy.
	@param objectClass the object class string for the policy
	@param associatedObjectNames the names of the NDS objects that 
	are associated to the policy.
	@param oe the NDS entry of the policy
	<p>
	This does not attempt to associate the object to any of the names provided;
	it only places them into the associatedObjects vector.
	 */
	protected Policy(FQDN startDN, String objectClass,
					String[] associatedObjectNames,
					ObjectEntry oe) throws InvalidParameterException {

		// Loading the names read from the directory makes no directory calls. The policy is then
		// marked as already existing.
		super(startDN, objectClass, oe) ;
		// build in the associatedObjectNames got from NDS.

		if ( associatedObjectNames == null || associatedObjectNames.length == 0 )	{

			associatedObjects = new Vector( 10, 5 ) ;
		}
		else	{

			associatedObjects = new Vector( associatedObjectNames.length + 10, 5 ) ;

			// load up the vector with the FQDN's of the associated objects
			for ( int i = 0 ; i < associatedObjectNames.length ; i ++ )	{

				associatedObjects.addElement( new FQDN( associatedObjectNames[ i ] ) ) ;

			} // End for i
		} // End if-else
		existsInNDS = true ;
	}


	/**
	Adds the FQDN of the associated object to the associatedObjects Vector.
	It presumes validated input: there are no safety checks!
	NOT EXPOSED publicly.
	*/
	final void addAssociatedObject( FQDN objectFQDN )	{

		// There is no duplicate check here; associate() calls isAssociatedTo() first so that the
		// list never holds the same FQDN twice.
		associatedObjects.addElement( objectFQDN ) ;

	} // End addAssociatedObject( objectFQDN )


	/**
	Associates the given FQDN to the associatedObjects Vector, based on a 
	validated FQDN of an NAAS object constructed previusly.   This creates an 
	association on the NDS side.
	@param objectFQDN The FQDN of the NDS object to form this association with.   
	<b>Use <code> NAASObject.getFQDN()</code> </b> to get it.
	@see NAASObject#getFQDN()
	@throws InvalidParameterException If the input parameter is null
	@throws IllegalRequestException if the parent policy does not yet exist in NDS
	@throws NDSException if the association cannot be formed in NDS
	<P>
	If the object to be associated is already associated with the policy, it is quietly
	returned.    
	*/
	public final void associate( FQDN objectFQDN )
							throws InvalidParameterException, IllegalRequestException, 
									NDSException, NoEventServiceException, EventServiceException	{
		
		// A null FQDN throws here, but dissociate() returns quietly on null.
		if ( objectFQDN == null )	throw new InvalidParameterException( InvalidParameterException.NULL_PARAMETER ) ;
		if ( ! existsInNDS() ) throw new IllegalRequestException( IllegalRequestException.POLICY_NOT_EXISTING_IN_NDS ) ;
		if ( isAssociatedTo( objectFQDN ) )	return ;		// no need to attempt to associate twice!

		NDSObjectPool ndsHandle = NDSObjectPool.getInstance() ;
		
		// if we catch a NoEventServiceException/EventServiceException we still save the association 
		// in the local cache, so that the application stays in a consistent state
		
		try {
			ndsHandle.associateFromPolicy( this.getFQDN(), objectFQDN ) ;
		} catch (NoEventServiceException e) {
			addAssociatedObject(objectFQDN);
			throw e;
		} catch (EventServiceException e) {
			addAssociatedObject(objectFQDN);
			throw e;
		}

		addAssociatedObject( objectFQDN ) ;

	} // End associate( objectFQDN )


	
	/**
	Creates the current policy object in NDS.
	<P>
	Invoking it makes the newly-created policy "exist" in NDS.
	@throws IllegalRequestException when the policy already exists in NDS
	@throws NDSException when the attempt to store the policy in NDS fails.
	*/
	public void createInNDS(ObjectEntry homeContainer)
	throws IllegalRequestException, NDSException
	{
		// A policy read from the directory, or one already created, can't be created again.
		if ( existsInNDS() )	throw new IllegalRequestException( IllegalRequestException.OBJECT_ALREADY_EXISTS_IN_NDS ) ;

		NDSObjectPool ndsHandle = NDSObjectPool.getInstance() ;
	
		// The flag is set only after saveNewPolicy returns. If it throws, the policy stays "new"
		// and createInNDS may be called again.
		ndsHandle.saveNewPolicy( this, homeContainer ) ;
		
		// it was created in NDS.
		existsInNDS = true ;

	}


	/**
	Removes the FQDN of the associated object from the associatedObjects Vector.
	It presumes validated input: there are no safety checks!
	NOT EXPOSED publicly.
	@param objectFQDN the FQDN of the object to be dissociated
	*/
	final void deleteAssociatedObject( FQDN objectFQDN )	{

		// Only the first matching entry is removed. Returning right after removeElementAt avoids
		// reading indexes that have shifted.
		for ( int i = 0 ; i < associatedObjects.size() ; i ++ )	{

			FQDN associationFQDN = (FQDN) associatedObjects.elementAt( i ) ;
			if ( associationFQDN.equals( objectFQDN ) )	{

				associatedObjects.removeElementAt( i ) ;
				return ;
			} // End if
		} // End for

	} // End deleteAssociatedObject( objectFQDN )


	/**
	Dissociates the given object name from the associatedObjects Vector, based on 
	a validated FQDN of an NAAS object constructed previusly.   This removes the association 
	on the NDS side.
	@param objectFQDN The FQDN of the object to be so removed.
	@throws IllegalRequestException if this policy does not yet exist in NDS
	@throws NDSException if the disassociation cannot be performed in NDS
	<P>
	If the object is null or already dissociated, it is quietly returned.
	 */
	public final void dissociate( FQDN objectFQDN )
			throws IllegalRequestException, NDSException, NoEventServiceException, EventServiceException	{

		if ( objectFQDN == null )	return ;
		if ( ! existsInNDS() ) 	throw new IllegalRequestException( IllegalRequestException.POLICY_NOT_EXISTING_IN_NDS ) ;
		if ( ! isAssociatedTo( objectFQDN ) )	return ;		// nothing to dissociate

		NDSObjectPool ndsHandle = NDSObjectPool.getInstance() ;
		try {
			ndsHandle.dissociateFromPolicy( this.getFQDN(), objectFQDN ) ;
		}
		catch (NoEventServiceException e) {
			deleteAssociatedObject(objectFQDN);
			throw e;
		}
		catch (EventServiceException e) {
			deleteAssociatedObject(objectFQDN);
			throw e;
		}
		
		deleteAssociatedObject( objectFQDN ) ;

	} // End dissociate( objectFQDN )


	/**
	@return true if the policy exists in NDS, false if it does not.
	*/
	public final boolean existsInNDS()	{

		return existsInNDS ;
	}


	/**
	Get the FQDN's of all the objects associated with this policy, if any;
	else null.
	@return A copy of the FQDN's of the objects associated with this policy
	*/
	public final FQDN[] getAssociatedObjects()	{

		// An empty list gives null, not a zero-length array, so callers must check for null.
		if ( associatedObjects.isEmpty() )	return null ;

		FQDN[] allAssociationsNames = new FQDN[ associatedObjects.size() ] ;
		for ( int i = 0 ; i < associatedObjects.size() ; i ++ )	{

			// Each entry is a new FQDN, so the returned array shares no instances with the
			// internal list.
			allAssociationsNames[ i ] = new FQDN( (FQDN) associatedObjects.elementAt( i ) ) ;
		}

		return allAssociationsNames ;
	}

	
	/**
	Checks if a given object name is already associated to this policy - it is O(N) slow
	in the number of objects this policy is associated to.
	@param objectFQDN The FQDN of the object to be checked for.
	@return true if the object is already associated to this policy, else false.
	 */
	public final boolean isAssociatedTo( FQDN objectFQDN )	{

		// This is a linear scan using FQDN.equals; with n associations, each associate or
		// dissociate costs n comparisons first.
		for ( int i = 0 ; i < associatedObjects.size() ; i ++ )	{

			FQDN store = (FQDN) associatedObjects.elementAt( i ) ;

			if ( store.equals( objectFQDN ) )	return true ;
		}

		return false ;
	} // End isAssociatedTo( objectFQDN )

	
	/**
	Reads a policy out of NDS.
	Note that the policy gotten back from this needs to be cast to the 
	respective policy class to be useful.
	@param objectPath The entry of the policy to be read out
	@return an instance of the policy type read out of NDS
	@throws InvalidParameterException  if the path is null
	@throws NDSException If the application cannot read the policy from NDS
	*/
	public static Policy readFromNDS( ObjectEntry path )
						throws InvalidParameterException, IllegalRequestException, NDSException	{


		if ( path == null )		throw new InvalidParameterException( InvalidParameterException.NULL_PARAMETER ) ;

		// The result's runtime type comes from the pool; callers cast it to the concrete policy
		// class.
		return NDSObjectPool.getInstance().readPolicy( path ) ;
			
	} // End readFromNDS( path )



	/**
	Writes out the policy modifications made in the client-side policy object into
	the underlying policy object in NDS.    
	@throws IllegalRequestException if the policy does not yet exist in NDS
	@throws NDSException if the store fails in NDS
	 */
	public void saveChanges()
			throws IllegalRequestException, NDSException, NoEventServiceException, EventServiceException	{

		// Only policies that exist in the directory can be saved; new ones go through createInNDS.
		if ( ! existsInNDS() ) throw new IllegalRequestException( IllegalRequestException.OBJECT_NOT_EXISTING_IN_NDS ) ;
		NDSObjectPool ndsHandle = NDSObjectPool.getInstance() ;
		
		ndsHandle.saveModifiedPolicy( this ) ;

	} // End saveChanges()

	
	/**
	Sets whether this policy exists in NDS.
	@param tfValue the value of the BOOLEAN true or false
	 */
	final void setExistsInNDS(boolean tfValue)	{

		// This is package-private, so only code in this package can change the saved state.
		existsInNDS = tfValue ;
	}

} // End Class
