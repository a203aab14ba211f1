/*
 * Opens a JDBC connection authenticated by API token. The ApiTokenSignon stored in the properties
 * under apitoken.signon supplies an auth key and a secret key, which are decrypted into the
 * connection properties before the base class connects.
 */
package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.ibm.bi.platform.moser.core.cm.ApiTokenSignon;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;

import java.sql.Connection;
import java.util.Properties;

/**
 * JDBC connection implementation that uses API tokens.
 *
 */
public class MoserApiTokenJMDConnection extends MoserJMDConnection {
	/**
	 * The value under this key is an ApiTokenSignon object, not a string.
	 */
	public static final String APITOKEN_SIGNON = "apitoken.signon";
	private static final String APITOKEN_AUTHKEY = "authKey";
	private static final String APITOKEN_SECRETKEY = "secretKey";
	
	private final ApiTokenSignon mApiTokenSignon;

	public MoserApiTokenJMDConnection(String url, String driver, Properties props, boolean uncertifiedAllowed,
			JDBCTraceHandler traceHandler, MoserCommandBlockExecutor cmdBlockExecutor) throws JMDConnectionException {
		super(url, driver, props, uncertifiedAllowed, traceHandler, cmdBlockExecutor);
		mApiTokenSignon = (ApiTokenSignon) props.get(APITOKEN_SIGNON);
	}

	public static boolean isApiTokenAuthentication(Properties props) {
		// A value under the key that is not an ApiTokenSignon makes the cast throw
		// ClassCastException.
		return props.containsKey(APITOKEN_SIGNON) && ((ApiTokenSignon) props.get(APITOKEN_SIGNON)).isDefined();
	}

	/*
	 * @see com.ibm.bi.platform.moser.core.metadata.provider.jdbc.
	 * MoserJMDConnection#getConnection()
	 */
	@Override
	public Connection getConnection() throws JMDConnectionException {
		// Returns null without connecting when the sign-on is not defined.
		if (!mApiTokenSignon.isDefined()) {
			return null;
		}
		// A non-null connection field is returned as is, skipping decryption.
		if (connection != null) {
			return connection;
		}
		
		Properties properties = getProperties();
		// Each key is added only when present; a missing one leaves any existing value under that
		// name untouched.
		if (mApiTokenSignon.getAuthKey() != null) {
			properties.put(APITOKEN_AUTHKEY, mApiTokenSignon.getAuthKey().decrypt());
		}
		if (mApiTokenSignon.getSecretKey() != null) {
			properties.put(APITOKEN_SECRETKEY, mApiTokenSignon.getSecretKey().decrypt());
		}

		return super.getConnection();
	}

}
