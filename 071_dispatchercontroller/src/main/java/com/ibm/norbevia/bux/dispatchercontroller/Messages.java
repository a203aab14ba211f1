/*
 * Looks up localized dispatcher-controller messages: each constant is a key into one resource
 * bundle, resolved in the server locale or in a given locale, and the format variants also
 * substitute arguments into the text. Every call fetches the bundle again from the localization
 * manager, loaded through this class's class loader.
 */
package com.ibm.norbevia.bux.dispatchercontroller;

import com.ibm.norbevia.bux.i18n.BUXMessages;
import com.ibm.norbevia.bux.i18n.LocaleUtils;
import com.ibm.norbevia.bux.i18n.LocalizationManager;

import java.util.Locale;

public enum Messages {
	UNEXPECTED_EXCEPTION_MSG,
	MSGCODE_SERVICE_NOT_FOUND,
	MSG_SERVICE_NOT_FOUND,
	MSG_HANDLER_NOT_FOUND,
	MSG_WEB_CONTENT_ROOT_NOT_SET,
	MSG_UNSAFE_DOMAIN,
	INFO_DISPATCHER_CONTROLLER_SENDING_RESPONSE,
	INFO_DISPATCHER_CONTROLLER_RECEIVING_REQUEST,
	REQUEST_VALIDATION_FAILED
	;
	
	private static final String BUNDLE_MSG = "com.ibm.norbevia.bux.dispatchercontroller.buxdispctmsg";
	/**
	 * Read once at class initialization, so the no-locale overloads keep this locale for the life
	 * of the class.
	 */
	private static final Locale serverLocale = LocaleUtils.getServerLocale();

	public String toString() {
		return toString(serverLocale);
	}
	
	public String toString(final Locale locale) {
		return getMsgs(locale).getString(this);
	}
	
	public String format(final Object[] arguments) {
		return format(serverLocale, arguments);
	}
	
	public String format(final Locale locale, final Object[] arguments) {
		return getMsgs(locale).getString(this, arguments);
	}
	
	private BUXMessages getMsgs(final Locale locale) {
		return LocalizationManager.getInstance().getMessages(BUNDLE_MSG, locale, Messages.class.getClassLoader());
	}

}
