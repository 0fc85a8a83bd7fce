/*
 * Stand-in for the Pervasive JDBC driver (jdbc:pervasive: URLs): prints each statement and
 * reports success; see oracle.jdbc.driver.PrintingDriver.
 */
package com.pervasive.jdbc.v2;

import java.sql.DriverManager;
import java.sql.SQLException;

import oracle.jdbc.driver.PrintingDriver;

public class Driver extends PrintingDriver {

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public Driver() {
		super("jdbc:pervasive:");
	}
}
