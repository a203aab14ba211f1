/*
 * Declares four calls keyed by an event ID: a notify carrying a status, adding an error message,
 * adding an I18N message with severity, and adding a history detail; each may throw
 * HumanTaskServiceException.
 */
package com.ibm.norbevia.internal.hts.util;

import com.norbevia.developer.schemas.bibus._3.SeverityEnum;
import com.norbevia.jsmcommon.i18n.I18NCode;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.util.Locale;

public interface BiBusNotifier 
{

	public void callMonitorServiceNotify( String passport, String credentialPath, String eventID, int eventID_index, String status)
	throws HumanTaskServiceException;
	
	public void callMonitorServiceAddErrorMsg(String message, String eventID) 
	throws HumanTaskServiceException;
	
	public void callMonitorServiceAddMsg( String credentialPath, String Locale, I18NCode msg, String eventID, SeverityEnum code)
	throws HumanTaskServiceException;
	
	public void addHistoryDetail( String eventID, I18NCode msg, Locale locale, SeverityEnum code, Object[] params) 
	throws HumanTaskServiceException;
	
	
}
