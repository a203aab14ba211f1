/*
 * Turns internal audit data into the values the audit messages use: each audit parameter's type
 * becomes a WSDL ParamType, and a task status string becomes an i18n message code. A static block
 * fills the status map once, when the class loads, so getI18NCode needs no setup. getParamType
 * checks each parameter by itself, with no shared state.
 */
package com.ibm.norbevia.internal.hts.logging;

import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.ws_ht.api.TStatus;
import com.ibm.norbevia.internal.hts.ws_ht.api.ext.ParamType;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is a helper class which allow easy manipulation of audit logs.
 *
 */
public class AuditLogUtil {
	
	public static String UNAVAILABLE = "Unavailable";
	/**
	 * Keys are the toString forms of TStatus values plus UNAVAILABLE, so callers must pass a
	 * status in exactly that string form, since the lookup is case-sensitive.
	 */
	private static Map<String,UsI18NCode> STATUS_TO_I18N_CODE = new HashMap<String, UsI18NCode>();
	
	static {
		STATUS_TO_I18N_CODE.put(TStatus.CREATED.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_CREATED);
		STATUS_TO_I18N_CODE.put(TStatus.READY.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_READY);
		STATUS_TO_I18N_CODE.put(TStatus.RESERVED.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_RESERVED);
		STATUS_TO_I18N_CODE.put(TStatus.IN_PROGRESS.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_IN_PROGRESS);
		STATUS_TO_I18N_CODE.put(TStatus.SUSPENDED.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_SUSPENDED);
		STATUS_TO_I18N_CODE.put(TStatus.COMPLETED.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_COMPLETED);
		STATUS_TO_I18N_CODE.put(TStatus.FAILED.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_FAILED);
		STATUS_TO_I18N_CODE.put(TStatus.ERROR.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_ERROR);
		STATUS_TO_I18N_CODE.put(TStatus.EXITED.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_EXITED);
		STATUS_TO_I18N_CODE.put(TStatus.OBSOLETE.toString(), UsI18NCode.MSG_HTS_TASK_STATUS_OBSOLETE);
		// Because UNAVAILABLE is also a key, getI18NCode("Unavailable") returns a code rather than
		// null.
		STATUS_TO_I18N_CODE.put(UNAVAILABLE, UsI18NCode.MSG_USV_UNKNOWN_OWNER);
	}

	
	/**
	 * Convert the internal Audit ParamType to the WSDL ParamType
	 * @param auditLogParam - Internal Audit Log Param
	 * @return the WSDL Audit Log Param
	 */
	public static ParamType.Enum getParamType(AuditLogParam auditLogParam)
	{
		ParamType.Enum e = null;
		// A null parameter is treated as a plain STRING. The types are matched by their toString
		// names rather than by identity.
		if(auditLogParam == null || auditLogParam.getType().toString().equals(AuditLogParam.Type.STRING.toString()))
		{
			e = ParamType.STRING;
		}
		else if(auditLogParam.getType().toString().equals(AuditLogParam.Type.POST_USER_ID.toString()))
		{
			e = ParamType.POST_USER_ID;
		}
		else if(auditLogParam.getType().toString().equals(AuditLogParam.Type.USER_ID.toString()))
		{
			e = ParamType.USER_ID;
		}
		else if(auditLogParam.getType().toString().equals(AuditLogParam.Type.LOCALIZABLE_STRING.toString()))
		{
			e = ParamType.LOCALIZABLE_STRING;
		}
		else if(auditLogParam.getType().toString().equals(AuditLogParam.Type.DATE_LONG.toString()))
		{
			e = ParamType.DATE_LONG;
		}
		else
			e = ParamType.STRING;
		// Any type other than the five named ones keeps the STRING fallback from the final else.
		return e;
	}
	
	public static UsI18NCode getI18NCode(String status){
		// A status missing from the map, such as an empty string, returns null, so callers must
		// handle a null code.
		if(STATUS_TO_I18N_CODE.containsKey(status)){
			return STATUS_TO_I18N_CODE.get(status);
		}else{
			return null;
		}
	}
}
