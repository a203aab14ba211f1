package com.norbevia.indications.dbstore;

import com.norbevia.indications.LogIPFLog;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * The one JDBC connection of an audit appender: made on first use from the URL, user, password
 * and driver class, and made again after a failure that closed it.
 */
public class LogDBConnection
{
	/** How long isValid may take to tell whether the connection still works, in seconds. */
	private static final int VALID_TIMEOUT = 5;

	private String m_url;
	private String m_user;
	private String m_password;
	private String m_driver;
	private int m_type;
	private boolean m_ignoreLogs = false;
	private Connection m_connection = null;

	public void setURL(String url) { m_url = url; }

	public void setUser(String user) { m_user = user; }

	public void setPassword(String password) { m_password = password; }

	public void setDriver(String driver) { m_driver = driver; }

	/** The database type the appender configured; see LogJDBCAppender.setDBType. */
	public void setType(int type) { m_type = type; }

	public int getType() { return m_type; }

	/** When set, failures are not written to the IPF internal log. */
	public void setIgnoreLogs(boolean ignore) { m_ignoreLogs = ignore; }

	/**
	 * The open connection, made now if there is none. Without a user the URL alone is used.
	 */
	public synchronized Connection getConnection() throws SQLException
	{
		// A closed connection is not returned; a new one is made instead.
		if (null != m_connection && !m_connection.isClosed())
			return m_connection;
		if (null != m_driver && m_driver.length() > 0)
		{
			try
			{
				// Loading the class lets an older driver register itself with DriverManager; a
				// null or empty driver skips this and leaves the lookup to DriverManager.
				Class.forName(m_driver);
			}
			catch (ClassNotFoundException e)
			{
				throw new SQLException("The JDBC driver " + m_driver + " cannot be loaded.", e);
			}
		}
		// Only a null user selects the URL-only form; an empty user still goes with the password.
		m_connection = (null == m_user) ? DriverManager.getConnection(m_url)
				: DriverManager.getConnection(m_url, m_user, m_password);
		return m_connection;
	}

	public synchronized void closeConnection() throws SQLException
	{
		Connection c = m_connection;
		// The field is cleared before close, so even when close throws, the next getConnection
		// makes a new connection.
		m_connection = null;
		if (null != c)
			c.close();
	}

	/**
	 * Reports a failed statement and gives the connection to go on with: the same one while it
	 * still works, else a new one, or null when none can be made.
	 */
	public synchronized Connection parseException(String message, SQLException e)
	{
		if (!m_ignoreLogs)
			LogIPFLog.error("LogDBConnection - " + message + ": SQLState " + e.getSQLState() + ", error " + e.getErrorCode(), e);
		try
		{
			// A connection that still answers means the statement failed, not the link, so it is
			// kept. The check may wait up to VALID_TIMEOUT seconds, and a failure in it counts as
			// invalid.
			if (null != m_connection && m_connection.isValid(VALID_TIMEOUT))
				return m_connection;
		}
		catch (SQLException ignored)
		{
		}
		try
		{
			// Failures are ignored because the field is already null and a new connection follows.
			closeConnection();
		}
		catch (SQLException ignored)
		{
		}
		try
		{
			return getConnection();
		}
		catch (SQLException e2)
		{
			if (!m_ignoreLogs)
				LogIPFLog.error("LogDBConnection - cannot connect again to " + m_url, e2);
			// Callers must handle null: no connection could be made and the failure is already
			// reported.
			return null;
		}
	}
}
