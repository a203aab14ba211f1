/*
 * Delivers a task's completion callback inside the same process. It builds the same kind of headed
 * envelope with an operation/taskData body that the HTTP variant sends, looks up the handler chain
 * mapped to that operation, and runs it on a new context that shares the original call's persisted
 * task. The handler's API response object is returned instead of any wire text.
 */
package com.ibm.norbevia.internal.hts.service.callback;

import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.jsmcommon.util.BiBusUtilities;
import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSCallback;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTaskclass;
import com.ibm.norbevia.internal.hts.service.ws_ht.HandlerMapFactory;
import com.ibm.norbevia.internal.hts.util.dao.CallbackUtilities;

import java.io.StringReader;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * A ClientCallback implementation that invokes callbacks locally.
 * 
 */
public class LocalCallback implements ClientCallback {

    public Object callServerMethod( IAbstractContext context,
                                    HTSCallback callback,
                                    HTSTaskclass taskClass,
                                    Object[] args ) throws Exception {

        // The callback envelope reuses the bus header of the original API call, so the local
        // handler sees the same header context.
        BiBusHeader biBusHeader = context.getHeader().getBiBusHeader();
        BIBusEnvelope biBusEnvelope = BiBusUtilities.getHeadedEnvelope(biBusHeader);

        // Callback headers go in before the body is built, in the same order as in the HTTP path.
        CallbackUtilities.addCallbackHeaders( biBusEnvelope, callback );
                    
        String operation = null;
        // A null or empty callback operation falls back to the task class's response operation.
        // The resulting name is used both as the body element and as the handler lookup key below.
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
        Element op = bodyDoc.addElement(operation);
        SAXReader reader = new SAXReader();
        // Do not resolve external entities or DTDs in the task data
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        Element taskData = DocumentHelper.createElement("taskData");
        op.add(taskData);
        // Null entries and a null args array are skipped. Each non-null argument's toString must
        // parse as a single XML document, whose root is copied under taskData.
        for(int i = 0; args!=null && i<args.length; i++)
        {
            if (args[i] != null)
            {
                StringReader argReader = new StringReader(args[i].toString());
                InputSource argSrc = new InputSource(argReader);
                Element arg = reader.read(argSrc).getRootElement();
                taskData.add(arg);
            }
        }
        // The operation element is detached from its scratch document before it is placed in the
        // envelope body.
        biBusEnvelope.getBody().add(bodyDoc.getRootElement().detach());
    
        // The operation must be mapped in the shared handler map; getHandler throws
        // HumanTaskServiceException when no chain is registered for it.
        IAPIHandler handler = HandlerMapFactory.getHandlerMap().getHandler(operation);
        
        // make an api context for the callback handler
        IAbstractContext cbContext = handler.makeContext(biBusEnvelope);
        // reuse the persisted task of the original api call
        cbContext.setPersistedTask(context.getPersistedTask());        
        // The whole chain (retry, transaction, logging or escalation successors as configured for
        // that operation) runs synchronously on this thread before the response is read.
        handler.handleRequest(cbContext);      

        // The response is whatever object the handler left on the callback context; no fault check
        // is done here, so handler failures arrive as exceptions from handleRequest.
        return cbContext.getAPIResponseObject();
    }
}
