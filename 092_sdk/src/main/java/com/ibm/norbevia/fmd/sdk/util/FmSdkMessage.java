/*
 * Renders a localized message by looking up a key in a resource bundle for a locale. When
 * parameters were given, it formats them into the message with MessageFormat. The static render
 * helpers build an instance and call the instance render methods, which both end in the
 * package-private render that takes a bundle and a locale.
 */
package com.ibm.norbevia.fmd.sdk.util;

import com.norbevia.ccl4j.resource.CCLResourceManager;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public final class FmSdkMessage {

    public static final String FMSDK_BUNDLE_NAME = "fmdsdk";
    /**
     * Never reassigned in this class, so every lookup uses FMSDK_BUNDLE_NAME.
     */
    private String mBundleName = FMSDK_BUNDLE_NAME;
    private String mMsgKey;
    private Object [] mMsgParams = null;

    public FmSdkMessage(String msgKey)
    {
        mMsgKey = msgKey;
        mMsgParams = null;
    }

    /**
     * This constructor and the array one store the parameter array as given, without copying it.
     */
    public FmSdkMessage(String msgKey, String... msgParams) {
        mMsgKey = msgKey;
        mMsgParams = msgParams;
    }

    public FmSdkMessage(String msgKey, Object[] msgParams)
    {
        mMsgKey = msgKey;
        mMsgParams = msgParams;
    }

    public String getBundleName()
    {
        return mBundleName;
    }

    public static String render(String key, Locale locale)
    {
        FmSdkMessage msg = new FmSdkMessage(key);
        return msg.render(locale);
    }

    public static String render(String key, String locale)
    {
        FmSdkMessage msg = new FmSdkMessage(key);
        return msg.render(locale);
    }

    public static String render(String key, String locale, String... args)
    {
        FmSdkMessage msg = new FmSdkMessage(key,args);
        return msg.render(locale);
    }

    public static String render(String key, Locale locale, String... args)
    {
        FmSdkMessage msg = new FmSdkMessage(key,args);
        return msg.render(locale);
    }

    public String render(String crnLocale)
    {
        // the CRN locale is converted to a Java Locale for the
        // Java resource bundle lookup
        Locale aLocale = CCLResourceManager.getLocale(crnLocale);
        // getBundle throws MissingResourceException when no bundle is found, and unlike a missing
        // key, that is not caught here.
        ResourceBundle resBundle = ResourceBundle.getBundle(mBundleName, aLocale);

        return render(resBundle, aLocale);
    }

    public String render(Locale locale)
    {
        ResourceBundle resBundle = ResourceBundle.getBundle(mBundleName, locale);

        return render(resBundle, locale);
    }

    String render(ResourceBundle resBundle, Locale aLocale)
    {
        String localizedMessage = null;
        try
        {
            localizedMessage = resBundle.getString(mMsgKey);
        }
        catch(MissingResourceException mre)
        {
            // A missing key gives the exception's message as the rendered text instead of
            // throwing.
            return mre.getMessage();
        }

        // Formatting runs only with at least one parameter: "File {0} not found" with "a.txt"
        // gives "File a.txt not found". A message rendered without parameters keeps its braces and
        // single quotes literally.
        if (mMsgParams != null && mMsgParams.length > 0) {
            MessageFormat aFormatter = new MessageFormat(localizedMessage, aLocale);
            localizedMessage = aFormatter.format(mMsgParams, new StringBuffer(), null).toString();
        }

        return localizedMessage;
    }

    /**
     * Exact, case-sensitive comparison with the key this message was built with.
     */
    public boolean verifyKey(String key)
    {
        return mMsgKey.equals(key);
    }

    public String getKey()
    {
        return mMsgKey;
    }
}
