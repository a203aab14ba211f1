/*
 * Checked exception that holds a message key and locale; getMessage gives the raw key, while
 * getLocalizedMessage looks the key up in the message bundle for that locale.
 */
package com.ibm.norbevia.bux.buxservice;

import java.util.Locale;

public class BUXServiceException extends Exception {

    private static final long serialVersionUID = -2188780412298862200L;

    public BUXServiceException(String key, Locale lc) {
        super(key);
        msgKey = key;
        theLocale = lc;
    }

    public String getKey() {
        return msgKey;
    }

    @Override
    public String getLocalizedMessage() {
        return BUXServiceMessage.getInstance().getMessage(theLocale, msgKey);
    }

    protected String msgKey = null;
    protected Locale theLocale = null;
}
