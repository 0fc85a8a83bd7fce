package audit.jdbcdriver;

import audit.client.communication.CommunicationManager;
import audit.common.DataSet;
import audit.common.DatabaseException;
import audit.common.ServerDownException;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;
import java.util.Vector;

/**
 This class represents the <i>ResultSet</i> of a query. The server sends the rows in packets of at most 50. When
 the first packet is full the server keeps the query's cursor for the auditor: the next packet is asked for with
 "GET MORE RECORDS", the previous one with "GET PREVIOUS RECORDS", and the server's cursor is moved (101) and
 its row number read (103) through <i>executeRSStatement</i>. Another query on the same connection ends that cursor.
 */

public class AuditResultSet implements ResultSet {

	/**
	 Stores the connection to the server.
	 */
	private CommunicationManager cm = null;

	/**
	 Stores the column names and the number of columns.
	 */
	private String[] columnNames = null;

	private int noOfColumns = 0;

	/**
	 Stores the values of the rows in hand, row by row.
	 */
	private Vector data = null;

	/**
	 Stores the row number of the first row in hand and the number of rows in hand.
	 */
	private int firstRow = 1;

	private int noOfRows = 0;

	/**
	 Stores the current row number: 0 before the first row, the number of rows plus one after the last.
	 */
	private int row = 0;

	/**
	 Stores the number of rows of the query, or -1 while it is not known.
	 */
	private int rowCount = -1;

	/**
	 Stores the row number of the server's cursor, counted as the current row is.
	 */
	private int serverRow = 0;

	//===========================================================================//

	/**
	 Asks the server for the rows after its cursor.
	 */
	private static final String MORE_RECORDS = "GET MORE RECORDS";

	/**
	 Asks the server for the rows before its cursor.
	 */
	private static final String PREVIOUS_RECORDS = "GET PREVIOUS RECORDS";

	/**
	 Moves the server's cursor: 0 before the first row, 1 to the first row, -1 to the last row, any other
	 value (-128 to 127) by that many rows.
	 */
	private static final int MOVE = 101;

	/**
	 Reads the row number of the server's cursor.
	 */
	private static final int ROW_NUMBER = 103;

	/**
	 Specifies the number of rows the server sends at most in a packet.
	 */
	private static final int PACKET_SIZE = 50;

	//===========================================================================//

	/**
	 Creates a result set having the rows of the specified data set, the first packet of a query. The result set
	 uses the specified connection to a server for the further packets.
	 */
	AuditResultSet(DataSet dataSet, CommunicationManager cm) {
		this.cm = cm;
		columnNames = dataSet.getColumnNames();
		noOfColumns = dataSet.getNoOfColumns();
		data = dataSet.getData();
		noOfRows = dataSet.getNoOfRows();
		if (dataSet.isMoreRows())
			// The server keeps its cursor on the last row it sent.
			serverRow = noOfRows;
		else
			rowCount = noOfRows;
	}

	/**
	 Moves to the specified row; a negative row counts from the end, -1 being the last row.
	 */
	public boolean absolute(int row) throws SQLException {
		if (row < 0) {
			if (rowCount < 0)
				countRows();
			row = rowCount + 1 + row;
		}
		return moveTo(row);
	}

	/**
	 Closes this result set. It holds nothing of its own: the server drops its cursor on the next query.
	 */
	public void close() throws SQLException {
	}

	/**
	 Moves the server's cursor to the last row and reads its row number, which is the number of rows.
	 */
	private void countRows() throws SQLException {
		updateCursor(MOVE, -1);
		rowCount = updateCursor(ROW_NUMBER, 0);
		serverRow = rowCount;
	}

	/**
	 Gets the packet that ends at the specified row.
	 */
	private void fetchPrevious(int lastRow) throws SQLException {
		moveCursor(lastRow + 1);
		DataSet dataSet = query(PREVIOUS_RECORDS);
		// The server sends these rows last first.
		Vector rows = dataSet.getData();
		noOfRows = dataSet.getNoOfRows();
		data = new Vector(rows.size());
		for (int i = noOfRows - 1; i >= 0; i--)
			for (int j = 0; j < noOfColumns; j++)
				data.addElement(rows.elementAt(i * noOfColumns + j));
		firstRow = lastRow - noOfRows + 1;
		// The server leaves its cursor on the first row of the packet.
		serverRow = firstRow;
	}

	/**
	 Gets the packet that starts at the specified row.
	 */
	private void fetchNext(int first) throws SQLException {
		moveCursor(first - 1);
		DataSet dataSet = query(MORE_RECORDS);
		data = dataSet.getData();
		noOfRows = dataSet.getNoOfRows();
		firstRow = first;
		if (dataSet.isMoreRows()) {
			serverRow = first - 1 + noOfRows;
		} else {
			rowCount = first - 1 + noOfRows;
			// The server's cursor stays after the last row when the packet was full, else on the last row.
			serverRow = noOfRows == PACKET_SIZE ? rowCount + 1 : rowCount;
		}
	}

	/**
	 Returns the number of the column having the specified name.
	 */
	public int findColumn(String columnLabel) throws SQLException {
		for (int i = 0; i < noOfColumns; i++) {
			if (columnNames[i].equalsIgnoreCase(columnLabel))
				return i + 1;
		}
		throw new SQLException(null, null, 14);
	}

