/*
 * Wraps one ResourceBundle and looks up messages by an enum constant's name, filling {0}-style
 * placeholders through MessageFormat when arguments are given.
 */
package com.ibm.norbevia.bux.i18n;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.ResourceBundle;

public class BUXMessages {

    private static final String SERVER_LOCALE = "serverLocale";
    private final ResourceBundle resourceBundle;

    public BUXMessages(ResourceBundle resourceBundle) {
       this.resourceBundle = resourceBundle;
    }
    
    public Locale getLocale() {
        return resourceBundle.getLocale();
    }

    private String getString(String key) {
       return resourceBundle.getString(key);
    }
    
    /**
     * The constant's name() is the bundle key, so a missing key makes ResourceBundle throw
     * MissingResourceException.
     */
    public String getString(Enum<?> ele) {
        return getString(ele.name());
    }

    public String getString(Enum<?> ele, Object[] arguments) {
      return MessageFormat.format(getString(ele), arguments);
    }
 
}
