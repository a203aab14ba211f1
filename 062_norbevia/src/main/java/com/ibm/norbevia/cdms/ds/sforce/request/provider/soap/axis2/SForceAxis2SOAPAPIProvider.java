/*
 * Implements the provider contract over SOAP. login exchanges the user name and password through
 * the partner SOAP library for a session key. The session and SOQL cursor it hands out are the
 * Axis2 SOAP variants, built from the same connection parameters. login must succeed first,
 * because createSession needs the key it returns. Connection failures from the library reach
 * callers only as SForceAPIException.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.provider.soap.axis2;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectorConfig;
import com.ibm.norbevia.cdms.ds.sforce.request.provider.SForceAPIProvider;
import com.ibm.norbevia.cdms.ds.sforce.request.session.ISForceSession;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceSessionKey;
import com.ibm.norbevia.cdms.ds.sforce.request.session.soap.axis2.SForceAxis2SOAPAPISession;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceSOQLCursor;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.soap.axis2.SForceAxis2SOAPSOQLCursor;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.ISForceSOQLQuery;
import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.LoginResult;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.ws.ConnectionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SForceAxis2SOAPAPIProvider extends SForceAPIProvider {

	private static final Logger logger = LoggerFactory.getLogger(SForceAxis2SOAPAPIProvider.class);
	private static int ONE_SECOND_IN_MILLI_SECONDS = 1000;

	/**
	 * @see com.ibm.norbevia.cdms.ds.sforce.request.provider.
	 * SForceAPIProvider#login(com.ibm.norbevia.cdms.ds.
	 * sforce.request.SForceConnectionParams)
	 */
	@Override
	public SForceSessionKey login(SForceConnectionParams connectionParams) throws SForceAPIException {
		if (logger.isDebugEnabled() )
			logger.debug(" try login Axis2 SOAP " + connectionParams.toString());
		
		try {
			// Connector settings come from the connection parameters. Creating the connection and
			// logging in can both throw ConnectionException, which is caught below.
			SForceConnectorConfig config = new SForceConnectorConfig(
					connectionParams);

			PartnerConnection connection = Connector.newConnection(config
					.getConfig());
			LoginResult loginResult = connection.login(
					connectionParams.getUserName(),
					connectionParams.getPassword());

			String sessionId = loginResult.getSessionId();
			String serverUrl = loginResult.getServerUrl();
			String organizationId = loginResult.getUserInfo()
					.getOrganizationId();

			// The key bundles the three values from this one login with the caller's connection
			// key.
			SForceSessionKey sessionKey = new SForceSessionKey(sessionId,
					serverUrl, organizationId,connectionParams.getConnectionKey());

			return sessionKey;
		} catch (ConnectionException e) {
			throw new SForceAPIException(e);
		}

	}

	@Override
	public ISForceSession createSession(SForceConnectionParams connectionParams,SForceSessionKey sessionKey)
			throws SForceAPIException {
		// Unlike the REST provider, no HTTP client is supplied here; the session receives only the
		// parameters and the key.
		return new SForceAxis2SOAPAPISession(connectionParams,sessionKey);
	}

	@Override
	public SForceSOQLCursor createSOQLCursor(SForceConnectionParams connectionParams,ISForceSOQLQuery query) {
		return new SForceAxis2SOAPSOQLCursor(connectionParams,
				query);
	}

	@Override
	protected String getLoginURLPath() {
		
		// This is the SOAP service path the provider reports through getLoginURLPath; login above
		// does not call it.
		return "/services/Soap/u/49.0";
	}

}
