/*
 * Caches one BUXMessages per message file and locale, loading the bundle through
 * ResourceBundle.getBundle on the first request and reusing it afterward.
 */
package com.ibm.norbevia.bux.i18n;

import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Localization Manager class. Simple implementation.
 *
 */
public final class LocalizationManager {
    /**
     * Cache keyed by message file plus normalized locale; the map is a ConcurrentHashMap, safe
     * for concurrent access.
     */
    private final transient Map<String, BUXMessages> msgs = new ConcurrentHashMap<String, BUXMessages>();

    protected LocalizationManager() {
    }

    private static LocalizationManager instance = null;

    public static LocalizationManager getInstance() {
        if (instance == null) {
            instance = new LocalizationManager();
        }
        return instance;
    }

    public BUXMessages getMessages(String messageFile, Locale locale,
            ClassLoader classLoader) {
        // The key uses the normalized locale string, so en_US gives "messages_en-us"; locales that
        // normalize alike, such as iw and he, share one entry.
        String key = buildKey(messageFile, LocaleUtils.toNormalizedString(locale));
        BUXMessages messages = msgs.get(key);
        if (messages == null) {
            // Because later calls hit the cache, the class loader given on the first miss decides
            // where the bundle for that key is found.
            ResourceBundle resourceBundle = ResourceBundle.getBundle(
                    messageFile, locale, classLoader);
            messages = new BUXMessages(resourceBundle);
            msgs.put(key, messages);
        }
        return messages;
    }

    private static String buildKey(String messageFile, String locale) {
        return new StringBuilder(messageFile).append('_').append(locale)
                .toString();
    }

    /**
     * Returns the live cache map, so callers can read or clear entries directly.
     */
    public Map<String, BUXMessages> getMsgs() {
        return msgs;
    }
}
