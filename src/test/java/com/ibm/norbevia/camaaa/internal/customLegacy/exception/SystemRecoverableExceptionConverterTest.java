/*
 * Converts a provider's SystemRecoverableException into the internal one and compares the English
 * texts of its captions, before and after a second caption is added.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy.exception;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.norbevia.camaaa.internal.auth.exception.SystemRecoverableException;
import com.ibm.norbevia.camaaa.internal.common.messages.LocalizableMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.jupiter.api.Test;

/** A provider's system-recoverable exception keeps all its captions when it is converted. */
class SystemRecoverableExceptionConverterTest
{
    @Test
    void keepsEveryCaption()
    {
        com.norbevia.CAM_AAA.authentication.SystemRecoverableException e = new com.norbevia.CAM_AAA.authentication.SystemRecoverableException(
            "Log on", "The provider needs REMOTE_USER.", new String[] {"REMOTE_USER"}, null);
        assertEquals(List.of("Log on"), captions(SystemRecoverableExceptionConverter.convertException(e, "sample", "CAMNamespace")));

        e.addCaption("Try again");
        // The added caption must follow the first, so the conversion has to copy the whole list in
        // order.
        assertEquals(List.of("Log on", "Try again"), captions(SystemRecoverableExceptionConverter.convertException(e, "sample", "CAMNamespace")));
    }

    private static List<String> captions(SystemRecoverableException e)
    {
        List<String> texts = new ArrayList<String>();
        // Null captions give an empty list, so a conversion that drops them fails as an unequal
        // list rather than with an exception.
        if (e.getCaptions() != null)
        {
            for (LocalizableMessage m : e.getCaptions())
            {
                texts.add(m.getLocalizedMessage(Locale.ENGLISH));
            }
        }
        return texts;
    }
}
