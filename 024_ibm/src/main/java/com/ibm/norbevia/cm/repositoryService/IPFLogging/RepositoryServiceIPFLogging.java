/*
 * Writes audit records for repository view requests, and service status messages, through loggers
 * and an indication that are static and shared. Each constructor runs one-time initialisation
 * under the class lock and then stamps the shared indication with the VIEW operation, the
 * archived-document object type and level 30000, outside that lock. audit fills the shared
 * indication with session, request, status, path, parameter XML and error XML, then logs it. If
 * setExtraInfo supplied saved-output data, that data replaces the caller's path and format and
 * adds a store ID.
 */
package com.ibm.norbevia.cm.repositoryService.IPFLogging;

import com.norbevia.cmutils.messages.Message;
import com.norbevia.indications.LogAuditAccessIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.cm.repositoryService.RepositoryHandler;
import com.ibm.norbevia.cm.repositoryService.RepositoryServiceVersion;

import java.util.Locale;

public class RepositoryServiceIPFLogging extends LogAuditAccessIndication {
    
    private static final String SERVICE_NAME = "REPS";
	protected static LogTypedLogger auditLogger_; 
	protected static LogTypedLogger serviceLogger_;
	protected final static String IPF_COMP_CRS = "ECM_VIEW";
    private final static String IPF_OBJ_TYPE = "ARCHIVED_DOCUMENT";
	public final static String IPF_OBJ_TYPE_REPORT = "Report";
	/**
	 * Logger and indication are static and shared by all instances; audit mutates the shared
	 * indication under a class-wide lock.
	 */
	protected static boolean bInitialized_ = false;
	protected static LogAuditAccessIndication indication_;
	OutputAuditInfo.AuditData savedOutputAuditInfo = null;
	
	public RepositoryServiceIPFLogging() {
		createIPFBasics();
		prepareIndication();
	}
	
	protected boolean isInitialized()  {
		return bInitialized_;
	}
	
	protected LogTypedLogger getAuditLogger()  {
		if ( auditLogger_ == null )
			auditLogger_ = LogTypedLogger.getInstance("Audit.RTUsage."+IPF_COMP_CRS,LogAuditAccessIndication.class );
		return auditLogger_;
	}
	
	protected LogAuditAccessIndication getLogIndication()  {
		if ( indication_ == null )
			indication_ = new LogAuditAccessIndication(IPF_COMP_CRS, getBuildNumber());
		return indication_;
	}
	
	protected void createIPFBasics()  {
		// The flag is set after the loggers, and the check is under a class-wide lock, so only one
		// thread initialises.
		synchronized (RepositoryServiceIPFLogging.class)
		{
		if (!isInitialized())
		{
			indication_ = new LogAuditAccessIndication(IPF_COMP_CRS, getBuildNumber());
			auditLogger_ = LogTypedLogger.getInstance("Audit.RTUsage."+IPF_COMP_CRS,LogAuditAccessIndication.class ); 		
			// The service logger is named after the RepositoryHandler class, apart from the audit
			// logger.
			serviceLogger_ = LogTypedLogger.getInstance("Audit.Other.DISP."+RepositoryHandler.class.getName(), LogAuditAccessIndication.class );
			bInitialized_ = true;
		}
		}
		
	}
	
	private void prepareIndication() {
		indication_.setOperation("VIEW");
		indication_.setObjectType(IPF_OBJ_TYPE);
		// Level 30000 is the same threshold that isAuditLogEnabled checks.
		indication_.setLevel(30000);
	}
	
