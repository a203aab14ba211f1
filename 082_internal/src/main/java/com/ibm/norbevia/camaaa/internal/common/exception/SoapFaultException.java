/*
 * Carries a SOAP fault as a checked exception that records the fault code, fault string, actor,
 * numeric and string error codes and optional detail, and exposes them through the SoapFault
 * accessors. It is built either by copying another SoapFault or from separate values; in the
 * second case the exception message comes from the error detail, and the fault string is kept
 * apart. When no detail array was copied, getFaultDetail derives one from the cause chain through
 * getLocalizableMessageStack.
 */
package com.ibm.norbevia.camaaa.internal.common.exception;

import com.ibm.norbevia.camaaa.internal.auth.exception.DisplayObject;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;
import com.ibm.norbevia.camaaa.internal.common.messages.ResourceBundleMessage;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapFault;

public class SoapFaultException extends LocalizableException implements SoapFault
{
    private static final String CAMAAA_SRVC = "camaaa_srvc";

    /**
     * Predefined fault strings, resolved by key from the camaaa_srvc resource bundle, for callers
     * that build faults.
     */
    public static final LocalizableMessage CLIENT_FAULT_STRING = new ResourceBundleMessage(CAMAAA_SRVC, "AAA_CAP_E_CLIENT_DID_SOMETHING_WRONG"); 
    public static final LocalizableMessage SERVER_FAULT_STRING = new ResourceBundleMessage(CAMAAA_SRVC, "AAA_CAP_E_SERVER_DID_SOMETHING_WRONG");
    
    private static final long serialVersionUID = 5832270154064134552L;

    private final String faultCode;
    private final LocalizableMessage faultString;
    private final String faultActor;
    private final Integer errorCode;
    private final String errorCodeString;
    private final LocalizableMessage[] faultDetail;
    
    public SoapFaultException(SoapFault theFault)
    {
        // The copied fault string also becomes this exception's message and LocalizableMessage, so
        // getLocalizedMessage and the first entry of the message stack reflect it.
        super(theFault.getFaultString());
        faultCode = theFault.getFaultCode();
        faultString = theFault.getFaultString();
        faultActor = theFault.getFaultActor();
        errorCode = theFault.getErrorCode();
        errorCodeString = theFault.getErrorCodeString();
        faultDetail = theFault.getFaultDetail();
    }

    public SoapFaultException(String theFaultCode, LocalizableMessage theFaultString, String theFaultActor, Integer theErrorCode, String theErrorCodeString, LocalizableMessage theErrorDetail)
    {
        // Here the error detail, not the fault string, supplies the exception message.
        super(theErrorDetail);
        
        faultCode = theFaultCode;
        faultString = theFaultString;
        faultActor = theFaultActor;
        errorCode = theErrorCode;
        errorCodeString = theErrorCodeString;
        // A null detail array makes getFaultDetail rebuild the array from the cause chain on each
        // call.
        faultDetail = null;
    }
    
    public SoapFaultException(String theFaultCode, LocalizableMessage theFaultString, String theFaultActor, Integer theErrorCode, String theErrorCodeString, LocalizableMessage theErrorDetail, Throwable theCause)
    {
        super(theErrorDetail, theCause);
        
        faultCode = theFaultCode;
        faultString = theFaultString;
        faultActor = theFaultActor;
        errorCode = theErrorCode;
        errorCodeString = theErrorCodeString;
        faultDetail = null;
    }
    
    public DisplayObject[] getDisplayObjects()
    {
        // No display objects are kept, so callers always receive null.
        return null;
    }

    /**
     * {@inheritDoc}
     * 
     * @see SoapFault#getErrorCode()
     */
    public Integer getErrorCode()
    {
        return errorCode;
    }

    /**
     * {@inheritDoc}
     * 
     * @see SoapFault#getErrorCodeString()
     */
    public String getErrorCodeString()
    {
        return errorCodeString;
    }

    /**
     * {@inheritDoc}
     * 
     * @see SoapFault#getFaultActor()
     */
    public String getFaultActor()
    {
        return faultActor;
    }

    /**
     * {@inheritDoc}
     * 
     * @see SoapFault#getFaultCode()
     */
    public String getFaultCode()
    {
        return faultCode;
    }

    /**
     * Returns the stored fault detail array if there was one, else builds one from the exception chain.
     * 
     * @see LocalizableException#getLocalizableMessageStack()
     * 
     * @see SoapFault#getFaultDetail()
     * 
     * @return An array of LocalizableMessage objects that corresponds to the chain of exceptions
     */
    public LocalizableMessage[] getFaultDetail()
    {
        if(faultDetail != null)
        {
            return faultDetail;
        }
        else
        {
            // Example: if this exception's cause is an IOException, the array holds this
            // exception's detail message followed by a LocalizedMessage of the IOException's
            // toString text; a null detail message is skipped.
            return this.getLocalizableMessageStack();
        }
    }

    /**
     * {@inheritDoc}
     * 
     * @see SoapFault#getFaultString()
     */
    public LocalizableMessage getFaultString()
    {
        return faultString;
    }

    /**
     * Returns the soap fault type.
     * 
     * @see SoapFault#getType()
     * 
     * @return Returns the soap fault type
     */
    public int getType()
    {
        // Every instance reports the same fault type, 19.
        return 19;
    }
}
