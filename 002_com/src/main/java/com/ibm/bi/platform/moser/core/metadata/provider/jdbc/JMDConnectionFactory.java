/*
 * Picks the connection class from the connection properties: Kerberos is tested first, then OIDC,
 * SSO integrated security and API token, with the plain MoserJMDConnection as the fallback.
 * Because the tests run in this order, properties that satisfy more than one of them get the
 * earliest match.
 */
package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.kerberos.MoserKerberosJMDConnection;
import com.ibm.norbevia.jmd.connection.IJMDConnection;
import com.ibm.norbevia.jmd.connection.JDBCConnectionSpecification;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;

import java.util.Properties;

/**
 * Factory class used to create DB connections
 *
 */
public class JMDConnectionFactory {

	private JMDConnectionFactory() {
	}

	public static JDBCConnectionSpecification create(String url, String driver, Properties props, boolean uncertifiedAllowed,
			JDBCTraceHandler traceHandler, MoserCommandBlockExecutor cmdBlockExecutor) throws JMDConnectionException {

		if (MoserKerberosJMDConnection.isKerberos(props)) {
			return new MoserKerberosJMDConnection(url, driver, props, uncertifiedAllowed, traceHandler, cmdBlockExecutor);
		} else if (MoserOIDCJMDConnection.isOIDC(props)) {
			return new MoserOIDCJMDConnection(url, driver, props, uncertifiedAllowed, traceHandler, cmdBlockExecutor);
		} else if (MoserSSOIntegratedSecurityConnection.isIntegratedSecurity(props)) {
			return new MoserSSOIntegratedSecurityConnection(url, driver, props, uncertifiedAllowed, traceHandler, cmdBlockExecutor);
		} else if (MoserApiTokenJMDConnection.isApiTokenAuthentication(props)) {
			return new MoserApiTokenJMDConnection(url, driver, props, uncertifiedAllowed, traceHandler, cmdBlockExecutor);
		}
		return new MoserJMDConnection(url, driver, props, uncertifiedAllowed, traceHandler, cmdBlockExecutor);
	}

	/**
	 * Shorthand for the full create with uncertifiedAllowed false and a null trace handler and
	 * command block executor.
	 */
	public static IJMDConnection create(String url, String driver, Properties props) throws JMDConnectionException {
		return create(url, driver, props, false, null, null);
	}

}
