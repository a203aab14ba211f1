/*
 * Payload built from a name-to-value map and rendered as a parameters element, with one item per
 * entry and each value wrapped in CDATA. The text is built lazily on the first toString and cached
 * in the inherited payload field.
 */
package com.ibm.norbevia.aurora.core.logging.event;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class ParameterLogData extends LogData {
	
	private static final long serialVersionUID = 6752065427385614984L;

	protected final Map<String, String> parameters;
	private final static String PARAMETERS_BEGIN_TAG = "<parameters>";
	private final static String PARAMETERS_END_TAG = "</parameters>";
	private final static String ITEM_NAME_BEGIN_TAG = "<item name=\'";
	protected final static String ELEMENT_NAME_END_TAG = "\'>";
	private final static String ITEM_END_TAG = "</item>";
	private final static String CDATA_BEGIN_TAG = "<![CDATA[";
	private final static String CDATA_END_TAG = "]]>";

	public ParameterLogData(Map<String, String> inParameters) {
		
		super("");

		if (inParameters == null) {
			this.parameters = new HashMap<String, String>();
		} else {
			// The caller's map is kept by reference, so entries changed before the first non-empty
			// toString appear in the output, and changes made after that are not shown.
			this.parameters = inParameters;
		}
	}
	
	public String toString() {
		if (payload.isEmpty()) {
			payload = serializeParameters(this.parameters);
		}
		
		return payload;
	}
	
	/**
	 * With the stored map {id=7} the result is <parameters><item
	 * name='id'><![CDATA[7]]></item></parameters>. Item order follows the map's key iteration, and
	 * an empty map gives empty text.
	 */
	protected String serializeParameters(Map<String, String> parameterMap) {
		if (!parameters.isEmpty()) {
			StringBuilder sb = new StringBuilder();
			sb.append(PARAMETERS_BEGIN_TAG);
			Set<String> paramNames = parameters.keySet();
			for (String paramName : paramNames) {
				sb.append(ITEM_NAME_BEGIN_TAG)
				.append(paramName)
				.append(ELEMENT_NAME_END_TAG)
				.append(CDATA_BEGIN_TAG)
				.append(parameters.get(paramName))
				.append(CDATA_END_TAG)
				.append(ITEM_END_TAG);
			}
			sb.append(PARAMETERS_END_TAG);
			
			return sb.toString();
		}
		
		return "";
	}
}
