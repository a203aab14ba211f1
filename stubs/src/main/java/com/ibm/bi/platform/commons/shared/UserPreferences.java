// Stand-in for the BI platform commons' user preferences (com.ibm.bi.platform.commons.shared): the signed-in
// user's preferences by name (locales, names, id).
package com.ibm.bi.platform.commons.shared;

import java.util.HashMap;
import java.util.Map;

public class UserPreferences {
    public static final String CONTENT_LOCALE = "contentLocale";
    public static final String PRODUCT_LOCALE = "productLocale";
    public static final String USER_NAME = "userName";
    public static final String USER_DISPLAY_NAME = "displayName";

    private final Map<String, String> preferences = new HashMap<>();

    public UserPreferences() {
    }

    public UserPreferences(Map<String, String> preferences) {
        this.preferences.putAll(preferences);
    }

    public String getPreference(String name) {
        return preferences.get(name);
    }

    public void setPreference(String name, String value) {
        preferences.put(name, value);
    }

    public String getContentLocale() {
        return getPreference(CONTENT_LOCALE);
    }

    public String getProductLocale() {
        return getPreference(PRODUCT_LOCALE);
    }

    public String getUserName() {
        return getPreference(USER_NAME);
    }

    public String getUserDisplayName() {
        return getPreference(USER_DISPLAY_NAME);
    }
}
