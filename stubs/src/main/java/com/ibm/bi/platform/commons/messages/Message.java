// Stand-in for the BI platform commons' localized message (com.ibm.bi.platform.commons.messages.Message).
package com.ibm.bi.platform.commons.messages;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * A message key with its arguments, formatted for a locale from the key's resource bundle
 * (java.text.MessageFormat patterns); without a bundle or an entry the key's name and the
 * arguments are shown.
 */
public class Message {

    private final IMessageKey key;
    private final Object[] args;

    public Message(IMessageKey key, Object... args) {
        this.key = key;
        this.args = args == null ? new Object[0] : args;
    }

    public IMessageKey getMessageKey() {
        return key;
    }

    public Object[] getArgs() {
        return args.clone();
    }

    public String getLocalizedMessage(Locale locale) {
        Locale l = locale == null ? Locale.getDefault() : locale;
        String pattern;
        try {
            pattern = ResourceBundle.getBundle(key.getBundleFileName(), l, Message.class.getClassLoader()).getString(key.getName());
        } catch (MissingResourceException e) {
            StringBuilder sb = new StringBuilder(key.getName());
            for (Object a : args) {
                sb.append(' ').append(a);
            }
            return sb.toString();
        }
        return new MessageFormat(pattern, l).format(args);
    }

    @Override
    public String toString() {
        return getLocalizedMessage(Locale.getDefault());
    }
}
