// Stand-in for the planning application model library's text in one locale (com.ibm.norbevia.application.definition).
package com.ibm.norbevia.application.definition;

import java.util.Locale;

public class LocalizedString {
    private final Locale locale;
    private String string;
    private boolean isDefault;

    public LocalizedString(Locale locale, String string) {
        this.locale = locale;
        this.string = string;
    }

    public Locale getLocale() {
        return locale;
    }

    public String getString() {
        return string;
    }

    public void setString(String string) {
        this.string = string;
    }

    public boolean getDefault() {
        return isDefault;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }
}
