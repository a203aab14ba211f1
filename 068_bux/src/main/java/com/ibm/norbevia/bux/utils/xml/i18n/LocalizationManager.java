package com.ibm.norbevia.bux.utils.xml.i18n;

import com.ibm.norbevia.bux.i18n.LocaleUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * LocalizationManager provides method for localized XML strings.
 * <p>
 * LocalizationManager provides an instance of @see com.ibm.norbevia.bux.utils.xml.i18n.Messages
 * which possess all the localized specific strings.
 * <p>
 * It is effectively a contained and scoped cache for localized messages. Instances are not thread safe.
 * <p>
 */
public final class LocalizationManager
{
    /** The localized message cache. It is a map between the RB name and RB objects */
    private final transient Map<String, Messages> msgs = new HashMap<String, Messages>();

    /**
     * Get or create the appropriate Messages instance for a specific locale.
     * <p>
     * It will then hit up the valid resource bundle instances and locales.
     * 
     * @param messageFile
     *            the message file base name, for example "some.published.package.res.messages"
     * @param requestedLocale
     *            the requested locale, NULL if the default locale is wanted
     * @param classLoader
     *            the classLoader to load the resources
     * @return the localization instance that better matches requestedLocale
     */
    public Messages getMessages(String messageFile, String requestedLocale, ClassLoader classLoader)
    {
        // Normalizing first makes different spellings of the same locale share one cache entry.
        String locale = LocaleUtils.toNormalizedString(requestedLocale);

        // firstly try in cache
        String key = buildKey(messageFile, locale);
        Messages messages = msgs.get(key);
        // Not synchronized; concurrent callers may both load the bundle, and HashMap is unsafe
        // under concurrent writes.
        if (messages == null)
        {
            // Throws MissingResourceException when no bundle is found, and nothing is cached in
            // that case.
            ResourceBundle resourceBundle = ResourceBundle.getBundle(messageFile, LocaleUtils.toLocale(locale),
                    classLoader);

            messages = new Messages(resourceBundle);
            msgs.put(key, messages);
        }

        return messages;
    }

    /**
     * Build the hash key for Messages cache
     * 
     * @param messageFile
     *            the message file base name, for example "some.published.package.res.messages"
     * @param locale
     *            the requested locale, NULL if the default locale is wanted
     * 
     * @return the key; Always not null
     */
    private static String buildKey(String messageFile, String locale)
    {
        // build the key and look in cache
        return new StringBuilder(messageFile).append('_').append(locale).toString();
    }
}
