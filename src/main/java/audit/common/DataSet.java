package audit.common;

import java.sql.ResultSet;
import java.util.Vector;

/**
 * Cell values are stored in one flat vector, row by row. For example, with 3 columns, row 2 column
 * 1 (both zero-based) is element 2*3+1 = 7. The result set is transient and is not serialized.
 */
public class DataSet implements java.io.Serializable
{
	private int noOfColumns = 0;
	private int noOfRows = 0;
	private int[] columnTypes = null;
	private String[] columnNames = null;
	private Vector data = new Vector( 50, 50 );
	private Boolean moreRows = new Boolean( false );
	/**
	 * Defaults to 50. The first constructor always sets 5000, and the second sets 5000 only when
	 * previous is true.
	 */
	int PACKET_SIZE = 50;

	private transient ResultSet resultset = null;
	private boolean BOR = true;

	// Number of data sets built by the forward-reading constructors
	private static int count = 0;

	public DataSet( java.sql.ResultSet rset )
	   throws InvalidParameterException, java.sql.SQLException
	{
		PACKET_SIZE = 5000;

		if ( rset != null )
		{
			// Only the two forward-reading constructors increment this shared static counter.
			count++;
			java.sql.ResultSetMetaData md = rset.getMetaData();

			// Get the number of columns

			noOfColumns = md.getColumnCount();

			// Retrieve the SQL types and names for each column

			if ( noOfColumns > 0 )
			{
				columnTypes = new int[ noOfColumns ];

				for ( int i = 0; i < noOfColumns; i++ )
				{
					// JDBC column indexes start at 1, while the arrays start at 0.
					columnTypes[ i ] = md.getColumnType( i + 1 );
				}

				columnNames = new String[ noOfColumns ];

				for ( int i = 0; i < noOfColumns; i++ )
				{
					columnNames[ i ] = md.getColumnName( i + 1 );
				}
			}
			while ( rset.next() )
			{
				// Construct rows with a vector of column objects

				noOfRows++;

				for ( int i = 0; i < noOfColumns; i++ )
				{
					// Only these four SQL types are supported. Any other type throws code 39,
					// possibly after some rows have already been stored. NUMERIC values are read
					// with getInt.
					switch ( columnTypes[ i ] )
					{
						case java.sql.Types.VARCHAR :
							data.addElement( rset.getString( i + 1 ) );
							break;

						case java.sql.Types.INTEGER :

						case java.sql.Types.NUMERIC :

							data.addElement( new Integer( rset.getInt( i + 1 ) ) );
							break;

						case java.sql.Types.LONGVARBINARY :
							data.addElement( rset.getBytes( i + 1 ) );
							break;

						default :
							throw new InvalidParameterException( InvalidParameterException.INVALID_DATATYPE );
					}
				}

				// Stop once a full packet has been read

				if ( noOfRows == PACKET_SIZE )
				{
					// The cursor stays on the last row read. moreRows is set whenever exactly
					// PACKET_SIZE rows were read, even if none remain.
					moreRows = new Boolean( true );
					resultset = rset;
					break;
				}
			}
			resultset = rset;
		}
	}

	public DataSet( java.sql.ResultSet rset, boolean previous )
	   throws InvalidParameterException, java.sql.SQLException
	{
		if ( previous )
		{
			PACKET_SIZE = 5000;
		}

		if ( rset != null )
		{
			count++;
			java.sql.ResultSetMetaData md = rset.getMetaData();

			// Get the number of columns

			noOfColumns = md.getColumnCount();

			// Retrieve the SQL types and names for each column

			if ( noOfColumns > 0 )
			{
				columnTypes = new int[ noOfColumns ];

				for ( int i = 0; i < noOfColumns; i++ )
				{
					columnTypes[ i ] = md.getColumnType( i + 1 );
				}

				columnNames = new String[ noOfColumns ];

				for ( int i = 0; i < noOfColumns; i++ )
				{
					columnNames[ i ] = md.getColumnName( i + 1 );
				}
			}
			while ( rset.next() )
			{
				noOfRows++;

				// One extra row is read so the constructor can tell whether more rows exist. That
				// row is then discarded.
				if ( noOfRows <= PACKET_SIZE )
				{
					// Construct rows with a vector of column objects

					for ( int i = 0; i < noOfColumns; i++ )
					{
						switch ( columnTypes[ i ] )
						{
							case java.sql.Types.VARCHAR :
								data.addElement( rset.getString( i + 1 ) );
								break;

							case java.sql.Types.INTEGER :

							case java.sql.Types.NUMERIC :
								data.addElement( new Integer( rset.getInt( i + 1 ) ) );
								break;

							case java.sql.Types.LONGVARBINARY :
								data.addElement( rset.getBytes( i + 1 ) );
								break;

							default :
								throw new InvalidParameterException( InvalidParameterException.INVALID_DATATYPE );
						}
					}
				}
				else
				{
					// The row past the packet limit is not kept

					if ( !previous )
					{
						// Moves back onto the last kept row, which needs a scrollable result set.
						// When previous is true, the cursor stays on the discarded row.
						rset.previous();
					}

					// Undoes the count for the row that was not kept.
					noOfRows--;
					moreRows = new Boolean( true );
					resultset = rset;
					break;
				}
			}

			// Applies when the cursor ran past the end with fewer than a full packet read.
			// previous() moves it back onto the last row.
			if ( noOfRows < PACKET_SIZE )
			{
				if ( !previous )
				{
					// Move the cursor back from after the last row
					rset.previous();
				}
			}

			resultset = rset;
		}
	}

