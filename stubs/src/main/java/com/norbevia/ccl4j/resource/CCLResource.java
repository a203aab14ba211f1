// Stand-in for the CCL Java library's message resource of one locale (com.norbevia.ccl4j.resource).
package com.norbevia.ccl4j.resource;

import com.norbevia.ccl4j.message.CCLMsgParam;

import java.util.Locale;

/**
 * The messages of one locale; {name} in a message is replaced by the parameter of that name. A key
 * that no file holds comes back as "BAD:key" (ApplicationMaintenance tells found keys by it).
 */
public class CCLResource {
    private static String markPrefix = "";
    private static boolean prefixForeign;
    private final CCLResourceManager manager;
    private final Locale locale;

    CCLResource(CCLResourceManager manager, Locale locale) {
        this.manager = manager;
        this.locale = locale;
    }

    /** Debug: each string found is wrapped in the mark. */
    public static void setDebug_MarkStringResources(boolean mark, String marker) {
        markPrefix = mark ? marker : "";
    }

    /** Debug: a key that no file holds comes back as "!key" instead of "BAD:key". */
    public static void setDebug_LocalizationAssistance_PrefixForeignResources(boolean prefix) {
        prefixForeign = prefix;
    }

    public String get(String key, CCLMsgParam... params) {
        String s = manager.lookup(key, locale);
        if (s == null) {
            return prefixForeign ? "!" + key : "BAD:" + key;
        }
        for (CCLMsgParam p : params) {
            s = s.replace("{" + p.getName() + "}", String.valueOf(p.getValue()));
        }
        return markPrefix + s + markPrefix;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getLanguageCode() {
        return locale.getLanguage();
    }

    public CCLResourceManager getResourceManager() {
        return manager;
    }
}
