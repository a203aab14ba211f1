package com.ibm.bi.platform.moser.core.metadata.provider.jdbc.kerberos;

import com.ibm.bi.platform.moser.core.cm.kerberos.JCAMImpersonator;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.JDBCTraceHandler;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.MoserCommandBlockExecutor;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.MoserJMDConnection;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;
import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;
import java.sql.Connection;
import java.util.Map;
import java.util.Properties;
import javax.security.auth.Subject;

/**
 * A JDBC connection authenticated with Kerberos: the driver connects as the subject of the user's
 * delegated credential, which {@code DBDescriptor} puts into the properties (under
 * {@value #KERBEROS_CREDENTIAL}) after the CAM negotiation. A constrained credential's user
 * credential is added to the service subject for the connect. Without a credential the driver
 * connects as the process's own Kerberos identity.
 */
public class MoserKerberosJMDConnection extends MoserJMDConnection {

	public static final String KERBEROS_CREDENTIAL = "kerberosCredential";

	/** The value of the connection's authentication property (set from its connection string). */
	private static final String JAVA_KRB5 = "java_krb5";

	public MoserKerberosJMDConnection(final String url, final String driverClass, final Properties properties,
			final boolean uncertifiedDriverOkay, final JDBCTraceHandler createTracehandler,
			final MoserCommandBlockExecutor cmdBlockExec) throws JMDConnectionException {
		super(url, driverClass, properties, uncertifiedDriverOkay, createTracehandler, cmdBlockExec);
	}

	/**
	 * @return true when the connection's authentication property (the ".authentication" property
	 *         that the connection string sets) is java_krb5
	 */
	public static boolean isKerberos(Properties props) {
		if (props == null) {
			return false;
		}
		for (Map.Entry<Object, Object> e : props.entrySet()) {
			// Any key ending in ".authentication" matches, whatever its prefix. The value must
			// equal "java_krb5" exactly, so other case or a non-string value never matches.
			if (String.valueOf(e.getKey()).endsWith(".authentication") && JAVA_KRB5.equals(e.getValue())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Connects with the inherited logic and no Kerberos handling. It is the action that runs under
	 * the subject.
	 */
	public Connection superGetConnection() throws JMDConnectionException {
		return super.getConnection();
	}

	@Override
	public Connection getConnection() throws JMDConnectionException {
		// An open connection is reused, so the credential only matters for the first connect.
		if (connection != null) {
			return connection;
		}
		Properties properties = getProperties();
		Object credential = properties.get(KERBEROS_CREDENTIAL);
		// With no delegated credential, or a value of another type, the connect runs as the
		// process's own identity.
		if (!(credential instanceof JCAMImpersonator.DelegatedCredential)) {
			return superGetConnection();
		}
		// The credential object is not a driver property: the connect runs without it.
		properties = (Properties) properties.clone();
		properties.remove(KERBEROS_CREDENTIAL);
		// The copy without the credential replaces the properties. The caller's Properties object
		// keeps its entry.
		setProperties(properties);

		JCAMImpersonator.DelegatedCredential delegated = (JCAMImpersonator.DelegatedCredential) credential;
		Subject subject = delegated.getSubject();
		if (delegated.isConstrained()) {
			// Subject copies the given sets into new ones, so adding the user credential leaves
			// the delegated subject unchanged. false leaves the copy writable for that add.
			subject = new Subject(false, subject.getPrincipals(), subject.getPublicCredentials(),
					subject.getPrivateCredentials());
			subject.getPrivateCredentials().add(delegated.getCredential());
		}
		try {
			LoggerAdapter.debug(this, "Kerberos connect as " + subject.getPrincipals());
			// The driver connects inside doAs, so its Kerberos login uses this subject's
			// credentials.
			return Subject.doAs(subject, (PrivilegedExceptionAction<Connection>) this::superGetConnection);
		} catch (PrivilegedActionException e) {
			// A connection failure is rethrown as it is. Any other checked exception is wrapped
			// unchecked.
			if (e.getException() instanceof JMDConnectionException) {
				throw (JMDConnectionException) e.getException();
			}
			throw new IllegalStateException(e.getException());
		}
	}
}
