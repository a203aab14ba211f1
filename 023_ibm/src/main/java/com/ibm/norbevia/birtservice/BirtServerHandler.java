/*
 * Turns one bus SOAP request into a BIRT run and a reply envelope. invokeImpl reads the request
 * from the context's "request.envelope" property and takes the object path, options, parameters
 * and specification from the first body element. It hands these to an ActionBirt, whose design
 * must be opened before its parameters are read or a run is made. The result element goes into a
 * response named after the request type, set as "response.envelope". A BirtServiceException, or an
 * unsupported request type, goes to setFault instead, and invokeImpl returns without a response.
 */
package com.ibm.norbevia.birtservice;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.BasicHandler;
import com.norbevia.pogo.pdk.Fault;
import com.norbevia.pogo.pdk.MessageContext;
import com.norbevia.pogo.pdk.PogoException;
import com.ibm.norbevia.birtservice.soap.Option;
import com.ibm.norbevia.birtservice.soap.Parameter;
import com.ibm.norbevia.birtservice.soap.SOAPHandler;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import org.apache.log.Hierarchy;
import org.apache.log.Logger;
import org.dom4j.Element;
import org.dom4j.QName;

/**
 * The BIRT service: answers a bus request for a BIRT report. "run" opens the report's design in
 * the BIRT engine, runs it in each output format and locale asked for, and answers with an
 * asynchReply whose status is complete and whose details hold the parameter values used and the
 * output pages (HTML and XML as text, PDF and XLS in base64). "getParameters" answers with the
 * design's parameters. A failure (no such design, a parameter without a value, any other
 * request) is a SOAP fault with the service's message of the COG-BIRT-ERRORS bundle.
 */
public class BirtServerHandler extends BasicHandler {

    /**
     * Given to BasicHandler in the constructor and used for the entry, exit and warning lines of
     * invokeImpl.
     */
    static final Logger cat = Hierarchy.getDefaultHierarchy().getLoggerFor(BirtServerHandler.class.getName());

    public BirtServerHandler() {
        super(cat);
    }

