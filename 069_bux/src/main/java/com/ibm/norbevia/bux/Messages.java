/*
 * Localized message keys: each constant is handed to BUXMessages for lookup in the bundle named by
 * BUNDLE_MSG, loaded with this class's class loader. The toString and format overloads without a
 * locale use the server locale, which is read once when the enum is initialized, and format passes
 * its argument array on to the lookup.
 */
package com.ibm.norbevia.bux;

import com.ibm.norbevia.bux.i18n.BUXMessages;
import com.ibm.norbevia.bux.i18n.LocaleUtils;
import com.ibm.norbevia.bux.i18n.LocalizationManager;

import java.util.Locale;

public enum Messages {
	CANNOT_SET_BUNDLE_ERROR,
	CANNOT_SET_SERVICE_REFERENCE_ERROR,
	VIEW_NOT_FOUND_ERROR,
	STARTING_SERVICE;

	private static final String BUNDLE_MSG = "com.ibm.norbevia.bux.buxsrvmsg"; 
	
	private static final Locale serverLocale = LocaleUtils.getServerLocale();

	@Override
	public String toString() {
		return toString(serverLocale);
	}
	
	public String toString(Locale locale) {
		return getMsgs(locale).getString(this);
	}
	
	public String format(Object[] arguments) {
		return format(serverLocale, arguments);
	}
	
	public String format(Locale locale, Object[] arguments) {
		return getMsgs(locale).getString(this, arguments);
	}
	
	private BUXMessages getMsgs(Locale locale)
	{
		return LocalizationManager.getInstance().getMessages(BUNDLE_MSG, locale, Messages.class.getClassLoader());
	}	

}
