/*
 * Registers a subfragment on the current fragment and answers with its href. The stage turns the
 * "subFragParams" input into a dom4j tree and reads the "subfrag" and "id" params by XPath. It
 * then builds a FragmentInstance with that id and href, attaches the "custom" input read as
 * Params, and adds the instance to the fragment. Finally it writes
 * <queryResponse>href</queryResponse> to the first output name. Nothing runs when the context has
 * no output names, and any failure is logged and rethrown as a PipelineException.
 */
package com.ibm.norbevia.internal.hts.fragment.stage;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.stage.StageContext;
import com.norbevia.portal.schemas.fragments.Fragment;
import com.norbevia.portal.schemas.fragments.FragmentInstance;
import com.norbevia.portal.schemas.fragments.Params;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.norbevia.portal.xml.pipeline.io.IPipelineOutput;
import com.norbevia.portal.xml.stream.StaxUtils;

import java.io.StringReader;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Adds the subfragment described by the stage inputs to the current fragment
 * and returns its href in the response.
 *
 */
public class BuildSubFragment extends BaseInteractionStage
{
    /**
     * Class-specific clone of the logger given to the constructor; it stays null when that logger
     * is null, so every use checks for null first.
     */
    private ServiceLogger _logger;

    public BuildSubFragment(ServiceLogger logger)
    {
        super(logger);
	_logger = (logger == null) ? null : logger.cloneForClass(getClass());
    }

    @SuppressWarnings("restriction")
    protected void executeImpl(StageContext context) throws PipelineException
    {
        // Besides returning the first output name, this call sets the user_id and user_name
        // interaction parameters; with no output name the stage builds nothing.
        String outputName = getOutputName(context);
        if (outputName != null)
        {
            try
            {
                Element rootElement = getRootElement(context, "subFragParams");
                // A param missing from the inputs gives an empty string, so an empty id or href
                // reaches setSubfragment rather than an error.
                String subFrag = getSubFragParam(rootElement, "subfrag");
                String id = getSubFragParam(rootElement, "id");
               
                // The subfragment is added before the response is built, so a failure while
                // writing the output still leaves the fragment changed.
                setSubfragment(context, id, subFrag);
                
               // Text added with addText is escaped when serialised, so an href of a&b is written
               // as <queryResponse>a&amp;b</queryResponse>.
               String response = DocumentHelper.createElement("queryResponse").addText(subFrag).asXML();
                IPipelineOutput output = getOutput(response); 
		context.addOutput(outputName, output);
            } catch (Exception e)
            {
        	if ((_logger != null) && (_logger.isErrorEnabled()))
        	{
        	    _logger.error("Process '" + getName() + "' failed to execute", e);
        	}
                throw new PipelineException("could not read inputs", e);
            }
        }
    }

    @SuppressWarnings("restriction")
    private void setSubfragment(StageContext context, String id, String subFrag) throws PipelineException,
            XMLStreamException, DocumentException
    {
        Fragment fragment = context.getFragment();
        
        FragmentInstance fragmentInstance = new FragmentInstance();
        fragmentInstance.setId(id);
        fragmentInstance.setHref(subFrag);
        
        // The custom parameters come from a separate "custom" input, not from subFragParams.
        Params custom = this.getParams(context, "custom");

        if (custom != null) 
        {
                fragmentInstance.setCustom(custom);
        }

        fragment.addSubfragment(fragmentInstance);
    }

    @SuppressWarnings("restriction")
    private Params getParams(StageContext context, String paramName)
            throws PipelineException, DocumentException, XMLStreamException
    {
        XMLStreamReader xsr = context.getInputAsXMLStreamReader(paramName);
        // nextTag moves past the document start and any whitespace or comments, so Params.read
        // begins on the first element.
        xsr.nextTag();
        Params params = new Params();
        params.read(xsr);
        return params;
    }

    @SuppressWarnings("restriction")
    private String getSubFragParam(Element rootElement, String param)
    {
        String value = "";
        // The search is document-wide, so the first param element with a matching name attribute
        // wins at any depth; for "id" the expression is //param[@name='id'].
        Node node = rootElement.selectSingleNode("//param[@name='" + param + "']");
        if (node != null)
        {
            value = node.getStringValue();
        }
        return value;
    }
    
    @SuppressWarnings("restriction")
    private Element getRootElement(StageContext context, String param) throws DocumentException, PipelineException, XMLStreamException {
	StringBuffer sb = new StringBuffer();
	// The streamed input is written out as a string and parsed again because the XPath lookups
	// need a dom4j tree.
	StaxUtils.toString(context.getInputAsXMLStreamReader(param), sb);
	StringReader xmlStringReader = new StringReader(sb.toString());
	SAXReader saxReader = createSAXReader();
	Document document = saxReader.read(xmlStringReader);
	return document.getRootElement();
    
    }

    private static SAXReader createSAXReader() throws DocumentException
    {
	SAXReader saxReader = new SAXReader();
	try
	{
	    // These features stop the parser from resolving external entities or loading an external
	    // DTD; a parser that rejects any of them makes this method throw a DocumentException.
	    saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
	    saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	    saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
	} catch (SAXException e)
	{
	    throw new DocumentException(e);
	}
	return saxReader;
    }

    @Override
    public boolean canShare()
    {
        return false;
    }

}
