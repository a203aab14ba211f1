/*
 * Writes search-provider failures to the audit log at system level. Both methods do nothing when
 * no logger is available or system audit logging is off. Otherwise they build a BUXLogDetails
 * marked "failure" and pass a request logging context along.
 */
package com.ibm.norbevia.bux.service.atom.provider.search;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.logging.BUXAuditLogger;
import com.ibm.norbevia.bux.logging.BUXAuditLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXLogAuditLevel;
import com.ibm.norbevia.bux.logging.BUXLogBaseDetails;
import com.ibm.norbevia.bux.logging.BUXLogDetails;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.schemas.atom.TextType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchProviderIPFLogger
{
	
	/**
	 * Fetched once when the class loads; it may be null, which each method checks before use.
	 */
	private static  BUXAuditLogger auditLogger = BUXAuditLoggerFactory.getAuditLogger();
	
	/**
	 * Logs an exception of the search provider, with the given description
	 * when one is provided.
	 * 
	 * @param exception
	 * @param message
	 * @param operation
	 * @param request
	 */
	public static void logSearchProviderException(Throwable exception, String message, BUXLogBaseDetails.Operation operation, RequestInformation request)
			
		{
		if (auditLogger != null && auditLogger.isAuditLoggingEnabled(BUXLogAuditLevel.AUDIT_LOG_LEVEL_SYSTEM))
		{
			BUXLogDetails logDetails = new BUXLogDetails();
			logDetails.setObjectType("BUX.Search");
			logDetails.setObjectPath("com.ibm.norbevia.bux.service.atom.provider.search");
			logDetails.setStatus("failure");
			logDetails.setOperation(operation);
			// Some callers log without a request
			Object loggingContext = request != null ? request.getLoggingContext() : null;
			// A null message selects the overload without a description.
			if (message != null)
			{
				auditLogger.auditLogException(logDetails, exception, message, loggingContext);
			} else{
				auditLogger.auditLogException(logDetails, exception,  loggingContext);
			}
		}
	

	}
	
	
	/**
	 * Logs invalid payload with some context information.
	 * 
	 * @param origRequest
	 * @param entryList
	 * @param feed
	 * @param message
	 */
	public static void logInvaidPayload(RequestInformation origRequest, List<EntryType> entryList, FeedType feed, String message)
	{	
		// When logging is enabled, feed, entryList and origRequest are dereferenced without null
		// checks, so all three must be non-null.
		if (auditLogger != null && auditLogger.isAuditLoggingEnabled(BUXLogAuditLevel.AUDIT_LOG_LEVEL_SYSTEM))
		{			
			BUXLogDetails logDetails = new BUXLogDetails();
			logDetails.setObjectType("BUX.ATOMFeed");
			//Send out feed title in the log detail
			String objectPath = "com.ibm.norbevia.bux.service.atom.provider.search";
			TextType feedTitle = feed.getTitle();
			if(feedTitle != null)
			{
				// The feed title, when present, replaces the package name as the object path.
				objectPath = feedTitle.getContent();
			}
			logDetails.setObjectPath((objectPath));		
			logDetails.setStatus("failure");
			logDetails.setOperation(BUXLogBaseDetails.Operation.BUX_RESPONSE);		
			
				logDetails.addErrorMessage(message);
							
							//Send out feed entry titles
				int counter = 0;
				Map<String,String> logParams = new HashMap<String,String>();
				// The counter is 1-based and counts every entry, titled or not, so keys keep
				// positions. For example, entries titled A, untitled and C log "Entry 1 title"=A
				// and "Entry 3 title"=C.
				for(EntryType entry : entryList)
						{
					++counter;
					TextType title = entry.getTitle();
					if(title != null)
					{
					   String titleText = title.getContent();
					    logParams.put("Entry " + counter + " title", titleText );
							
					}
				}
						
				logDetails.setLogDataParameters(logParams);
			
		
		   auditLogger.auditLogSystemEvent(logDetails, origRequest.getLoggingContext());
		}
	
	}

}
