package com.ibm.norbevia.internal.annotations.i18n;

import java.util.Locale;

/**
 * Interface for getting Display Friendly messages for a code in varying
 * locales.
 * 
 */
public interface MessageResourceProvider 
{
	/**
	 * Get a message for the code in the locale dictated by the current server
	 * install.
	 * 
	 * @param code i18n code to get a message for
	 * @param parms list of strings that map to replacement parms in the
	 *          localized message
	 * 
	 * @return String with the localized message
	 */
	public String getServerLocaleResMessage(AnnotationI18NCode code, Object[] parms);
	
	/**
	 * Get a message for the code in the locale dictated by the current server
	 * install.
	 * 
	 * @param code i18n code to get a message for
	 * 
	 * @return String with the localized message
	 */
	public String getServerLocaleResMessage(AnnotationI18NCode code);
	
	/**
	 * Get a message for the code in the locale specified.
	 * 
	 * @param code i18n code to get a message for
	 * @param locale The desired locale to get this message in
	 * 
	 * @return String with the localized message
	 */
	public String getResMessage(AnnotationI18NCode code, Locale locale);
	
	/**
	 * Get a message for the code in the locale specified, filled in with the
	 * parms passed in.
	 * 
	 * @param code i18n code to get a message for
	 * @param parms list of strings that map to replacement parms in the
	 *          localized message
	 * @param locale The desired locale to get this message in
	 * 
	 * @return String with the localized message
	 */	
	public String getResMessage(AnnotationI18NCode code, Object[] parms, Locale locale);
}
