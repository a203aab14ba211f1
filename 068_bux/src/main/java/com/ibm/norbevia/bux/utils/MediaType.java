/*
 * Media type strings kept as interface constants so classes share one spelling; ResponseConverters
 * reports MEDIA_TYPE_APPLICATION_JAVASCRIPT for every converter except None.
 */
package com.ibm.norbevia.bux.utils;

public interface MediaType {

	String MEDIA_TYPE_APPLICATION_ATOM = "application/atom+xml";

	String MEDIA_TYPE_APPLICATION_IWIDGET = "application/x-iwidget+xml";

	String MEDIA_TYPE_APPLICATION_JSON = "application/json";
	
	String MEDIA_TYPE_APPLICATION_LDX = "application/x-ldx+xml";
	
	String MEDIA_TYPE_IMAGE_GIF = "image/gif";

	String MEDIA_TYPE_TEXT_JAVASCRIPT = "text/javascript";
	
	String MEDIA_TYPE_TEXT_HTML = "text/html";

	String MEDIA_TYPE_TEXT_PLAIN = "text/plain";

	String MEDIA_TYPE_APPLICATION_JAVASCRIPT = "application/javascript";

	String MEDIA_TYPE_TEXT_XML = "text/xml";
}