	/**
	 Returns the value in the specified column of the current row.
	 */
	private Object getValue(int columnIndex) throws SQLException {
		if (row < firstRow || row >= firstRow + noOfRows)
			throw new SQLException(null, null, 12);
		if (columnIndex < 1 || columnIndex > noOfColumns)
			throw new SQLException(null, null, 14);
		return data.elementAt((row - firstRow) * noOfColumns + columnIndex - 1);
	}

	/**
	 Returns the bytes in the specified column of the current row.
	 */
	public byte[] getBytes(int columnIndex) throws SQLException {
		Object value = getValue(columnIndex);
		if (value != null && !(value instanceof byte[]))
			throw new SQLException(null, null, 13);
		return (byte[]) value;
	}

	/**
	 Returns the integer in the specified column of the current row; 0 when it is null.
	 */
	public int getInt(int columnIndex) throws SQLException {
		Object value = getValue(columnIndex);
		if (value == null)
			return 0;
		if (!(value instanceof Integer))
			throw new SQLException(null, null, 13);
		return ((Integer) value).intValue();
	}

	/**
	 Returns the current row number; 0 when there is no current row.
	 */
	public int getRow() throws SQLException {
		if (rowCount >= 0 && row > rowCount)
			return 0;
		return row;
	}

	/**
	 Returns the string in the specified column of the current row; an integer is given as a string.
	 */
	public String getString(int columnIndex) throws SQLException {
		Object value = getValue(columnIndex);
		if (value instanceof Integer)
			return value.toString();
		if (value != null && !(value instanceof String))
			throw new SQLException(null, null, 13);
		return (String) value;
	}

	/**
	 Returns the string in the column having the specified name in the current row.
	 */
	public String getString(String columnLabel) throws SQLException {
		return getString(findColumn(columnLabel));
	}

	/**
	 Moves the server's cursor to the specified row. The server moves it by at most 127 rows at a time and
	 reads 0, 1 and -1 as positions, so longer moves are made in steps.
	 */
	private void moveCursor(int target) throws SQLException {
		if (target == serverRow)
			return;
		if (target == 0 || target == 1) {
			updateCursor(MOVE, target);
		} else if (target == rowCount) {
			updateCursor(MOVE, -1);
		} else {
			int rows = target - serverRow;
			if (rows == 1 || rows == -1 || target < Math.abs(rows)) {
				// Counts from before the first row
				updateCursor(MOVE, 0);
				rows = target;
			}
			while (rows != 0) {
				int step = Math.max(-128, Math.min(127, rows));
				// A step of one row can not be sent, so a step that would leave one row stops a row earlier.
				if (rows - step == 1 || rows - step == -1)
					step -= Integer.signum(step);
				updateCursor(MOVE, step);
				rows -= step;
			}
		}
		serverRow = target;
	}

	/**
	 Makes the specified row the current row, getting the packet that holds it from the server when it is not in
	 hand. Returns false when there is no such row.
	 */
	private boolean moveTo(int target) throws SQLException {
		if (target < 1) {
			row = 0;
			return false;
		}
		if (rowCount < 0 && target > firstRow + noOfRows)
			countRows();
		if (rowCount >= 0 && target > rowCount) {
			row = rowCount + 1;
			return false;
		}
		if (target < firstRow)
			fetchPrevious(target);
		else if (target >= firstRow + noOfRows)
			fetchNext(target);
		if (target >= firstRow + noOfRows) {
			// The server had no more rows
			row = rowCount + 1;
			return false;
		}
		row = target;
		return true;
	}

	/**
	 Moves to the next row.
	 */
	public boolean next() throws SQLException {
		return moveTo(row + 1);
	}

	/**
	 Moves to the previous row.
	 */
	public boolean previous() throws SQLException {
		return moveTo(row - 1);
	}

	/**
	 Sends the specified query to the server and returns the packet it answers.
	 */
	private DataSet query(String sql) throws SQLException {
		try {
			return cm.executeQueryStatement(sql);
		} catch (ServerDownException e) {
			throw new SQLException(e.getMessage(), null, e.getErrorCode());
		} catch (DatabaseException e) {
			throw new SQLException(e.getMessage(), null, e.getErrorCode());
		}
	}

	/**
	 Takes the fetch size as a hint only: the server decides how many rows it sends in a packet.
	 */
	public void setFetchSize(int rows) throws SQLException {
	}

