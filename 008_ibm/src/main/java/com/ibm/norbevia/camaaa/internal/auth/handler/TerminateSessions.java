/*
 * Terminates every session that matches a search expression in the request. Only a caller whose
 * passport holds the System Administrators role may do this; anyone else gets
 * InvalidRequestException. The matching passports come from ProcessSessionQuery. An audit entry is
 * written, each passport is terminated with the request's context, and the number of matches is
 * set in the response.
 */
package com.ibm.norbevia.camaaa.internal.auth.handler;

import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.admin.handler.ProcessSessionQuery;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpression;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportImpl;
import com.ibm.norbevia.camaaa.internal.auth.soap.TerminateSessionsRequest;
import com.ibm.norbevia.camaaa.internal.auth.soap.TerminateSessionsResponse;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidRequestException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.AuditLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.LogContext;
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.Collection;
import java.util.Iterator;

/**
 * The TerminateSessions SOAP handler is responsible for terminating a set of sessions. The matching
 * passports are found through ProcessSessionQuery.getMatchingPassports().
 * This handler terminates each matching passport.
 */
public class TerminateSessions extends DefaultHandler
{
	/** Actor name */
	private final static String ACTOR = TerminateSessions.class.getName();

	/** Logger */
	private final AuditLoggerImpl logger;

	/**
	 * Default Constructor
	 */
	public TerminateSessions()
	{
		// The audit logger is created once per handler instance and is used for each request.
		LogTypedLogger typedLogger = LogTypedLogger.getInstance(
                "Audit.RTUsage.CAM.AAA.SRVC",
                LogAuditIndication.class);
        logger = new AuditLoggerImpl(typedLogger);
	}


	@Override
	protected boolean handleInboundRequest(MessageContext theContext)
    throws SoapFaultException
    {
        // The request and response envelopes are both expected to hold a body entry of the
        // TerminateSessions types; any other entry fails the cast.
        SoapEnvelope request = (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        TerminateSessionsRequest tsRequest = (TerminateSessionsRequest)request.getBody().getBodyEntry();

        SoapEnvelope response = (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
        TerminateSessionsResponse tsResponse = (TerminateSessionsResponse)response.getBody().getBodyEntry();

        Passport passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

        // Ensure the session is in System Administrators before continuing
        if (!passport.getRoles().contains("CAMID(\"::System Administrators\")"))
        {
            // The role check runs before any search, so a caller who is not an administrator
            // learns nothing about other sessions.
            throw new InvalidRequestException(ACTOR, new Message("AAA_REQ_E_MUST_BE_SYSADMIN"));
        }

        // Get the matching passports
        SearchExpression se = tsRequest.getSearchExpression();
        // The caller's own passport is passed along with the search expression to select the
        // matching sessions.
        Collection<Passport> matchingPassports = ProcessSessionQuery.getMatchingPassports(passport, se);
        Iterator<Passport> pIt = matchingPassports.iterator();

        // Get the log context
        RequestContext requestContext = (RequestContext)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
        LogContext logContext = requestContext.getLogContext();

        // Audit logs
        if (logger.isEnabled(40000))
        {
            LogData logData = logger.getLogData();
            // The audit entry records the search expression and a "Success" outcome, and it is
            // written before any passport is terminated.
            logger.logSessionTerminate(logContext,
                    ComponentImpl.getInstance(),
                    30000,
                    logData,
                    se.toString(),
                    "Success",
                    null);
        }

        // Terminate each passport
        while (pIt.hasNext())
        {
            // Each result is cast to PassportImpl because termination is only available on that
            // implementation.
            PassportImpl p = (PassportImpl)pIt.next();
            p.terminate(logContext.getRequestContext());
        }

        // The count reported is the size of the matching collection, not a count of terminations
        // that finished.
        tsResponse.setCount(matchingPassports.size());

        return true;
    }
}
