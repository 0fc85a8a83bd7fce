package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/**
  *  A <code>AuditorQueryDomain</code> represents an NDS entry that
  *  is to be used to build a query domain for querying auditor.
  */

public class AuditorQueryDomain extends NAASObject
{
	// Query depths are set to this value if there is no limitation on the
	// maximum depth of the query.
	public static final int NO_VALUE_ASSIGNED = -8547;

	/**
	 * Holds FQDNs built from the caller's values, with no two equal entries. Once construction
	 * succeeds this list is never left empty: the constructors and setStartDNs reject empty input,
	 * and deleteStartDNs restores the list if it would become empty.
	 */
	private Vector startDNs = null;
	private boolean stopAtPartitionBoundary = false;
	private int depth = 0;
	private Vector endDNs = null;

	// Stores whether or not this instance corresponds to an actual NDS entry.
	private boolean existsInNDS = false;

	/**
	  *  Constructs an in-memory instance of the AuditorQueryDomain class.  To
	  *  allow the new query domain to be used for an auditor instance, it must
	  *  be subsequently saved to NDS by a call to
	  *  {@link #createInNDS createInNDS}.
	  *  @param thisDN   the distinguished name of the query domain
	  *  @param startDNs  the DNs from which the actual query domain is to be
	  *  derived
	  *  @param stopAtPartitionBoundary  if <code>true</code>, the auditor's
	  *  query domain extends only up to the first subordinate reference
	  *  encountered in each of the <code>startDNs</code>
	  *  @param depth  the depth to which the
	  *  query domain is to extend below the <code>startDNs</code>.  A
	  *  value of {@link #NO_VALUE_ASSIGNED NO_VALUE_ASSIGNED}
	  *  indicates that the number of levels in the query domain is unlimited
	  *  (i.e. it extends to any finite depth)
	  *  @param endDNs  the distinguished names of entries that are to be
	  *  excluded from the query domain
	  *  @throws IllegalRequestException  if the <code>thisDN</code> AD
	  *  distinguished name points to an existing AuditorQueryDomain NDS entry
	  *  @throws InvalidParameterException   if the <code>startDNs</code>,
	  *  <code>depth</code> or <code>endDNs</code> parameters are invalid
	  *  @throws NDSException  if an error occurs due to LDAP/NDS directory or
	  *  communications error
	  */

	public AuditorQueryDomain( FQDN thisDN, FQDN[] startDNs,
	                           boolean stopAtPartitionBoundary, int depth,
	                           FQDN[] endDNs )
	   throws InvalidParameterException, IllegalRequestException, NDSException
	{
		super( thisDN, "naasAuditorQueryDomain" );

		// Validate input parameters before using any of them

		validateStartDNs( startDNs );
		// All three arguments are checked before any field is assigned, so an invalid argument
		// throws before either list is created. validateEndDNs accepts every input, including
		// null.
		validateDepth( depth );
		validateEndDNs( endDNs );

		// Initialise the query domain

		this.startDNs = new Vector( 10, 10 );
		// Duplicates are dropped here, so startDNs {A, A, B} is stored as {A, B}.
		addStartDNs( startDNs );
		this.stopAtPartitionBoundary = stopAtPartitionBoundary;
		this.depth = depth;
		this.endDNs = new Vector( 10, 10 );
		// A null endDNs leaves the list empty, and getEndDNs then returns null rather than an
		// empty array.
		addEndDNs( endDNs );
	}

	/**
	  *  Contructs an AuditorQueryDomain instance representing data retrieved
	  *  from NDS.
	  */

	AuditorQueryDomain( FQDN thisDN, FQDN[] startDNs,
						boolean stopAtPartitionBoundary, int depth,
	                    FQDN[] endDNs, ObjectEntry objectEntry )
	   throws InvalidParameterException
	{
		super( thisDN, "naasAuditorQueryDomain", objectEntry );

		// Check that parameters have been correctly retrieved from NDS.
		validateStartDNs( startDNs );
		validateDepth( depth );
		validateEndDNs( endDNs );

		// Store the NDS data
		this.startDNs = new Vector( 10, 10 );
		addStartDNs( startDNs );
		this.stopAtPartitionBoundary = stopAtPartitionBoundary;
		this.depth = depth;
		this.endDNs = new Vector( 10, 10 );
		addEndDNs( endDNs );

		// Instances built from NDS data count as saved, so createInNDS rejects them and
		// saveChanges accepts them.
		existsInNDS = true;
	}

