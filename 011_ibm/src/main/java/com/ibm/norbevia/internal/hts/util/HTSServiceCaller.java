/*
 * Sends an XMLBeans request body to a dispatcher and returns the first element of the reply body.
 * invoke puts the caller's BiBusHeader into an envelope, adds the body as a dom4j element built by
 * HTSSDKUtils, writes the envelope to text with getRequest, and parses the response text back into
 * a BIBusEnvelope. The dispatcher URL is set once by the constructor, and every call uses the same
 * SOAP action.
 */
package com.ibm.norbevia.internal.hts.util;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.http.HTTPRequest;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.util.Headers;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.apache.xmlbeans.XmlObject;
import org.dom4j.Node;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.XMLWriter;

public class HTSServiceCaller {

    /** Soap action to use */
    private String soapAction = "http://www.ibm.com/xmlns/prod/norbevia/internal/hts/_1";

    /** Dispatcher URL */
    private String dispUrl;

    public HTSServiceCaller(String dispatcherUrl) {
        this.dispUrl = dispatcherUrl;
    }

    public Node invoke(BiBusHeader biBusHeader, XmlObject body) throws Exception {

        HTTPRequest request = new HTTPRequest(soapAction, dispUrl);
        Node bodyNode = null;

        try {

            Headers headers = new Headers(biBusHeader);

            BIBusEnvelope biBusEnvelope = BiBusHeaderUtilities.getHeadedEnvelope(headers);
            // The body is added through its toString text parsed as XML; if that text is empty,
            // the element passed is null.
            biBusEnvelope.getBody().add(HTSSDKUtils.marshallAPIObjectToElement(body));
            StringWriter aWriter = getRequest(biBusEnvelope);

            request.setRequestBody(aWriter.toString());

            String response = request.retrieveContent();

            BIBusEnvelope responseEnvelope = null;

            responseEnvelope = new BIBusEnvelope(new StringReader(response));
            if (responseEnvelope.getFaultString() != null) {
                SDSLogger.getLogger(USCategory.RUNTIME).debug(responseEnvelope.toString());
                // A reply carrying a fault string becomes a HumanTaskServiceException holding the
                // whole envelope; the catch below then wraps it too.
                throw new HumanTaskServiceException(UsI18NCode.MSG_US_GENERAL_ERROR, new Object[] { responseEnvelope });
            } else {
                bodyNode = responseEnvelope.getBody();
                if (bodyNode != null) {
                    bodyNode = bodyNode.selectSingleNode("./*[1]");
                }
            }

            return bodyNode;
        } catch (Throwable e) {
            // Every failure, reply faults included, reaches the caller as a plain Exception naming
            // the URL, with the original as its cause.
            throw new Exception("hts caller failed with URL " + request.getURL(), e);
        }
    }

    private StringWriter getRequest(BIBusEnvelope biBusEnvelope) throws IOException {
        StringWriter aWriter = new StringWriter();
        OutputFormat format = new OutputFormat();
        format.setNewLineAfterDeclaration(false);
        XMLWriter xmlWriter = new XMLWriter(aWriter, format);
        xmlWriter.write(biBusEnvelope.getAsDocument());
        xmlWriter.flush();
        return aWriter;
    }

}
