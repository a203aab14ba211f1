/*
 * Base of the recoverable exceptions: the constructors resolve the exception message from a
 * message key, locale and parameters, and getRecoveryInfo reports the subclass-supplied fault
 * string, code and detail as JSON. The no-argument constructor leaves the message null.
 */
package com.ibm.norbevia.athena.qls.bi.exception;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.aurora.api.exception.IMessageKey;
import com.ibm.norbevia.aurora.api.exception.IRecoveryInfo;
import com.ibm.norbevia.aurora.api.exception.Messages;
import com.ibm.json.java.JSONObject;

import java.util.Locale;

public abstract class RecoverableException extends Exception implements IRecoveryInfo
{
    private static final long serialVersionUID = 1;     

    public RecoverableException ( final Locale locale,IMessageKey.Param1 messageKey, String par1)
    {
        super(Messages.getMessage(messageKey,locale,par1));
    }

    public RecoverableException ( final Locale locale,IMessageKey.Param2 messageKey, String par1, String par2)
    {
        super(Messages.getMessage(messageKey,locale,par1, par2));
    }

    public RecoverableException () {super();}

    
	/**
	 * Return the JSON string which contains the information about the recoverable exception
	 */
    public String getRecoveryInfo()
    {
        // Result shape is {"RecoveryInfo":{"Message":...,"Code":...,"Detail":...}}; each value
        // comes from an abstract method, and an exception from any of them propagates out of this
        // method.
        JSONObject jsonReturnvalue = new JSONObject();
        JSONObject jsonError = new JSONObject();

    	jsonError.put("Message", getFaultString());
    	jsonError.put("Code", getFaultCode());
    	jsonError.put("Detail", getDetail());
    	  	
    	jsonReturnvalue.put("RecoveryInfo", jsonError);
    	
        return jsonReturnvalue.toString();
    }  	
    
    protected abstract String getDetail();
    
    protected abstract String getFaultCode();
    
    protected abstract String getFaultString();
    
    public abstract BIBusEnvelope getBIBusEnvelope(); 
}
