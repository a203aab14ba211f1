/*
 * Runs the dispatcher servlet in embedded Jetty next to an identity provider server on a free port
 * and checks logon through the OIDC authorization code flow. The identity provider starts first,
 * so its issuer can go into the AAA.global configuration. A logon takes three SOAP round trips.
 * The first request, without a code, fails with 500 and a body holding the authorize URL. code()
 * opens that URL with the user's credentials and takes the code from the redirect. The second
 * request, with the code, succeeds and returns a passport that a query of the current account then
 * uses.
 */
package com.ibm.norbevia.camaaa.internal.OIDC;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.camaaa.internal.customLegacy.SampleJavaProvider;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.impl.DispatcherServlet;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.oidc.IdentityProviderServer;

/**
 * The dispatcher's service cam with two OIDC namespaces against the identity provider stand-in on
 * a free port: "oidc" (OIDC_Generic, its settings in parameters) and "tsp" (TSP_OIDC_Standard, the
 * descriptor Standard.json), a trusted sign-on that goes on to the CustomJava namespace "sample".
 */
class OidcProviderTest
{
    static final String AUTH = "http://developer.norbevia.com/schemas/sacamsrvc-auth/1";
    static final String ADMIN = "http://developer.norbevia.com/schemas/sacamsrvc-admin/1";
    /**
     * Nothing serves this address: code() reads the code from the redirect's Location header
     * without following it.
     */
    static final String RETURN_URL = "http://localhost/bi/completeAuth";
    private static IdentityProviderServer idp;
    private static Server server;
    private static int port;

    static String param(String theName, String theValue)
    {
        // The value is inserted without escaping, so it must already be valid inside XML.
        return "<crn:parameter name=\"" + theName + "\"><crn:value>" + theValue + "</crn:value></crn:parameter>";
    }

    @BeforeAll
    static void start() throws Exception
    {
        // Port 0 gives the provider a free port; the map pairs the client id with its secret, and
        // each array describes one user, the second with fewer fields than the first.
        idp = new IdentityProviderServer(0, Map.of("norbevia", "s3cret"),
            List.of(new String[] {"alice", "secret", "Alice Smith", "alice@example.com", "Sales"}, new String[] {"bob", "builder", "Bob"}));
        // Client settings shared by the oidc and tsp namespaces: discovery endpoint, client id,
        // secret and return URL.
        String client = param("oidcDiscEndpoint", idp.getIssuer() + "/.well-known/openid-configuration") + param("clientId", "norbevia")
            + param("clientSecret", "s3cret") + param("returnUrl", RETURN_URL);
        // The oidc namespace reads account fields from userinfo claims and verifies keys from
        // jwks_uri, and takes a token from the cookie oidc_jwt. tsp names the user by
        // preferred_username and hands them to the sample namespace, whose module is
        // SampleJavaProvider.
        System.setProperty("AAA.global", "<crn:parameter name=\"AAA\" opaque=\"true\"><crn:value>"
            + "<crn:instances name=\"authProvider\"><crn:instance class=\"Norbevia\" name=\"Norbevia\">" + param("disableCM", "true") + "</crn:instance>"
            + "<crn:instance class=\"OIDC_Generic\" name=\"OIDC\">" + param("id", "oidc") + client
            + param("tokenEndpointAuth", "client_secret_post") + param("authScope", "openid profile") + param("accountClaims", "userinfo")
            + param("keyLocation", "jwks_uri") + param("acUsername", "preferred_username") + param("acName", "name")
            + param("acEmail", "email") + param("acMemberOf", "groups") + param("jwtCookieName", "oidc_jwt") + "</crn:instance>"
            + "<crn:instance class=\"TSP_OIDC_Standard\" name=\"TSP\">" + param("id", "tsp") + client
            + param("redirectNamespace", "sample") + param("claimName", "preferred_username") + "</crn:instance>"
            + "<crn:instance class=\"CustomJava\" name=\"Sample\">" + param("id", "sample") + param("authModule", SampleJavaProvider.class.getName())
            + "</crn:instance></crn:instances></crn:value></crn:parameter>");
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder dispatcher = new ServletHolder(new DispatcherServlet(CCLConfigurationFactory.getInstance()));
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
        // Jetty stops first, then the identity provider.
        server.stop();
        idp.stop();
    }

    /** Status and body of an authentication request to the service cam with these hdrSession variables. */
    static String[] soap(String theVars, String theBody) throws Exception
    {
        // Sends the variables inside hdrSession with the authentication action.
        return soap(AUTH, "<bus:hdrSession>" + theVars + "</bus:hdrSession>", theBody);
    }

