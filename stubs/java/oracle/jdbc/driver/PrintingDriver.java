/*
 * Stand-in for the Oracle and Pervasive JDBC drivers (their servers can't be had): the common
 * part of oracle.jdbc.driver.OracleDriver and com.pervasive.jdbc.v2.Driver. A connection accepts
 * any user and password; each statement it is given is printed on standard output and reports
 * success (executeUpdate returns 0 rows). Nothing is stored and no query returns rows.
 */
package oracle.jdbc.driver;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.util.Properties;
import java.util.logging.Logger;

public class PrintingDriver implements Driver {

	private final String urlPrefix;

	protected PrintingDriver(String urlPrefix) {
		this.urlPrefix = urlPrefix;
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		System.out.println("[" + url + "] connect as " + info.getProperty("user"));
		return (Connection) proxy(Connection.class, url);
	}

	/** A Connection or Statement whose calls are answered by answer(). */
	private static Object proxy(Class<?> type, String url) {
		boolean[] closed = new boolean[1];
		InvocationHandler h = (p, m, args) -> answer(type, url, closed, p, m.getName(), args);
		return Proxy.newProxyInstance(PrintingDriver.class.getClassLoader(), new Class<?>[] { type }, h);
	}

	private static Object answer(Class<?> type, String url, boolean[] closed, Object self, String name, Object[] args)
			throws SQLException {
		switch (name) {
			case "toString": return type.getSimpleName() + "[" + url + "]";
			case "hashCode": return System.identityHashCode(self);
			case "equals": return self == args[0];
			case "isClosed": return closed[0];
			case "close": closed[0] = true; return null;
		}
		if (closed[0]) {
			throw new SQLException(type.getSimpleName() + " is closed");
		}
		if (type == Connection.class && name.equals("createStatement")) {
			return proxy(Statement.class, url);
		}
		if (type == Statement.class && (name.equals("executeUpdate") || name.equals("execute"))) {
			System.out.println("[" + url + "] " + args[0]);
			return name.equals("execute") ? (Object) Boolean.FALSE : (Object) Integer.valueOf(0);
		}
		throw new SQLFeatureNotSupportedException(type.getSimpleName() + "." + name + " is not supported by the stand-in driver");
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(urlPrefix);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
