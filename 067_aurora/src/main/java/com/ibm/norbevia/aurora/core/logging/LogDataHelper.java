package com.ibm.norbevia.aurora.core.logging;

import com.ibm.norbevia.aurora.core.logging.event.FunctionDebugLogData;
import com.ibm.norbevia.aurora.core.logging.event.LogData;
import com.ibm.norbevia.aurora.core.logging.event.ParameterLogData;
import com.ibm.norbevia.aurora.core.logging.event.RequestLogData;
import com.ibm.norbevia.aurora.core.logging.event.ResponseLogData;

import java.util.HashMap;
import java.util.Map;

/**
 * Static factories that wrap key/value pairs, function names and free text into LogData for audit
 * events.
 */
public class LogDataHelper {
	
	/**
	 * Method createParameterLogData.
	 * @param key String
	 * @param value String
	 * @return LogData
	 */
	public static LogData createParameterLogData(String key,String value) {
		// A null or empty key, or a null value, produces a null map instead of an empty one.
		return new ParameterLogData (createMap(key,value));		
	}

	/**
	 * Method createParameterLogData.
	 * @param parameterMap Map<String, String>
	 * @return LogData
	 */
	public static LogData createParameterLogData(Map<String, String> parameterMap) {
		return new ParameterLogData (parameterMap);
	}
	
	/**
	 * Method createFunctionDebugLogData.
	 * @param functionName String
	 * @param parameterMap Map<String, String>
	 * @return LogData
	 */
	public static LogData createFunctionDebugLogData(String functionName, Map<String, String> parameterMap) {
		return new FunctionDebugLogData (functionName, parameterMap);
	}		
	
	/**
	 * Method createFunctionDebugLogData.
	 * @param functionName String
	 * @param key String
	 * @param value String
	 * @return LogData
	 */
	public static LogData createFunctionDebugLogData(String functionName, String key, String value) {
		// For example, ("f", "k", "v") gives function f with the map {k=v}, but ("f", "", "v")
		// gives function f with a null map.
		return createFunctionDebugLogData( functionName, createMap(key, value));
	}
	
	/**
	 * Returns null rather than an empty map when the pair cannot be used. Callers must accept a
	 * null parameter map.
	 */
	private static Map<String, String> createMap(String key, String value){
		Map<String, String> params = null;
		if (null != key && null != value && !key.isEmpty()) {
			params = new HashMap<String, String>();
			params.put(key, value);
		}
		return params;
	}

	/**
	 * Method createLevelInfoResponseLogData.
	 * @param responseMsg String
	 * @return LogData
	 */
	public static LogData createLevelInfoResponseLogData(String responseMsg) {
		return new ResponseLogData(responseMsg);
	}
	
	/**
	 * Method createLevelInfoRequestLogData.
	 * @param requestMsg String
	 * @return LogData
	 */
	public static LogData createLevelInfoRequestLogData(String requestMsg) {
		return new RequestLogData(requestMsg);
	}
	
	
	public static LogData createFreeTextLogData(String payload) {
		return new LogData(payload);
	}

	
}