	/**
	 * Reads backwards from the current cursor position, so rows are stored last first. PACKET_SIZE
	 * keeps its default of 50.
	 */
	public DataSet( final java.sql.ResultSet rset, boolean previous, final boolean flag )
	   throws InvalidParameterException, java.sql.SQLException
	{
		if ( rset != null )
		{
			java.sql.ResultSetMetaData md = rset.getMetaData();

			// Get the number of columns

			noOfColumns = md.getColumnCount();

			// Retrieve the SQL types and names for each column

			if ( noOfColumns > 0 )
			{
				columnTypes = new int[ noOfColumns ];

				for ( int i = 0; i < noOfColumns; i++ )
				{
					columnTypes[ i ] = md.getColumnType( i + 1 );
				}

				columnNames = new String[ noOfColumns ];

				for ( int i = 0; i < noOfColumns; i++ )
				{
					columnNames[ i ] = md.getColumnName( i + 1 );
				}
			}

			// Rows are read backwards from the current cursor position

			while ( rset.previous() )
			{
				noOfRows++;

				if ( noOfRows <= PACKET_SIZE )
				{
					// Construct rows with a vector of column objects

					for ( int i = 0; i < noOfColumns; i++ )
					{
						switch ( columnTypes[ i ] )
						{
							case java.sql.Types.VARCHAR :
								data.addElement( rset.getString( i + 1 ) );
								break;

							case java.sql.Types.INTEGER :

							case java.sql.Types.NUMERIC :
								data.addElement( new Integer( rset.getInt( i + 1 ) ) );
								break;

							case java.sql.Types.LONGVARBINARY :
								data.addElement( rset.getBytes( i + 1 ) );
								break;

							default :
								throw new InvalidParameterException( InvalidParameterException.INVALID_DATATYPE );
						}
					}
				}
				else
				{
					// The row past the packet limit is not kept; step back
					// onto the last row read

					BOR = false;
					// BOR false records that earlier rows remain. next() moves back onto the last
					// row kept.
					rset.next();

					noOfRows--;
					moreRows = new Boolean( true );
					resultset = rset;
					break;
				}
			}

			// Reached the beginning of the result set: point at the first row

			if ( BOR )
			{
				// Applies when the start of the result set was reached: the cursor is left on the
				// first row.
				rset.beforeFirst();
				rset.next();
			}

			resultset = rset;
		}
	}

	public String[] getColumnNames()
	{
		if ( columnNames == null )
		{
			return ( null );
		}
		else
		{
			String[] columnNamesCopy = new String[ noOfColumns ];

			for ( int i = 0; i < noOfColumns; i++ )
			{
				columnNamesCopy[ i ] = columnNames[ i ];
			}

			return ( columnNamesCopy );
		}
	}

	public int[] getColumnTypes()
	{
		if ( columnTypes == null )
		{
			return ( null );
		}
		else
		{
			int[] columnTypesCopy = new int[ noOfColumns ];

			for ( int i = 0; i < noOfColumns; i++ )
			{
				columnTypesCopy[ i ] = columnTypes[ i ];
			}

			return ( columnTypesCopy );
		}
	}

	public Vector getData()
	{
		// A shallow copy, so byte[] cells are shared with this DataSet.
		Vector copyData = new Vector( data.size() + 1 );

		for ( int i = 0; i < data.size(); i++ )
		{
			copyData.addElement( data.elementAt( i ) );
		}

		return ( copyData );
	}

	public int getNoOfColumns()
	{
		return ( noOfColumns );
	}

	public int getNoOfRows()
	{
		return ( noOfRows );
	}

	/**
	 * Null if the constructor received null, and also after deserialization because the field is
	 * transient.
	 */
	public ResultSet getResultSetStatus()
	{
		return ( resultset );
	}

	public boolean isMoreRows()
	{
		return ( moreRows.booleanValue() );
	}
}
