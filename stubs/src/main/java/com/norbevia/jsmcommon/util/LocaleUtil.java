// Stand-in for the job scheduler common SDK (jsmcommon): LocaleUtil, locales of requests and locale names.
package com.norbevia.jsmcommon.util;

import java.util.Locale;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.UserPreferenceVar;

public class LocaleUtil
{
    /** "en-us", "en_US" or "fr" as a Locale; the default locale for null or empty. */
    public static Locale getLocale(String name)
    {
        if (name == null || name.trim().isEmpty())
            return Locale.getDefault();
        String[] p = name.trim().split("[-_]");
        if (p.length == 1)
            return new Locale(p[0]);
        if (p.length == 2)
            return new Locale(p[0], p[1].toUpperCase(Locale.ROOT));
        return new Locale(p[0], p[1].toUpperCase(Locale.ROOT), p[2]);
    }

    public static Locale getRequestContentLocale(BiBusHeader header)
    {
        return getLocale(preference(header, "contentLocale"));
    }

    public static Locale getRequestProductLocale(BiBusHeader header)
    {
        return getLocale(preference(header, "productLocale"));
    }

    private static String preference(BiBusHeader header, String name)
    {
        if (header == null || header.getUserPreferenceVars() == null)
            return null;
        for (UserPreferenceVar v : header.getUserPreferenceVars())
            if (v != null && name.equals(v.getName()))
                return v.getValue();
        return null;
    }
}
