/*
 * Checks how a module-not-found error renders. Its English message carries the module id argument,
 * its code can be read back out of the message text, and status 404 appears both as a number and
 * as the string status of the first JSON:API error. Wrapping keeps the status and message of such
 * an error, while a wrapped plain exception gives 500.
 */
package com.ibm.bi.platform.moser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.utils.ModuleNotFoundException;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.Locale;

import org.junit.jupiter.api.Test;

/** The service's errors: their localized message with its arguments, error code and HTTP status. */
class MoserExceptionTest {

    @Test
    void missingModuleIsA404WithItsMessage() {
        ModuleNotFoundException e = new ModuleNotFoundException(MoserError.MSR_MODULE_NOT_FOUND, "i0A1B2");
        String msg = e.getLocalizedMessage(Locale.ENGLISH);

        assertTrue(msg.contains("i0A1B2"), msg);
        // getErrorCode parses the code out of the message, so message and code must stay in step.
        // Text that has no code yields null, as the last assertion checks.
        assertEquals(e.getErrorCode(), MoserMessages.getErrorCode(msg));
        assertTrue(e.getErrorCode().startsWith("MSR-"));
        assertEquals(404, e.getHTTPStatus());
        JSONObject error = (JSONObject) ((JSONArray) e.getJSONApiEntity(Locale.ENGLISH).get("errors")).get(0);
        assertEquals("404", error.get("status"));

        MoserException wrapped = new MoserException(e);
        assertEquals(404, wrapped.getHTTPStatus());
        assertEquals(msg, wrapped.getLocalizedMessage(Locale.ENGLISH));
        assertEquals(500, new MoserException(new IllegalStateException("x")).getHTTPStatus());
        assertNull(MoserMessages.getErrorCode("no code here"));
    }
}
