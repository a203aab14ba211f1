/*
 * Represents a failed TM1 request as a client, an error source, an error code and a list of
 * parameters, and converts itself into a PMPSVCException. Three custom codes pass their first
 * parameter through as the message text. Any other code is matched by name against
 * PlanningServiceExceptionCode and falls back to UNKNOWN. getMessage and toString build a readable
 * form of all the fields, which is also logged at debug level on construction.
 */
package com.ibm.norbevia.pmpsvc.handler;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.ibm.norbevia.pmpsvc.PMPSVCException;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;

/**
 * Exception carrying an error code of a failed TM1 request,
 * convertible to a PMPSVCException
 */
public final class PMPTM1Exception
   extends Exception
{

    private static Logger logger = Logger.getLogger(PMPTM1Exception.class);

    private final static long serialVersionUID = 1L;

    /**
     * Codes for which the first error parameter is itself the message text rather than a lookup
     * key.
     */
    private static String CUSTOM_ERROR_CODE = "TI_CUSTOM_ERROR";
    private static String CUSTOM_TI_ERROR_CODE = "TI_CUSTOM_TI_ERROR";
    private static String CUSTOM_TI_WARNING_CODE = "TI_CUSTOM_TI_WARNING";

    private String client;

    private String errorSource;

    private String errorCode;

    private List<Object> errorParams;


    public PMPTM1Exception(String clientParam, String errorSourceParam, String errorCodeParam, String errorDetailsParam)
    {
        CCLCheck.nonNull(errorCodeParam);
        client = clientParam;
        errorSource = errorSourceParam;
        errorCode = errorCodeParam;
        // The single details string becomes a one-element parameter list, so getErrorDetails and
        // the custom-code branches find it at index 0.
        errorParams = new ArrayList<Object>(1);
        errorParams.add(errorDetailsParam);
        if (logger.isDebugEnabled()) {
            logger.debug(toString());
        }
        
    }


    public PMPTM1Exception(String clientParam, String errorSourceParam, String errorCodeParam, List <Object> errorParams)
    {
        CCLCheck.nonNull(errorCodeParam);
        client = clientParam;
        errorSource = errorSourceParam;
        errorCode = errorCodeParam;
        // The caller's list is kept itself, not copied, so later changes to it show up in this
        // exception.
        this.errorParams = errorParams;
        if (logger.isDebugEnabled()) {
            logger.debug(toString());
        }
    }


    public PMPSVCException createPMPSVCException(Locale locale)
    {
        return createPMPSVCException (locale, false);
    }


    public PMPSVCException createPMPSVCException(Locale locale, boolean postProcess)
    {
        if (CUSTOM_ERROR_CODE.equals(errorCode)) {
            // The custom codes cast the first parameter to String and use it directly as the
            // message.
            return new PMPSVCException((String)errorParams.get(0));
        }
        else if (CUSTOM_TI_ERROR_CODE.equals(errorCode)) {
            return new PMPSVCException(PlanningServiceExceptionCode.TI_CUSTOM_TI_ERROR, (String)errorParams.get(0), postProcess);
        }
        else if (CUSTOM_TI_WARNING_CODE.equals(errorCode)) {
            return new PMPSVCException(PlanningServiceExceptionCode.TI_CUSTOM_TI_WARNING, (String)errorParams.get(0), postProcess);
        }
        else {
            PlanningServiceExceptionCode exceptionCode = null;
            try {
                // valueOf throws for a name that is not an enum constant; the exception is
                // swallowed so the code falls back to UNKNOWN below.
                exceptionCode = PlanningServiceExceptionCode.valueOf(errorCode);
            }
            catch (Exception e) {
            }
            if (exceptionCode == null) {
                exceptionCode = PlanningServiceExceptionCode.UNKNOWN;
            }
            return new PMPSVCException(exceptionCode, locale, errorParams);
        }
    }


    public String getErrorCode()
    {
        return errorCode;
    }


    public String getErrorDetails()
    {
        // Returns the first parameter's text, or an empty string when the list is empty.
        return errorParams.isEmpty() ? "" : errorParams.get(0).toString();
    }


    public String getMessage()
    {
        // Example: code "X", client "c", source "s" and parameters ["d"] give "X[c | s | d ]";
        // with a null client, only "X".
        return errorCode + createErrorStr();
    }


    public String toString()
    {
        return getClass().getName() + ": " + getMessage();
    }
    
    private String createErrorStr()
    {
        if (client == null) {
            return "";
        }

        StringBuilder errorStr = new StringBuilder();

        errorStr.append("[").append(client).append(" | ").append(errorSource);
        for (Object param : errorParams) {
            errorStr.append(" | ").append(param);
        }
        errorStr.append(" ]");
        
        return errorStr.toString();
    }

}
