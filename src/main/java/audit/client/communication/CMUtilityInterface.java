package audit.client.communication;

import audit.common.DataSet;
import audit.common.DatabaseException;
import audit.common.ServerDownException;

import java.util.Vector;

/**
 * This defines the utility communication manager interface
 */

public interface CMUtilityInterface
{
	/**
	 * Provides ability to execute query statements.
	 * @param sql SQL to pass to the server to execute.
	 * @exception ServerDownException if connection could not be established with the server(s).
	 * @exception DatabaseException if there was an error in the execution on the server's database.
	 * @return data set returned by the query
	 */
	public DataSet executeQueryStatement(String sql) throws ServerDownException, DatabaseException;
	
	/**
	 * Provides ability to execute update statements.
	 * @param sql SQL to pass to the server to execute.
	 * @exception ServerDownException if connection could not be established with the server(s).
	 * @exception DatabaseException if there was an error in the execution on the server's database.
	 * @return result of the update
	 */
	public int executeUpdateStatement(String sql) throws ServerDownException, DatabaseException;

        /**
         * Provides ability to execute update preparedStatements.
         * @param sql SQL of the prepared statement.
         * @param types type names of the values ("String", "Integer" or "Bytes")
         * @param values values to substitute in prepared statement
         * @exception ServerDownException if connection could not be established with the server(s).
         * @exception DatabaseException if there was an error in the execution on the server's database.
         * @return number of records modified.
         */
        public int executeUpdatePreparedStatement(String sql, String[] types, Vector values) throws ServerDownException, DatabaseException;

	/**
	 * Causes recalculation if rights on the host. Used if rights on host
	 * are modified.
	 * @exception ServerDownException if connection could not be established with the server(s).
	 */
        public void recalculateRights () throws ServerDownException;
}
