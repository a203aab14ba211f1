package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.soap.SelectTenantsRequest;
import com.ibm.norbevia.camaaa.internal.common.exception.InvalidRequestException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.util.HashSet;
import java.util.Set;

/**
 * This is a preprocessing handler it does some validation
 * and extracts the TenantIDs from the request and stores it
 * into the MessageContext.
 *
 */

public class SelectTenantsPreprocessing extends DefaultHandler
{
    /** The actor used for tracing/logging */
    private static final String ACTOR = SelectTenantsPreprocessing.class.getName();

    /**
     * These instance fields are shared across calls on the same handler instance.
     */
    private String readTenantId;
    private String writeTenantId;

    /**
     * Configures the subsequent validation step in the SelectTenants chain.
     * The validation is configured so it knows which tenants to check for validity.
     *
     * @param theContext The MessageContext
     */
    private void configureValidationStep( MessageContext theContext )
    {
        Set<String> tenantIdsToValidate = new HashSet<String>(2);

        // Empty IDs are skipped because they cannot match a tenant; they are still passed on for
        // selection.
        if( readTenantId != null && !"".equals( readTenantId ) )
        {
            tenantIdsToValidate.add( readTenantId );
        }
        // When the write ID equals the read ID it is validated only once.
        if( writeTenantId != null && !writeTenantId.equals( readTenantId ) && !"".equals( writeTenantId ) )
        {
            tenantIdsToValidate.add( writeTenantId );
        }

        // When the set is empty the key is left out of the context, and the validator then has
        // nothing to validate.
        if( !tenantIdsToValidate.isEmpty() )
        {
            theContext.put( "com.ibm.norbevia.camaaa.internal.admin.soap.TenantIdsToValidate", tenantIdsToValidate );
        }
    }

    /**
     * Extracts the TenantIDs from the request and store them in the MessageContext
     *
     * @param theContext The MessageContext
     */
    private void extractTenantIds( MessageContext theContext )
    {
        SoapEnvelope request = (SoapEnvelope) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest" );
        // The cast assumes this handler runs only for selectTenants requests.
        SelectTenantsRequest selectTenantsReq = (SelectTenantsRequest) request.getBody().getBodyEntry();

        readTenantId = selectTenantsReq.getReadTenantID();
        if( readTenantId != null )
        {
            theContext.put( "com.ibm.cognos.camaaa.internal.multitenacy.handler.selectTenantsReadTenantIDs", readTenantId );
        }

        writeTenantId = selectTenantsReq.getWriteTenantID();
        if( writeTenantId != null )
        {
            theContext.put( "com.ibm.cognos.camaaa.internal.multitenacy.handler.selectTenantsWriteTenantID", writeTenantId );
        }
    }

	/**
	 * Inbound processing of the Request. If this is a selectTenantRequest this
	 * handler fetches the TenantIDs from the SelectTenantsRequest and
	 * stores it in the MessageContext
	 *
	 * @param theContext The MessageContext
	 * @return boolean, always true.
	 * @throws SoapFaultException
	 */
    @Override
	protected boolean handleInboundRequest( MessageContext theContext ) throws SoapFaultException
	{
	    // The role check runs before any tenant data is read, so a caller without the role leaves
	    // nothing in the context.
	    verifyUserIsSysOrTenantAdmin( theContext );
        extractTenantIds( theContext );
        configureValidationStep( theContext );

		return true;
	}

    /**
     * Verifies the user belongs to System Administrators or Tenant Administrators
     *
     * @param theContext The MessageContext
     * @throws InvalidRequestException if the user isn't a System or Tenant Administrator
     */
    private void verifyUserIsSysOrTenantAdmin( MessageContext theContext ) throws InvalidRequestException
    {
        Passport passport = (Passport) theContext.get( "com.ibm.norbevia.camaaa.internal.common.handler.message.passport" );
        Set<String> roles = passport.getRoles();

        // Roles are matched by exact CAMID string, so any difference in spelling or spacing fails
        // the check.
        if( !roles.contains( "CAMID(\"::System Administrators\")" )
            && !roles.contains( "CAMID(\"::Tenant Administrators\")" ) )
        {
            throw new InvalidRequestException( ACTOR, new Message( "AAA_REQ_E_MUST_BE_SYSORTENANTADMIN" ) );
        }
    }

}