    public void invokeImpl(MessageContext mc) throws PogoException {
        cat.info("**** [BIRT WRAPPER]: Entering BirtServerHandler :: invokeImpl");
        BIBusEnvelope requestEnv = (BIBusEnvelope) mc.getProperty("request.envelope");
        // The contentLocale preference sets the language of every error message built below.
        String contentLocale = requestEnv.getUserPreferenceValue("contentLocale");
        List<?> bodyElements = requestEnv.getBody().elements();
        // An empty body gives a null node and so an empty request type, which the check below
        // turns into fault COG-BIRT-0004; no later line is reached with a null node.
        Element requestNode = bodyElements.isEmpty() ? null : (Element) bodyElements.get(0);
        String requestType = requestNode == null ? "" : SOAPHandler.getRequestType(requestNode);

        if (!requestType.equals("run") && !requestType.equals("getParameters")) {
            setFault(mc, new ActionBirt.BirtServiceException("COG-BIRT-0004",
                ActionBirt.getMessage("COG-BIRT-0004", contentLocale, requestType), null));
            return;
        }

        // The path is looked for first in the conversation element, then in the request node with
        // the value found so far passed on; an empty or missing result falls back to the ui.object
        // form value.
        String object = null;
        Element busConversation = requestNode.element("conversation");
        if (busConversation != null) {
            object = SOAPHandler.getBusObjectPath(busConversation, object);
        }
        object = SOAPHandler.getBusObjectPath(requestNode, object);
        if (object == null || object.length() < 1) {
            object = requestEnv.getFormValue("ui.object");
        }
        // These are read once, used for the action and, in a run, echoed back in the primary
        // request.
        ArrayList<Option> options = SOAPHandler.getBusOptionsItems(requestNode, null);
        ArrayList<Parameter> parameters = SOAPHandler.getParameters(requestNode, null);
        ArrayList<Element> specification = SOAPHandler.getBusSpecification(requestNode, null);

        ActionBirt action = new ActionBirt(object, requestEnv.getCAM(), options, parameters,
            requestEnv.getEnvironmentValue("SCRIPT_NAME"), requestEnv.getFormValue("ui.backURL"), contentLocale);
        Element result;
        try {
            // Both request types open the design first, so a missing design ends in a fault before
            // any result is built.
            action.openDesign();
            if (requestType.equals("getParameters")) {
                // No run is needed here, so the task is closed at once.
                action.closeBirtTask();
                result = SOAPHandler.buildResult();
                result.add(SOAPHandler.buildStatus("complete"));
                result.add(SOAPHandler.buildDetails(action.getParameters()));
            } else {
                ArrayList<BirtOutput> outputs;
                try {
                    // Any exception from the run closes the task and is wrapped as COG-BIRT-0003
                    // with the object path and the cause's message ("null" when it has none); the
                    // outer catch turns it into the fault.
                    outputs = new RunBirt(action).run();
                } catch (Exception e) {
                    action.closeBirtTask();
                    throw action.error("COG-BIRT-0003", e, object, String.valueOf(e.getMessage()));
                }
                // Pages keep the order of the outputs; text is decoded as UTF-8 and binary is
                // base64, so that each page fits in an XML string. HTML then PDF gives a UTF-8
                // string at index 0 and a base64 string at index 1.
                String[] outputPages = new String[outputs.size()];
                for (int i = 0; i < outputPages.length; i++) {
                    BirtOutput output = outputs.get(i);
                    outputPages[i] = output.isText() ? new String(output.getOutput(), StandardCharsets.UTF_8)
                        : Base64.getEncoder().encodeToString(output.getOutput());
                }
                result = SOAPHandler.buildResult();
                result.add(SOAPHandler.buildStatus("complete"));
                // The parameters are read after the run, so the reply carries the values the run
                // used.
                result.add(SOAPHandler.buildDetails(null, action.getParameters(), null, outputPages));
                result.add(SOAPHandler.buildPrimaryRequest(SOAPHandler.getBusName(requestNode, null), object, options,
                    action.getParameters(), specification));
                result.add(SOAPHandler.buildSecondaryRequests(new String[0]));
            }
        } catch (ActionBirt.BirtServiceException e) {
            // The cause goes only to the log; the client gets the code and message.
            cat.warn("  ** [BIRT WRAPPER]: " + e.getMessage(), e.getCause());
            setFault(mc, e);
            return;
        }
        // The response is named after the request type, in the request's service namespace; the
        // header is rebuilt from the request's, or null when it has none.
        Element response = SOAPHandler.buildResponse(requestType, SOAPHandler.getServiceNamespaceURI(requestNode));
        response.add(result);
        Element header = requestEnv.getHeader() == null ? null : SOAPHandler.rebuildResponseHeader(requestEnv.getHeader());
        mc.setProperty("response.envelope", new BIBusEnvelope(header, response));
        cat.info("**** [BIRT WRAPPER]: Leaving BirtServerHandler :: invokeImpl");
    }

    /** Answers with a SOAP fault: its string the message, its detail a bus exception with the error code. */
    private static void setFault(MessageContext mc, ActionBirt.BirtServiceException e) {
        // A new envelope, not the request's: the message fills both the faultstring and the
        // messageString, and the code fills both the detail and the Fault set on the context.
        BIBusEnvelope faultEnvelope = new BIBusEnvelope();
        Element fault = faultEnvelope.createFaultElement("SOAP-ENV:Server", e.getMessage());
        Element exception = fault.element("detail").addElement(QName.get("exception", BIBusEnvelope.NS_BUS));
        exception.addElement("severity").setText("error");
        exception.addElement("errorCode").setText(e.getCode());
        exception.addElement("message").addElement("messageString").setText(e.getMessage());
        mc.setFault(new Fault(e.getCode(), faultEnvelope));
    }
}
