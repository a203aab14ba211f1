package com.ibm.norbevia.internal.hts.service;

import com.norbevia.developer.schemas.bibus._3.SeverityEnum;
import com.norbevia.jsmcommon.i18n.LocalizableException;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.types.FaultType;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Provides a simple base exception to be used for all actions in the hts system
 *
 */
public class HumanTaskServiceException extends LocalizableException {


/**
 * Use this ctor to create an exception with no substitution parameters and no nested exception
 *
 * @param code
 *            The I18N code to use in lookup of the string message
 */
    public HumanTaskServiceException(UsI18NCode code) {
        super(code);
    }


    /**
     * Takes over the code, params and severity of the given exception and nests it as the cause.
     */
    public HumanTaskServiceException(LocalizableException e) {
        super(e.getI18NCode(), e.
           getParams(), e,
           e.getSeverity());
    }

/**
 * Use this ctor to create an exception that requires substitution parameters but no nested exception
 *
 * @param code
 *            The I18N code to use in lookup of the string message
 * @param params
 *            An array of parameters to be included in the lookup
 */
    public HumanTaskServiceException(UsI18NCode code, Object[] params) {
        super(code, params);
        // params must not be null. A single Throwable parameter is replaced by its localized
        // message, or by toString when that is null, so the lookup substitutes text.
        if (params.length == 1 && params[0] instanceof Throwable)
        {
            Throwable err = (Throwable)params[0];
            setParams(new Object[] { (err.getLocalizedMessage() != null) ? err.getLocalizedMessage() : err.toString() } );
        }
    }

/**
 * Use this ctor to create an exception that requires no substitution parameters but has a nested exception
 *
 * @param code
 *            The I18N code to use in lookup of the string message
 * @param nested
 *            The throwable to be nested within this exception
 */
    public HumanTaskServiceException(UsI18NCode code, Throwable nested) {
        super(code, nested);
    }

/**
 * Use this ctor to create an exception with substitution parameters and a nested exception
 *
 * @param code
 *            The I18N code to use in lookup of the string message
 * @param params
 *            An array of parameters to be included in the lookup
 * @param nested
 *            The throwable to be nested within this exception
 */
    public HumanTaskServiceException(UsI18NCode code, Object[] params, Throwable nested) {
        super(code, params, nested);
    }

/**
 * The most complete ctor for an exception
 *
 * @param code
 *            The I18N code to use in lookup of the string message
 * @param params
 *            An array of parameters to be included in the lookup
 * @param nested
 *            The throwable to be nested within this exception
 * @param severity
 *            A SeverityEnum value indicating the severity of the exception
 */
    public HumanTaskServiceException(UsI18NCode code, Object[] params, Throwable nested, SeverityEnum severity) {
        super(code, params, nested, severity);
    }

/** Use this ctor to create an exception that requires substitution parameters but has no nested exception.
 *
 * @param code The I18N code to use in lookup of the string message
 * @param params An array of parameters to be included in the lookup
 * @param severity A SeverityEnum value indicating the severity of the exception
 */
    public HumanTaskServiceException(UsI18NCode code, Object[] params, SeverityEnum severity) {
        // Same as the four-argument constructor with no nested exception.
        super(code, params, null, severity);
    }

    

    public FaultType getFaultType() {
        // Assumes the code is a UsI18NCode. A code of another type taken over from a
        // LocalizableException would throw ClassCastException here.
        return ((UsI18NCode)super.getI18NCode()).getFaultType();
    }
    
    public String getFaultMessage(){
    	// Returns the whole printed stack trace, not just the message.
    	StringWriter writer = new StringWriter();
    	printStackTrace(new PrintWriter(writer));
    	return writer.getBuffer().toString();
    }
}
