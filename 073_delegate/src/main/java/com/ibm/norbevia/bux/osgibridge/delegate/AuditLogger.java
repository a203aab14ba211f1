package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * AuditLogger interface specifies all methods which can be used to perform audit logging.
 * 
 */
public interface AuditLogger
{   
   /**
    * Checks if auditLogging is enabled based on specified auditLogLevel
    * 
    * @param auditLogLevel
    */
   public boolean isAuditLoggingEnabled(AuditLogLevel auditLogLevel);

   /**
    * Logs the auditLogs at System Level. Method needs to be called when service is started
    * and when service is stopped
    * 
    * @param details
    */
   public void auditLogSystemEvent(AuditLogDetails details);
   
   /**
    * Logs the auditLogs at Request Level.
    * 
    * @param details
    */
   public void auditLogRequestLevelEvent(AuditLogDetails details);
   
   /**
    * Auditlog the details of connect, request, response, generateXSLT etc...
    * 
    * @param details
    */
   public void auditLogDetailed(AuditLogBaseDetails details, String objPath, String status);
}
