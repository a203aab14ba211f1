/*
 * XPath function that returns the task's input message as a node-set of at most one element. It
 * first uses an input element already held by the context, then the INPUT XPath variable, and then
 * the task's stored input message, chosen by the optional part name in argument 0. Stored text is
 * parsed with dom4j, with external entities resolved to empty input. Failures become
 * FunctionCallException, and finding nothing yields an empty list.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.apiHandlers.context.IAbstractContext;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.xml.sax.InputSource;

/**
 * Returns the input message for the human task.
 */
public class GetInput extends UsXpathFunction implements Function {

    @Override
    @SuppressWarnings("rawtypes")
    public Object htsCall(final Context context, List args) throws FunctionCallException {
        Object inputNode = null;
        try {
            String partName = null;
            // A first argument that is not a String throws ClassCastException, which the outer
            // catch reports as a FunctionCallException.
            if (args != null && args.size() > 0) {
                partName = (String) args.get(0);
            }
            IAbstractContext abstractContext = this.getAbstractContext(context);
            // An element held by the context wins outright, and neither the variable nor the task
            // store is consulted.
            if (abstractContext != null && abstractContext.getInputMessageElement() != null) {
                inputNode = abstractContext.getInputMessageElement();
            } else {
                // A variable value that is not an HTSMessage fails this cast.
                HTSMessage inputMessage = (HTSMessage) getVariableValue(context, XPathVariableContext.XPathVariable.INPUT);
                if (inputMessage == null) {
                    // The task's stored message is used only when the variable is unset, and
                    // partName matters only on this path.
                    HTSTask task = getTaskFromContext(context);
                    if (task != null) {
                        inputMessage = MessageUtils.getInputMessage(task, partName);
                    }
                }
                if (inputMessage != null && inputMessage.getMessage() != null) {
                    SAXReader reader = new SAXReader();
                    // Merging keeps each run of character data in one text node.
                    reader.setMergeAdjacentText(true);
                    // never resolve external entities of the stored message
                    reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                    // The root element of the parsed message is the node handed back.
                    Document doc = reader.read(new StringReader(inputMessage.getMessage()));
                    inputNode = doc.getRootElement();
                }
            }
        } 
        catch (DocumentException e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        catch (Exception e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        // When no source gave a node, an empty node-set is returned rather than null.
        if (inputNode == null) {
            //by definition an empty node-set
            return Collections.EMPTY_LIST;
        }
        // A one-element list keeps the result a node-set, matching the empty case.
        List list = new ArrayList(1);
        list.add(inputNode);
        return list;
    }
}
