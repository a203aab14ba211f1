// Stand-in for the dispatcher's message strings: dispatcher messages, and the resource bundles that services register.
package com.norbevia.pogo.impl;

import java.text.MessageFormat;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A message key "PREFIX.rest" is looked up in the bundle registered for PREFIX; keys without a
 * registered bundle give the key itself followed by its arguments.
 */
public class DispatcherStrings
{
    private static final DispatcherStrings s_instance = new DispatcherStrings();

    private final Map<String, String> m_bundles = new ConcurrentHashMap<String, String>();

    public static DispatcherStrings getInstance()
    {
        return s_instance;
    }

    public void registerResourceBundle(String prefix, String bundleName)
    {
        m_bundles.put(prefix, bundleName);
    }

    public String getString(String key)
    {
        return getString(key, null);
    }

    public String getString(String key, Object[] args)
    {
        int dot = key.indexOf('.');
        String bundleName = dot < 0 ? null : m_bundles.get(key.substring(0, dot));
        if (bundleName != null)
        {
            try
            {
                String pattern = ResourceBundle.getBundle(bundleName).getString(key);
                return args == null ? pattern : MessageFormat.format(pattern, args);
            }
            catch (MissingResourceException e)
            {
                // falls through to the key itself
            }
        }
        StringBuilder sb = new StringBuilder(key);
        if (args != null)
        {
            for (Object a : args)
                sb.append(' ').append(a);
        }
        return sb.toString();
    }
}
