/*
 * Singleton that turns message keys into text from the buxMsg resource bundle, loading one bundle
 * per locale and caching it in a map shared under a lock. Every lookup falls back to the key
 * itself when the locale is null, the bundle cannot load or the key is missing, so callers always
 * get a string back.
 */
package com.ibm.norbevia.bux.buxservice;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * 
 * Singleton
 * 
 */
public final class BUXServiceMessage {

    public static BUXServiceMessage getInstance() {
        return theInstance;
    }


    public String getMessage(Locale locale, String key) {

        // A null bundle comes from a null locale or a bundle that failed to load.
        ResourceBundle bundle = getMsgFile(locale);
        if (bundle == null)
            return key;

        try {
            String msg = bundle.getString(key);
            if (msg == null)
                return key;
            else
                return msg;
        } catch (MissingResourceException e) {
            e.printStackTrace();
        }

        return key;
    }

    /**
     * Provide Locale specific message file handle
     */
    protected ResourceBundle getMsgFile(Locale locale) {

        Locale loc = locale;
        if (loc == null)
            return null;

        // Cache entries are keyed by the locale's string form, for example "en_US".
        String mapkey = loc.toString();

        // The lock guards the HashMap, which is not thread-safe on its own.
        synchronized (mutexObj) {

            // Load message file for Locale as needed
            if (!msgResourceMap.containsKey(mapkey)) {
                try {
                    // A failed load is not cached, so the next call for that locale tries to load
                    // it again.
                    ResourceBundle bundle = ResourceBundle.getBundle(MSGFILE, loc);
                    msgResourceMap.put(mapkey, bundle);
                    return bundle;
                } catch (MissingResourceException e) {
                    e.printStackTrace();
                }
            }

            return msgResourceMap.get(mapkey);
        }
    }


    private static final String MSGFILE = "buxMsg";

    private final Object mutexObj = new Object();
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static BUXServiceMessage theInstance = new BUXServiceMessage();
    // Message file handles per Locale
    private final Map<String, ResourceBundle> msgResourceMap = new HashMap<String, ResourceBundle>();

    private BUXServiceMessage() {
    }
}
