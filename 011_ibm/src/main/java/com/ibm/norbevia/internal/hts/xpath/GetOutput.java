/*
 * XPath function that returns the root element of a task's stored output message, chosen by the
 * optional part name in argument 0. The text is parsed with dom4j, with external entity lookups
 * answered by empty input. Unlike GetInput, it returns a bare element or null rather than a
 * node-set, and it has no context or variable fallback. Only parse errors and a non-String
 * argument are turned into FunctionCallException.
 */
package com.ibm.norbevia.internal.hts.xpath;

import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSMessage;
import com.ibm.norbevia.internal.hts.persist.dao.pojo.HTSTask;
import com.ibm.norbevia.internal.hts.util.dao.MessageUtils;

import java.io.InputStream;
import java.io.StringReader;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.jaxen.Context;
import org.jaxen.Function;
import org.jaxen.FunctionCallException;
import org.xml.sax.InputSource;

/**
 * Returns the root element of the output message from a human task, optionally
 * selected by the supplied part name.
 */
public class GetOutput extends UsXpathFunction implements Function {

    @Override
    @SuppressWarnings("rawtypes")
    public Object htsCall(final Context context, List args) throws FunctionCallException {

        Object outputNode = null;

        try {
        	
            String partName = null;
            
            if (args != null && args.size() > 0) {
                // A non-String argument fails this cast and is reported by the ClassCastException
                // handler below.
                partName = (String) args.get(0);
            }
            
            HTSTask task = getTaskFromContext(context);    
            HTSMessage outputMessage = null;       
            // With no task, outputMessage stays null and the function returns null.
            if( task != null )
            	outputMessage = MessageUtils.getOutputMessage(task, partName);
                        
            if (outputMessage != null && outputMessage.getMessage() != null) {
                
                // read from the message stored in the task
                InputStream stream = IOUtils.toInputStream(outputMessage.getMessage());
                // A fresh reader is created on each call.
                SAXReader reader = new SAXReader(); //from dom4j
                // Merging keeps each run of character data in one text node.
                reader.setMergeAdjacentText(true);
                // never resolve external entities of the stored message
                reader.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
                Document doc = reader.read(stream);
                // The root element of the stored message is the value the caller receives.
                outputNode = doc.getRootElement();
            }
        }
        catch (DocumentException e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        } catch (ClassCastException e) {
            throw new FunctionCallException(e.getLocalizedMessage());
        }
        // Null when no task, message or message text was found.
        return outputNode;
    }
}
