package com.ibm.norbevia.fpmsvc.exception;

import com.ibm.norbevia.fpmsvc.config.FPMConfig;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceExceptionCode;

import java.text.MessageFormat;
import java.util.List;
import java.util.Locale;

public class FPMSVCException extends Exception
{
	private static final long		serialVersionUID	= 6875419112932745925L;
	/**
	 * UNKNOWN only holds until a constructor finishes; every constructor below stores the code it
	 * was given.
	 */
	private PlanningServiceExceptionCode	_exCode				= PlanningServiceExceptionCode.UNKNOWN;

	/**
	 * Construct with an error enum.
	 * 
	 * @param exCode
	 */
	public FPMSVCException(PlanningServiceExceptionCode exCode)
	{
		// The message is looked up in the service locale from FPMConfig before the code is stored.
		super(getMessageText(exCode));
		_exCode = exCode;
	}

	/**
	 * Construct with an error enum and locale
	 * 
	 * @param exCode
	 */
	public FPMSVCException(PlanningServiceExceptionCode exCode, Locale locale)
	{
		super(getMessageText(exCode, locale));
		_exCode = exCode;
	}

	/**
	 * Construct with an error enum and one or more parameters that can be substituted in the error message text.
	 * 
	 * @param exCode
	 * @param params
	 */
	public FPMSVCException(PlanningServiceExceptionCode exCode, Locale locale, List<Object> params)
	{
		// With a template "Model {0} not found" and params ["Sales"], the message becomes "Model
		// Sales not found".
		super(getLocalizedAndParamaterizedString(exCode, locale, params));

		_exCode = exCode;
	}

	private static String getLocalizedAndParamaterizedString(
			PlanningServiceExceptionCode exCode,
			Locale locale,
			List<Object> params)
	{
		String strMessage = getMessageText(exCode, locale);

		// A null or empty list skips MessageFormat, so the template text is used exactly as
		// stored, braces and quotes included.
		if (params != null && !params.isEmpty())
		{
			strMessage = MessageFormat.format(strMessage, params.toArray());
		}
		return strMessage;
	}

	/**
	 * Construct with an error enum, and text that will be added to the standard error message with a suffix.
	 * 
	 * @param exCode
	 * @param strText
	 */
	public FPMSVCException(
			PlanningServiceExceptionCode exCode,
			Locale locale,
			String strText)
	{
		// strText is appended with no separator, so any space or punctuation must be part of
		// strText.
		super(getMessageText(exCode, locale) + strText);
		_exCode = exCode;
	}

	/**
	 * Constructor that just takes a Throwable to encapsulate. Default error code EXCEPTION will be applied and the
	 * getCause() method will work.
	 * 
	 * @param th
	 */
	public FPMSVCException(Throwable th, Locale locale)
	{
		// Uses the EXCEPTION code and keeps th as the cause.
		this(PlanningServiceExceptionCode.EXCEPTION, locale, th);
	}

	/**
	 * Constructor that takes an error enum, and Throwable to encapsulate. The getCause() method will work.
	 * 
	 * @param exCode
	 * @param th
	 */
	public FPMSVCException(
			PlanningServiceExceptionCode exCode,
			Locale locale,
			Throwable th)
	{
		super(getMessageText(exCode, locale), th);
		_exCode = exCode;
	}

	/**
	 * Get the enum string for this exception.
	 * 
	 * @return String
	 */
	public String getExceptionCode()
	{
		return _exCode.toString();
	}

	/**
	 * Formats the text of the exception for output to console or log
	 */
	@Override
	public String toString()
	{
		String strException = super.toString();

		Throwable cause = getCause();

		if (cause != null)
		{
			strException += " :" + cause.toString();
		}
		// The result reads as the message, then " :" and the cause if there is one, then " :" and
		// the code name, for example "... :java.io.IOException :EXCEPTION".
		strException += " :" + _exCode.name();
		return strException;
	}

	/**
	 * Return the error text from the property file
	 * 
	 * @param exCode
	 * @return String
	 */
	private static String getMessageText(PlanningServiceExceptionCode exCode)
	{
		return getMessageText(exCode, FPMConfig.getServiceLocale());
	}

	private static String getMessageText(
			PlanningServiceExceptionCode exCode,
			Locale locale)
	{
		// The key is "fpm.error." followed by the enum constant name, e.g. "fpm.error.UNKNOWN" for
		// the default code.
		return FPMConfig.getResourceManager().getResourceForLocale(locale)
				.get("fpm.error." + exCode.name());
	}
}
