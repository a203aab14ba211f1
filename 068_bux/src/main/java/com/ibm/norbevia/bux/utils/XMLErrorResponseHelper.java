package com.ibm.norbevia.bux.utils;

/**
 * Static helper class to build XML error response payload.
 */
public class XMLErrorResponseHelper {
	
	/**
	 * returns an XML error string.
	 * @param code the error code
	 * @param message short message.
	 * @param detail long message.
	 * @return 
<error>
  <code>errorcode</code>
  <message>short message</message>
  <detail>Detailed message.</detail>
</error>
	 */
	public static String buildErrorXml(String code, String message, String detail){
		StringBuilder builder=new StringBuilder();
		builder.append("<error>"); //$NON-NLS-1$
	    builder.append("<code>"); //$NON-NLS-1$
	    // Null code or message produces an empty element, so both elements always appear.
	    if ( code != null ) EncodingUtils.xmlencode(code, builder);
	    builder.append("</code>"); //$NON-NLS-1$
	    builder.append("<message>"); //$NON-NLS-1$
	    if (message != null) EncodingUtils.xmlencode(message, builder);
	    builder.append("</message>"); //$NON-NLS-1$
	    // The detail element is left out entirely when detail is null or empty.
	    if ( detail!=null && detail.length() > 0 ) {
	      	builder.append("<detail>"); //$NON-NLS-1$
	    	EncodingUtils.xmlencode(detail, builder);
	      	builder.append("</detail>"); //$NON-NLS-1$
	    }
	    builder.append("</error>"); //$NON-NLS-1$
	    return builder.toString();
	}
}
