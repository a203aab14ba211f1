/*
 * Each constant is a message key, and its text is looked up through LocalizationManager with this
 * enum's class loader, for the given locale or the server's.
 */
package com.ibm.norbevia.bux.service.atom;

import com.ibm.norbevia.bux.i18n.BUXMessages;
import com.ibm.norbevia.bux.i18n.LocaleUtils;
import com.ibm.norbevia.bux.i18n.LocalizationManager;

import java.util.Locale;

/**
 * Messages of the BUX Atom service and its providers (bundle buxatommsg).
 */
public enum Messages {

    ERROR_BAD_URL_PATHINFO,
    ERROR_BAD_REQUEST;

    private static final String BUNDLE_MSG = "com.ibm.norbevia.bux.service.atom.buxatommsg";
    /**
     * Read once, when the enum class loads, so a later change to the server locale is not seen
     * here.
     */
    private final static Locale serverLocale = LocaleUtils.getServerLocale();

    @Override
    public String toString() {
        return toString(serverLocale);
    }

    public String toString(Locale locale) {
        return getMsgs(locale).getString(this);
    }

    private BUXMessages getMsgs(Locale locale) {
        return LocalizationManager.getInstance().getMessages(BUNDLE_MSG, locale, Messages.class.getClassLoader());
    }
}
