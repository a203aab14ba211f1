/*
 * Message keys for this service, each resolved through LocalizationManager against the resource
 * bundle named by BUNDLE_MSG. The overloads without a Locale use the server locale, which is
 * captured once when the enum class is initialized.
 */
package com.ibm.norbevia.bux.service.info;

import com.ibm.norbevia.bux.i18n.BUXMessages;
import com.ibm.norbevia.bux.i18n.LocaleUtils;
import com.ibm.norbevia.bux.i18n.LocalizationManager;

import java.util.Locale;

public enum Messages {

    ERROR_UNABLE_TO_RESOLVE_METADATADESC,
    ERROR_UNABLE_TO_CREATE_XML_METADATA;
	
    private static final String BUNDLE_MSG = "com.ibm.norbevia.bux.service.info.buxsrvinfomsg";
    /**
     * Read once at class initialization, so later changes to the server locale do not affect these
     * overloads.
     */
    private final static Locale serverLocale = LocaleUtils.getServerLocale();

    @Override
    public String toString() {
        return toString(serverLocale);
    }

    public String toString(Locale locale) {
        return getMsgs(locale).getString(this);
    }

    public String format(Object arguments[]) 
    { 
        return format(serverLocale, arguments);
    }

    public String format(Locale locale, Object arguments[]) 
    { 
        // BUXMessages substitutes the given arguments into the localized text for this constant.
        return getMsgs(locale).getString(this, arguments); 
    }
	
    private BUXMessages getMsgs(Locale locale)
    {
        return LocalizationManager.getInstance().getMessages(BUNDLE_MSG, locale, Messages.class.getClassLoader());
    }
	
}
