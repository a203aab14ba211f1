/*
 * Payload describing a function call. It wraps the parameter block of ParameterLogData in a
 * function element that carries the name, built on the first toString and then cached in payload.
 */
package com.ibm.norbevia.aurora.core.logging.event;

import java.util.Map;

public class FunctionDebugLogData extends ParameterLogData {

	private static final long serialVersionUID = 3523971818875529961L;

	private final static String FUNCTION_NAME_BEGIN_TAG = "<function name=\'";
	private final static String FUNCTION_END_TAG = "</function>";
	
	private String functionName;
	
	public FunctionDebugLogData(String inFunctionName, Map<String, String> inParameters) {

		super(inParameters);

		this.functionName = "";
		
		if (inFunctionName != null) {
			this.functionName = inFunctionName;
		}
	}

	public String toString() {
		if (payload.isEmpty()) {
			// With no name and no parameters nothing is built, so toString returns the empty
			// payload and tries again on later calls.
			if (!functionName.isEmpty() || !parameters.isEmpty()) {
				payload = serializeFunction();
			}
		}
		
		return payload;
	}
	
	private String serializeFunction() {
		StringBuilder sb = new StringBuilder();
		sb.append(FUNCTION_NAME_BEGIN_TAG)
		.append(functionName)
		.append(ELEMENT_NAME_END_TAG);
		sb.append(serializeParameters(parameters));
		sb.append(FUNCTION_END_TAG);
		
		return sb.toString();
	}
}
