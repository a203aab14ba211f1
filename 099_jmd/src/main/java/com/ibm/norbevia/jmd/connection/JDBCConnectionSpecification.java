package com.ibm.norbevia.jmd.connection;

import com.ibm.norbevia.jdbc.adaptor.ConnectionFactory;
import com.ibm.norbevia.jdbc.adaptor.IAdaptorConnection;
import com.ibm.norbevia.jdbc.adaptor.util.UncertifiedAdaptorException;
import com.ibm.norbevia.jmd.exception.JMDAuthorizationException;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;
import com.ibm.norbevia.jmd.exception.JMDDatabaseServerVersionNotSupported;
import com.ibm.norbevia.jmd.exception.JMDDecodeException;
import com.ibm.norbevia.jmd.exception.JMDInvalidConnectionException;
import com.ibm.norbevia.jmd.exception.JMDJdbcDriverVersionNotSupported;
import com.ibm.norbevia.jmd.util.ICodec;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.SQLInvalidAuthorizationSpecException;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Handler;

import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/***
 * 
 * Contain specification of JDBC Connection. The connection is opened on first use.
 * 
 * 
 * @see IJMDConnection
 * 
 */

@XmlRootElement(name = "JDBCConnectionSpecification")
@XmlType(propOrder = { "driverClass", "uncertifiedAllowed", "properties" })
public class JDBCConnectionSpecification extends JDBCConnection {

	// Typed Object so they can serve directly as Properties keys and values.
	private static final Object PASSWORD = "password";
	private static final Object OBFUCATED_PWD = "********";
	/**
	 * The class of the connection driver. Ex: com.ibm.db2.jcc.DB2Driver
	 * 
	 */
	private String driverClass;

	/**
	 * The properties to pass to the connection. These properties will include
	 * username and password
	 */
	private Properties properties;

	/**
	 * If this is true, JMD will allowed to use uncertified JDBC driver manager
	 * and adaptor.
	 * 
	 */
	private boolean uncertifiedAllowed;

	/**
	 * Empty constructor needed for "Marshaling".
	 * 
	 */
	public JDBCConnectionSpecification() {
		// Needed for unmarshall.
	}
	/**
	 * Create a connection specification from the given values.
	 * 
	 * @param theUrl
	 * @param theDriverClass
	 * @param theProperties
	 * @param allowUncertifiedConnections
	 * @param handler 
	 * 
	 */
	public JDBCConnectionSpecification(String theUrl, String theDriverClass, Properties theProperties,
			boolean allowUncertifiedConnections, Handler handler) throws JMDConnectionException {
		// No connection is opened here; open is deferred until the first getConnection.
		this.setUrl(theUrl);
		this.setDriverClass(theDriverClass);
		this.setProperties(theProperties);
		this.setUncertifiedAllowed(allowUncertifiedConnections);
		this.setTraceHandler(handler);
	}

	public JDBCConnectionSpecification(String theUrl, String theDriverClass, Properties theProperties,
			boolean allowUncertifiedConnections) throws JMDConnectionException {
		this(theUrl, theDriverClass, theProperties, allowUncertifiedConnections, null);
	}

	public JDBCConnectionSpecification(String theUrl, String theDriverClass, Properties theProperties)
			throws JMDConnectionException {
		this(theUrl, theDriverClass, theProperties, false, null);
	}

	/**
	 * 
	 * @see com.ibm.norbevia.jmd.connection.JDBCConnection#getConnection()
	 */
	@Override
	public Connection getConnection() throws JMDConnectionException {
		// Opens lazily on first use, and again after closeConnection has cleared the field.
		if (connection == null) {
			this.open();
		}
		return super.getConnection();
	}

	@Override
	public void decode(ICodec codec, String theText) throws JMDDecodeException {
		// encoded will contain the neutral, externalized
		// representation of this class as created by the
		// encode() member function.
		JDBCConnectionSpecification o = (JDBCConnectionSpecification) codec.decode(JDBCConnectionSpecification.class,
				theText);
		// Properties are restored from the encoded text, so they carry whatever credentials were
		// encoded.
		this.certified = o.certified;
		this.driverClass = o.driverClass;
		this.properties = o.properties;
		this.uncertifiedAllowed = o.uncertifiedAllowed;
		this.url = o.url;
	}

