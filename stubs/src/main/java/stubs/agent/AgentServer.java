// Stand-in for the agent service (not here): answers previewRunningAgent, the preview of a running agent's monitor service event, over SOAP.
package stubs.agent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.dom4j.Node;

/**
 * The agent service on a loopback port ({@code http://localhost:<port>/agentService}): the
 * running agents' events are added with {@link #addEvent}, each with the preview (HTML) of its
 * step. A {@code previewRunningAgent} request answers the preview of its {@code msEventId/eventID}
 * as {@code previewRunningAgentResponse/result/data}; an unknown event or another request gets a
 * SOAP fault.
 */
public class AgentServer
{
    private static final String SOAP_ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String ASV = "http://developer.norbevia.com/schemas/agentService/1";

    private final Map<String, String> m_previews = new ConcurrentHashMap<String, String>();
    private HttpServer m_server;

    public void addEvent(String eventId, String preview)
    {
        m_previews.put(eventId, preview);
    }

    /** Listens on the port (0: a free one) and returns the service's URL. */
    public String listen(int port) throws IOException
    {
        m_server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        m_server.createContext("/agentService", this::handle);
        m_server.start();
        return "http://localhost:" + m_server.getAddress().getPort() + "/agentService";
    }

    public void stop()
    {
        m_server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException
    {
        String answer;
        int status = 200;
        try
        {
            Document request = DocumentHelper.parseText(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            Node preview = request.selectSingleNode("//*[local-name()='Body']/*[local-name()='previewRunningAgent']");
            if (preview == null)
                throw new IllegalArgumentException("The agent service answers previewRunningAgent only.");
            String eventId = ((Element) preview).selectSingleNode("*[local-name()='msEventId']/*[local-name()='eventID']").getText();
            String html = m_previews.get(eventId);
            if (html == null)
                throw new IllegalArgumentException("No running agent has the event " + eventId + ".");
            Document response = DocumentHelper.createDocument();
            Element body = response.addElement("SOAP-ENV:Envelope", SOAP_ENV).addElement("SOAP-ENV:Body", SOAP_ENV);
            body.addElement("asv:previewRunningAgentResponse", ASV).addElement("result").addElement("data").addCDATA(html);
            answer = response.asXML();
        }
        catch (DocumentException | RuntimeException e)
        {
            status = 500;
            Document fault = DocumentHelper.createDocument();
            Element f = fault.addElement("SOAP-ENV:Envelope", SOAP_ENV).addElement("SOAP-ENV:Body", SOAP_ENV).addElement("SOAP-ENV:Fault", SOAP_ENV);
            f.addElement("faultcode").setText("SOAP-ENV:Client");
            f.addElement("faultstring").setText(String.valueOf(e.getMessage()));
            f.addElement("detail").addElement("asv:exception", ASV).setText(String.valueOf(e.getMessage()));
            answer = fault.asXML();
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/xml; charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody())
        {
            out.write(bytes);
        }
    }
}
