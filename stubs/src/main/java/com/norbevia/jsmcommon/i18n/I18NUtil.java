// Stand-in for the job scheduler common SDK (jsmcommon): I18NUtil, the text of an I18NCode in a locale.
package com.norbevia.jsmcommon.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class I18NUtil
{
    public static String getMessage(I18NCode code, Locale locale)
    {
        return getMessage(code, null, locale);
    }

    /**
     * Looks the code's key up in its bundle (getMessageBase) for the locale and fills in the
     * parameters; a missing bundle or key gives the key followed by the parameters.
     */
    public static String getMessage(I18NCode code, Object[] params, Locale locale)
    {
        if (locale == null)
            locale = Locale.getDefault();
        String pattern = null;
        try
        {
            ResourceBundle bundle = ResourceBundle.getBundle(code.getMessageBase(), locale);
            pattern = bundle.getString(code.getUniqueIdentifier());
        }
        catch (MissingResourceException e)
        {
            pattern = null;
        }
        if (pattern == null)
        {
            StringBuilder sb = new StringBuilder(code.getUniqueIdentifier());
            if (params != null)
                for (Object p : params)
                    sb.append(' ').append(p);
            return sb.toString();
        }
        if (params == null || params.length == 0)
            return pattern;
        return new MessageFormat(pattern, locale).format(params);
    }
}