	private void open() throws JMDConnectionException {
		Driver driver;
		try {
			// A missing, non-instantiable or non-Driver class is reported as an invalid
			// connection.
			driver = (Driver) Class.forName(this.driverClass).newInstance();
		} catch (Exception e) {
			throw new JMDInvalidConnectionException(e);
		}

		try {
			// A driver that rejects the URL fails early. That invalid-connection exception is then
			// wrapped by the catch below as JMDConnectionException.
			if (!driver.acceptsURL(url)) {
				throw new JMDInvalidConnectionException();
			}
		} catch (Exception e) {
			throw new JMDConnectionException(e);
		}

		try { 
			// The uncertifiedAllowed flag is passed to the factory, which may throw
			// UncertifiedAdaptorException.
			connection = ConnectionFactory.createAndWrapConnection(driver, this.url, this.properties, this.uncertifiedAllowed);
			if (connection instanceof IAdaptorConnection) {
				// Only adaptor connections expose extra information, so plain connections skip the
				// blacklist check.
				try {
					checkConnectionBlacklist(this.connection);
				} catch (Exception blacklistError) {
					Connection rejected = connection;
					connection = null;
					try {
						rejected.close();
					} catch (Exception ignored) {
						// The blacklist error is the one reported.
					}
					throw blacklistError;
				}
			}
		} catch (SQLInvalidAuthorizationSpecException ae) {
			// An authorization failure is kept distinct from other connection errors.
			throw new JMDAuthorizationException(ae);
		} catch(UncertifiedAdaptorException u) {
			// Rethrown unwrapped so callers see it as is rather than as JMDConnectionException.
			throw u;
		} catch (Exception e) {
			// A blacklist exception is a JMDConnectionException and is caught here. It is then
			// wrapped inside another JMDConnectionException.
			throw new JMDConnectionException(e);
		}

		// Certification reflects the connection just opened.
		this.setCertified();

	}
	
	
	// Only the presence of the keys matters; their values are ignored. The driver check wins when
	// both keys are present.
	private void checkConnectionBlacklist(Connection connection) throws JMDJdbcDriverVersionNotSupported, JMDDatabaseServerVersionNotSupported {
		Map<String, Object> info = ((IAdaptorConnection) connection).getExtraInformation();
		if (info != null && info.containsKey("blacklistDriver")) {
			throw new JMDJdbcDriverVersionNotSupported();
		}
		if (info != null && info.containsKey("blacklistServer")) {
			throw new JMDDatabaseServerVersionNotSupported();
		}
	}

	/**
	 * @return URL to use to connect to database.
	 * @see com.ibm.norbevia.jmd.connection.JDBCConnection#getUrl()
	 */
	@Override
	public String getUrl() {
		return url;
	}

	/**
	 * Set the URL use for connection. This URL will override any previous set
	 * from original connection.
	 *
	 * @param newUrl
	 * @see com.ibm.norbevia.jmd.connection.JDBCConnection#setUrl(String)
	 * 
	 */
	@Override
	public void setUrl(String newUrl) {
		this.url = newUrl;
	}

	/**
	 * @return the full java class name of the JDBC driver manager. Ex:
	 *         com.ibm.db2.jcc.DB2Driver
	 */
	public String getDriverClass() {
		return driverClass;
	}

	/**
	 * @param newDriverClass the driver class to set
	 */
	public void setDriverClass(String newDriverClass) {
		this.driverClass = newDriverClass;
	}

	/**
	 * @return the various connection properties, including username and password.
	 */
	public Properties getProperties() {
		return properties;
	}

	/**
	 * @param newProperties intended to set the various connection properties including username and password.
	 */
	public void setProperties(Properties newProperties) {
		this.properties = newProperties;
	}

	/**
	 * @return the uncertifiedAllowed
	 */
	public boolean isUncertifiedAllowed() {
		return uncertifiedAllowed;
	}

	/**
	 * @param newUncertifiedAllowed the uncertifiedAllowed to set
	 */
	public void setUncertifiedAllowed(boolean newUncertifiedAllowed) {
		this.uncertifiedAllowed = newUncertifiedAllowed;
	}

	/*
	 * A useful toString method.
	 * 
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		StringBuilder result = new StringBuilder("url: ");
		result.append(url);
		result.append(", driverClass: ");
		result.append(driverClass);
		if (properties != null) {
			result.append(", properties: ");
			result.append(this.propertiesToString());
		}
		result.append(", uncertifiedAllowed: ");
		result.append(uncertifiedAllowed);
		return result.toString();
	}

	/*
	 * A useful output method that hides the password. Building the string is
	 * easy but the replacement of password uses a clone which is a shallow copy.
	 * 
	 * @return A string representation of the properties list.
	 */
	private String propertiesToString() {
		// Only the exact key "password" is masked.
		if (properties.containsKey(PASSWORD)) {
			// There is a password.
			// Mask it in the string.
			Properties tmp = (Properties) properties.clone();
			tmp.put(PASSWORD, OBFUCATED_PWD);
			// The build in functionality has what we want.
			return tmp.toString();
		}

		// No password, just return the properties as a string.
		return properties.toString();
	}

} // End of JDBCConnectionSpecification
