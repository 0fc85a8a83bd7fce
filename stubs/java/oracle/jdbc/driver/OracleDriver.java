/*
 * Stand-in for the Oracle JDBC driver (jdbc:oracle: URLs): prints each statement and reports
 * success; see PrintingDriver.
 */
package oracle.jdbc.driver;

import java.sql.DriverManager;
import java.sql.SQLException;

public class OracleDriver extends PrintingDriver {

	static {
		try {
			DriverManager.registerDriver(new OracleDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public OracleDriver() {
		super("jdbc:oracle:");
	}
}
