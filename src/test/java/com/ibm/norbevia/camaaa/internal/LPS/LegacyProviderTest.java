/*
 * Runs the dispatcher servlet in an embedded Jetty server on a free local port and drives its
 * authentication and admin SOAP services against a legacy provider namespace. The configuration is
 * set in the AAA.global system property before the servlet is built. soap() wraps a body in a SOAP
 * envelope with an optional CAM header and returns the status and the body, and logon() builds the
 * credential. The one test logs on, queries, kills the provider's process, queries again, and
 * finally checks that a wrong password is refused.
 */
package com.ibm.norbevia.camaaa.internal.LPS;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The dispatcher's service cam with a namespace "lps" of type Series7 (LPS32_handler_config.xml):
 * LegacyProviderInstance runs the CAM_LPSvr stand-in as its process, on the directory of
 * src/test/resources/lps/directory.txt.
 */
class LegacyProviderTest
{
    /**
     * SOAP actions that select the authentication service and the admin service of cam.
     */
    static final String AUTH = "http://developer.norbevia.com/schemas/sacamsrvc-auth/1";
    static final String ADMIN = "http://developer.norbevia.com/schemas/sacamsrvc-admin/1";
    private static Server server;
    private static int port;

    @BeforeAll
    static void start() throws Exception
    {
        // Declares a provider with disableCM set and a Series7 instance with id lps. The directory
        // file path is made absolute against the working folder, so the tests, like the resource
        // base src/main/webapp, must run from the project root.
        System.setProperty("AAA.global", "<crn:parameter name=\"AAA\" opaque=\"true\"><crn:value>"
            + "<crn:instances name=\"authProvider\"><crn:instance class=\"Norbevia\" name=\"Norbevia\">"
            + "<crn:parameter name=\"disableCM\"><crn:value>true</crn:value></crn:parameter></crn:instance>"
            + "<crn:instance class=\"Series7\" name=\"Legacy\">"
            + "<crn:parameter name=\"id\"><crn:value>lps</crn:value></crn:parameter>"
            + "<crn:parameter name=\"directoryFile\"><crn:value>" + new File("src/test/resources/lps/directory.txt").getAbsolutePath()
            + "</crn:value></crn:parameter></crn:instance></crn:instances></crn:value></crn:parameter>");
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        // Port 0 lets the system pick a free port, which is read back only after start.
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder dispatcher = new ServletHolder(new DispatcherServlet(CCLConfigurationFactory.getInstance()));
        // The services file path is resolved within the context's resource base, src/main/webapp.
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

    /** Status and body of a SOAP request to the service cam with the given body and CAM header. */
    static String[] soap(String action, String cam, String body) throws Exception
    {
        String envelope = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><SOAP-ENV:Header><bus:biBusHeader>"
            + (cam == null ? "" : cam) + "</bus:biBusHeader></SOAP-ENV:Header><SOAP-ENV:Body>" + body
            + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/servlet/dispatch/cam").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", action);
        try (OutputStream out = c.getOutputStream())
        {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // Status 400 and above are read from the error stream, since getInputStream throws for
        // them, and the error stream may be null, hence the check.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
        {
            if (in != null)
                in.transferTo(answer);
        }
        // The status is returned as text so assertions compare it with "200" or "500".
        return new String[] {Integer.toString(status), answer.toString("UTF-8")};
    }

    static String[] logon(String theUser, String thePassword) throws Exception
    {
        String credentials = "<credential><namespace>lps</namespace><username>" + theUser
            + "</username><password>" + thePassword + "</password></credential>";
        // The credential XML is sent as text inside the credentials element; only < and > are
        // escaped.
        return soap(AUTH, null, "<bus:logon><credentials>" + credentials.replace("<", "&lt;").replace(">", "&gt;")
            + "</credentials></bus:logon>");
    }

    /**
     * A user of the process logs on and lists the users and a group's members, also after the
     * process has ended; a wrong password is refused.
     */
    @Test
    void logonQueryAndRefusal() throws Exception
    {
        String[] answer = logon("alice", "secret");
        assertEquals("200", answer[0], answer[1]);
        // Takes the passport id from the logon answer, and the following requests send it back as
        // their CAM header.
        Matcher m = Pattern.compile("<CAMPassport[^>]*><id[^>]*>([^<]+)</id>").matcher(answer[1]);
        assertTrue(m.find(), answer[1]);
        String cam = "<CAM><CAMPassport><id>" + m.group(1) + "</id></CAMPassport></CAM>";

        // Lists every account of the lps namespace with its defaultName and userName.
        answer = soap(ADMIN, cam, "<bus:query><requests><item><search>CAMID(\"lps\")//account</search>"
            + "<properties><item>defaultName</item><item>userName</item></properties></item></requests></bus:query>");
        assertEquals("200", answer[0], answer[1]);
        assertTrue(answer[1].contains("lps:u:alice") && answer[1].contains("Bob Jones"), answer[1]);
        answer = soap(ADMIN, cam, "<bus:query><requests><item><search>CAMID(\"lps:g:Admins\")</search>"
            + "<properties><item>members</item></properties></item></requests></bus:query>");
        // The Admins group contains the second user and not the first.
        assertTrue(answer[1].contains("lps:u:bob") && !answer[1].contains("lps:u:alice"), answer[1]);

        // the process ends: the next request runs on another, configured again with the namespace's commands
        for (ProcessHandle lps : ProcessHandle.current().descendants()
            .filter(h -> h.info().commandLine().orElse("").contains("LegacyProviderServer")).toArray(ProcessHandle[]::new))
        {
            // Each descendant whose command line names LegacyProviderServer is killed and waited
            // for, so the next query cannot reach the old process.
            lps.destroyForcibly();
            lps.onExit().get();
        }
        answer = soap(ADMIN, cam, "<bus:query><requests><item><search>CAMID(\"lps:g:Admins\")</search>"
            + "<properties><item>members</item></properties></item></requests></bus:query>");
        assertTrue(answer[1].contains("lps:u:bob"), answer[1]);

        answer = logon("alice", "wrong");
        // A wrong password is answered with status 500 and a recoverable authentication fault.
        assertEquals("500", answer[0], answer[1]);
        assertTrue(answer[1].contains("camAuthUserRecoverable") && answer[1].contains("The provided credentials are invalid."), answer[1]);
    }
}
