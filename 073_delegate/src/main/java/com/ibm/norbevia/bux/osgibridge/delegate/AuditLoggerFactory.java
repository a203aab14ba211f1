package com.ibm.norbevia.bux.osgibridge.delegate;

/**
 * Interface for AuditLoggerFactory which will be used to initiate the audit logging
 */
public interface AuditLoggerFactory
{
   
   /**
    * Creates an instance of auditlogging implementor class
    * @param objectType IPF object type
    * @return AuditLogger
    */
   public AuditLogger getAuditLogger(String objectType);
}