	/**
	 Sends the specified operation on the server's cursor and returns the server's answer.
	 */
	private int updateCursor(int operation, int value) throws SQLException {
		try {
			return cm.executeRSStatement(operation, value);
		} catch (ServerDownException e) {
			throw new SQLException(e.getMessage(), null, e.getErrorCode());
		} catch (DatabaseException e) {
			throw new SQLException(e.getMessage(), null, e.getErrorCode());
		}
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void afterLast() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void beforeFirst() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void cancelRowUpdates() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void clearWarnings() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void deleteRow() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean first() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Array getArray(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Array getArray(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public InputStream getAsciiStream(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public InputStream getAsciiStream(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public InputStream getBinaryStream(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Blob getBlob(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Blob getBlob(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean getBoolean(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public byte getByte(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public byte getByte(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public byte[] getBytes(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Reader getCharacterStream(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Clob getClob(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Clob getClob(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public int getConcurrency() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public String getCursorName() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Date getDate(String columnLabel, Calendar cal) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Date getDate(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Date getDate(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Date getDate(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public double getDouble(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public double getDouble(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public int getFetchDirection() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public int getFetchSize() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public float getFloat(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public float getFloat(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public int getHoldability() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public int getInt(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public long getLong(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public long getLong(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Reader getNCharacterStream(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public NClob getNClob(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public NClob getNClob(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public String getNString(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public String getNString(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Object getObject(String columnLabel, Map<String, Class<?>> map) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Object getObject(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Object getObject(int columnIndex, Map<String, Class<?>> map) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Ref getRef(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Ref getRef(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public RowId getRowId(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public RowId getRowId(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public SQLXML getSQLXML(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public SQLXML getSQLXML(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public short getShort(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public short getShort(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Statement getStatement() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Time getTime(String columnLabel, Calendar cal) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Time getTime(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Time getTime(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Time getTime(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Timestamp getTimestamp(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public int getType() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public URL getURL(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public URL getURL(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public InputStream getUnicodeStream(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public InputStream getUnicodeStream(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public SQLWarning getWarnings() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void insertRow() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean isAfterLast() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean isBeforeFirst() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean isClosed() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean isFirst() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean isLast() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean last() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void moveToCurrentRow() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void moveToInsertRow() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void refreshRow() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean relative(int rows) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean rowDeleted() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean rowInserted() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean rowUpdated() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setFetchDirection(int direction) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public <T> T unwrap(Class<T> iface) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateArray(String columnLabel, Array x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateArray(int columnIndex, Array x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateAsciiStream(String columnLabel, InputStream x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateAsciiStream(int columnIndex, InputStream x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBigDecimal(String columnLabel, BigDecimal x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBigDecimal(int columnIndex, BigDecimal x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBinaryStream(String columnLabel, InputStream x, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBinaryStream(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBinaryStream(String columnLabel, InputStream x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBinaryStream(int columnIndex, InputStream x, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBinaryStream(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBinaryStream(int columnIndex, InputStream x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBlob(String columnLabel, InputStream x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBlob(String columnLabel, InputStream x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBlob(String columnLabel, Blob x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBlob(int columnIndex, InputStream x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBlob(int columnIndex, InputStream x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBlob(int columnIndex, Blob x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBoolean(String columnLabel, boolean x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBoolean(int columnIndex, boolean x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateByte(String columnLabel, byte x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateByte(int columnIndex, byte x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBytes(String columnLabel, byte[] x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateBytes(int columnIndex, byte[] x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateCharacterStream(String columnLabel, Reader reader, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateCharacterStream(int columnIndex, Reader reader, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateCharacterStream(int columnIndex, Reader reader) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateClob(String columnLabel, Reader reader) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateClob(String columnLabel, Clob x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateClob(int columnIndex, Reader reader) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateClob(int columnIndex, Clob x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateDate(String columnLabel, Date x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateDate(int columnIndex, Date x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateDouble(String columnLabel, double x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateDouble(int columnIndex, double x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateFloat(String columnLabel, float x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateFloat(int columnIndex, float x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateInt(String columnLabel, int x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateInt(int columnIndex, int x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateLong(String columnLabel, long x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateLong(int columnIndex, long x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNCharacterStream(String columnLabel, Reader reader, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNCharacterStream(String columnLabel, Reader reader) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNCharacterStream(int columnIndex, Reader reader, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNCharacterStream(int columnIndex, Reader reader) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNClob(String columnLabel, Reader reader, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNClob(String columnLabel, Reader reader) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNClob(String columnLabel, NClob x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNClob(int columnIndex, Reader reader, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNClob(int columnIndex, Reader reader) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNClob(int columnIndex, NClob x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNString(String columnLabel, String x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNString(int columnIndex, String x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNull(String columnLabel) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateNull(int columnIndex) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateObject(String columnLabel, Object x, int scaleOrLength) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateObject(String columnLabel, Object x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateObject(int columnIndex, Object x, int scaleOrLength) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateObject(int columnIndex, Object x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateRef(String columnLabel, Ref x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateRef(int columnIndex, Ref x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateRow() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateRowId(String columnLabel, RowId x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateRowId(int columnIndex, RowId x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateSQLXML(String columnLabel, SQLXML x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateSQLXML(int columnIndex, SQLXML x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateShort(String columnLabel, short x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateShort(int columnIndex, short x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateString(String columnLabel, String x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateString(int columnIndex, String x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateTime(String columnLabel, Time x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateTime(int columnIndex, Time x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateTimestamp(String columnLabel, Timestamp x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void updateTimestamp(int columnIndex, Timestamp x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean wasNull() throws SQLException {
		throw new SQLException(null, null, 1);
	}

}
