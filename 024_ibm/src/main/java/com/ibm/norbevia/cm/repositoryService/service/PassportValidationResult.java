package com.ibm.norbevia.cm.repositoryService.service;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.SOAPException;
import com.norbevia.pogo.pdk.common.BiBusHeader;
import com.norbevia.pogo.pdk.common.CamException;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.httpclient.HttpMethod;

/**
 * Wraps the result for the call to {@link PassportValidator#validate(com.norbevia.pogo.pdk.BIBusEnvelope)}.
 *
 */
public class PassportValidationResult
{
    /**
     * CAM error codes that mark an authentication fault the caller may recover from.
     */
    private static final String SYSTEM_RECOVERABLE_CAM_FAULT = "camAuthSystemRecoverable";

    private static final String USER_RECOVERABLE_CAM_FAULT = "camAuthUserRecoverable";

    private BIBusEnvelope responseEnvelope;
    
    private HttpMethod method;

    /**
     * Construction
     * @param method the executed HTTP method
     */
    public PassportValidationResult(HttpMethod method) throws IOException
    {
        try
        {
            this.method = method;
            InputStream responseStream = method.getResponseBodyAsStream();
            // A response body that cannot be parsed as an envelope leaves responseEnvelope null,
            // and callers must check for that.
            this.responseEnvelope = new BIBusEnvelope(responseStream);
        }
        catch (SOAPException e)
        {   
            // The response could not be parsed as an envelope; leave it unset
        }
        finally
        {
        	this.method.releaseConnection();
        }
    }

    /**
     * Gets the HTTP status code.
     *
     * @return Returns the status code.
     */
    public int getStatusCode()
    { 
        // Status code was recorded before the connection was released, so it stays readable.
        return this.method.getStatusCode();
    }

    /**
     * Gets the CAM response.
     *
     * @return Returns the envelope.
     */
    public BIBusEnvelope getResponseEnvelope()
    {
        return this.responseEnvelope;
    }

    /**
     * Is user or system recoverable exception check
     *
     * @return boolean
     */
    public boolean isUserOrSystemRecoverableException()
    {
        // False when there is no envelope, no CAM exception, or any other error code.
        boolean bFlag = false;
        BIBusEnvelope pResponseEnvelope = this.getResponseEnvelope();

        if (pResponseEnvelope != null)
        {
            BiBusHeader pHeader = pResponseEnvelope.getBiBusHeader();
            // Assumes every parsed envelope carries a CAM header.
            CamException pException = pHeader.getCam().getException();

            if (pException != null)
            {
                String sErrorCode = pException.getErrorCodeString();

                if (SYSTEM_RECOVERABLE_CAM_FAULT.equals(sErrorCode)
                    || USER_RECOVERABLE_CAM_FAULT.equals(sErrorCode))
                {
                    bFlag = true;
                }
            }
        }
        return bFlag;
    }

    /**
     * Gets the Passport ID.
     *
     * @return Returns a String, or <code>null</code> if there is no response envelope.
     */
    public String getPassportID()
    {
        // Returns null only for a missing envelope; a missing CAM header or passport throws a
        // NullPointerException.
        if (this.responseEnvelope == null)
        {
            return null;
        }

        BiBusHeader bibusHeader = this.responseEnvelope.getBiBusHeader();

        return bibusHeader.getCam().getCAMPassport().getId();
    }

}
