package com.ibm.norbevia.bux.contributor.impl;

import java.util.HashMap;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Map implementation that looks up keys in the provided contrib resource bundles as a
 * fall-back.
 */
public class MultiConfigHashMap extends HashMap<String, Object>
{
    private static final long serialVersionUID = 1L;
    private final ClassLoader resourceClassLoader;
    private final Locale locale;

    public MultiConfigHashMap(ClassLoader resourceClassLoader, Locale locale)
    {
        this.resourceClassLoader = resourceClassLoader;
        this.locale = locale;
    }

    public MultiConfigHashMap(ClassLoader resourceClassLoader)
    {
        this(resourceClassLoader, Locale.getDefault());
    }

    @Override
    public Object get(Object key)
    {
        Object value = super.get(key);
        if (value == null && key != null)
        {
            String sKey = key.toString();
            // The key is split at its first colon: "a:b:c" uses bundle "contrib.a" and key "b:c";
            // a key without a colon just returns null.
            int colon = sKey.indexOf(':');
            if (-1 != colon)
            {
                try
                {
                    String filename = sKey.substring(0, colon);
                    String subKey = sKey.substring(colon + 1);
                    ResourceBundle resBundle = ResourceBundle.getBundle("contrib." + filename, locale, resourceClassLoader);
                    value = resBundle.getString(subKey);
                    put(sKey, value);
                }
                catch (MissingResourceException e)
                {
                    // missing bundle or key: return null
                }
            }
        }
        return value;
    }
}
