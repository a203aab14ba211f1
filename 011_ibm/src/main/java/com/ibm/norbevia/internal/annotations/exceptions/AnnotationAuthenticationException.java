package com.ibm.norbevia.internal.annotations.exceptions;

import com.norbevia.jsmcommon.security.EMFSecurityException;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.MessageContext;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;

import java.util.Locale;

import org.dom4j.Element;
import org.dom4j.Node;

/**
 * Wraps a CAM security failure so its own fault envelope and error code reach the client; the
 * cause is always the EMFSecurityException passed in, which the overrides cast back.
 */
public class AnnotationAuthenticationException extends AnnotationServiceException
{

    public AnnotationAuthenticationException(EMFSecurityException e)
    {
        // Always reported as FORBIDDEN (HTTP 403), with a message taken from the
        // CAM_SECURITY_EXCEPTION code.
        super(AnnotationI18NCode.CAM_SECURITY_EXCEPTION, e, FaultType.FORBIDDEN);
    }
    
    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException#generateRESTDetails(org.dom4j.Element, java.util.Locale)
     * It is assumed that errorElement is the root element
     */
    public void generateRESTDetails(Element errorElement, Locale locale)
    {
        // Use the error code in the underlying CAM exception's BIBusEnvelope's
        // header as the error code.  Set the generic code if CAM exception's
		// code is missing.
        BIBusEnvelope camExceptionEnvelope = ((EMFSecurityException)getCause()).getBIBusEnvelope();
        // Stays in use when there is no envelope or its header has no CAM exception
        // errorCodeString.
        String code = "camAuthUserRecoverable"; /* generic code */
        
        if (camExceptionEnvelope != null)
        {
            // The local-name() tests match the CAM/exception/errorCodeString path whatever
            // namespace prefixes the header uses.
            Node errorCodeStringNode = 
                camExceptionEnvelope.getBIBusHeader().selectSingleNode
                ("*[local-name()='CAM']/*[local-name()='exception']/*[local-name()='errorCodeString']");
            
	        if (errorCodeStringNode != null)
	        {
	            code = errorCodeStringNode.getText();
	        }
        }
        
        // Children are added in the order code, message, detail; the detail element is always left
        // empty.
        Element codeElement = errorElement.addElement("code");
        Element messageElement = errorElement.addElement("message");
        errorElement.addElement("detail");
        codeElement.setText(code);
        messageElement.setText(getUserLocaleMessage(locale));
    }

    /* (non-Javadoc)
     * @see com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException#generateFault(com.norbevia.pogo.pdk.MessageContext)
     */
    public BIBusEnvelope generateFault(MessageContext mc)
    {
        // The CAM envelope is returned as it stands, so its own fault replaces the one the base
        // class would build.
        BIBusEnvelope faultEnvelope =  ((EMFSecurityException)getCause()).getBIBusEnvelope();
        
        // if we didn't get an envelope, do it normally
        if (faultEnvelope == null) {
            // Only without a CAM envelope does the base class build a Client or Server fault from
            // the request.
            faultEnvelope = super.generateFault(mc);
        }
        
        return faultEnvelope;
    }
}
