package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.norbevia.indications.LogAuditIndication;
import com.norbevia.indications.LogTypedLogger;
import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.Tenant;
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
import com.ibm.norbevia.camaaa.internal.common.logging.LogData;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Fills tenant, write tenant and read (bounding) tenant IDs on the logged-on Account from tenant
 * data that earlier handlers put in the message context. Does nothing when no tenant info is
 * present or CM is disabled.
 */
public class AddTenancyToAccount extends DefaultHandler {

    /* Constants */
    private static final String ACTOR = AddTenancyToAccount.class.getName();

    private final AuditLoggerImpl logger;
    private final Component component;
    
    /**
     * Set only in init from the disableCM parameter; false until init runs.
     */
    private boolean cmIsDisabled;

    public AddTenancyToAccount() {
        LogTypedLogger logTypedLogger = LogTypedLogger.getInstance("Audit.RTUsage.CAM.AAA.SRVC", LogAuditIndication.class);
        logger = new AuditLoggerImpl(logTypedLogger);
        component = ComponentImpl.getInstance();
    }
    
    /**
     * Only use in unit tests!
     * 
     * @param theLogger the audit logger to use
     * @param theComponent the component to log for
     */
    AddTenancyToAccount(AuditLoggerImpl theLogger, Component theComponent) {
        logger = theLogger;
        component = theComponent;
    }

