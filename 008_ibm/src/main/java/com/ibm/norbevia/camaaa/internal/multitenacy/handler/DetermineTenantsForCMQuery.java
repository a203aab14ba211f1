/*
 * Gathers every tenant id a request touches into one set and puts that set into the message
 * context under the key of ids to validate. It reads three context entries that other handlers may
 * have set: the tenant id, the write tenant id (treated here as the impersonated tenant) and the
 * bounding tenant array. The set removes duplicates. Nothing is put when the set ends up empty or
 * when the configuration disables CM. init must run to read that setting; otherwise the flag stays
 * false.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.logging.AuditLoggerImpl;
import com.ibm.norbevia.camaaa.internal.common.logging.Component;
import com.ibm.norbevia.camaaa.internal.common.logging.ComponentImpl;

import java.util.HashSet;
import java.util.Set;

public class DetermineTenantsForCMQuery extends DefaultHandler
{
    private static final String ACTOR = AddTenancyToAccount.class.getName();
    private final AuditLoggerImpl logger;
    private final Component component;
    /**
     * Stays false unless init finds the disableCM parameter set to true; handleInboundRequest and
     * each getter below all check it.
     */
    private boolean cmIsDisabled;
    
    public DetermineTenantsForCMQuery()
    {
        LogTypedLogger typedLogger = LogTypedLogger.getInstance(
                "Audit.RTUsage.CAM.AAA.SRVC",
                LogAuditIndication.class );
        this.logger = new AuditLoggerImpl( typedLogger );
        this.component = ComponentImpl.getInstance();
    }
    
    /**
     * Lets code in the same package supply its own audit logger and component instead of the ones
     * the public constructor creates.
     */
    DetermineTenantsForCMQuery( AuditLoggerImpl auditLogger, Component theComponent )
    {
        this.logger = auditLogger;
        this.component = theComponent;
    }

    @Override
    protected boolean handleInboundRequest( MessageContext theContext ) throws SoapFaultException
    {
        // Example: tenant id "t1", write tenant id "t1" and bounding array {"t1", "t2"} give the
        // set {"t1", "t2"}.
        Set<String> tenantsSet = new HashSet<String>();
        
        if (!cmIsDisabled) {
          
            getTenantID(theContext, tenantsSet);
    
            getImpersonatedTenantID(theContext, tenantsSet);
            
            getBoundingSet(theContext, tenantsSet);
        
            // With an empty set the context key stays absent, rather than holding an empty set.
            if(!tenantsSet.isEmpty())
                theContext.put( "com.ibm.norbevia.camaaa.internal.admin.soap.TenantIdsToValidate", tenantsSet);
        
        }
        
        // Returns true whether or not anything was added.
        return true;
    }
    
    private void getBoundingSet(MessageContext theContext, Set<String> tenantsSet){
        String[] boundingSetArray = (String[]) theContext.get( "com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds" );
        
        // Unlike the two string getters, the array entries are added without checking for null or
        // empty strings.
        if (boundingSetArray != null && (boundingSetArray.length > 0) && !cmIsDisabled) {
            for (String boundingTenant:boundingSetArray) {
                tenantsSet.add(boundingTenant);
            }
        }
    }
    
    /*
     * retrieve from the message context
     */
    private void getImpersonatedTenantID(MessageContext theContext, Set<String> tenantsSet) throws UnrecoverableException
    {
        String impersonatedTenantID = (String) theContext.get( "com.ibm.cognos.camaaa.internal.multitenacy.handler.writeTenantID" );
        
        if(impersonatedTenantID != null && !impersonatedTenantID.isEmpty() && !cmIsDisabled) {
            tenantsSet.add(impersonatedTenantID);
        }
    }
    
    /*
     * retrieve from the message context
     */
    private void getTenantID(MessageContext theContext, Set<String> tenantsSet) throws UnrecoverableException
    {  
        String tenantID = (String) theContext.get( "com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID");
        
        // An empty-string tenant id is skipped, just like null.
        if (tenantID != null && !tenantID.equals("") && !cmIsDisabled) {
            tenantsSet.add(tenantID);
        }
    }
    
    @Override
    public void init( HandlerInfo theConfig )
            throws LocalizableException
    {
        // A missing configuration entry leaves CM enabled.
        Configuration config = (Configuration) theConfig.get( "com.ibm.norbevia.camaaa.internal.common.handler.init.configuration" );
        cmIsDisabled = getIsCMDisabled(config);
    }
    
    private boolean getIsCMDisabled(Configuration config)
    {
        boolean disableCM = false;
        if(config != null)
        {
            // The XPath picks the value of the disableCM parameter of the matching instance and
            // falls back to "false" when absent. Boolean.valueOf accepts "true" in any letter
            // case, so "TRUE" disables CM, while "yes" or "1" does not.
            String value = config.getOptionalValue("./*[local-name()='instances']/*[local-name()='instance'][@class=\"Cognos\"]/*[local-name()='parameter'][@name=\"disableCM\"]/*[local-name()='value']/text()", Boolean.FALSE.toString());
            disableCM = Boolean.valueOf(value).booleanValue();
        }
        return disableCM;
    }
}
