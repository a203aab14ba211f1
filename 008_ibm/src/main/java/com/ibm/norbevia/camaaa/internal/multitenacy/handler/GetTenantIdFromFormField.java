package com.ibm.norbevia.camaaa.internal.multitenacy.handler;

import com.norbevia.ccl4j.util.CCLStringUtils;
import com.ibm.norbevia.camaaa.internal.auth.exception.HiddenDisplayObject;
import com.ibm.norbevia.camaaa.internal.auth.exception.UserRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;
import com.ibm.norbevia.camaaa.internal.common.soap.BiBusHeader;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyEntry;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapBodyResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeResponse;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapHeader;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacySoapEnvelopeResponseImpl;

/**
 * Get TenantID from Header and write it to the MessageContext
 * 
 * This is a derived DefaultHandler for looking for a form field in a BiBusHeader of TenantID.
 *   If we find one, we write it to the MessageContext
 *   If there is more than one we use the first only.
 *   If there is none we don't do anything
 * 
 */
public class GetTenantIdFromFormField extends DefaultHandler
{
    /**
     * Form field name holding the TenantID
     */
    static final String CAM_TENANT_ID = "CAMTenantID";

    /**
     * Method to append the TenantId hidden field to a user recoverable exception.
     * 
     * @param theTenantID TenantID to be added
     * @param exception exception to be have the TenantID appended
     */
    private UserRecoverableException addTenantID(String theTenantID, UserRecoverableException exception)
    {
    	// The hidden field uses the same name as the inbound form field, so a client that posts
    	// the page back resends the TenantID.
    	exception.addDisplayObject(new HiddenDisplayObject(CAM_TENANT_ID, theTenantID));
        return exception;
    }
    
    @Override
    public boolean handleFault(MessageContext theContext) throws SoapFaultException 
    {
        // This key is written by the inbound handlers, so a TenantID read on the way in is echoed
        // back in the fault.
        String tenantID = (String)theContext.get("com.ibm.cognos.camaaa.internal.multitenacy.handler.writeTenantID");
        
        //If the tenant id was not provided in the request, don't bother to fill it out in the response
        if (tenantID == null)
        {
            // Returning true lets fault processing continue even though nothing was added.
            return true;
        }
        SoapEnvelopeResponse envResponse = (SoapEnvelopeResponse)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapResponse");
        
        // Legacy responses keep the fault in a separate fault entry, while other responses carry
        // it as the body entry, so the two paths read and write it differently.
        if (envResponse instanceof LegacySoapEnvelopeResponseImpl)
        {
            SoapFault fault = ((LegacySoapEnvelopeResponseImpl)envResponse).getFaultEntry();

            if (fault instanceof UserRecoverableException)
            {
                // The fault is written back through the envelope so the modified exception becomes
                // the response fault.
                envResponse.setFaultEntry(addTenantID(tenantID,(UserRecoverableException)fault), theContext);
            }
            //if it was not a component relevant exception we'll just let it slide
        }
        else
        {    //New soap
            SoapBodyResponse body = (SoapBodyResponse)envResponse.getBody();
            SoapBodyEntry bodyEntry = body.getBodyEntry();

            // Faults of any other type are left unchanged.
            if (bodyEntry instanceof UserRecoverableException)
            {
                body.setFaultBodyEntry(addTenantID(tenantID,(UserRecoverableException)bodyEntry));
            }
            //if it was not a component relevant exception we'll just let it slide
        }       
      
        return true;
    }

    /**
     * Processes TenantID in CAM Header
     * 
     * Retrieve the TenantID, and put it in the MessageContext.  It is not returned as a result of this call.
     * 
     * @throws SoapFaultException
     * @param theContext MessageContext 
     * @return boolean true if a TenantID was found in the form field, otherwise false.
     */
    @Override
    protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException
    {
        SoapEnvelope request = (SoapEnvelope)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.soapRequest");
        SoapHeader header = request.getHeader();
        // Neither the header nor the BiBusHeader is null-checked; a request without them throws
        // here.
        BiBusHeader bibusHdr = header.getBiBusHeader();

        //Method call to get the values stored in the tenantId form field
        String[] tenantIds = bibusHdr.getFormFieldValues(CAM_TENANT_ID);
        if (tenantIds != null)
        {
            // The field is consumed once it is present, even when it has no values, so it is not
            // processed again further on.
            bibusHdr.consumeFormField(CAM_TENANT_ID);
            if (tenantIds.length > 0)
            {
                // Only the first value is used and any duplicates are dropped; an empty string
                // still counts as a TenantID.
                theContext.put("com.ibm.cognos.camaaa.internal.multitenacy.handler.writeTenantID", CCLStringUtils.trimExtraWhiteSpace(tenantIds[0]));
                return true;
            }
        }
        
        return false;
    }

}
