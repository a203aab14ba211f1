/*
 * Creates the child tasks requested along with a parent task. The operations in the API object
 * that the task class lists as addChildTask operations are run one by one. The XML of each is
 * copied into the request envelope's body, and the handler registered for its element name builds
 * a context from that request and runs. The resulting context is added to the parent's child task
 * contexts. The parent chain continues only after the loop over child operations ends.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.genHandlers;

import com.norbevia.pogo.pdk.BIBusEnvelope;
import com.ibm.norbevia.internal.hts.apiHandlers.APIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.IAPIHandler;
import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.i18n.UsI18NCode;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.service.ws_ht.HandlerMapFactory;
import com.ibm.norbevia.internal.hts.util.HTSSDKUtils;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.StringReader;
import java.util.List;

import org.apache.xmlbeans.XmlObject;
import org.apache.xmlbeans.XmlOptions;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.InputSource;

/**
 * Runs the addChildTask operations supported by the Task Class,
 * each through its own handler, and keeps their contexts as child task contexts.
 */
public class CreateTaskPersistHandler extends APIHandler {

    public CreateTaskPersistHandler() {
        super();
    }

    /**
     * Performs task specific processing for the Java API.
     */
    public void handleRequestImpl(IAbstractContext aContext)
        throws HumanTaskServiceException {

        HTSTask task = aContext.getPersistedTask();
        
        List<XmlObject> ops = 
            HTSSDKUtils.getOperations(aContext.getApiObject(), 
                                      task.getHtsTaskclass().
                                          getAddChildTaskOperationsAsArray());
        try {
         
            for (XmlObject op: ops) {
            
                // The operation element's local name is the key into the handler map, so an
                // element with no registered handler is rejected.
                String name = op.newCursor().getName().getLocalPart();
              
                IAPIHandler handler = HandlerMapFactory.getHandlerMap().getHandler(name);
                
                if (handler == null) {
                    throw new HumanTaskServiceException(UsI18NCode.MSG_US_INVALID_OPERATION_NAME, new Object[]{name});
                }
                
                BIBusEnvelope env = aContext.getRequest();

                // Replace the body content with the operation
                env.getBody().selectSingleNode("./*").detach();
               
                SAXReader reader = new SAXReader();
                XmlOptions opts = new XmlOptions();
                // Without saveOuter, xmlText would not emit the operation's own element, and the
                // dom4j parse would not give that element as the root.
                opts.setSaveOuter(); 
                
                InputSource src = new InputSource(new StringReader(op.xmlText(opts)));
                Document doc = reader.read(src);
                Element docEl = (doc != null) ? doc.getRootElement() : null;
                if (docEl != null) {
                    env.getBody().add(docEl);
                    IAbstractContext opContext = handler.makeContext(aContext.getRequest());
                    handler.handleRequest(opContext);    
                    aContext.addChildTaskCreateContext(opContext);   
                }                
            }
           
        } catch (DocumentException e) {
            // XML parse failures are wrapped as a HumanTaskServiceException.
            Utils.throwHumanTaskServiceException(e);
        }

        handleNextRequest(aContext);
        
    }
    
}
