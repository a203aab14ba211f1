package com.ibm.norbevia.aurora.api.exception;

import java.util.Locale;

/**
 * This interface is exactly like Throwable, but it has to be an interface since some classes can't derive from Throwable,
 * and they need to be localizable.
 */
public interface ILocalizable
{
	/**
	 * Return a message key which can be used to retrieve a localized string representation from a resource bundle.
	 * 
	 * @return message key assigned by derived exception
	 */
	public IMessageKey getMessageKey();

	/**
	 * @see java.lang.Throwable
	 */
	public String getMessage();

	/**
	 * Return the localized message of this exception.
	 * 
	 * @return Localized message in locale (default) resulting from messageKey
	 */
	public String getLocalizedMessage();

	/**
	 * Return the localized message of this exception.
	 * 
	 * @locale Locale used to retrieve message from resource bundles.
	 * @return Localized message in locale resulting from messageKey
	 */
	public String getLocalizedMessage(Locale locale);
};
