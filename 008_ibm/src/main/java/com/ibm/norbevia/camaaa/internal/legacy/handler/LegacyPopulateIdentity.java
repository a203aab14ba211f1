/*
 * Handler that fills the first result of a query response with the user's account and the
 * passport's identities, then marks the passport as having produced its logon response. It relies
 * on earlier handlers having put the SOAP response, a user-info query result and the passport into
 * the message context.
 */
package com.ibm.norbevia.camaaa.internal.legacy.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResponse;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;

import java.util.Set;

public class LegacyPopulateIdentity extends DefaultHandler
{

	@Override
	protected boolean handleInboundRequest(MessageContext theContext)
			throws SoapFaultException
	{
	    final SoapEnvelope response = 
	        (SoapEnvelope) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
	    
		QueryResponse bodyEntry = (QueryResponse)
        response.getBody().getBodyEntry();
	    
		// Only the first result is populated; an empty result array throws
		// ArrayIndexOutOfBoundsException here.
		QueryResult queryResult = bodyEntry.getResult()[0];
		
		//the user info query result has been put in the context earlier
		QueryResult userInfoQueryResult = (QueryResult) 
			theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult");
		BaseClass[] baseObjects = userInfoQueryResult.getAll();
		
		Passport passport = (Passport) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
		Set<String> identity = passport.getIdentity();	
	    // add account and its id/tokens to result
	    Account userObject = (Account) baseObjects[0];   
	    queryResult.add(userObject);
	   
    
	    
        // addIdentities receives both the passport's identity set and the account object that was
        // just added.
        queryResult.addIdentities(identity, userObject);
		// mark response as processed, return
	    passport.setDidLogonResponse();
	    return true;

	}//handleInboundRequest
	
}
