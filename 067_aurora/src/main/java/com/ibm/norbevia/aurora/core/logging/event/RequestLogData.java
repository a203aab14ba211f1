/*
 * Payload wrapped in request tags once, at construction, and toString returns the wrapped text.
 * For example, abc becomes <request>abc</request>, and a null input leaves only the two tags.
 */
package com.ibm.norbevia.aurora.core.logging.event;

public class RequestLogData extends LogData {

	private static final long serialVersionUID = -4936250882529278836L;

	private final static String REQUEST_BEGIN_TAG = "<request>";
	private final static String REQUEST_END_TAG = "</request>";
	
		public RequestLogData(String inPayload) {
			
			super(inPayload);
			StringBuilder sb = new StringBuilder();
			sb.append(REQUEST_BEGIN_TAG)
			.append(payload)
			.append(REQUEST_END_TAG);
			payload = sb.toString();
			
		}
		
	public String toString() {
		return payload;
	}
	
}
