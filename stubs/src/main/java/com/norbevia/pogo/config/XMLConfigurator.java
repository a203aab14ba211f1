// Stand-in for the dispatcher SDK's XMLConfigurator: reads a service description and builds its service.
package com.norbevia.pogo.config;

import com.norbevia.pogo.pdk.Handler;
import com.norbevia.pogo.pdk.PogoConfigException;
import com.norbevia.pogo.pdk.PogoEngine;
import com.norbevia.pogo.pdk.PogoException;
import com.norbevia.pogo.pdk.Service;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

/**
 * A service description is an XML document whose root element (any name) has a name attribute
 * (the service name, else the description's name) and a handler child with a class attribute;
 * the handler element is handed to the handler's contextualize.
 * Example: &lt;service name="sample"&gt;&lt;handler class="a.b.SampleHandler"/&gt;&lt;/service&gt;.
 */
public class XMLConfigurator
{
    private final HandlerFactory m_factory;

    public XMLConfigurator(ClassLoader loader)
    {
        m_factory = new HandlerFactory(loader);
    }

    public Service configureFile(PogoEngine engine, InputStream in, String descriptionName) throws PogoConfigException
    {
        Element root;
        try
        {
            SAXReader reader = new SAXReader();
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            Document doc = reader.read(in);
            root = doc.getRootElement();
        }
        catch (Exception e)
        {
            throw new PogoConfigException("The service description " + descriptionName + " cannot be read: " + e.getMessage(), e);
        }
        String name = root.attributeValue("name", descriptionName);
        Element handlerElement = root.element("handler");
        if (handlerElement == null || handlerElement.attributeValue("class") == null)
            throw new PogoConfigException("The service description " + descriptionName + " names no handler class.");
        Handler handler = m_factory.createHandler(name, handlerElement.attributeValue("class"));
        try
        {
            handler.contextualize(handlerElement);
            handler.compose(engine);
        }
        catch (PogoException e)
        {
            throw new PogoConfigException("The handler of " + name + " cannot be composed: " + e.getMessage(), e);
        }
        return new Service(name, handler);
    }
}
