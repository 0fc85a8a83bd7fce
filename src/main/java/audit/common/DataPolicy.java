package audit.common;

import com.novell.application.console.snapin.ObjectEntry;

import java.util.Vector;

/**
  *  The abstract <code>DataPolicy</code> class represents an event
  *  or policy filter that is stored as an NDS entry.  Each instance of
  *  this class stores a list of application-defined data values, each of
  *  which has an action flag attached.  The action flag specifies one of the
  *  logging actions (Log, Ignore or Notify).
  */

public abstract class DataPolicy extends Policy
{
	// Defines the maximum value the action flag can take
	private static final int MAX_ACTION_FLAG = 2;

	/**
	 * Parallel lists: values[i] pairs with actionFlags[i]. Every add or remove must touch both at
	 * the same index.
	 */
	private Vector values = new Vector( 20, 20 );
	private Vector actionFlags = new Vector( 20, 20 );

	/**
	  *  Constructs an in-memory instance of the <code>DataPolicy</code> class.
	  *  Each action flag is associated with a data value in the list.  This
	  *  action flag determines the logging behaviour that will be applied to
	  *  each data value.
	  *  @param objectName   the distinguished name of the policy
	  *  @param context   the data value extraction context set to which this
	  *  policy will apply
	  *  @param dataValues  the array of application-defined data values
	  *  @param actionFlag  the array of action flags associated with
	  *  each application-defined value:
	  *  <UL>
	  *  <LI>{@link ActionFlag#LOG ActionFlag.LOG}
	  *  <LI>{@link ActionFlag#IGNORE ActionFlag.IGNORE}
	  *  <LI>{@link ActionFlag#NOTIFY ActionFlag.NOTIFY}
	  *  </UL>
	  *  @throws InvalidParameterException  if the object name specifies
	  *  an invalid D/AD DN, or if the action flags are not well defined
	  *  @throws NDSException  if an error occurs due to LDAP/NDS directory or
	  *  communications error
	  *  @throws IllegalRequestException  if the ADDN points to an existing
	  *  DataPolicy entry
	  */

	protected DataPolicy( FQDN objectName, String context,
	                      String[] dataValues, int[] actionFlag )
	   throws IllegalRequestException, InvalidParameterException,
	          NDSException
	{
		super( objectName, context );

		// Add the application data

		addValues( dataValues, actionFlag );
	}

	/**
	  *  Constructs an in-memory instance of the <code>DataPolicy</code> class
	  *  based on data retrieved from NDS.
	  */

	protected DataPolicy( FQDN objectName, String context,
	                      String[] evaluationOrder, String[] dataValues,
	                      int[] actionFlag, ObjectEntry objectEntry )
	   throws InvalidParameterException
	{
		super( objectName, context, evaluationOrder, objectEntry );

		// Add the application data

		addValues( dataValues, actionFlag );
	}

	/**
	  *  Adds a list of data values to the existing data values stored with
	  *  the Data policy.  Each data value is associated with an action flag
	  *  that determines the logging behaviour applied to it.
	  *  @param dataValues   the data values to be added
	  *  @param actionFlag   the action flags associated with each entry
	  *  @throws InvalidParameterException   if some or all of the data
	  *  have not been added because one or more of the values contains a
	  *  null entry (in which case none of the data will have been added),
	  *  if the data value array is not null but the action flag array
	  *  is null, if the number of action flags is different to the number
	  *  of elements in the data value array, or if any action flag
	  *  contains a value which does not correspond to a recognised logging
	  *  action (see {@link ActionFlag Action flags})
	  */

	public final void addValues( String[] dataValues, int[] actionFlag )
	   throws InvalidParameterException
	{
		// A null value array is a no-op, and the flag array is not examined.
		if ( dataValues != null )
		{
			// Action flags are required when data values are given

			if ( actionFlag == null )
			{
				throw ( new InvalidParameterException( InvalidParameterException.INVALID_ACTION_FLAG_LIST ) );
			}

			// Ensure that the same number of action flags have been provided
			// as data values

			if ( dataValues.length != actionFlag.length )
			{
				// The null-flags case and the length-mismatch case both use code 26. Both are
				// checked before any element, so nothing is added on failure.
				throw ( new InvalidParameterException( InvalidParameterException.INVALID_ACTION_FLAG_LIST ) );
			}

			// Ensure that each of the data values is not null and that each
			// corresponds to a valid action flag

			for ( int i = 0; i < dataValues.length; i++ )
			{
				// Data values cannot be null

				validateDataValue( dataValues[ i ] );

				// Ensure that the corresponding action field is valid

				validateActionFlag( actionFlag[ i ] );
			}

			// Append each data value that doesn't already occur in the list

			for ( int i = 0; i < dataValues.length; i++ )
			{
				// Add the current data value to the list if it doesn't
				// already occur

				if ( values.indexOf( dataValues[ i ] ) < 0 )
				{
					// This data value doesn't occur currently.

					values.addElement( dataValues[ i ] );
					// Adding happens only after every pair has passed validation, so one bad entry
					// adds nothing. A value already stored keeps its old flag; for example, "x"
					// stored with LOG and then added with NOTIFY stays LOG.
					actionFlags.addElement( new Integer( actionFlag[ i ] ) );
				}
			}
		}
	}

