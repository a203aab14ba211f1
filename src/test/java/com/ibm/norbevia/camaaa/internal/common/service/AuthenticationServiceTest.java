package com.ibm.norbevia.camaaa.internal.common.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.impl.DispatcherServlet;
import com.ibm.norbevia.camaaa.internal.common.logging.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.dom4j.DocumentHelper;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The authentication service as web.xml registers it, in an embedded Jetty on a free port: the
 * stand-alone servlet (standAloneCAM at /cam/*) and the dispatcher's service cam.
 */
class AuthenticationServiceTest
{
    private static Server server;
    private static int port;

    @BeforeAll
    static void start() throws Exception
    {
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        // Port 0 asks for a free port; the real one is known only after start and is read from the
        // connector.
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder("standAloneCAM", CAMStandAloneServlet.class), "/cam/*");
        ServletHolder dispatcher = new ServletHolder(new DispatcherServlet(CCLConfigurationFactory.getInstance()));
        // This path is resolved against the resource base set below, a relative directory, so the
        // tests expect to run from the project root.
        dispatcher.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
        context.addServlet(dispatcher, "/servlet/dispatch/*");
        context.setResourceBase("src/main/webapp");
        server.setHandler(context);
        server.start();
        port = connector.getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception
    {
        server.stop();
    }

    /** Status and body of a request; a body given is posted as JSON (as SOAP with a SOAP action). */
    private static String[] call(String path, String body, String trustedToken) throws Exception
    {
        return call(path, body, trustedToken, null);
    }

    private static String[] call(String path, String body, String trustedToken, String soapAction) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + path).openConnection();
        // The trusted token travels in the X-CA-Authorization header; with null no header is sent,
        // which the refused case relies on.
        if (trustedToken != null)
            c.setRequestProperty("X-CA-Authorization", trustedToken);
        if (body != null)
        {
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            // Without a SOAP action the body is sent as JSON; with one it is UTF-8 XML and the
            // action goes in the SOAPAction header.
            c.setRequestProperty("Content-Type", soapAction == null ? "application/json" : "text/xml; charset=utf-8");
            if (soapAction != null)
                c.setRequestProperty("SOAPAction", soapAction);
            try (OutputStream out = c.getOutputStream())
            {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request, including any posted body, and waits for the status.
        int status = c.getResponseCode();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // From status 400 up the body comes from the error stream, because getInputStream throws
        // there; getErrorStream may give null, hence the check below.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
        {
            if (in != null)
                in.transferTo(answer);
        }
        // Status first and body second, for example {"200", "...ok..."}; the body is always
        // decoded as UTF-8.
        return new String[] {Integer.toString(status), answer.toString("UTF-8")};
    }

    @Test
    void pingAnswers() throws Exception
    {
        String[] answer = call("/cam/ping", null, null);
        assertEquals("200", answer[0]);
        assertTrue(answer[1].contains("\"ok\""), answer[1]);
    }

    @Test
    void testChecksNamespaceConfigurationsOfTrustedRequestsOnly() throws Exception
    {
        // Two namespaces: builtIn, whose type is expected to load, and other, whose type
        // NoSuchProvider is expected to fail because its handler configuration file cannot be
        // found.
        String namespaces = "[" + namespace("builtIn", "Norbevia") + "," + namespace("other", "NoSuchProvider") + "]";

        String[] refused = call("/cam/test", namespaces, null);
        assertEquals("400", refused[0]);
        assertTrue(refused[1].contains("Trusted authentication request required"), refused[1]);

        // A trusted-session token generated for config-service is accepted; the same kind of token
        // generated for reports is refused below, so the outcome depends on the name given to
        // generateToken.
        String token = new CAMFactory("CAMAAA").createBATrustedSession().generateToken("config-service");
        String[] tested = call("/cam/test", namespaces, token);
        assertEquals("200", tested[0]);
        // Splitting on },{ separates the two result objects of the JSON array, so results[0] is
        // builtIn and results[1] is other, in request order.
        String[] results = tested[1].split("\\},\\{");
        assertEquals(2, results.length, tested[1]);
        assertTrue(results[0].contains("\"builtIn\"") && results[0].contains("\"Success\""), tested[1]);
        assertTrue(results[1].contains("\"other\"") && results[1].contains("\"Failed\"")
            && results[1].contains("NoSuchProvider_handler_config.xml"), tested[1]);

        String[] untrusted = call("/cam/test", namespaces, new CAMFactory("CAMAAA").createBATrustedSession().generateToken("reports"));
        assertEquals("400", untrusted[0]);
    }

    private static String namespace(String id, String type)
    {
        // The instance XML sits inside a JSON string, so its quotes must reach the wire as \" and
        // each needs three backslashes in the Java source.
        String instance = "<crn:instance class=\\\"" + type + "\\\" name=\\\"" + id + "\\\">"
            + "<crn:parameter name=\\\"id\\\"><crn:value>" + id + "</crn:value></crn:parameter></crn:instance>";
        return "{\"id\": \"" + id + "\", \"instance\": \"" + instance + "\"}";
    }

    @Test
    void logonWithoutAnyProviderNamespaceIsRefused() throws Exception
    {
        // The credentials travel as escaped XML text inside the credentials element, not as child
        // elements, and name neither a namespace nor a password.
        String logon = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><SOAP-ENV:Header><bus:biBusHeader/></SOAP-ENV:Header>"
            + "<SOAP-ENV:Body><bus:logon><credentials>&lt;credentials&gt;&lt;username&gt;joe&lt;/username&gt;&lt;/credentials&gt;"
            + "</credentials></bus:logon></SOAP-ENV:Body></SOAP-ENV:Envelope>";
        // The expected answer is status 500 with an unrecoverable fault, not a prompt for more
        // credentials.
        String[] answer = call("/servlet/dispatch/cam", logon, null, "http://developer.norbevia.com/schemas/sacamsrvc-auth/1");
        assertEquals("500", answer[0], answer[1]);
        assertTrue(answer[1].contains("camAuthUnrecoverable") && answer[1].contains("Could not authenticate user"), answer[1]);
    }

    @Test
    void loggedEnvelopeMasksPasswordOfCredentialElements() throws Exception
    {
        String envelope = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"><SOAP-ENV:Header>"
            + "<biBusHeader><CAM><credentials><credential><username>joe</username><password>secret</password></credential>"
            + "</credentials></CAM></biBusHeader></SOAP-ENV:Header><SOAP-ENV:Body/></SOAP-ENV:Envelope>";
        // Masking works on the parsed element: the password text must disappear while the username
        // stays readable.
        String logged = LogUtil.getLoggableSoapEnvelope(DocumentHelper.parseText(envelope).getRootElement()).asXML();
        assertTrue(logged.contains("joe"), logged);
        assertFalse(logged.contains("secret"), logged);
    }
}
