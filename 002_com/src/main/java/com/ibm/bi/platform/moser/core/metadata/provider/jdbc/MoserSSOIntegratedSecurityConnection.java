/*
 * Opens a JDBC connection either plainly or under an impersonated identity for integrated-security
 * single sign-on. getConnection reads the credentials, locale and crypto handle, stores a copy of
 * the properties without them, and picks a path from the URL and the credentials. Impersonation
 * runs a local Callable through a CAM impersonator when a crypto handle is present, or else
 * through a Windows impersonator. The callable calls the inherited getConnection and fills the
 * shared connection field.
 */
package com.ibm.bi.platform.moser.core.metadata.provider.jdbc;

import com.norbevia.xqe.data.providers.secbridge.IImpersonator;
import com.norbevia.xqe.data.providers.secbridge.ImpersonatorFactory;
import com.norbevia.xqe.data.providers.secbridge.LocaleConverter;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.norbevia.jmd.exception.JMDConnectionException;

import java.sql.Connection;
import java.util.Locale;
import java.util.Properties;
import java.util.concurrent.Callable;

@SuppressWarnings("squid:S2166")
public class MoserSSOIntegratedSecurityConnection extends MoserJMDConnection
{
	private static final String INTEGRATED_SECURITY = "integratedSecurity";
	public static final String CRYPTO_HANDLE = "cryptoHandle";
	public static final String LOCALE = "productLocale";

    public MoserSSOIntegratedSecurityConnection(final String url,
            final String driverClass,
            final Properties properties,
            final boolean uncertifiedDriverOkay,
            final JDBCTraceHandler createTracehandler,
            final MoserCommandBlockExecutor cmdBlockExec)
    throws JMDConnectionException
   {
       super(url, driverClass, properties, uncertifiedDriverOkay, createTracehandler, cmdBlockExec);
   }

	/**
	 * True only when the integratedSecurity property is the exact lowercase string "true"; a
	 * missing key or "TRUE" gives false.
	 */
	public static boolean isIntegratedSecurity(Properties props)
	{
		return props.containsKey(INTEGRATED_SECURITY) && "true".equals(props.getProperty(INTEGRATED_SECURITY));
	}

	public Connection superGetConnection() throws JMDConnectionException
	{
LoggerAdapter.debug(this, "superGetConnection");
		return super.getConnection();
	}

    /**
     * Gets the JDBC connection, impersonating the signed on user for integrated security.
     *
     * @return  the connection or null if a connection has not been created.
     * @throws JMDConnectionException When a connection cannot be established
     */
	@Override
	public Connection getConnection() throws JMDConnectionException
	{
		if (connection != null)
		{
			return connection;  //Reuse existing connection.
		}

		Properties properties = getProperties();

		// The credentials and handles must be read here, before the clone below strips them.
		String userId = properties.getProperty("user");
		String password = properties.getProperty("password");
		Locale locale = (Locale)(properties.get(LOCALE));
		String cryptoHandle = (String)properties.get(CRYPTO_HANDLE);

		// The clone keeps the credentials out of the properties that are stored and used for an SSO
		// connection; the values read above are used for impersonation or restored for a plain connection.
		properties = (Properties)properties.clone();  // Make clone so that if table preview fails later will not have stale locale and cryptoHandle
		properties.remove(CRYPTO_HANDLE);
		properties.remove(LOCALE);
		properties.remove("user");
		properties.remove("password");
		setProperties(properties);

		boolean isSingleSignOn = false;
		// Impersonation is chosen only when the URL contains integratedSecurity (case-sensitive)
		// and there is either a crypto handle or both a user id and a password; every other case
		// takes the plain path.
		if (url.contains(INTEGRATED_SECURITY))
		{
			if (cryptoHandle != null)
			{
				isSingleSignOn = true;
			}
			else if (userId != null && password != null)
			{
				isSingleSignOn = true;
			}
			else
			{
				isSingleSignOn = false;
			}
		}

		// The plain path puts user and password back on the stored copy, still without locale and
		// crypto handle, before connecting.
		if (!isSingleSignOn)
		{
			if (userId != null)
			{
				properties.setProperty("user", userId);
			}
			if (password != null)
			{
				properties.setProperty("password", password);
			}
			setProperties(properties);
			return superGetConnection();
		}

		// Opens the connection while the impersonated identity is in effect.
		class ConnectTask implements Callable<Object>
		{
			@Override
			public Object call() throws JMDConnectionException
			{
				LoggerAdapter.debug(this, "ConnectTask call()");
				// Sets the shared connection field, so the outer method can return it or close it
				// after the impersonated run.
				connection = superGetConnection();
				return connection;
			}
		}
		ConnectTask connectTask = new ConnectTask();
        // The locale from the properties becomes an integer locale id that the impersonators take
        // for their error messages.
        int runLocale = Integer.parseInt(LocaleConverter.toLCID(locale));
        try
        {
			if ( cryptoHandle != null )
			{
				invokeWithCAMImpersonation(connectTask, cryptoHandle, runLocale);
			}
			else
			{
				String domainName = "";
				String uId = userId;
				int slashPos = uId.indexOf('\\');

				if ( slashPos > 0 )
				{
					domainName = uId.substring(0, slashPos);
					userId = uId.substring(slashPos + 1);
				}

				invokeWithWinImpersonation(connectTask, domainName, userId, password, runLocale );
			}
        }
		catch ( MoserException e )
		{
		    logMessage("SSO connection failed: " + e.toString());
			// A connection opened before the failure is closed, which runs the close command
			// blocks, and then the error is wrapped as an SSO failure.
			if ( connection != null )
			{
				try
				{
					closeConnection();
				}
				catch (JMDConnectionException cex)
				{
					throw cex;
				}
			}
			throw new MoserException(MoserError.MSR_WSB_SSO_CONNECTION_FAILED, e);
		}

		logMessage("SSO connection succeeded");
		return connection;
	}

	/**
	 * Any exception or error from the task or the impersonator is rethrown as an internal
	 * MoserException, and the impersonator is closed in every case.
	 */
	public <T> T invokeWithCAMImpersonation(Callable<T>  task, String camCryptoHandle, int errorLocale )
	{
		LoggerAdapter.debug(this, "invokeWithCAMImpersonation");
		IImpersonator camImpersonater = ImpersonatorFactory.createCAMImpersonater( camCryptoHandle, errorLocale );
		try
		{
			return camImpersonater.runPrivilegedTask(task);
		}
		catch (final Exception e)
		{
			LoggerAdapter.error(this, "Error doing invokeWithCAMImpersonation" + e.getLocalizedMessage());
			throw new MoserException(MoserError.INTERNAL_ERROR, e);
		}
		catch ( final Throwable e )
		{
			throw new MoserException(MoserError.INTERNAL_ERROR, e);
		}
		finally
		{
			camImpersonater.close();
		}
	}

	public <T> T invokeWithWinImpersonation(Callable<T>  task, String domainName, String userName, String password, int errorLocale )
	{
        IImpersonator winImpersonater = ImpersonatorFactory.createWinImpersonater( domainName, userName, password, errorLocale );
        try
        {
			return winImpersonater.runPrivilegedTask(task);
		}
		catch (final Exception e)
		{
			LoggerAdapter.error(this, "Error doing invokeWithWinImpersonation" + e.getLocalizedMessage());
			throw new MoserException(MoserError.INTERNAL_ERROR, e);
		}
		catch ( final Throwable e )
		{
			throw new MoserException(MoserError.INTERNAL_ERROR, e);
		}
		finally
		{
			winImpersonater.close();
		}
	}
}