    static String[] soap(String theAction, String theHeader, String theBody) throws Exception
    {
        String envelope = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><SOAP-ENV:Header><bus:biBusHeader>"
            + theHeader + "</bus:biBusHeader></SOAP-ENV:Header><SOAP-ENV:Body>" + theBody
            + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/servlet/dispatch/cam").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        c.setRequestProperty("SOAPAction", theAction);
        try (OutputStream out = c.getOutputStream())
        {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // Status 400 and above are read from the error stream, since getInputStream throws for
        // them; a null error stream leaves the body empty.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
        {
            if (in != null)
                in.transferTo(answer);
        }
        return new String[] {Integer.toString(status), answer.toString("UTF-8")};
    }

    /**
     * Takes names and values in turns, so vars("formFieldVars", "CAMNamespace", "oidc") gives
     * <bus:formFieldVars><item><name>CAMNamespace</name><value>oidc</value></item></bus:formFieldVars>.
     * An odd count of arguments throws ArrayIndexOutOfBoundsException, and values are not escaped.
     */
    static String vars(String theKind, String... theNamesAndValues)
    {
        StringBuilder sb = new StringBuilder("<bus:" + theKind + ">");
        for (int i = 0; i < theNamesAndValues.length; i += 2)
            sb.append("<item><name>").append(theNamesAndValues[i]).append("</name><value>").append(theNamesAndValues[i + 1]).append("</value></item>");
        return sb.append("</bus:" + theKind + ">").toString();
    }

    /** The code that the identity provider gives a user who logs on at the authorize URL of this answer. */
    static String code(String theAnswer, String theUser, String thePassword) throws Exception
    {
        // Matches the authorize URL up to the next < or quote, and &amp; is turned back into &
        // because the URL was read from XML.
        Matcher m = Pattern.compile("(http://localhost:\\d+/authorize\\?[^<\"]+)").matcher(theAnswer);
        assertTrue(m.find(), theAnswer);
        String url = m.group(1).replace("&amp;", "&");
        assertTrue(url.contains("client_id=norbevia") && url.contains("response_type=code"), url);
        // Credentials are appended as query parameters without URL encoding, which works for the
        // plain user names and passwords used here.
        HttpURLConnection c = (HttpURLConnection) new URL(url + "&username=" + theUser + "&password=" + thePassword).openConnection();
        // Redirects are not followed, so the 302 and its Location header can be read.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String location = c.getHeaderField("Location");
        assertTrue(location.startsWith(RETURN_URL + "?code="), location);
        // Takes all text after "code=", so the code must be the last parameter in the Location
        // header; for example "...completeAuth?code=abc" gives "abc".
        return location.substring(location.indexOf("code=") + 5);
    }

    /** The account that a logon to the namespace with the code of that user gets (its name, email and search path). */
    static String logonWithCode(String theNamespace, String theUser, String thePassword) throws Exception
    {
        String[] answer = soap(vars("formFieldVars", "CAMNamespace", theNamespace), "<bus:logon/>");
        // Without a code the logon is answered with 500, and that body carries the authorize URL.
        assertEquals("500", answer[0], answer[1]);
        String code = code(answer[1], theUser, thePassword);
        answer = soap(vars("formFieldVars", "CAMNamespace", theNamespace, "code", code), "<bus:logon/>");
        assertEquals("200", answer[0], answer[1]);
        Matcher m = Pattern.compile("<CAMPassport[^>]*><id[^>]*>([^<]+)</id>").matcher(answer[1]);
        assertTrue(m.find(), answer[1]);
        // The search "~" asks for the account of the passport sent in the header.
        answer = soap(ADMIN, "<CAM><CAMPassport><id>" + m.group(1) + "</id></CAMPassport></CAM>",
            "<bus:query><requests><item><search>~</search><properties><item>defaultName</item><item>email</item>"
            + "<item>searchPath</item></properties></item></requests></bus:query>");
        assertEquals("200", answer[0], answer[1]);
        return answer[1];
    }

    static String b64(byte[] theBytes)
    {
        return Base64.getUrlEncoder().withoutPadding().encodeToString(theBytes);
    }

    /** Log on with OIDC: the redirect, the code exchange, the id token checked, userinfo read; a token signed by another key is refused. */
    @Test
    void logonWithCode() throws Exception
    {
        // The name and email come from the provider's user data, and the search path lies in the
        // oidc namespace.
        String account = logonWithCode("oidc", "alice", "secret");
        // the account's name and email come from userinfo only
        assertTrue(account.contains("CAMID(\"oidc:u:alice\")") && account.contains("Alice Smith") && account.contains("alice@example.com"), account);

        // an id token as the identity provider makes it, signed by another key under its key id
        long now = System.currentTimeMillis() / 1000;
        // Issuer, audience and a ten-minute expiry (now plus 600 seconds) are all valid, so only
        // the signature can fail.
        String unsigned = b64("{\"alg\":\"RS256\",\"typ\":\"JWT\",\"kid\":\"idp-1\"}".getBytes(StandardCharsets.UTF_8)) + "."
            + b64(("{\"iss\":\"" + idp.getIssuer() + "\",\"sub\":\"alice\",\"aud\":\"norbevia\",\"iat\":" + now + ",\"exp\":" + (now + 600)
                + ",\"preferred_username\":\"alice\"}").getBytes(StandardCharsets.UTF_8));
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // A fresh 2048-bit key that the provider never published; SHA256withRSA matches the RS256
        // header.
        generator.initialize(2048);
        Signature signer = Signature.getInstance("SHA256withRSA");
        signer.initSign(generator.generateKeyPair().getPrivate());
        // The signature covers the ASCII text of header, dot and payload, as a JWS does.
        signer.update(unsigned.getBytes(StandardCharsets.US_ASCII));
        // The token goes in the cookie named by jwtCookieName, beside the namespace form field.
        String[] refused = soap(vars("formFieldVars", "CAMNamespace", "oidc") + vars("cookieVars", "oidc_jwt", unsigned + "." + b64(signer.sign())),
            "<bus:logon/>");
        assertEquals("500", refused[0], refused[1]);
        assertTrue(refused[1].contains("Signature verification failed."), refused[1]);
    }

    /** OIDC trusted sign-on: the code's id token names the user, who is logged on to the namespace sample. */
    @Test
    void trustedSignOn() throws Exception
    {
        String account = logonWithCode("tsp", "bob", "builder");
        // The account found through tsp lies in the sample namespace rather than in tsp.
        assertTrue(account.contains("CAMID(\"sample:u:bob\")"), account);
    }
}
