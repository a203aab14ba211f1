// Stand-in for the BI platform commons' message formatter (com.ibm.bi.platform.commons.messages.MessageUtil).
package com.ibm.bi.platform.commons.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Formats a key's text from its resource bundle for a locale (java.text.MessageFormat patterns);
 * without a bundle or an entry the key's name and the arguments are shown. A subclass whose texts
 * hold plain apostrophes answers true to escapeApostrophes, and they are doubled before formatting.
 */
public class MessageUtil {

    public String getMessage(IMessageKey key, Locale locale, Object[] arguments) {
        Locale l = locale == null ? Locale.getDefault() : locale;
        Object[] args = arguments == null ? new Object[0] : arguments;
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(key.getBundleFileName(), l, MessageUtil.class.getClassLoader()).getString(key.getName());
        } catch (MissingResourceException e) {
            StringBuilder sb = new StringBuilder(key.getName());
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
        if (escapeApostrophes()) {
            pattern = pattern.replace("'", "''");
        }
        return new MessageFormat(pattern, l).format(args);
    }

    protected boolean escapeApostrophes() {
        return false;
    }
}
