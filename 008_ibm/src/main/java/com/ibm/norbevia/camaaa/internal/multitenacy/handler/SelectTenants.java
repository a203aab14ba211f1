package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidRequestException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

/**
 * This handler selects TenantIDs for reading and writing. It stores the IDs in the
 * TenancyInfo so that subsequent processing have it readily available
 *
 * If no tenancy is specified impersonation is turned off.
 * If only the read tenancy is specified it is used as the write tenancy too.
 * If both tenantIds are specified and they differ it throws an exception.
 *
 */

public class SelectTenants extends DefaultHandler
{
    /** The actor used for tracing/logging */
    private static final String ACTOR = SelectTenants.class.getName();

    /**
     * These are instance fields on a handler, so overlapping requests on one handler instance
     * share them.
     */
    private String readTenantId;
    private String writeTenantId;

    /**
     * Determines the tenancy from the two tenant ID values retrieved from the MessageContext
     *
     * @throws InvalidRequestException if both values are defined and are not equal
     */
    private void determineResultantTenancy( MessageContext theContext ) throws InvalidRequestException
    {
        // A read-only selection is copied to the write tenant. A write-only selection keeps a null
        // read tenant but still switches impersonation on.
        if( readTenantId != null && writeTenantId != null && !readTenantId.equals( writeTenantId ) )
        {
            throw new InvalidRequestException( ACTOR, new Message( "AAA_REQ_E_SELECT_TENANTS_DIFFERENT_TENANTIDS" ) );
   }
        else if( readTenantId != null && writeTenantId == null )
    {
            writeTenantId = readTenantId;
        }
    }

	/**
	 * Inbound processing of the Request. If this is a selectTenantRequest this
	 * handler takes the TenantIDs written into the MessageContext and stores them in the TenancyInfo
	 *
	 * @param theContext The MessageContext
	 * @return boolean, always true.
	 * @throws SoapFaultException
	 */
    @Override
    protected boolean handleInboundRequest( MessageContext theContext ) throws SoapFaultException
    {
        // Retrieve the tenant Ids from the message context.
        readTenantId = (String) theContext.remove( "com.ibm.cognos.camaaa.internal.multitenacy.handler.selectTenantsReadTenantIDs" );
        // The keys are removed as they are read, so stale IDs do not carry over to later handlers.
        writeTenantId = (String) theContext.remove( "com.ibm.cognos.camaaa.internal.multitenacy.handler.selectTenantsWriteTenantID" );

        determineResultantTenancy( theContext );
        setTenancy( theContext );

        return true;
	}

    /**
     * Stores the tenancy in the TenancyInfo
     *
     * @param theContext The MessageContext
     */
    private void setTenancy( MessageContext theContext )
    {
        // The passport is assumed to be in the context; without one this throws
        // NullPointerException.
        Passport passport = (Passport) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
        TenancyInfo tenancyInfo = passport.getTenancyInfo();

        tenancyInfo.setTenancy( TenancyInfo.TenancyType.READ_TENANTID, readTenantId );
        tenancyInfo.setTenancy( TenancyInfo.TenancyType.WRITE_TENANTID, writeTenantId );
        // When neither ID is given, both tenancies are cleared to null and impersonation is
        // switched off.
        tenancyInfo.setIsImpersonating( ( readTenantId != null || writeTenantId != null ) ? true : false );
    }
}
