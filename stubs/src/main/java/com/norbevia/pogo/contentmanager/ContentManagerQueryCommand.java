// Stand-in for the dispatcher SDK's content manager client: ContentManagerQueryCommand, a query of the content store by search path.
package com.norbevia.pogo.contentmanager;

import com.norbevia.pogo.bibus.CommandExecutionException;
import com.norbevia.pogo.pdk.BIBusEnvelope;

import java.util.ArrayList;
import java.util.List;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * Sends bus:query with search/properties and reads the result items of bus:queryResponse into
 * CMClass objects. The constructor takes the queried search path, or the content manager's URL
 * (an http(s) URL) to send to.
 */
public class ContentManagerQueryCommand extends ContentManagerCommand
{
    private String m_contentManagerURL;

    private String m_queryObject;

    private final List<String> m_properties = new ArrayList<String>();

    private final List<Element> m_camElements = new ArrayList<Element>();

    private List<Object> m_results;

    public ContentManagerQueryCommand(String searchPathOrURL)
    {
        if (searchPathOrURL != null && (searchPathOrURL.startsWith("http://") || searchPathOrURL.startsWith("https://")))
            m_contentManagerURL = searchPathOrURL;
        else
            m_queryObject = searchPathOrURL;
    }

    protected String getContentManagerURL()
    {
        return m_contentManagerURL != null ? m_contentManagerURL : super.getContentManagerURL();
    }

    protected String getSOAPAction()
    {
        return "contentManagerService.query";
    }

    public void setQueryObject(String searchPath)
    {
        m_queryObject = searchPath;
    }

    public void addQueryPropertyName(String name)
    {
        m_properties.add(name);
    }

    /** Puts a copy of a CAM element into the request's header. */
    public void addCAMElement(Element cam)
    {
        m_camElements.add(cam);
    }

    protected void executeImpl(Element body) throws CommandExecutionException
    {
        BIBusEnvelope request = getRequestEnvelope();
        for (Element cam : m_camElements)
        {
            request.createCamPassportElement(null);
            Element header = request.getBIBusHeader();
            Element old = header.element(cam.getQName());
            if (old == null)
                old = header.element("CAM");
            if (old != null)
                header.remove(old);
            header.add(cam.createCopy());
        }
        body.clearContent();
        Element query = body.addElement(QName.get("query", BIBusEnvelope.NS_BUS));
        query.addElement("search").addElement("value").setText(m_queryObject == null ? "/" : m_queryObject);
        Element props = query.addElement("properties");
        for (String p : m_properties)
            props.addElement("item").setText(p);
    }

    protected void handleResponseImpl(Element body) throws CommandExecutionException
    {
        m_results = new ArrayList<Object>();
        for (Object o : body.elements())
        {
            Element response = (Element) o;
            Element result = response.element("result");
            if (result == null)
                continue;
            for (Object i : result.elements("item"))
                m_results.add(new CMClass((Element) i));
        }
    }

    /** The objects that the query found (CMClass), or null before execute. */
    public List<Object> getResultList()
    {
        return m_results;
    }
}
