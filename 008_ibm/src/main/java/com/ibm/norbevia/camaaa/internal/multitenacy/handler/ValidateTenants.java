package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.Tenant;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidRequestException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.Set;

/**
 * This handler takes the tenant information from the MessageContext and validates whether
 * the tenant IDs actually exist.
 *
 */

public class ValidateTenants extends DefaultHandler
{
    /** The actor used for tracing/logging */
    private static final String ACTOR = ValidateTenants.class.getName();

    /**
     * Inbound processing of the request.
     *
     * @param theContext The MessageContext
     * @return boolean, always true.
     * @throws SoapFaultException
     */
    @Override
    protected boolean handleInboundRequest( MessageContext theContext ) throws SoapFaultException
    {
        // Both values are removed from the context. The validation set is left out when no
        // tenant IDs were given, and then there is nothing to validate.
        Set<String> toValidate = (Set<String>) theContext.remove( "com.ibm.norbevia.camaaa.internal.admin.soap.TenantIdsToValidate" );
        BaseClass[] tenants = (BaseClass[]) theContext.remove( "com.ibm.cognos.camaaa.internal.admin.handler.ExtractTenantInfo.TENANT_INFO" );

        if( toValidate == null )
        {
            return true;
        }

        for( BaseClass bdTenant : tenants )
        {
            Tenant tenant = (Tenant) bdTenant;

            // Each matched ID is removed from the set, so a duplicate tenant entry is checked only
            // once and anything left over has no tenant.
            if( toValidate.remove( tenant.getTenantID() ) )
            {
                checkIfImpersonatable( tenant, theContext );
            }
        }

        if( !toValidate.isEmpty() )
        {
            // Only the first missing ID is reported, and set order decides which one that is.
            throw new InvalidRequestException( ACTOR, new Message( "AAA_AUT_MT_TENANT_DOESNT_EXIST",
                                               new Object[] { toValidate.iterator().next() } ) );
        }
        return true;

    }
  
    /**
     * Checks if the user has permission to impersonate a specified tenant.
     * Impersonation fails if the tenant is disabled and the user is a Tenant Administrator
     * but not a System Administrator.
     * 
     * @param tenant The Tenant to be impersonated
     * @param theContext The MessageContext
     * @throws UnrecoverableException if any validation fails
     */
    private void checkIfImpersonatable( Tenant tenant, MessageContext theContext ) throws UnrecoverableException
    {
        // A System Administrator may impersonate a disabled tenant; only a user with just the
        // Tenant Administrators role is refused.
        if( tenant.isDisabled() && isUserJustTenantAdmin( theContext ) )
        {
            // Throw impersonatable fault
            UnrecoverableException cause = new UnrecoverableException( ACTOR, new Message( "AAA_AUT_MT_TENANT_DISABLED" ),
                                                          new Message( "AAA_AUT_MT_TENANT_DISABLED" ) );
            // The specific reason is wrapped as the cause under a general impersonation failure.
            throw new UnrecoverableException( ACTOR, new Message( "AAA_CAP_MULTITENANCY_IMPERSONATE_FAILED" ),
                                              new Message( "AAA_CAP_MULTITENANCY_IMPERSONATE_FAILED" ), cause );
        }
    }

    private boolean isUserJustTenantAdmin( MessageContext theContext )
    {
        Passport passport = (Passport) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
        Set<String> roles = passport.getRoles();

        if( !roles.contains( "CAMID(\"::System Administrators\")" )
            && roles.contains( "CAMID(\"::Tenant Administrators\")" ) )
        {
            return true;
        }
        else
        {
            return false;
        }
    }

}
