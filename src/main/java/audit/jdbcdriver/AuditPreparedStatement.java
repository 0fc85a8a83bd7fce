package audit.jdbcdriver;

import audit.client.communication.CommunicationManager;
import audit.common.DatabaseErrors;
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
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Vector;

/**
 This class represents a <i>PreparedStatement</i>.
 */

public class AuditPreparedStatement extends AuditStatement implements PreparedStatement, DatabaseErrors {

	/**
	 Stores the SQL statement.
	 */
	private String statement = null;

	/**
	 Stores the number of parameters.
	 */
	private int noOfParameters = 0;

	/**
	 Declares types of the parameters.
	 */
	private String[] parameterTypes = null;

	/**
	 Stores the parameter values.
	 */
	private Vector parameterValues = null;

	/**
	 Specifies whether a parameter has been set.
	 */
	private boolean[] parameterSet = null;

	//===========================================================================//

	/**
	 Specifies that the type of the parameter is a character string.
	 */
	private static final String STRING_TYPE = "String";

	/**
	 Specifies that the type of the parameter is a bytes quantity.
	 */
	private static final String BYTES_TYPE = "Bytes";

	//===========================================================================//

	/**
	 Creates a prepared statement having the specified statement. The prepared statement uses the
	 specified connection to a server.
	 */
	AuditPreparedStatement(String statement, CommunicationManager cm) {
		super(cm);
		this.statement = statement;
		noOfParameters = getNoOfParameters(statement);
		// Types, values and set flags are parallel arrays with one slot per placeholder, indexed
		// by the 1-based parameter index minus one.
		parameterTypes = new String[noOfParameters];
		parameterValues = new Vector(noOfParameters + 1);
		// Placeholder objects fill the vector to its full size because the setters use
		// setElementAt. That call only replaces an existing element and fails on an index at or
		// past the size.
		for (int i = 0; i < noOfParameters; i++)
			parameterValues.addElement(new Object());
		parameterSet = new boolean[noOfParameters];
		for (int i = 0; i < noOfParameters; i++)
			parameterSet[i] = false;
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void addBatch() throws SQLException {
		// Vendor code 1 marks an operation this driver does not support, and every unsupported
		// method uses it.
		throw new SQLException(null, null, 1);
	}

	/**
	 Determines whether all the parameters of the statement have been set.
	 */
	private boolean allParametersSet() {
		// With no placeholders the array is empty, the loop never runs, and the statement counts
		// as fully set.
		for (int i = 0; i < parameterSet.length; i++) {
			if (!parameterSet[i])
				return false;
		}
		return true;
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void clearParameters() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public boolean execute() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public ResultSet executeQuery() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Executes the SQL statement in this <i>PreparedStatement</i> object, which must be an SQL <i>INSERT,
	 UPDATE</i> or <i>DELETE</i> statement or an SQL statement that returns nothing, or an SQL
	 <i>COMMIT</i> or <i>ROLLBACK</i> statement.
	 */
	public int executeUpdate() throws SQLException {
		// Every placeholder needs a value before anything is sent to the server. A missing one
		// fails here with vendor code 11.
		if (!allParametersSet())
			throw new SQLException(null, null, 11);
		try {
			// Statement text, types and values are passed in slot order, so slot i carries the
			// value for the i-th '?' in the text.
			return cm.executeUpdatePreparedStatement(statement, parameterTypes, parameterValues);
		} catch (ServerDownException e) {
			// Server and database failures both become an SQLException. It keeps the same message,
			// carries the error code as vendor code, and has no SQL state.
			throw new SQLException(e.getMessage(), null, e.getErrorCode());
		} catch (DatabaseException e) {
			throw new SQLException(e.getMessage(), null, e.getErrorCode());
		}
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Determines the number of parameters in the specified SQL statement.
	 */
	private int getNoOfParameters(String statement) {
		int count = 0;
		// Every '?' character counts as a placeholder, wherever it appears in the text. "INSERT
		// INTO t VALUES (?, ?)" gives 2, and a statement with no '?' gives 0.
		for (int i = 0; i < statement.length(); i++)
			if (statement.charAt(i) == '?')
				count++;
		return count;
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setArray(int i, Array x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setBigDecimal(int parameterIndex, BigDecimal x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setBinaryStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setBlob(int i, Blob x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setBoolean(int parameterIndex, boolean x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setByte(int parameterIndex, byte x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Notes at which parameter the specified value is to be set. This value will be used when the statement
	 is executed.
	 */
	public void setBytes(int parameterIndex, byte[] x) throws SQLException {
		// Parameter indexes are 1-based as in JDBC. An index of 0 or above the placeholder count
		// fails with vendor code 10 and leaves stored values untouched.
		if (parameterIndex < 1 || parameterIndex > noOfParameters)
			throw new SQLException(null, null, 10);
		// A later call for the same index overwrites both type and value, so a parameter set by
		// setString can be reset here as bytes.
		parameterTypes[parameterIndex - 1] = BYTES_TYPE;
		parameterValues.setElementAt(x, parameterIndex - 1);
		// The flag is set even when x is null, so a null value counts as set for executeUpdate.
		parameterSet[parameterIndex - 1] = true;
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setCharacterStream(int parameterIndex, Reader x, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setClob(int i, Clob x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setDate(int parameterIndex, Date x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setDate(int parameterIndex, Date x, Calendar cal) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setDouble(int parameterIndex, double x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setFloat(int parameterIndex, float x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setInt(int parameterIndex, int x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setLong(int parameterIndex, long x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setNull(int parameterIndex, int sqlType) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setNull(int paramIndex, int sqlType, String typeName) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setObject(int parameterIndex, Object x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setObject(int parameterIndex, Object x, int targetSqlType, int scale) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setRef(int i, Ref x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setShort(int parameterIndex, short x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Notes at which parameter the specified value is to be set. This value will be used when the statement
	 is executed.
	 */
	public void setString(int parameterIndex, String x) throws SQLException {
		// This is the same 1-based range check as in setBytes, and it fails with vendor code 10.
		if (parameterIndex < 1 || parameterIndex > noOfParameters)
			throw new SQLException(null, null, 10);
		parameterTypes[parameterIndex - 1] = STRING_TYPE;
		parameterValues.setElementAt(x, parameterIndex - 1);
		// As in setBytes, a null string still marks the parameter set.
		parameterSet[parameterIndex - 1] = true;
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setTime(int parameterIndex, Time x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setTime(int parameterIndex, Time x, Calendar cal) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setTimestamp(int parameterIndex, Timestamp x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setTimestamp(int parameterIndex, Timestamp x, Calendar cal) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setUnicodeStream(int parameterIndex, InputStream x, int length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public ParameterMetaData getParameterMetaData() throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setAsciiStream(int parameterIndex, InputStream x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setBinaryStream(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setBinaryStream(int parameterIndex, InputStream x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setBlob(int parameterIndex, InputStream x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setBlob(int parameterIndex, InputStream x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setCharacterStream(int parameterIndex, Reader x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setClob(int parameterIndex, Reader x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setClob(int parameterIndex, Reader x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setNCharacterStream(int parameterIndex, Reader x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setNCharacterStream(int parameterIndex, Reader x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setNClob(int parameterIndex, Reader x, long length) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setNClob(int parameterIndex, Reader x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setNClob(int parameterIndex, NClob x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setNString(int parameterIndex, String x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setRowId(int parameterIndex, RowId x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setSQLXML(int parameterIndex, SQLXML x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

	/**
	 Not supported; always throws an <i>SQLException</i>.
	 */
	public void setURL(int parameterIndex, URL x) throws SQLException {
		throw new SQLException(null, null, 1);
	}

}
