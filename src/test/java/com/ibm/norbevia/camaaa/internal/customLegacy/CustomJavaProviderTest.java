/*
 * Runs the dispatcher's cam service in an embedded Jetty with a CustomJava namespace, sample,
 * backed by SampleJavaProvider, and drives it with raw SOAP over HTTP. start sets AAA.global
 * before the dispatcher is built and turns on trusted-credential renewal for all namespaces. soap
 * wraps a body and an optional CAM header in an envelope and returns status, body and Set-Cookie
 * lines. The logon answer yields a passport id, which goes back as the CAM header of later
 * validate, generateTC, renewTC, logoff and query calls. Stored credentials are read through
 * CAMConnector.INSTANCE, and changed polls it because renewal happens in the background.
 */
package com.ibm.norbevia.camaaa.internal.customLegacy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cm.api.CAMConnector;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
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
 * The dispatcher's service cam with a namespace "sample" of type CustomJava, served by
 * CustomJava_handler_config.xml with the sample provider, in an embedded Jetty on a free port.
 */
class CustomJavaProviderTest
{
    static final String AUTH = "http://developer.norbevia.com/schemas/sacamsrvc-auth/1";
    static final String ADMIN = "http://developer.norbevia.com/schemas/sacamsrvc-admin/1";
    private static Server server;
    private static int port;

