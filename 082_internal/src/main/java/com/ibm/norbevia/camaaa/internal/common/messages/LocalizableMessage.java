package com.ibm.norbevia.camaaa.internal.common.messages;

import java.util.Locale;

/**
 * Source of a user-facing message whose text may depend on the requested locale.
 */
public interface LocalizableMessage 
{
    /**
    *
    * @param theLocale the Locale to use to retrieve the message's localized version
    * @return the localized String message
    */

    public String getLocalizedMessage(Locale theLocale);
}
