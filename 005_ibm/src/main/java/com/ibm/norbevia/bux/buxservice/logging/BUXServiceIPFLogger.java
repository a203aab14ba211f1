/*
 * Records a failed task execution as a request-level audit event. logAuditRequestError fills an
 * AuditLogDetails with the execute operation, an optional single error message, a localized
 * failure status, and the request and session IDs from the dispatcher context. It then passes the
 * record to the base audit logger from the shared factory.
 */
package com.ibm.norbevia.bux.buxservice.logging;

import com.ibm.norbevia.bux.buxservice.BUXServiceMessage;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogBaseDetails;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogDetails;
import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogger;
import com.ibm.norbevia.bux.osgibridge.delegate.BiBusContext;

import java.util.ArrayList;
import java.util.Locale;

public class BUXServiceIPFLogger 
{

    /**
     *  Responsible for filling Audit Log Details structure,
     *  calling IPF logger via AuditLogger reference obtained via AuditLoggerFactory
     *       
     *   @param bibusContext Class containing all the data passed by Dispatcher
     */	  
	public void logAuditRequestError (BiBusContext bibusContext, String msgDetail, Locale locale) {
	            
	            AuditLogDetails logdetails = new AuditLogDetails();

	            logdetails.setOperation (AuditLogBaseDetails.Operation.TASK_EXECUTE);
	            // A null msgDetail leaves the error list unset, so the record carries no error
	            // messages.
	            if (null != msgDetail) {
	                ArrayList<String> errors = new ArrayList<String> ();
	                errors.add(msgDetail);
	                logdetails.setErrorMessages(errors);
	            }

	            logdetails.setStatus(BUXServiceMessage.getInstance().getMessage(locale, "bux.msg.STATUS_FAILURE"));
	            logdetails.setRequestID(bibusContext.getRequestParameters().getRequestID());
	            logdetails.setSessionID(bibusContext.getRequestParameters().getSessionID());

	            // The empty name resolves to the factory's base "Audit.Other.BUX" logger, which is
	            // created on the first call and reused after that.
	            AuditLogger auditLogger  = IPFAuditLoggerFactory.getInstance().getAuditLogger("");
	            auditLogger.auditLogRequestLevelEvent(logdetails);

	      }
}