    @BeforeAll
    static void start() throws Exception
    {
        // The property has to be in place before the DispatcherServlet below is created; besides
        // the two provider instances it sets disableCM on the first, renewTCFlag to allNamespaces
        // and the advanced property expiryRenewedTC to 0.
        System.setProperty("AAA.global", "<crn:parameter name=\"AAA\" opaque=\"true\"><crn:value>"
            + "<crn:instances name=\"authProvider\"><crn:instance class=\"Norbevia\" name=\"Norbevia\">"
            + "<crn:parameter name=\"disableCM\"><crn:value>true</crn:value></crn:parameter></crn:instance>"
            + "<crn:instance class=\"CustomJava\" name=\"Sample\">"
            + "<crn:parameter name=\"id\"><crn:value>sample</crn:value></crn:parameter>"
            + "<crn:parameter name=\"authModule\"><crn:value>" + SampleJavaProvider.class.getName() + "</crn:value></crn:parameter>"
            + "</crn:instance></crn:instances>"
            + "<crn:parameter name=\"renewTCFlag\"><crn:value>allNamespaces</crn:value></crn:parameter>"
            + "<crn:parameter name=\"advancedProperties\"><crn:value><crn:parameter name=\"expiryRenewedTC\"><crn:value>0</crn:value>"
            + "</crn:parameter></crn:value></crn:parameter></crn:value></crn:parameter>");
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder dispatcher = new ServletHolder(new DispatcherServlet(CCLConfigurationFactory.getInstance()));
        dispatcher.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
        context.addServlet(dispatcher, "/servlet/dispatch/*");
        // The services path above is resolved against this relative directory, so the tests expect
        // to run from the project root.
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

    /** Status, body and Set-Cookie headers (one a line) of a SOAP request to the service cam with the given body and CAM header. */
    static String[] soap(String action, String cam, String body) throws Exception
    {
        // A null cam leaves the biBusHeader empty, as for a first logon that has no passport yet.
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
        // From status 400 up the body comes from the error stream, because getInputStream throws
        // there; getErrorStream may give null, hence the check.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
        {
            if (in != null)
                in.transferTo(answer);
        }
        // Set-Cookie can occur several times, so all values are joined one per line; with none the
        // third entry is an empty string.
        List<String> setCookies = c.getHeaderFields().get("Set-Cookie");
        return new String[] {Integer.toString(status), answer.toString("UTF-8"),
            setCookies == null ? "" : String.join("\n", setCookies)};
    }

    static String logonBody(String credentials)
    {
        // The credentials are escaped so they arrive as text of the credentials element; for
        // example, <username> becomes &lt;username&gt;.
        return "<bus:logon><credentials>" + credentials.replace("<", "&lt;").replace(">", "&gt;") + "</credentials></bus:logon>";
    }

    static String passport(String theResponse)
    {
        // Takes the first CAMPassport id in the response text, allowing attributes on either tag;
        // the calling test fails here if there is none.
        Matcher m = Pattern.compile("<CAMPassport[^>]*><id[^>]*>([^<]+)</id>").matcher(theResponse);
        assertTrue(m.find(), theResponse);
        return m.group(1);
    }

    static String cam(String thePassport)
    {
        return "<CAM><CAMPassport><id>" + thePassport + "</id></CAMPassport></CAM>";
    }

    static String logon(String theUser, String thePassword) throws Exception
    {
        String[] answer = soap(AUTH, null, logonBody("<credential><namespace>sample</namespace><username>" + theUser
            + "</username><password>" + thePassword + "</password></credential>"));
        assertEquals("200", answer[0], answer[1]);
        return passport(answer[1]);
    }

    static String query(String thePassport, String theSearch) throws Exception
    {
        String[] answer = soap(ADMIN, cam(thePassport), "<bus:query><requests><item><search>" + theSearch
            + "</search><properties><item>defaultName</item><item>userName</item></properties></item></requests></bus:query>");
        assertEquals("200", answer[0], answer[1]);
        return answer[1];
    }

    /** The object at that path once it differs from the one given (written on a timer). */
    static String changed(String thePath, String theOld) throws Exception
    {
        // Polls at most 100 times at 50 ms, about five seconds, while the stored value still
        // equals the old one; the assertion below fails if nothing changed in that time.
        for (int i = 0; i < 100 && theOld.equals(CAMConnector.INSTANCE.getObject(thePath)); i++)
            Thread.sleep(50);
        String now = CAMConnector.INSTANCE.getObject(thePath);
        assertTrue(!theOld.equals(now), now);
        return now;
    }

    /** The jobs of the service: logon, validate, generateTC, renewTC, logoff, and validate again fails. */
    @Test
    void logonValidateGenerateTCLogoff() throws Exception
    {
        String p = logon("alice", "secret");
        String[] answer = soap(AUTH, cam(p), "<bus:validate/>");
        assertEquals("200", answer[0], answer[1]);
        assertTrue(answer[1].contains("validateResponse"), answer[1]);

        // the logon's cam_passport cookie is kept for the session (no Max-Age=0 and past Expires)
        answer = soap(AUTH, null, logonBody("<credential><namespace>sample</namespace><username>alice</username>"
            + "<password>secret</password></credential>"));
        // Multiline mode ties the match to a single Set-Cookie line; group 1 holds the attributes
        // after the cookie value.
        Matcher cookie = Pattern.compile("(?m)^cam_passport=[^;\\n]+(.*)$").matcher(answer[2]);
        assertTrue(cookie.find(), answer[2]);
        assertTrue(!cookie.group(1).contains("Max-Age") && !cookie.group(1).contains("Expires"), cookie.group());

        answer = soap(AUTH, cam(p), "<bus:generateTC/>");
        assertEquals("200", answer[0], answer[1]);
        // generateTC answers with the path where the credential is stored, which is then read
        // directly through CAMConnector.
        assertTrue(answer[1].contains(">CAMID(\"sample:u:alice\")/credential<"), answer[1]);
        String path = "CAMID(\"sample:u:alice\")/credential";
        String tc = CAMConnector.INSTANCE.getObject(path);
        assertTrue(tc.contains("encryptedValue"), tc);

        // renewTC: the namespace issues a new trusted credential, which replaces the stored one
        answer = soap(AUTH, cam(p), "<bus:renewTC><namespace>sample</namespace></bus:renewTC>");
        assertEquals("200", answer[0], answer[1]);
        // renewTC reports the old credential as no longer valid and as updated; the stored value
        // is replaced later, so changed waits for it.
        assertTrue(answer[1].contains("<valid>false</valid>") && answer[1].contains("<updated>true</updated>"), answer[1]);
        tc = changed(path, tc);
        // with renewTCFlag, a logon renews it in the background
        logon("alice", "secret");
        changed(path, tc);

        answer = soap(AUTH, cam(p), "<bus:logoff/>");
        assertEquals("200", answer[0], answer[1]);
        // After logoff the same passport must be rejected, with status 500 and an unrecoverable
        // fault.
        answer = soap(AUTH, cam(p), "<bus:validate/>");
        assertEquals("500", answer[0], answer[1]);
        assertTrue(answer[1].contains("camAuthUnrecoverable"), answer[1]);
    }

    /** A wrong password is refused with the provider's prompt; a search path lists the accounts. */
    @Test
    void wrongPasswordRefusedAndSearch() throws Exception
    {
        // A wrong password gives a user-recoverable fault carrying the provider's prompt, unlike
        // the unrecoverable fault given for a dead passport.
        String[] refused = soap(AUTH, null, logonBody("<credential><namespace>sample</namespace><username>bob</username><password>x</password></credential>"));
        assertEquals("500", refused[0], refused[1]);
        assertTrue(refused[1].contains("camAuthUserRecoverable") && refused[1].contains("The user ID or password is not valid."), refused[1]);

        String p = logon("bob", "builder");
        // The //account search must list accounts only, so the Sales group must not appear.
        String accounts = query(p, "CAMID(\"sample\")//account");
        assertTrue(accounts.contains("CAMID(\"sample:u:alice\")") && accounts.contains("CAMID(\"sample:u:bob\")"), accounts);
        assertTrue(!accounts.contains("sample:g:Sales"), accounts);
        String members = query(p, "CAMID(\"sample:g:Admins\")/*");
        assertTrue(members.contains("CAMID(\"sample:u:bob\")") && !members.contains("sample:u:alice"), members);
    }
}