	/**
	  *  Adds entries to the list of DNs specified to limit the query
	  *  domain.
	  *  @param endDNs  the distinguished names to add
	  */
	public final void addEndDNs( FQDN[] endDNs )
	{
		if ( endDNs != null )
		{
			// Add the DNs which are not already in the end DNs list

			for ( int i = 0; i < endDNs.length; i++ )
			{
				boolean alreadyStored = false;

				// Linear scan per added DN. Because earlier array elements are already stored, a
				// duplicate inside the same argument array is also skipped.
				for ( int j = 0; j < this.endDNs.size(); j++ )
				{
					if ( ( ( FQDN ) ( this.endDNs
						  .elementAt( j ) ) ).equals( endDNs[ i ] ) )
					{
						alreadyStored = true;
						break;
					}
				}

				if ( !alreadyStored )
				{
					// Stores a new FQDN built from the argument rather than the caller's instance.
					this.endDNs.addElement( new FQDN( endDNs[ i ] ) );
				}
			}
		}
	}

	/**
	  *  Adds entries to the list of starting points for the query
	  *  domain.
	  *  @param startDNs  the starting positions list
	  */

	public final void addStartDNs( FQDN[] startDNs )
	{
		if ( startDNs != null )
		{
			// Add the DNs which are not already in the start DNs list

			for ( int i = 0; i < startDNs.length; i++ )
			{
				boolean alreadyStored = false;

				for ( int j = 0; j < this.startDNs.size(); j++ )
				{
					if ( ( ( FQDN ) ( this.startDNs
						  .elementAt( j ) ) ).equals( startDNs[ i ] ) )
					{
						alreadyStored = true;
						break;
					}
				}

				if ( !alreadyStored )
				{
					this.startDNs.addElement( new FQDN( startDNs[ i ] ) );
				}
			}
		}
	}

	/**
	  *  Saves this AuditorQueryDomain instance to a new NDS entry at the
	  *  specified DN.
	  *  @param restrictedDN  the location at which the NDS entry is to
	  *  be created
	  *  @throws IllegalRequestException   if this AuditorQueryDomain has
	  *  already been saved to NDS
	  *  @throws NDSException  if an error occurs due to LDAP/NDS directory or
	  *  communications error
	  */

	public final void createInNDS( ObjectEntry restrictedDN )
	   throws IllegalRequestException, NDSException
	{
		// Ensure that the AuditorQueryDomain has not already been saved to NDS

		if ( existsInNDS )
		{
			// Code 7 means the object is already in NDS. The check comes before the pool call, so
			// nothing is written twice.
			throw ( new IllegalRequestException( IllegalRequestException.OBJECT_ALREADY_EXISTS_IN_NDS ) );
		}

		// Save to NDS

		NDSObjectPool.getInstance()
		   .saveNewAuditorQueryDomain( this, restrictedDN );

		// Set only after the save returns, so if the save throws, the flag stays false and
		// createInNDS can be called again.
		existsInNDS = true;
	}

	/**
	  *  Removes entries from the list of DNs specified to limit the query
	  *  domain.
	  *  @param endDNs  the distinguished names to remove; ignored if any
	  *  specified entry is not already stored
	  */

	public final void deleteEndDNs( FQDN[] endDNs )
	{
		if ( endDNs != null )
		{
			for ( int i = 0; i < endDNs.length; i++ )
			{
				// Remove the entry, if it exists in the end DNs list
				for ( int j = 0; j < this.endDNs.size(); j++ )
				{
					if ( ( ( FQDN ) ( this.endDNs
						  .elementAt( j ) ) ).equals( endDNs[ i ] ) )
					{
						// Only the first match is removed. This is enough because addEndDNs never
						// stores duplicates, and the break avoids scanning after the vector has
						// shifted.
						this.endDNs.removeElementAt( j );
						break;
					}
				}
			}
		}
	}

	/**
	  *  Removes entries from the list of starting points for the query
	  *  domain.
	  *  @param startDNs  the starting positions list; ignored if any
	  *  specified entry is not already stored
	  *  @throws IllegalRequestException if the deletion request would result
	  *  in the start points list becoming empty
	  */

