/*
 * A checked exception carrying a PlanningServiceExceptionCode and a post-process flag. The
 * localized constructors look up their message text under "fpm.error." plus the code name, from
 * the FPM resource manager for the given locale. That text can be formatted with parameters, have
 * extra text appended, or carry a cause.
 */
package com.ibm.norbevia.pmpsvc;

import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

public class PMPSVCException extends Exception {
	
	/**
     * generated UID
     */
    private static final long serialVersionUID = 6875419112932745925L;
    /**
     * Stays UNKNOWN only for the message-only constructor; every other constructor sets it.
     */
    private PlanningServiceExceptionCode _exCode = PlanningServiceExceptionCode.UNKNOWN;
	
    /**
     * Set only through the three-argument constructor with postProcess; every other constructor
     * leaves it false.
     */
    private boolean _postProcess = false;


    public PMPSVCException(String message) {
		super(message);
	}
	
	public PMPSVCException(PlanningServiceExceptionCode exCode, String message) {
		super(message);
		_exCode = exCode;
	}
	
    public PMPSVCException(PlanningServiceExceptionCode exCode,  String message, boolean postProcess) {
        super(message);
        _exCode = exCode;
        _postProcess = postProcess;
    }
	
	public PMPSVCException(PlanningServiceExceptionCode exCode, Locale locale) {
	    // The message is looked up under "fpm.error." plus the code name, in the caller's locale.
	    super(FPMConfig.getResourceManager().getResourceForLocale(locale).get("fpm.error."+exCode.name()));
	    _exCode = exCode;
	}
	
	public PMPSVCException(PlanningServiceExceptionCode exCode, Locale locale, List<Object> params) {
	    super(getLocalizedAndParamaterizedString(exCode, locale, params));
	    _exCode = exCode;
	}
	
	/**
	 * With "Plan {0} not found" and params ["X"], this returns "Plan X not found". Null or empty
	 * params skip MessageFormat, so braces and quotes stay exactly as written.
	 */
	private static String getLocalizedAndParamaterizedString(PlanningServiceExceptionCode exCode, Locale locale, List<Object> params){
        String message = FPMConfig.getResourceManager().getResourceForLocale(locale).get("fpm.error."+exCode.name());
        if ((params != null) && !(params.isEmpty())){
           message = MessageFormat.format(message, params.toArray()); 
        }
        return message;
	}
	
	
    /**
     * strText is joined straight onto the looked-up message with no separator added.
     */
    public PMPSVCException(PlanningServiceExceptionCode exCode, Locale locale, String strText) {
        super(FPMConfig.getResourceManager().getResourceForLocale(locale).get("fpm.error."+exCode.name()) + strText);
        _exCode = exCode;
	}	
	
	public PMPSVCException(Throwable th, Locale locale) {
		this(PlanningServiceExceptionCode.EXCEPTION, locale, th);
	}
	
	public PMPSVCException(PlanningServiceExceptionCode exCode, Locale locale, Throwable th) {
		super(FPMConfig.getResourceManager().getResourceForLocale(locale).get("fpm.error."+exCode.name()), th);
		_exCode = exCode;
	}
	
	public PlanningServiceExceptionCode getExceptionCode() {
	    return _exCode;
	}
	
	public boolean isPostProcess(){
        return _postProcess;
    }
	
	/**
	 * This joins the standard class-and-message text, then " :" and the cause, then " :" and the
	 * code name, ending in ".POST" when post-processing is set. For example: "...PMPSVCException:
	 * msg :java.io.IOException: x :EXCEPTION".
	 */
	public String toString() {
        String strException = super.toString();
        Throwable cause = getCause();
        if (cause != null) {
            strException += " :"+cause.toString();
        }
        strException += " :"+_exCode.name();
        if (_postProcess){
            strException += ".POST";
        }
        return strException;
    }
}
