/*
 * Each constant names one message, resolved to text on demand through LocalizationManager with the
 * buxremotemsg bundle name and this enum's class loader.
 */
package com.ibm.norbevia.bux.service.atom.provider.remote;

import com.ibm.norbevia.bux.i18n.BUXMessages;
import com.ibm.norbevia.bux.i18n.LocaleUtils;
import com.ibm.norbevia.bux.i18n.LocalizationManager;

import java.util.Locale;

/**
 * Messages of the remote and search providers (bundle buxremotemsg).
 */
public enum Messages {

    INDEXSEARCHSERVICE_FAILURE,
    UNEXPECTED_SEARCH_RESPONSE;

    private static final String BUNDLE_MSG = "com.ibm.norbevia.bux.service.atom.provider.remote.buxremotemsg";
    private final static Locale serverLocale = LocaleUtils.getServerLocale();

    /**
     * Because toString is overridden, printing or concatenating a constant yields its text in the
     * server locale; name() still gives the identifier.
     */
    @Override
    public String toString() {
        return toString(serverLocale);
    }

    public String toString(Locale locale) {
        return getMsgs(locale).getString(this);
    }

    /**
     * This class keeps no cache, so every toString call asks LocalizationManager again.
     */
    private BUXMessages getMsgs(Locale locale) {
        return LocalizationManager.getInstance().getMessages(BUNDLE_MSG, locale, Messages.class.getClassLoader());
    }
}
