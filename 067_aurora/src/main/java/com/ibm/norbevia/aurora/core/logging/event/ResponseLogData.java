/*
 * Payload wrapped in response tags once, at construction, and toString returns the wrapped text.
 * For example, abc becomes <response>abc</response>, and a null input leaves only the two tags.
 */
package com.ibm.norbevia.aurora.core.logging.event;

public class ResponseLogData extends LogData {

	private static final long serialVersionUID = -3808336735154859022L;

	private final static String RESPONSE_BEGIN_TAG = "<response>";
	private final static String RESPONSE_END_TAG = "</response>";
	
		public ResponseLogData(String inPayload) {
			
			super(inPayload);
			StringBuilder sb = new StringBuilder();
			sb.append(RESPONSE_BEGIN_TAG)
			.append(payload)
			.append(RESPONSE_END_TAG);
			payload = sb.toString();
			
		}
		
	public String toString() {
		return payload;
	}
	
}
