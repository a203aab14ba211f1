package com.ibm.norbevia.bux.logging;

import java.util.HashMap;
import java.util.Map;

/**
 * A strongly type logging object that will be defined for all audit logging levels
 */ 
public class BUXLogBaseDetails {
	
	/**
	 * The enumeration class to describe the operation being performed.
	 */
	public enum Operation { 
		BUX_STARTSERVICE,
        BUX_STOPSERVICE,
		BUX_CONNECT,
		BUX_REQUEST,
		BUX_RESPONSE,
		TASK_EXECUTE,				
		TASK_ADD,
		TASK_REMOVE,
		TASK_UPDATE,
		TASK_CREATE,
		BUX_LOGON}

	protected Operation operation;
	
	protected Map<String, String> logDataParameters; //used for example to pass in execute parameters.
	
	public Operation getOperation() {
		return operation;
	}
	
	public void setOperation(Operation theOperation) {
		operation = theOperation;
	}
	
	public Map<String, String> getLogDataParameters() {
		return logDataParameters;
	}

	public void setLogDataParameters(Map<String, String> params) {
		logDataParameters = params;
	}
	
	/**
	 * Each request parameter is stored under "PARAMETER-KEY: name" with values joined by spaces,
	 * e.g. a=[x,y] gives "PARAMETER-VAL: x y ". Existing entries with the same key are replaced.
	 */
	public void addRequestParamsIntoLogData(Map<String, String[]> hashmap) {
		if (hashmap != null) {
			if (this.logDataParameters==null)
				this.logDataParameters = new HashMap<String,String>();
			for (String key : hashmap.keySet()) {
		      String[] valArray = hashmap.get(key);
		      StringBuilder sb = new StringBuilder ("PARAMETER-VAL: ");
		      if (valArray != null)
		      {
		        for (String val : valArray )
		        {
		          // A null element inside a value array throws NullPointerException here.
		          sb.append(val.toString()).append(' ');
		        }
		      }
		      this.logDataParameters.put(new StringBuilder("PARAMETER-KEY: ").append(key).toString(), sb.toString());
		    }
		}
	}

	
	
}
