/*
 * Checks that PreviewAgentRequest.writeBody emits a previewRunningAgent operation in
 * ASV_NAMESPACE_URI, parsing the written fragment with dom4j inside a Body element that declares
 * xsi.
 */
package com.ibm.norbevia.internal.hts.fragment.ports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringWriter;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.Test;

/** The body of a previewRunningAgent request. */
class PreviewAgentRequestTest
{
    @Test
    void operationIsInTheAgentServiceNamespace() throws Exception
    {
        StringWriter body = new StringWriter();
        new PreviewAgentRequest("ev1").writeBody(body);
        // the SOAP envelope around the body declares xsi
        Element operation = (Element) DocumentHelper.parseText("<Body xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\">"
            + body + "</Body>").getRootElement().elements().get(0);
        // The written body is the failure message, so a mismatch shows the XML that was produced.
        assertEquals(PreviewAgentRequest.ASV_NAMESPACE_URI, operation.getNamespaceURI(), body.toString());
        assertEquals("previewRunningAgent", operation.getName());
    }
}
