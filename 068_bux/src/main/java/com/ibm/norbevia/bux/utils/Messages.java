/*
 * Message keys whose text comes from the buxutilsmsg bundle, fetched through LocalizationManager.
 * toString and format without a locale use the server locale; the overloads with a Locale let
 * callers choose the language, and format fills the message's placeholders from the argument
 * array.
 */
package com.ibm.norbevia.bux.utils;

import com.ibm.norbevia.bux.i18n.BUXMessages;
import com.ibm.norbevia.bux.i18n.LocaleUtils;
import com.ibm.norbevia.bux.i18n.LocalizationManager;

import java.util.Locale;

public enum Messages {

	DOM_DOCUMENT_BUILDER_ERROR,
	DOM_TOSTRING_PARSER_ERROR,
	DOM_TOSTRING_XSLT_ERROR,
	DOM_TOSTRING_IO_ERROR,
	INVALID_HEX_DIGIT_ERROR,
	CONVERT_XML_HTML_PARSER_ERROR,
	CONVERT_XML_HTML_XSLT_ERROR,
	CONVERT_XML_HTML_IO_ERROR,
	INVALID_START_ELEMENT_ERROR,
	STAX_EVENT_PROCESSING_ERROR,
	STAX_EVENT_MISSING_START_ERROR,
	XINCLUDE_TAG_ERROR1,
	XINCLUDE_TAG_ERROR2,
	XINCLUDE_RESOLVE_ERROR;

	private static final String BUNDLE_MSG = "com.ibm.norbevia.bux.utils.buxutilsmsg";
	
	/**
	 * Read once when the enum class initializes, so a later change of the server locale is not
	 * seen by the no-locale overloads.
	 */
	private static final Locale serverLocale = LocaleUtils.getServerLocale(); 

	@Override
	public String toString()
	{
		return toString(serverLocale);
	}

	public String toString(Locale locale) {
		// The enum constant itself is the lookup key passed to BUXMessages.
		return getMsgs(locale).getString(this);
	}

	public String format(Object[] arguments) {
		return format(serverLocale, arguments);
	}
	
	public String format(Locale locale, Object[] arguments) {
		return getMsgs(locale).getString(this, arguments);
	}
	
	/**
	 * The bundle is requested on every call, using the class loader of Messages to locate it.
	 */
	private BUXMessages getMsgs(Locale locale) {
		return LocalizationManager.getInstance().getMessages(
				BUNDLE_MSG, 
				locale, 
				Messages.class.getClassLoader()
			);
	}
}
