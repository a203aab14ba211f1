package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.ibm.bi.platform.moser.core.cm.OIDCSignon;
import com.ibm.bi.platform.moser.core.utils.EncryptedObject;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;

import java.sql.Connection;
import java.util.Properties;

/**
 * A variation of MoserJMDConnection for use with OIDC signon.
 * It gets the OIDCSignon object and places the token from it into the Properties.
 */
public class MoserOIDCJMDConnection extends MoserJMDConnection
{
	public static final String OIDC_SIGNON = "oidc.signon";
	private static final String OIDC_NAMESPACE = "oidc.namespace";
	private static final String OIDC_ATOKEN = "oidc.atoken";
	private static final String OIDC_IDTOKEN = "oidc.idtoken";

	private final OIDCSignon mOIDCSignon;

	public MoserOIDCJMDConnection(final String url,
			final String driverClass,
			final Properties properties,
			final boolean uncertifiedDriverOkay,
			final JDBCTraceHandler createTracehandler,
			final MoserCommandBlockExecutor cmdBlockExec) throws JMDConnectionException
	{
		super(url, driverClass, properties, uncertifiedDriverOkay, createTracehandler, cmdBlockExec);
		// The signon may be absent from the properties. isOIDC should be checked first, because a
		// null signon makes getConnection throw NullPointerException.
		mOIDCSignon = (OIDCSignon)properties.get(OIDC_SIGNON);
	}

	/**
	 * Static function to determine if the properties have an OIDC signon.
	 *
	 * @param properties  the properties to test
	 * @return True if MoserOIDCJMDConnection should be used
	 */
	public static boolean isOIDC(final Properties properties)
	{
		return properties.containsKey(OIDC_SIGNON) && ((OIDCSignon)properties.get(OIDC_SIGNON)).isDefined();
	}

	@Override
	public Connection getConnection() throws JMDConnectionException
	{
		// When the signon is not defined, null is returned and no connection is attempted.
		if (!mOIDCSignon.isDefined())
		{
			return null;
		}

        if (connection != null)
        {
            return connection;
        }

        // The tokens are decrypted into the connection properties just before connecting; the ID
        // token is optional.
        Properties properties = getProperties();
        properties.put(OIDC_NAMESPACE, mOIDCSignon.getNamespace());
        properties.put(OIDC_ATOKEN, mOIDCSignon.getAccessToken().decrypt());
        EncryptedObject<String> idToken = mOIDCSignon.getIdToken();
        if (idToken != null)
        {
        	properties.put(OIDC_IDTOKEN, idToken.decrypt());
        }

		return super.getConnection();
	}
}
