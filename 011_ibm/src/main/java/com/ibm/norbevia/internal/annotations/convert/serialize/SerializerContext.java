/*
 * User preferences that serializers read: product locale, content locale, time zone.
 */
package com.ibm.norbevia.internal.annotations.convert.serialize;

public interface SerializerContext 
{
	public String getProductLocale();
	
	public String getContentLocale();
	
	public String getTimeZone();
}