	public void audit(String sessionID, String objectPath, String requestID, final String status, String reportFormat,
			final String[] errorMessages) throws Exception
	{
		// Null session and request IDs are logged as a single space.
		if ( requestID == null ) 
			requestID = " "; 
		if ( sessionID == null ) 
			sessionID = " ";
		
		// The enabled check runs outside the lock, and the synchronized block is the whole body of
		// the if, so nothing is written or locked when auditing is off.
		if ( this.isAuditLogEnabled() )
		synchronized (RepositoryServiceIPFLogging.class)
		{
			indication_.setSessionID(sessionID);
			indication_.setRequestID(requestID);
			indication_.setStatus(status);
			
			String objPath = objectPath;
			String storeID = null;
			
			// Saved-output data overrides the objectPath and reportFormat arguments and switches
			// the object type to Report.
			if (this.savedOutputAuditInfo != null)
			{
				objPath = this.savedOutputAuditInfo.searchPath;
				indication_.setObjectType(IPF_OBJ_TYPE_REPORT);
				reportFormat = this.savedOutputAuditInfo.reportFormat;
				storeID = this.savedOutputAuditInfo.storeID;
			}
			
			// objPath can be null here when the search path lookup found nothing.
			indication_.setObjectPath(objPath);
	
			//log user activity:
			indication_.setLogData(createLogDataXML(reportFormat, storeID));
			indication_.setErrorMessage(getMessageXML(errorMessages));
			auditLogger_.log(indication_);
		}
	}
	
	public void logServiceStartMessage(Message message) {
		logServiceStatus( "StartService", message, "Info" );
	}

	private void logServiceStatus( String operation, Message message, String status ) {
		// A new indication is built for each status message, so this path does not touch the
		// shared indication or take the lock.
		if ( serviceLogger_.isEnabled(50000) )
		{
			LogAuditAccessIndication msg = new LogAuditAccessIndication(SERVICE_NAME, getBuildNumber() );

			msg.setOperation(operation);
			msg.setStatus(status);
			msg.setLevel(50000);
			msg.setLogData(message.format(Locale.getDefault()));
			
			serviceLogger_.log(msg);
		}
	}
	
	protected String createLogDataXML(final String reportFormat, final String storeID)  {
		String result = "";
		
		// A null, empty or whitespace-only format gives an empty string. Otherwise, for format
		// "PDF" and store "s1", the result is <parameters><item
		// name="reportFormat"><![CDATA[PDF]]></item><item
		// name="storeID"><![CDATA[s1]]></item></parameters>, and a null store ID is appended as
		// the text "null".
		if (reportFormat == null || reportFormat.trim().length() <= 0)
		{
			return result;
		}
		
		StringBuilder parameters = new StringBuilder();
		parameters.append("<parameters>");		
		parameters.append("<item name=\"reportFormat\">");
		parameters.append("<![CDATA[");
		parameters.append(reportFormat);
		parameters.append("]]>");
		parameters.append("</item>");
		
		parameters.append("<item name=\"storeID\">");
		parameters.append("<![CDATA[");
		parameters.append(storeID);
		parameters.append("]]>");
		parameters.append("</item>");
		parameters.append("</parameters>");		
		
		result = parameters.toString();
		
		return result;
	}
	
	protected String getMessageXML(String[] errorMessages)  {
		StringBuilder sb = new StringBuilder();		

		// A null or empty array gives an empty string, and {"a","b"} gives
		// <message>a</message><message>b</message>.
		if(errorMessages != null && errorMessages.length > 0) {
			int nIdx = 0;
			
			for (nIdx = 0; nIdx < errorMessages.length;nIdx++) {
				String sMsg = errorMessages[nIdx];
				sb.append("<message>");
				sb.append(sMsg);
				sb.append("</message>");
			}
		}

		
		return sb.toString();
	}
	
	public int getBuildNumber()  {

	return RepositoryServiceVersion.getVersion();
	}
	
	public LogAuditAccessIndication getIndication() {
		return indication_;
	}
	
	public LogTypedLogger getLogger() {
		return auditLogger_;
	}
	
	public boolean isAuditLogEnabled() {
		// This relies on the audit logger set up by the constructor's initialisation.
		return auditLogger_.isEnabled(30000);
	}

	public void setExtraInfo(OutputAuditInfo.AuditData auditData) {
		// The data is held per instance, and passing null makes audit use the caller's path and
		// format again.
		this.savedOutputAuditInfo = auditData;
		
	}
	
}
