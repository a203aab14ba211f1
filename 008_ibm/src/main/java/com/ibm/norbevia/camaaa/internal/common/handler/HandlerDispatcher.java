package com.ibm.norbevia.camaaa.internal.common.handler;

import com.ibm.norbevia.camaaa.internal.common.config.Configuration;
import com.ibm.norbevia.camaaa.internal.common.exception.BadXmlFileException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.msgsdk.camaaa_srvc.Message;

import java.io.File;
import java.io.InputStream;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * The handler binding of a handler configuration file: the named chains that its factory
 * builds, and per request type (logon, query, …) the chain named by an action element:
 * {@code <action request="logon" handler-chain="logonChain"/>}. A namespace's handler
 * configuration is one such file; the service's handlerConfig.xml groups actions by service.
 */
public class HandlerDispatcher implements HandlerBinding
{
    private static final String ACTION_ELEMENT = "action";
    private static final String REQUEST_ATTRIBUTE = "request";
    private static final String CHAIN_ATTRIBUTE = "handler-chain";

    private final HandlerFactory handlerFactory;
    private HandlerBindingImpl binding;

    public HandlerDispatcher(HandlerFactory theFactory)
    {
        handlerFactory = theFactory;
    }

    /**
     * Reads a handler configuration: a file of that path if there is one, else the resource of
     * that name on the class path.
     *
     * @return its root element
     */
    public static Element getHandlerConfiguration(String theFile) throws LocalizableException
    {
        SAXReader reader = new SAXReader();
        Document doc;
        try
        {
            // A path naming an existing file wins over a class path resource of the same name. A
            // directory fails isFile, so its name is looked up on the class path instead.
            File file = new File(theFile);
            if (file.isFile())
            {
                doc = reader.read(file);
            }
            else
            {
                // The name is resolved from the root of this class's loader.
                InputStream in = HandlerDispatcher.class.getClassLoader().getResourceAsStream(theFile);
                if (in == null)
                {
                    // Thrown when theFile is neither an existing file nor a class path resource.
                    throw new LocalizableException(new Message("AAA_CFG_FILE_NOT_FOUND", new Object[] {theFile}));
                }
                try
                {
                    doc = reader.read(in);
                }
                finally
                {
                    // Closed in finally so the stream is released when parsing fails too. An
                    // IOException from close is reported as a bad file.
                    in.close();
                }
            }
        }
        catch (DocumentException e)
        {
            throw new BadXmlFileException(theFile, e);
        }
        catch (java.io.IOException e)
        {
            throw new BadXmlFileException(theFile, e);
        }
        return doc.getRootElement();
    }

    /**
     * Binds each action element under the given element to the chain that it names.
     */
    static void loadActions(Configuration theConfig, Element theParent, HandlerFactory theFactory,
                            HandlerBindingImpl theBinding) throws LocalizableException
    {
        // Only direct children named action are bound. Action elements nested deeper and children
        // of other names are ignored.
        for (Iterator<?> it = theParent.elementIterator(ACTION_ELEMENT); it.hasNext(); )
        {
            Element action = (Element) it.next();
            String request = action.attributeValue(REQUEST_ATTRIBUTE);
            String chain = action.attributeValue(CHAIN_ATTRIBUTE);
            // Both attributes are required. When both are missing, the message names request,
            // because it is checked first. The element's XML shows which action is at fault.
            if (request == null || chain == null)
            {
                throw new LocalizableException(new Message("AAA_CFG_MISSING_ATTRIBUTE",
                    new Object[] {(request == null) ? REQUEST_ATTRIBUTE : CHAIN_ATTRIBUTE, action.asXML()}));
            }
            // getHandlerByName throws when no chain has that name, so one dangling handler-chain
            // reference stops the whole load.
            theBinding.addActionHandler(request, theFactory.getHandlerByName(chain));
        }
    }

    /**
     * Reads the handler configuration file and builds its chains and actions.
     */
    public void init(String theFile, Configuration theConfig) throws LocalizableException
    {
        Element root = getHandlerConfiguration(theFile);
        // A parsable file with another root element is rejected, with no underlying cause.
        if (!"handler-configuration".equals(root.getName()))
        {
            throw new BadXmlFileException(theFile, null);
        }
        // The factory must build its chains before the actions are loaded, because each action
        // looks its chain up by name.
        handlerFactory.init(theConfig, root.asXML());
        HandlerBindingImpl newBinding = new HandlerBindingImpl(handlerFactory);
        loadActions(theConfig, root, handlerFactory, newBinding);
        // The field changes only after every action has loaded. A failing init leaves the earlier
        // binding in place.
        binding = newBinding;
    }

    public void destroy()
    {
        // Cleared first, so getHandler answers null rather than handing out handlers that the
        // factory is destroying.
        binding = null;
        handlerFactory.destroy();
    }

    public Handler getHandler(String id)
    {
        // Null before init and after destroy.
        return (binding == null) ? null : binding.getHandler(id);
    }

    public Handler getHandler(int position)
    {
        return (binding == null) ? null : binding.getHandler(position);
    }

    public void handleRequest(MessageContext mc, Handler currentHandler)
    {
        // Needs a completed init, because the binding is used without a null check.
        binding.handleRequest(mc, currentHandler);
    }

    public void handleRequestRequired(MessageContext mc, Handler currentHandler) throws SoapFaultException
    {
        binding.handleRequestRequired(mc, currentHandler);
    }
}