	/**
	  *  Deletes a list of data values from those currently stored
	  *  within the policy.
	  *  @param dataValues   the data values to be deleted
	  */

	public final void deleteValues( String[] dataValues )
	{
		if ( dataValues != null )
		{
			// Delete the data values - invalid values will be ignored.

			int index = 0;

			for ( int i = 0; i < dataValues.length; i++ )
			{
				// Delete the current value only if it occurs

				index = values.indexOf( dataValues[ i ] );

				if ( index >= 0 )
				{
					// This data value does occur so remove it and its flag

					values.removeElementAt( index );
					// The same index is removed from both lists to keep the pairing.
					actionFlags.removeElementAt( index );
				}
			}
		}
	}

	/**
	  *  Returns the logging action flags associated with the list
	  *  of data values stored within the policy.
	  *  @return the list of action flags, or <code>null</code>
	  *  if the list is empty
	  */

	public final int[] getActionFlags()
	{
		int[] actionFlagList = null;

		if ( !actionFlags.isEmpty() )
		{
			actionFlagList = new int[ actionFlags.size() ];

			// Retrieve the flags

			for ( int i = 0; i < actionFlags.size(); i++ )
			{
				actionFlagList[ i ] = ( ( Integer ) ( actionFlags
				   .elementAt( i ) ) ).intValue();
			}
		}

		return ( actionFlagList );
	}

	/**
	  *  Retrieves the list of all of the data values stored within the
	  *  policy.
	  *  @return the list of stored data values, or <code>null</code>
	  *  if the list is empty
	  */

	public final String[] getValues()
	{
		String[] valueList = null;

		if ( !values.isEmpty() )
		{
			valueList = new String[ values.size() ];

			// Retrieve the values

			for ( int i = 0; i < values.size(); i++ )
			{
				valueList[ i ] = ( ( String ) ( values.elementAt( i ) ) );
			}
		}

		return ( valueList );
	}

	/**
	  *  Sets the data values to which the policy will respond.  This method
	  *  replaces any of the data values that have already been stored
	  *  within the policy.  The arrays of values and action flags passed to
	  *  this method must have the same number of entries, and they must
	  *  correspond to a one-to-one mapping of data values to action flags.
	  *  @param dataValues  the data values to be stored
	  *  @param actionFlag  the list of action flags associated with
	  *  each application-defined value:
	  *  <UL>
	  *  <LI>{@link ActionFlag#LOG ActionFlag.LOG}
	  *  <LI>{@link ActionFlag#IGNORE ActionFlag.IGNORE}
	  *  <LI>{@link ActionFlag#NOTIFY ActionFlag.NOTIFY}
	  *  </UL>
	  *  @throws InvalidParameterException  if the two arrays don't contain
	  *  the same number of elements, if any of the data values is
	  *  <code>null</code>, or if any of the action flags does not correspond
	  *  to one of the logging actions defined in
	  *  {@link ActionFlag#getActionName}
	  */

	public final void setValues( String[] dataValues, int[] actionFlag )
	   throws InvalidParameterException
	{
		//  Backup the current settings before attempting to set the
		// new ones; if an exception is thrown, revert to the current
		// data

		Vector oldDataValues = null;
		Vector oldActionFlags = null;

		// Shallow clones are enough because the elements are Strings and Integers, which are
		// immutable.
		oldDataValues = ( Vector ) ( values.clone() );
		oldActionFlags = ( Vector ) ( actionFlags.clone() );

		try
		{
			// Remove the old data value settings

			values.removeAllElements();
			actionFlags.removeAllElements();

			// Provide the data for addition to the policy if either or both
			// are provided with data

			if ( ( ( dataValues != null ) && ( dataValues.length != 0 ) )
			     || ( ( actionFlag != null ) && ( actionFlag.length != 0 ) ) )
			{
				// If both arrays are empty, the policy is left empty. If only one is empty,
				// addValues throws code 26 and the catch restores the old lists.
				addValues( dataValues, actionFlag );
			}
		}
		catch ( InvalidParameterException exception )
		{
			// Recover the original data settings

			values = oldDataValues;
			// Restores by replacing the vectors with the clones taken before clearing.
			actionFlags = oldActionFlags;

			// Re-throw the exception

			throw exception;
		}
	}

	/**
	  *  Performs validation of the specified action flag.
	  */

	private void validateActionFlag( int actionFlag )
	   throws InvalidParameterException
	{
		// Valid flags are 0, 1 and 2, so 3 or -1 throws code 20.
		if ( ( actionFlag < 0 ) || ( actionFlag > MAX_ACTION_FLAG ) )
		{
			throw ( new InvalidParameterException( InvalidParameterException.INVALID_ACTION_FLAG ) );
		}
	}

	/**
	  *  Performs validation of a data value, if passed for permanent
	  *  storage to NDS.
	  */

	private void validateDataValue( String dataValue )
	   throws InvalidParameterException
	{
		// Cannot set the application data to null

		if ( dataValue == null )
		{
			throw ( new InvalidParameterException( InvalidParameterException.INVALID_DATA_VALUE ) );
		}
	}
}
