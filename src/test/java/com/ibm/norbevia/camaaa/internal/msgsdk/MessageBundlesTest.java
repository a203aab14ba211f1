/*
 * Checks that a CAM_AAA message fills its placeholders from the given arguments, and that the
 * invalid-passport message comes out in English even for German.
 */
package com.ibm.norbevia.camaaa.internal.msgsdk;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.norbevia.camaaa.internal.msgsdk.CAM_AAA.Message;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class MessageBundlesTest {

    @Test
    void camAaaMessageIsFormattedWithItsArguments() {
        Message message = new Message(Message.CAM_AAA_E_FUNCTION_CALL_FAILED_REASON,
                new Object[] {"ldap_bind", "server down"});
        assertEquals("The call to the function \"ldap_bind\" failed: server down",
                message.getLocalizedMessage(Locale.ENGLISH));
        assertEquals("Invalid passport ID.",
                new Message(Message.CAM_AAA_E_INVALID_PASSPORT_ID).getLocalizedMessage(Locale.GERMAN));
    }
}
