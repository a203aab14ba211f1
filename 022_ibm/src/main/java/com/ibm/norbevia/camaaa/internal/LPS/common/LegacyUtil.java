/*
 * Returns a copy of the biBusHeader from a SOAP request envelope, accepting only the two envelope
 * implementations it knows.
 */
package com.ibm.norbevia.camaaa.internal.LPS.common;

import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelope;
import com.ibm.norbevia.camaaa.internal.common.soap.SoapEnvelopeRequestImpl;
import com.ibm.norbevia.camaaa.internal.common.soap.XMLConstants;
import com.ibm.norbevia.camaaa.internal.legacy.soap.LegacySoapEnvelopeRequestImpl;

import org.dom4j.Element;

public final class LegacyUtil {
    private LegacyUtil() {
    }

    public static Element getBiBusHeaderElement(final SoapEnvelope soapRequest) {
        Element envelopeElement;
        // Any other SoapEnvelope type is rejected with a RuntimeException.
        if (soapRequest instanceof SoapEnvelopeRequestImpl) {
            envelopeElement = ((SoapEnvelopeRequestImpl) soapRequest).getElement();
        } else if (soapRequest instanceof LegacySoapEnvelopeRequestImpl) {
            envelopeElement = ((LegacySoapEnvelopeRequestImpl) soapRequest).getElement();
        } else {
            throw new RuntimeException("Unexpected SoapEnvelope subclass.");
        }

        // A missing Header or biBusHeader is added to the request's own envelope, so this call can
        // change the request even though it returns a copy.
        Element headerElement = envelopeElement.element(XMLConstants.SOAPENV_HEADER);
        if (headerElement == null) {
            headerElement = envelopeElement.addElement("Header");
        }

        Element bibusElement = headerElement.element(XMLConstants.BIBUS_BIBUSHEADER);
        if (bibusElement == null) {
            bibusElement = headerElement.addElement("biBusHeader");
        }

        // Callers get a copy, so their edits never reach the envelope.
        final Element bibusElementCopy = bibusElement.createCopy();

        return bibusElementCopy;
    }
}
