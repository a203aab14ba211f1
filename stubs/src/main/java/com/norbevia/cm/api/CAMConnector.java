// Stand-in for the content manager's CAM connector (com.norbevia.cm.api), the entry point through which the
// authentication service sends its content manager requests in the same process; no registry serves it.
package com.norbevia.cm.api;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Answers the SOAP requests that the authentication service sends to the content manager. It keeps
 * the objects that an {@code add} request writes below a search path (a trusted credential below an
 * account's CAMID), one per path and class, replacing the earlier one, and answers a query with the
 * objects at each request's search path (a query of one search path: the directory, a namespace that
 * addNamespace added); other requests get a fault.
 */
public final class CAMConnector
{
    public static final CAMConnector INSTANCE = new CAMConnector();

    private static final String ENVELOPE = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
        + " xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\">"
        + "<SOAP-ENV:Body>%s</SOAP-ENV:Body></SOAP-ENV:Envelope>";

    private static final Pattern ACCOUNT = Pattern.compile("^/directory/namespace\\[@id='[^']*'\\]//account\\[@id='([^']*)'\\]/(\\w+)$");

    /** The objects added, by their search path, as XML. */
    private final Map<String, String> objects = new LinkedHashMap<String, String>();

    private CAMConnector()
    {
        objects.put("/directory", "<item><name><value><item><locale>en</locale><value>Directory</value></item></value></name></item>");
    }

    public synchronized byte[] executeRequest(byte[] theRequest, String theTenantID, Set<String> theReadTenantIds)
    {
        String answer;
        try
        {
            Document doc = DocumentHelper.parseText(new String(theRequest, StandardCharsets.UTF_8));
            Element body = doc.getRootElement().element("Body");
            Element request = body == null || body.elements().isEmpty() ? null : (Element) body.elements().get(0);
            if (request != null && "add".equals(request.getName()))
            {
                StringBuilder result = new StringBuilder();
                String parent = request.elementText("search");
                for (Object o : request.element("objects").elements())
                {
                    Element item = (Element) o;
                    String type = item.attributeValue("type");
                    String path = parent + "/" + type.substring(type.indexOf(':') + 1);
                    objects.put(path, item.asXML());
                    result.append("<item xsi:type=\"").append(type).append("\"><searchPath><value>")
                        .append(escape(path)).append("</value></searchPath></item>");
                }
                answer = "<bus:addResponse><result>" + result + "</result></bus:addResponse>";
            }
            else if (request != null && "addNamespace".equals(request.getName()))
            {
                // a namespace added below /directory, kept at its CAMID
                Element item = (Element) request.element("objects").elements().get(0);
                objects.put("CAMID(\"" + item.element("id").elementText("value") + "\")", item.asXML());
                answer = "<bus:addNamespaceResponse><result>" + item.asXML() + "</result></bus:addNamespaceResponse>";
            }
            else if (request != null && "deleteNamespace".equals(request.getName()))
            {
                objects.remove("CAMID(\"" + request.elementText("id") + "\")");
                answer = "<bus:deleteNamespaceResponse/>";
            }
            else if (request != null && "query".equals(request.getName()) && request.element("requests") == null)
            {
                // a query of one search path (the directory, a namespace)
                String found = objects.get(request.elementText("search"));
                answer = "<bus:queryResponse><queryResult>" + (found == null ? "" : found) + "</queryResult></bus:queryResponse>";
            }
            else if (request != null && "query".equals(request.getName()))
            {
                StringBuilder result = new StringBuilder();
                for (Object o : request.element("requests").elements())
                {
                    String found = objects.get(pathOf(((Element) o).elementText("search")));
                    result.append("<item><result>").append(found == null ? "" : found).append("</result></item>");
                }
                answer = "<bus:queryResponse><result>" + result + "</result></bus:queryResponse>";
            }
            else
            {
                answer = fault("Unsupported content manager request: " + (request == null ? "none" : request.getName()));
            }
        }
        catch (DocumentException e)
        {
            answer = fault(e.getMessage());
        }
        return String.format(ENVELOPE, answer).getBytes(StandardCharsets.UTF_8);
    }

    /**
     * The path an object was added at: a search path that names an account by its id below the
     * directory (//account[@id='x']/credential) names the object below CAMID("x").
     */
    private static String pathOf(String theSearch)
    {
        Matcher m = ACCOUNT.matcher(theSearch == null ? "" : theSearch);
        return m.find() ? "CAMID(\"" + m.group(1) + "\")/" + m.group(2) : theSearch;
    }

    /** The XML of the object added at that search path, or null. */
    public synchronized String getObject(String theSearchPath)
    {
        return objects.get(theSearchPath);
    }

    private static String fault(String theMessage)
    {
        return "<SOAP-ENV:Fault><faultcode>SOAP-ENV:Server</faultcode><faultstring>" + escape(theMessage)
            + "</faultstring></SOAP-ENV:Fault>";
    }

    private static String escape(String theText)
    {
        return theText.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
