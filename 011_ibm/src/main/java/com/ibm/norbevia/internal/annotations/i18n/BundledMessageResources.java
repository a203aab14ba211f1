package com.ibm.norbevia.internal.annotations.i18n;

import com.norbevia.jsmcommon.property.CRNProperties;
import com.norbevia.jsmcommon.property.PropertiesException;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Accessor for localized messages from a resource bundle for the annotation
 * service
 * 
 */
public class BundledMessageResources implements MessageResourceProvider 
{
	/**
	 * The getBundle method below passes the same base name as a literal, so changing this field
	 * alone does not switch bundles.
	 */
	static String bundleName = "ansmsg";

	public BundledMessageResources() {
		super();
	}

	/**
	 * Get a localized message for the code in the server locale.
	 * 
	 * @param code i18n code to get a message for
	 * @param parms list of strings that map to replacement parms in the
	 *          localized message
	 * 
	 * @return String with the localized message
	 */
	public String getServerLocaleResMessage(AnnotationI18NCode code,
			Object[] parms) {
		// Fallback used only when reading the install properties throws; a property lookup that
		// returns normally replaces it.
		String serverLocaleString = "en";
		try 		{
			serverLocaleString = getProperties().getProperty("serverLocale");
		}
		catch (PropertiesException e) 		{
			// Install properties error.  Default to English.
		}
		// Builds the locale from the property text as a language string, so a value such as
		// "en_US" becomes a language, not a language plus country.
		return getResMessage(code, parms, new Locale(serverLocaleString));
	}
	
	/**
	 * Get a localized message for the code in the server locale.
	 * 
	 * @param code i18n code to get a message for
	 * 
	 * @return String with the localized message
	 */
	public String getServerLocaleResMessage(AnnotationI18NCode code) {
		String serverLocaleString = "en";
		try 		{
			serverLocaleString = getProperties().getProperty("serverLocale");
		}
		catch (PropertiesException e) 		{
			// Install properties error.  Default to English.
		}
		return getResMessage(code, new Locale(serverLocaleString));
	}
	
	/**
	 * Get a localized message for the code in the locale specified.
	 * 
	 * @param code i18n code to get a message for
	 * @param locale The desired locale to get this message in
	 * 
	 * @return String with the localized message, or the key if none is found
	 */
	public String getResMessage(AnnotationI18NCode code, Locale locale) 	{
		try 		{
			// Any failure here, including a missing bundle, a missing key or a null code key
			// lookup, is caught and answered with the raw key.
			return getBundle(locale).getString(code.getKey());		}
		catch (Exception e) 		{
			return code.getKey();
		}
			
	}
	
	/**
	 * Get a localized message for the code in the locale specified, filled in
	 * with the parms passed in.
	 * 
	 * @param code i18n code to get a message for
	 * @param parms list of strings that map to replacement parms in the
	 *          localized message
	 * @param locale The desired locale to get this message in
	 * 
	 * @return String with the localized message, or the key if none is found
	 */	
	public String getResMessage(AnnotationI18NCode code, Object[] parms, Locale locale) 	{
		try 		{
			// Parameters that are themselves codes are resolved in the same locale as the message
			// before formatting.
			Object[] localizedParms = getLocalizedParams(locale, parms);
			
			// MessageFormat fills {0}, {1} and so on from localizedParms by position; an
			// unresolvable message falls back to the key with no parameters filled in.
			return MessageFormat.format(getBundle(locale).getString(code.getKey()), localizedParms);		}
		catch (Exception e) 		{
			return code.getKey();
		}
	}
	
	/**
	 * Get the appropriate resource bundle for the given locale.
	 * @param locale desired locale
	 * @return Resource bundle in the desired locale
	 */
	protected ResourceBundle getBundle(Locale locale) 
	{
		return ResourceBundle.getBundle("ansmsg", locale);
	}
	
	/**
	 * Get a localized list of replacement parameters for the messages.
	 * 
	 * If a replacement parm list contains AnnotationI18NCodes, this will return 
	 * a list with the AnnotationI18NCode mapped to a localized string,
	 * otherwise the list will be returned unmodifed.
	 * 
	 * @param params parms passed in to get a localized error message. parms may be
	 *          un-localized (strings), or references to i18n messages (which get
	 *          resolved using this method)
	 * @param locale The desired locale.
	 * @return Object[] with localized messages
	 */
	private Object[] getLocalizedParams(Locale locale, Object[] params) 	{
		// Null and empty arrays are handed back as is rather than copied.
		if (params == null)
			return params;
		if (params.length < 1) 
			return params;
		Object[] result = new Object[params.length];
		String oneMsg = null;
		AnnotationI18NCode oneCode = null;

		// A code parameter is resolved with the two-argument lookup, so a nested message is never
		// itself formatted with parameters.
		for (int counter = 0; counter < params.length; counter++) {			if (params[counter] != null
					&& params[counter] instanceof AnnotationI18NCode) {				oneCode = (AnnotationI18NCode) params[counter];				oneMsg = getResMessage(oneCode, locale);				result[counter] = oneMsg;			} else {				// we have an already localized parm
				result[counter] = params[counter];			}			
		}
		
		return result;
	}
	
	/**
	 * Overridable so the property source can be replaced without touching CRNProperties.
	 */
	protected CRNProperties getProperties() 	{		return CRNProperties.getInstance();
	}
	
}
