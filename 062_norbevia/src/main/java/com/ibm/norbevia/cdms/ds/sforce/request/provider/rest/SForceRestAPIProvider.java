/*
 * Logs in through the partner SOAP library and then hands out REST-side objects. login exchanges
 * the user name and password for a session key that holds the session id, server URL, organization
 * id and the caller's connection key. createSession pairs that key with a new proxy-configured
 * HTTP client from the shared stub factory, and createSOQLCursor builds a REST cursor for a parsed
 * query. A caller therefore needs the key from login before it can create a session.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.provider.rest;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectorConfig;
import com.ibm.norbevia.cdms.ds.sforce.request.provider.SForceAPIProvider;
import com.ibm.norbevia.cdms.ds.sforce.request.rest.transport.SForceRestAPIStubFactory;
import com.ibm.norbevia.cdms.ds.sforce.request.session.ISForceSession;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceSessionKey;
import com.ibm.norbevia.cdms.ds.sforce.request.session.rest.SForceRestAPISession;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceSOQLCursor;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.rest.SForceRESTSOQLCursor;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.ISForceSOQLQuery;
import com.sforce.soap.partner.Connector;
import com.sforce.soap.partner.LoginResult;
import com.sforce.soap.partner.PartnerConnection;
import com.sforce.ws.ConnectionException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SForceRestAPIProvider extends SForceAPIProvider {

	private static final Logger logger = LoggerFactory.getLogger(SForceRestAPIProvider.class);
	
	/**
	 *  Method for login using SOAP method
	 * @see com.ibm.norbevia.cdms.ds.sforce.request.provider.SForceAPIProvider#login(com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams)
	 */
	@Override
	public SForceSessionKey login(SForceConnectionParams connectionParams)
			throws SForceAPIException {
		
	    	if (logger.isDebugEnabled() )
	    		logger.debug(" try login SOAP in REST CALL "+connectionParams.toString());
	    	
		   SForceSessionKey sessionKey = null;
		   
		    try {
		      // The connector configuration is built from the same parameters that also supply the
		      // credentials used below.
		      SForceConnectorConfig config = new SForceConnectorConfig(connectionParams);
		 
		      PartnerConnection connection = Connector.newConnection(config.getConfig());
		      // Creating the connection and logging in can both throw ConnectionException, which
		      // the catch below wraps.
		      LoginResult loginResult = connection.login(connectionParams.getUserName(),
		    		  connectionParams.getPassword());
		      
		      String sessionId = loginResult.getSessionId();
		      String serverUrl = loginResult.getServerUrl();
		      String organizationId = loginResult.getUserInfo().getOrganizationId();
		      
		      // The connection key from the parameters goes into the session key, so the login
		      // result stays tied to the connection that asked for it.
		      sessionKey = new SForceSessionKey(sessionId, serverUrl,organizationId,connectionParams.getConnectionKey());
		      
		      return sessionKey;
		    } catch (ConnectionException e) {
		      // Callers see only SForceAPIException, and the library's ConnectionException is
		      // passed into it.
		      throw new SForceAPIException(e);
		    }
	    
	  }

	/**
	 * Create session for REST calls
	 */
	@Override
	public ISForceSession createSession(SForceConnectionParams connectionParams,SForceSessionKey sessionKey)
			throws SForceAPIException {
		// Each session gets its own HttpClient from the stub factory's current instance, with
		// proxy settings taken from the same parameters.
		return new SForceRestAPISession(
				SForceRestAPIStubFactory.getInstance ()
					.getHttpClient(connectionParams),
					connectionParams
				,sessionKey);
	}

	@Override
	public SForceSOQLCursor createSOQLCursor(SForceConnectionParams connectionParams,ISForceSOQLQuery query) {
		return new SForceRESTSOQLCursor(connectionParams,query);
	}

	

	@Override
	protected String getLoginURLPath() {
		// This is the path the provider reports through getLoginURLPath; login above does not call
		// it.
		return "/services/oauth2/token";
	}

	



}
