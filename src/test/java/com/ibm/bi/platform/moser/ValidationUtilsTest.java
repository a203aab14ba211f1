/*
 * Builds a module with two query subjects through the ObjectFactory and passes validateModule a
 * feedback JSON holding one error message. It then checks that the message becomes a diagnostic on
 * the subject that the location names, and on no other object.
 */
package com.ibm.bi.platform.moser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.bi.platform.moser.client.validation.ValidationUtils;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.validation.Diagnostic;
import com.ibm.json.java.JSONObject;

import java.util.List;

import org.junit.jupiter.api.Test;

/** A validation message of the service's feedback becomes a diagnostic on the object it names. */
class ValidationUtilsTest {

    @Test
    void messageBecomesDiagnostic() throws Exception {
        ObjectFactory of = new ObjectFactory();
        Module module = of.createModule();
        module.setLabel("Sales");
        QuerySubject first = of.createQuerySubject();
        first.setIdentifier("Orders");
        module.addQuerySubject(first);
        QuerySubject second = of.createQuerySubject();
        second.setIdentifier("Customers");
        second.setLabel("Customers");
        module.addQuerySubject(second);

        // The location uses a one-based index: querySubject[2] must resolve to the second subject
        // added, Customers, as the assertSame below requires. That subject has both identifier and
        // label Customers, so the expected diagnostic label matches either.
        JSONObject feedback = JSONObject.parse("{\"feedback\": {\"data\": {\"validationMessage\": ["
                + "{\"location\": \"module/querySubject[2]\", \"severity\": \"error\", \"msg\": \"Table not found\"}]}}}");
        List<Diagnostic> diagnostics = ValidationUtils.validateModule(feedback, of, module);

        assertEquals(1, diagnostics.size());
        Diagnostic d = diagnostics.get(0);
        assertSame(second, d.getObject());
        assertEquals("Customers", d.getLabel());
        assertEquals("error", d.getSeverity());
        assertEquals("Table not found", d.getMessage());
        // The diagnostic is also stored on the object it names, while the first subject keeps an
        // empty list.
        assertTrue(second.getDiagnostics().contains(d));
        assertTrue(first.getDiagnostics().isEmpty());
    }
}
