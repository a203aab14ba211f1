/*
 * Sends a task's completion callback as a SOAP request over HTTP. It builds an envelope from the
 * caller's header and the callback headers, and puts the task data under an operation element in
 * the body. It serializes the envelope, posts it, and turns I/O failures, unparsable replies and
 * SOAP faults into HumanTaskServiceException. On success it returns the raw response text.
 */
package com.ibm.norbevia.internal.hts.service.callback;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.http.HTTPRequest;
import com.norbevia.jsmcommon.logging.SDSLogger;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.norbevia.pogo.pdk.SOAPException;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.logging.USCategory;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.dao.CallbackUtilities;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.OutputFormat;
import org.dom4j.io.SAXReader;
import org.dom4j.io.XMLWriter;
import org.xml.sax.InputSource;

/**
 * A ClientCallback implementation that invokes callbacks over HTTP
 * 
 */
public class HTTPCallback implements ClientCallback
{
    public Object callServerMethod( IAbstractContext ctx,
                                    HTSCallback callback,
                                    HTSTaskclass taskClass,
                                    Object[] args ) throws Exception
    {
        HTTPRequest request = null;
        // An explicit address is used only when it is non-null and non-empty; otherwise the
        // request is built from the action alone.
        if (      callback.getAddress() != null 
              && !"".equals(callback.getAddress()) ) {
            request = new HTTPRequest (callback.getAction(), callback.getAddress());
        }        
        else {
            request = new HTTPRequest ( callback.getAction() );            
        }

        // The outgoing envelope starts from the header of the incoming API call, so the callback
        // carries the same bus header context.
        BiBusHeader biBusHeader = ctx.getHeader().getBiBusHeader();
        BIBusEnvelope envelope = BiBusUtilities.getHeadedEnvelope(biBusHeader);
        // Callback-specific headers are added before the body is filled; the body steps below do
        // not touch the header.
        CallbackUtilities.addCallbackHeaders( envelope, callback );
                    
        // Determine the operation
        String operation = null;
        // A null or empty callback operation falls back to the task class's response operation,
        // e.g. operation "" uses whatever getResponseOperation returns.
        if (      callback.getOperation() != null 
              && !"".equals(callback.getOperation()) ) {
            operation = callback.getOperation();
        } 
        else {
            // Default to the response operation of the task class
            operation = taskClass.getResponseOperation();
        }
        

        //Place the taskData in the body and then the entire body in the envelope
        org.dom4j.Document bodyDoc = DocumentHelper.createDocument();        
        // The operation name becomes the body element's name, so it must be a legal XML element
        // name or element creation fails.
        Element op = bodyDoc.addElement(operation);
        SAXReader reader = new SAXReader();
        // Do not resolve external entities or DTDs in the task data
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        // Worked example: operation "op" with args {"<a/>", null, "<b x='1'/>"} yields
        // <op><taskData><a/><b x='1'/></taskData></op>, with the null argument skipped.
        Element taskData = DocumentHelper.createElement("taskData");
        op.add(taskData);
        // A null args array leaves taskData empty instead of failing.
        for(int i = 0; args!=null && i<args.length; i++)
        {
            if (args[i] != null)
            {
                StringReader argReader = new StringReader(args[i].toString());
                InputSource argSrc = new InputSource(argReader);
                // Each argument's toString must be one well-formed XML document; a parse failure
                // throws out of this method before anything is sent.
                Element arg = reader.read(argSrc).getRootElement();
                taskData.add(arg);
            }
        }
        // Detaching takes the operation element out of bodyDoc so that it is attached only to the
        // envelope body.
        envelope.getBody().add(bodyDoc.getRootElement().detach());
    
        
        // extract the response envelope as text
        String response = null;
        BIBusEnvelope responseEnvelope = null;
        try {            
            StringWriter aWriter = (new StringWriter());
            // Turning off the newline after the XML declaration makes the declaration and the
            // envelope root appear on the same line of the request body.
            OutputFormat format = new OutputFormat();
            format.setNewLineAfterDeclaration(false);
            XMLWriter xmlWriter = new XMLWriter(aWriter,format);
            xmlWriter.write(envelope.getAsDocument());
            xmlWriter.flush();
            
            // The whole envelope text becomes the HTTP request body, and retrieveContent performs
            // the exchange and returns the reply as a string.
            request.setRequestBody(aWriter.toString());            
            response = request.retrieveContent();
        }
        catch (IOException ioe ) {
            // Only IOException is wrapped here, with the cannot-complete message. Any other
            // failure from writing or sending propagates unchanged.
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_CANNOT_COMPLETE, ioe);
        }
        
        // Check whether the response contains a SOAP fault
        try {
            // The reply is parsed only to detect faults; the parsed envelope is not returned.
            responseEnvelope = new BIBusEnvelope(new StringReader( response ));
            // A non-null fault string marks a SOAP fault reply. The full envelope is logged at
            // debug level before the error is raised, so the fault detail is available only in
            // debug logs.
            if (responseEnvelope.getFaultString() != null) {
                SDSLogger.getLogger(USCategory.RUNTIME).debug(responseEnvelope.toString());
                throw new HumanTaskServiceException(UsI18NCode.MSG_US_CANNOT_COMPLETE);
            }
        }
        catch (SOAPException soape ) {
            // A reply that cannot be parsed as an envelope is reported with the same
            // cannot-complete message as a fault, with the parse error as cause.
            throw new HumanTaskServiceException(UsI18NCode.MSG_US_CANNOT_COMPLETE, soape);
        }
        
        // The caller receives the unparsed response text, not a response object.
        return response;
    }
}
