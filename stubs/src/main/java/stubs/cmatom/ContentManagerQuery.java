// Stand-in for the content manager client of the services that are not here (the index search service, the content manager's Atom provider): a BI bus query of the install's content manager.
package stubs.cmatom;

import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.http.RequestCookie;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.utils.EncodingUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Asks the content manager that the install names first ({@code contentManagers}, the BUX
 * platform's {@link BiBusConfiguration#getContentManagers()}) for the objects of a search path: a
 * BI bus {@code query} POSTed to its URL, in the session of the request's {@code cam_passport}
 * cookie, else anonymously.
 */
public class ContentManagerQuery
{
    /** The content manager's answer was a fault (its faultstring), or it was not reached. */
    public static class Fault extends IOException
    {
        private static final long serialVersionUID = 1L;

        public Fault(String message)
        {
            super(message);
        }
    }

    /** The URL of the install's first content manager, or null when it names none. */
    public static String contentManager()
    {
        BiBusConfiguration config = BiBusConfigurationManager.getInstance();
        List<String> managers = config == null ? null : config.getContentManagers();
        return managers == null || managers.isEmpty() ? null : managers.get(0);
    }

    /**
     * The objects found, each a map of the properties asked for to their text (empty when the
     * object has none; a reference gives its search path, a multilingual value its first text).
     */
    public static List<Map<String, String>> query(RequestInformation request, String searchPath, String... properties)
        throws Fault
    {
        String url = contentManager();
        if (url == null)
        {
            throw new Fault("The install names no content manager (contentManagers).");
        }
        StringBuilder body = new StringBuilder("<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><SOAP-ENV:Header><bus:biBusHeader><bus:CAM>");
        String passport = passport(request);
        if (passport != null)
        {
            EncodingUtils.xmlencode(passport, body.append("<bus:CAMPassport><id>")).append("</id></bus:CAMPassport>");
        }
        EncodingUtils.xmlencode(searchPath, body.append("</bus:CAM></bus:biBusHeader></SOAP-ENV:Header><SOAP-ENV:Body>"
            + "<bus:query><search><value>")).append("</value></search><properties>");
        for (String p : properties)
        {
            body.append("<item>").append(p).append("</item>");
        }
        body.append("</properties></bus:query></SOAP-ENV:Body></SOAP-ENV:Envelope>");

        Element answer;
        try
        {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
            try (OutputStream out = c.getOutputStream())
            {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = c.getResponseCode();
            try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
            {
                if (in == null)
                {
                    throw new Fault("The content manager " + url + " answered " + status + ".");
                }
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                answer = factory.newDocumentBuilder().parse(in).getDocumentElement();
            }
        }
        catch (Fault f)
        {
            throw f;
        }
        catch (Exception e)
        {
            throw new Fault("The content manager " + url + " cannot be asked: " + e);
        }
        Element fault = descendant(answer, "Fault");
        if (fault != null)
        {
            Element text = descendant(fault, "faultstring");
            throw new Fault(text == null ? "The content manager's fault." : text.getTextContent());
        }
        List<Map<String, String>> objects = new ArrayList<Map<String, String>>();
        Element result = descendant(answer, "result");
        for (Element item : children(result))
        {
            Map<String, String> object = new LinkedHashMap<String, String>();
            for (String p : properties)
            {
                object.put(p, "");
            }
            for (Element property : children(item))
            {
                List<Element> values = children(property);
                if (values.isEmpty())
                {
                    continue;
                }
                Element value = values.get(0);
                // a reference: the search path of its first item; a multilingual value: its first text
                Element reference = descendant(value, "searchPath");
                List<Element> items = children(value);
                Element text = items.isEmpty() ? null : descendant(items.get(0), "value");
                object.put(property.getLocalName(), reference != null ? reference.getTextContent()
                    : text != null ? text.getTextContent() : value.getTextContent());
            }
            objects.add(object);
        }
        return objects;
    }

    /** The object's description (of the properties defaultDescription and description, asked for). */
    public static String description(Map<String, String> object)
    {
        String d = object.get("defaultDescription");
        return d == null || d.isEmpty() ? object.get("description") : d;
    }

    private static String passport(RequestInformation request)
    {
        if (request.getCookies() != null)
        {
            for (RequestCookie cookie : request.getCookies())
            {
                if ("cam_passport".equals(cookie.getName()))
                {
                    return cookie.getValue();
                }
            }
        }
        return null;
    }

    private static List<Element> children(Element parent)
    {
        List<Element> out = new ArrayList<Element>();
        if (parent != null)
        {
            for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            {
                if (n instanceof Element)
                {
                    out.add((Element) n);
                }
            }
        }
        return out;
    }

    private static Element descendant(Element parent, String localName)
    {
        for (Element child : children(parent))
        {
            Element found = localName.equals(child.getLocalName()) ? child : descendant(child, localName);
            if (found != null)
            {
                return found;
            }
        }
        return null;
    }
}