    private static boolean isSystemAdministrator(MessageContext theContext) {
        boolean retval = false;

        @SuppressWarnings("unchecked")
        Set<String> logonRoles = (Set<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.logonRoles");
        if (logonRoles != null) {
            retval = logonRoles.contains("CAMID(\"::System Administrators\")");
        }
        return retval;
    }

    private static boolean isTenantAdministrator(MessageContext theContext) {
        boolean retval = false;

        @SuppressWarnings("unchecked")
        Set<String> logonRoles = (Set<String>) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.logonRoles");
        if (logonRoles != null) {
            retval = logonRoles.contains("CAMID(\"::Tenant Administrators\")");
        }
        return retval;
    }

    /**
     * Set the tenant, the impersonated (write) tenant and the bounding tenant set for the account
     * from the data in the message context.
     */
    @Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException {
        // Computed before the null check so one role lookup serves all three setters.
        boolean isSysAdmin = isSystemAdministrator(theContext);
        // In case of security violation the logger is called and an exception is thrown.
        BaseClass[] tenantsArray = (BaseClass[]) theContext.get("com.ibm.cognos.camaaa.internal.admin.handler.ExtractTenantInfo.TENANT_INFO");
         
        // No tenant info was provided upstream, nothing to do.
        if (tenantsArray != null) {
            // Account config
            Map<String, Tenant>tenantsSet = new HashMap<String, Tenant>(tenantsArray.length);
            // Keyed by tenant ID; a repeated ID keeps the last entry. Every entry is cast to
            // Tenant, so a non-Tenant element throws ClassCastException here.
            for (BaseClass b:tenantsArray) {
                tenantsSet.put(b.getTenantID(), (Tenant) b);
            }
            QueryResult userInfo = (QueryResult) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.userInfoQueryResult");
            // Assumes the user query result is present and non-empty; a null result or empty array
            // throws rather than returning false.
            BaseClass[] baseClasses = userInfo.getAll();
            Account account = (Account) baseClasses[0];
            if (account == null) return false; // Should not reach this place in case of errors before
            
            if (!cmIsDisabled) {
                boolean isTenantAdmin = isTenantAdministrator(theContext);
                // Order matters: setTenantID returns the ID that setBoundingSet adds to the read
                // set, and it may throw before any write or read tenants are set.
                String tenantId = setTenantID(theContext, tenantsSet, account, isSysAdmin);
                setImpersonatedTenantID(theContext, tenantsSet, account, isSysAdmin, isTenantAdmin);
                setBoundingSet(theContext, tenantsSet, tenantId, account, isSysAdmin, isTenantAdmin);
            }
        }

        return true; // proceed with the next handler.
    }

    private void setBoundingSet(MessageContext theContext, Map <String, Tenant> theTenants, String tenantId, Account account, boolean isSysAdmin, boolean isTenantAdmin) {
        // Removed, not read, so a sysadmin or a tenant admin without a list leaves no bounding set
        // in the context; it is put back only when a filtered set is built.
        String[] boundingSetArray = (String[]) theContext.remove("com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds");

        // The provided bounding set is only processed if the current user is not a system administrator,
        // and if the user provided a bounding set or is not a tenant administrator.
        if (isSysAdmin || (boundingSetArray == null && isTenantAdmin)) {
            return;
        }

        /*
         * If no bounding set was provided, start with an empty one so the
         * bounding tenant set becomes the tenant id + ""
         */
        if (boundingSetArray == null) {
            boundingSetArray = new String[0];
        }

        // Capacity covers the supplied members plus the user's tenant and the default tenant.
        Set<String> boundingSet = new HashSet<String>(boundingSetArray.length + 2);
        
        for(String boundingMember:boundingSetArray) {
            Tenant theTenant = theTenants.get(boundingMember);
            
            // Only put the tenant in boundingSet if the tenant exists and isn't disabled.
            // Invalid tenants are:
            //     * tenants that don't exist
            //     * tenants that have been disabled
            if(theTenant != null && !theTenant.isDisabled()) {
                boundingSet.add(boundingMember);
            }
        }

        // Always present whatever was supplied. Example: supplied ["a","x"] with only "a" enabled
        // and user tenant "t" gives {"a","t",""} in no fixed order.
        boundingSet.add(tenantId);
        boundingSet.add("");

        String[] finalizedBoundingTenants = boundingSet.toArray(new String[boundingSet.size()]);
        account.setReadTenantIDs(finalizedBoundingTenants);
        // Update for the components that need to know the active bounding set
        theContext.put("com.ibm.norbevia.camaaa.internal.multitenacy.handler.boundingTenantIds", finalizedBoundingTenants);
    }

    private void setImpersonatedTenantID(MessageContext theContext, Map <String, Tenant> theTenants, Account account, boolean isSysAdmin, boolean isTenantAdmin) throws UnrecoverableException {
        String impersonatedTenantID = (String) theContext.get("com.ibm.cognos.camaaa.internal.multitenacy.handler.writeTenantID");

        // No impersonated tenant ID is currently processed, which may or may not have been an intentional action.
        if (impersonatedTenantID == null) 
            return;
        
        // Only system administrators and tenant administrators may impersonate.
        if(isSysAdmin || isTenantAdmin)
        {
            Tenant tenant = theTenants.get(impersonatedTenantID);
            // The empty ID means the default tenant and is accepted without a map entry; any other
            // unknown ID fails.
            if (!impersonatedTenantID.isEmpty() && tenant == null)
            {
                // We are trying to Impersonate a tenant that doesn't exist which is an error.
                throw new UnrecoverableException(ACTOR, new Message("AAA_CAP_MULTITENANCY_IMPERSONATE_FAILED"), new Message("AAA_CAP_MULTITENANCY_IMPERSONATE_FAILED"),
                        new UnrecoverableException(ACTOR, new Message("AAA_AUT_MT_TENANT_DOESNT_EXIST"), new Message("AAA_AUT_MT_TENANT_DOESNT_EXIST")));
            }

            // disabled tenants are only accepted for system administrators
            checkIfImpersonatable(tenant, isSysAdmin);
            
            // Reached only by administrators; others leave the write tenant unset with no error.
            account.setWriteTenantID(impersonatedTenantID);
        }
    }

    private void checkIfImpersonatable(Tenant tenant, boolean isSysAdmin) throws UnrecoverableException {
        // Verify that the tenant isn't disabled.
        if(tenant != null && tenant.isDisabled())
        {
            // System administrators MUST be able to impersonate a disabled tenant to re-enable it.
            // only accept disabled tenants if isSysAdmin is true
            if (!isSysAdmin)
            {
                throw new UnrecoverableException(ACTOR, new Message("AAA_CAP_MULTITENANCY_IMPERSONATE_FAILED"), new Message("AAA_CAP_MULTITENANCY_IMPERSONATE_FAILED"),
                        new UnrecoverableException(ACTOR, new Message("AAA_AUT_MT_TENANT_DISABLED"), new Message("AAA_AUT_MT_TENANT_DISABLED")));
            }
        }
    }

    /**
     * Returns the tenant ID for the bounding set. An existing, usable tenant is set on the
     * account; for a sysadmin with an unknown tenant the ID is returned but neither set on the
     * account nor left in the context.
     */
    private String setTenantID(MessageContext theContext, Map <String, Tenant> theTenants, Account account, boolean isSysAdmin) throws UnrecoverableException {
        String tenantID = (String) theContext.get("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID");
        // A null or empty ID maps to the default tenant and is written back so later handlers see
        // "" rather than null.
        if (tenantID == null || tenantID.equals("") || cmIsDisabled) {
            // disabled CM, or no tenant ID provided, default tenant
            tenantID = "";
            account.setTenantID(tenantID);
            theContext.put("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID", tenantID);
        }
        else {
            Tenant tenant = theTenants.get(tenantID);
            
            // at this point, cmIsDisabled is false
            ////////////////////////////////////
            // Case where the tenant exists:
            if (tenant != null)
            {
                // Tenant exists -- Will support sysadmin logon if tenant is disabled.
                if(tenant.isDisabled() && !isSysAdmin)
                {
                    // Audit-logs the failed logon before throwing, so the denial is recorded even
                    // though the request stops.
                    RequestContext requestContext = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
                    LogData logData = logger.getLogData();
                    String userId = account.getSearchPath().getValue();
                    logger.logLogonFailureDisabledTenant(requestContext.getLogContext(), component, logData, tenantID, userId, requestContext.getProductLocale());
                    throw new UnrecoverableException(ACTOR, new Message("AAA_CAP_USER_ACCESS_RESTRICTED"), new Message("AAA_CAP_USER_ACCESS_RESTRICTED"),
                            new UnrecoverableException(ACTOR, new Message("AAA_CAP_USER_ACCESS_RESTRICTED"), new Message("AAA_AUT_MT_TENANT_DISABLED")));
                }
                account.setTenantID(tenantID);
            }
            ////////////////////////////////////
            // Case where the tenant does not exist:
            // If the user isn't a system administrator the logon fails.
            else if(!isSysAdmin)
            {
                RequestContext requestContext = (RequestContext) theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.requestContext");
                LogData logData = logger.getLogData();
                String userId = account.getSearchPath().getValue();
                logger.logLogonFailureNonExistentTenant(requestContext.getLogContext(), component, logData, tenantID, userId, requestContext.getProductLocale());
                throw new UnrecoverableException(ACTOR, new Message("AAA_CAP_USER_ACCESS_RESTRICTED"), new Message("AAA_CAP_USER_ACCESS_RESTRICTED"),
                        new UnrecoverableException(ACTOR, new Message("AAA_CAP_USER_ACCESS_RESTRICTED"), new Message("AAA_AUT_MT_TENANT_DOESNT_EXIST")));
            }
            else { // sysadmin, but this tenant doesn't exist. Remove the tenant ID from the context and continue
                theContext.remove("com.ibm.norbevia.camaaa.internal.multitenacy.handler.tenantID");
            }
        }
        return tenantID;
    }

    @Override
    public void init(HandlerInfo theConfig) throws LocalizableException {
        Configuration config = (Configuration) theConfig.get("com.ibm.norbevia.camaaa.internal.common.handler.init.configuration");
        cmIsDisabled = getIsCMDisabled(config);
    }

    private boolean getIsCMDisabled(Configuration config) {
        boolean disableCM = false;
        if (config != null) {
            String xpath = "./*[local-name()='instances']/*[local-name()='instance'][@class=\"Cognos\"]"
                    + "/*[local-name()='parameter'][@name=\""
                    + "disableCM" + "\"]"
                    + "/*[local-name()='value']/text()";
            // Missing parameter means "false"; any value other than a case-insensitive "true" also
            // means false.
            String value = config.getOptionalValue(xpath, Boolean.FALSE.toString());
            disableCM = Boolean.valueOf(value);
        }
        return disableCM;
    }

}
