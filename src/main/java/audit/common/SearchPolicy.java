package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

/**
A container class for the attributes of the Search Policy. 
One can access the fields of this class via public getter methods.
<P>
The attributes are validated on creation and when set:
<ul>
<li>Search order - MUST be one of [O_G_C | O_C_G | G_C_O | G_O_C | C_O_G | C_G_O]
<li>Search Level - MUST be >= 1
</ul>
@see NAASObject
@see Policy
*/
public class SearchPolicy extends Policy
{
	// the members of the Search Policy class
	private String order ;		// the policies governing
	private int level ;				// search semantics

	/**
	 * Each digit stands for one search step, per these comments: 0 is object, 1 is class and 2 is
	 * group. "021" thus searches object, then group, then class. All six orderings of the three
	 * digits are defined.
	 */
	public static final String O_G_C = "021" ;				// object, group, class
	public static final String O_C_G = "012" ;				// object, class, group
	public static final String G_C_O = "210" ;				// group, class, object
	public static final String G_O_C = "201" ;				// group, object, class
	public static final String C_O_G = "102" ;				// class, object, group
	public static final String C_G_O = "120" ;				// class, group, object

	public static final String DEFAULT_SEARCH_ORDER = SearchPolicy.O_G_C ;
	public static final int DEFAULT_SEARCH_LEVEL = 3 ;



	/**
	Constructor for a search policy to be created in NDS.
	@param startDN FQDN of the policy to be created
	@param searchOrderFlags the search order
	@param searchLevel the search level
	@throws InvalidParameterException if the search order or level is invalid
	*/
	public SearchPolicy( FQDN startDN, String searchOrderFlags, int searchLevel )
			throws InvalidParameterException, IllegalRequestException, NDSException {

		super( startDN, NDSSchemaNames.SEARCH_POLICY_CLASS ) ;
		// Validation runs after super() because Java needs the super call first. An invalid value
		// throws before the fields are set, and the object is never handed out.
		validateSearchOrder( searchOrderFlags ) ;
		validateSearchLevel( searchLevel ) ;
		
		order = searchOrderFlags ;
		level = searchLevel ;

	} // End Constructor( ... )


	/**
	Constructor for a search policy read out of NDS.
	*/
	SearchPolicy( FQDN startDN, String[] associatedObjectsNames,
					String searchOrderFlags, int searchLevel, ObjectEntry oe )
			throws InvalidParameterException {

		super( startDN, NDSSchemaNames.SEARCH_POLICY_CLASS, associatedObjectsNames, oe) ;
		// Values read from the directory are checked by the same rules as user input. The
		// populator turns a failure into an NDSException.
		validateSearchOrder( searchOrderFlags ) ;
		validateSearchLevel( searchLevel ) ;
		
		order = searchOrderFlags ;
		level = searchLevel ;

	} // End Constructor( ... )


	/**
	Obtains the search level for this search policy.
	 */
	public final int getSearchLevel()	{ return level ; }

	/**
	Get the search order attribute.
	*/
	public final String getSearchOrder()	{ return order ; }


	/**
	Sets the search level.   The previous value will be overwritten
	@param searchLevel
	@throws InvalidParameterException if the search level is less than 1
	*/
	public final void setSearchLevel( int searchLevel ) throws InvalidParameterException {
	
		validateSearchLevel( searchLevel ) ;

		// carry out the instruction if the params are okay
		level = searchLevel ;

	} // End setSearchLevel( searchLevel )


	/**
	Sets the search order.   The previous value will be overwritten
	@param searchOrder use the predefined constants
	@throws InvalidParameterException if the search order is not one of the constants
	*/
	public final void setSearchOrder( String searchOrder ) throws InvalidParameterException {

		validateSearchOrder( searchOrder ) ;

		// carry out the instruction if the params are okay
		order = searchOrder ;

	} // End setSearchOrder( searchOrder )



	/**
	Validates the search level.
	@throws InvalidParameterException If the level given is less than 1.
	 */
	private void validateSearchLevel( int searchLevel ) throws InvalidParameterException {

		// Any value of 1 or more is accepted; there is no upper limit.
		if ( searchLevel <= 0 )	throw new InvalidParameterException( InvalidParameterException.INVALID_SEARCH_LEVEL ) ;
	}


	/**
	Validates the search order.
	<P>
	The search order is one of the string constants defined in this very class.
	@throws InvalidParameterException if the value is not one of them
	*/

	private void validateSearchOrder( String searchOrder ) throws InvalidParameterException {

		// A null order throws NullPointerException here, because equals is called on the argument.
		if ( searchOrder.equals( SearchPolicy.O_G_C ) || searchOrder.equals( SearchPolicy.O_C_G ) || 
				searchOrder.equals( SearchPolicy.G_C_O ) || searchOrder.equals( SearchPolicy.G_O_C ) || 
				searchOrder.equals( SearchPolicy.C_O_G ) || searchOrder.equals( SearchPolicy.C_G_O ) )	{

			return ;
		}

		throw new InvalidParameterException( InvalidParameterException.INVALID_SEARCH_ORDER ) ;

	} // End validateSearchOrder( searchOrder )

} // End class SearchPolicy