	public final void deleteStartDNs( FQDN[] startDNs )
	   throws IllegalRequestException
	{
		// Take a copy of the current startDNs list in case an exception is
		// thrown and the changes need to be nullified

		Vector dnBackUp = new Vector( this.startDNs.size() + 5, 5 );

		// A shallow backup that shares the same FQDN objects. It is only needed to undo removals.
		for ( int i = 0; i < this.startDNs.size(); i++ )
		{
			dnBackUp.addElement( this.startDNs.elementAt( i ) );
		}

		if ( startDNs != null )
		{
			for ( int i = 0; i < startDNs.length; i++ )
			{
				// Remove the entry, if it exists in the startDNs list
				for ( int j = 0; j < this.startDNs.size(); j++ )
				{
					if ( ( ( FQDN ) ( this.startDNs
						  .elementAt( j ) ) ).equals( startDNs[ i ] ) )
					{
						this.startDNs.removeElementAt( j );
						break;
					}
				}
			}
		}

		// All or nothing when the list would empty. For example, with {A, B} stored, deleting {A,
		// B} restores {A, B} and throws code 8, while deleting {A} leaves {B}. Names that match
		// nothing are ignored.
		if ( this.startDNs.isEmpty() )
		{
			this.startDNs = dnBackUp;
			throw ( new IllegalRequestException( IllegalRequestException.CANNOT_DELETE_ALL_VALUES ) );
		}
	}

	/**
	  *  Retrieves the depth to which the query domain extends.
	  *  @return the depth value associated with this AuditorQueryDomain
	  *  instance; a value of {@link #NO_VALUE_ASSIGNED
	  *  NO_VALUE_ASSIGNED} indicates no specified limit
	  */

	public final int getDepth()
	{
		return ( depth );
	}

	/**
	  *  Retrieves the specified query domain end points.
	  *  @return the end points defined for this AuditorQueryDomain instance,
	  *  or <code>null</code> if no end points have been defined
	  */

	public final FQDN[] getEndDNs()
	{
		FQDN[] foundEndDNs = null;

		if ( !this.endDNs.isEmpty() )
		{
			foundEndDNs = new FQDN[ this.endDNs.size() ];

			for ( int i = 0; i < this.endDNs.size(); i++ )
			{
				// Each call returns new FQDN objects, so changing the returned array or its
				// elements does not alter the stored list.
				foundEndDNs[ i ] = new FQDN(
				   ( FQDN ) ( this.endDNs.elementAt( i ) ) );
			}
		}

		return ( foundEndDNs );
	}

	/**
	  *  Retrieves the specified query domain starting points.
	  *  @return the starting points defined for this AuditorQueryDomain
	  *  instance, or <code>null</code> if no starting points have been
	  *  defined
	  */

	public final FQDN[] getStartDNs()
	{
		FQDN[] foundStartDNs = null;

		if ( !this.startDNs.isEmpty() )
		{
			foundStartDNs = new FQDN[ this.startDNs.size() ];

			for ( int i = 0; i < this.startDNs.size(); i++ )
			{
				foundStartDNs[ i ] = new FQDN(
				   ( FQDN ) ( this.startDNs.elementAt( i ) ) );
			}
		}

		return ( foundStartDNs );
	}

	/**
	  *  Returns the stop at partition boundary flag associated
	  *  with the query domain.  The flag is initially
	  *  <code>false</code> unless it is explicitly set to
	  *  <code>true</code>, either when an AuditorQueryDomain instance
	  *  is constructed or by a call to
	  *  {@link #setStopAtPartitionBoundaryFlag setStopAtPartitionBoundaryFlag}.
	  *  @return the stop at partition boundary flag
	  */

	public final boolean getStopAtPartitionBoundaryFlag()
	{
		return ( stopAtPartitionBoundary );
	}

	/**
	  *  Returns an in-memory AuditorQueryDomain object, initialised with data
	  *  from NDS stored at the specified location.
	  *  @param restrictedDN  the location of the NDS entry from which the data
	  *  is to be retrieved
	  *  @return the initialised AuditorQueryDomain object
	  *  @throws InvalidParameterException   if the DN parameter is <code>null
	  *  </code>
	  *  @throws IllegalRequestException   if the <code>restrictedDN</code>
	  *  parameter does not correspond to an existing NDS entry, or if the
	  *  entry is not an AuditorQueryDomain instance
	  *  @throws NDSException  if an error occurs due to LDAP/NDS directory or
	  *  communications error
	  */

	public static AuditorQueryDomain readFromNDS( ObjectEntry restrictedDN )
	   throws InvalidParameterException, IllegalRequestException, NDSException
	{
		// Check for invalid input parameters

		if ( restrictedDN == null )
		{
			// Rejects null before the pool is asked to read anything.
			throw ( new InvalidParameterException( InvalidParameterException.NULL_PARAMETER ) );
		}

		return ( NDSObjectPool.getInstance()
		   .readAuditorQueryDomain( restrictedDN ) );
	}

	/**
	  *  Saves any changes to a pre-existing AuditorQueryDomain.
	  *  @throws IllegalRequestException   if the AuditorQueryDomain has not
	  *  yet been written to NDS
	  *  @throws NDSException  if an error occurs due to LDAP/NDS directory or
	  *  communications error
	  */

