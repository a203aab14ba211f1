/*
 * Hands out one shared provider whose locale is kept per thread. A thread that has not set a
 * locale gets the current product locale from MoserMessages. After clear, the next get computes
 * that initial value again.
 */
package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.neo.g11n.LocaleProvider;

import java.util.Locale;

public class NeoImportLocaleProvider implements LocaleProvider
{
    private static final ThreadLocal<Locale> context = new ThreadLocal<Locale>()
    {
        @Override
        protected Locale initialValue()
        {
            return MoserMessages.getCurrProductLocale();
        }
    };

    private static final NeoImportLocaleProvider provider = new NeoImportLocaleProvider();

    private NeoImportLocaleProvider()
    {

    }

    /**
     * @return the provider
     */
    public static NeoImportLocaleProvider getProvider()
    {
        return provider;
    }

    public Locale getProductLocale()
    {
        return context.get();
    }

    public void setProductLocale(Locale locale)
    {
        context.set(locale);
    }

    public void clear()
    {
        context.remove();
    }
}
