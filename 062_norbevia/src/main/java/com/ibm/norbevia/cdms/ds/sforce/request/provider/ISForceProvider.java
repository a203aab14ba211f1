/*
 * Declares the operations an SForce API provider supplies: logging in to get a session key,
 * building a session from the connection parameters and that key, creating a SOQL cursor for a
 * parsed query, and resolving the login URL. SForceProviderManager holds one implementation for
 * queries and another for metadata.
 */
package com.ibm.norbevia.cdms.ds.sforce.request.provider;

import com.ibm.norbevia.cdms.ds.sforce.request.SForceConnectionParams;
import com.ibm.norbevia.cdms.ds.sforce.request.session.ISForceSession;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceAPIException;
import com.ibm.norbevia.cdms.ds.sforce.request.session.SForceSessionKey;
import com.ibm.norbevia.cdms.ds.sforce.soql.cursors.SForceSOQLCursor;
import com.ibm.norbevia.cdms.ds.sforce.soql.parsers.ISForceSOQLQuery;
import com.sforce.ws.ConnectionException;

public interface ISForceProvider
{

	public SForceSessionKey login(SForceConnectionParams connectionParams)
			throws SForceAPIException;

	public ISForceSession createSession(SForceConnectionParams connectionParams,
			SForceSessionKey sessionKey) throws SForceAPIException,ConnectionException;

	public SForceSOQLCursor createSOQLCursor(
			SForceConnectionParams connectionParams, ISForceSOQLQuery soqlQuery);
	
	public String getLoginUrl(SForceConnectionParams connectionParams);
}