	public final void saveChanges()
	   throws IllegalRequestException, NDSException
	{
		// Ensure that the AuditorQueryDomain has already been saved to NDS

		if ( !existsInNDS )
		{
			// Code 6 means the object has not yet been created in NDS.
			throw ( new IllegalRequestException( IllegalRequestException.OBJECT_NOT_EXISTING_IN_NDS ) );
		}

		// Save to NDS

		NDSObjectPool.getInstance().saveModifiedAuditorQueryDomain( this );
	}

	/**
	  *  Sets the maximum depth of the query domain below the starting
	  *  points.
	  *  @param depth  the maximum depth of the query domain below the starting
	  *  points in the hierarchy; specify an integer greater than or equal to 0
	  *  or <code>NO_VALUE_ASSIGNED</code>
	  *  @throws InvalidParameterException  if the specified value is invalid
	  */

	public final void setDepth( int depth )
	   throws InvalidParameterException
	{
		validateDepth( depth );

		this.depth = depth;
	}

	/**
	  *  Specifies the entries that are to be outside the bounds of the
	  *  query domain (exclusive).
	  *  @param endPoints the list of entries to exclude
	  *  @throws InvalidParameterException    if <code>endPoints</code>
	  *  contains an invalid DN
	  */

	public final void setEndDNs( FQDN[] endPoints )
	   throws InvalidParameterException
	{
		// Check for invalid breach of domain

		validateEndDNs( endPoints );

		// Store the application data

		this.endDNs.removeAllElements();
		// Validation runs before the clear, so a rejected list leaves the current end points
		// unchanged.
		addEndDNs( endPoints );
	}

	/**
	  *  Specifies whether the AuditorQueryDomain instance corresponds to
	  *  an actual NDS entry.
	  */

	final void setExistsInNDS()
	{
		// After this call, createInNDS throws and saveChanges is permitted.
		existsInNDS = true;
	}

	/**
	  *  Specifies the entries that initially lie within the query domain
	  *  (inclusive).
	  *  @param startPoints the starting points for the query domain
	  *  @throws InvalidParameterException    if <code>startPoints</code>
	  *  contains an invalid DN
	  */

	public final void setStartDNs( FQDN[] startPoints )
	   throws InvalidParameterException
	{
		// Check for invalid breach of domain

		validateStartDNs( startPoints );

		// Store the application data

		this.startDNs.removeAllElements();
		// validateStartDNs rejects null or empty input before the clear, which keeps the start
		// list non-empty.
		addStartDNs( startPoints );
	}

	/**
	  *  Defines the behaviour of the query domain with respect to edges of
	  *  partitions stored in NDS.  If this flag is set to
	  *  <code>true</code>, the query domain will have an end point at every
	  *  creation point, that is to say at every entry where there is a
	  *  subordinate reference to a external partition. This feature allows
	  *  the existence of query domain structures whereby only one partition
	  *  (an NDS container) lies within the limits defined by the start and
	  *  end points.
	  *  @param stopAtBoundary if <code>true</code>, the auditor's query
	  *  domain extends only up to the first subordinate reference
	  *  encountered in each of the <code>startDNs</code>
	  */

	public final void setStopAtPartitionBoundaryFlag(
	   boolean stopAtBoundary )
	{
		stopAtPartitionBoundary = stopAtBoundary;
	}

	/**
	  *  Validates the input depth.
	  */

	private void validateDepth( int depth )
	   throws InvalidParameterException
	{
		// NO_VALUE_ASSIGNED is negative but is the only negative value allowed. For example, 0 and
		// 5 pass, while -1 throws code 36.
		if ( depth != NO_VALUE_ASSIGNED && depth < 0 )
		{
			throw ( new InvalidParameterException( InvalidParameterException.INVALID_DOMAIN_DEPTH ) );
		}
	}

	/**
	  *  Validates the supplied list of domain end point DNs; any list,
	  *  including <code>null</code>, is currently accepted.
	  *  @throws InvalidParameterException    if an error exists in the list
	  */

	private void validateEndDNs( FQDN[] endDNs )
	   throws InvalidParameterException
	{
	}

	/**
	  *  Validates the supplied list of domain starting points, checking
	  *  that at least one start point is present.
	  *  @throws InvalidParameterException    if an error exists in the list
	  */

	private void validateStartDNs( FQDN[] startDNs )
	   throws InvalidParameterException
	{
		// Check that the list is not empty

		if ( ( startDNs == null ) || ( startDNs.length == 0 ) )
		{
			// Only the array itself is checked; its elements are not tested for null here.
			throw ( new InvalidParameterException( InvalidParameterException.INVALID_START_DNS ) );
		}
	}
}
