/*
 * Runs the dispatcher servlet in an embedded Jetty server, with its cam service configured through
 * the AAA.global system property to use an LDAP namespace backed by an UnboundID in-memory
 * directory. The tests then drive it with raw SOAP over HTTP. Both servers start once for the
 * whole class on free local ports, so all tests share the directory and the configuration. soap
 * posts an envelope and returns the status and body; logon and query build the auth and admin
 * requests on top of it, and passport pulls the passport id out of a logon answer for later
 * queries.
 */
package com.ibm.norbevia.camaaa.internal.ldap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.camaaa.internal.common.VisaHelper;
import com.ibm.norbevia.camaaa.internal.ldap.auth.LDAPVisa;
import com.ibm.norbevia.camaaa.internal.ldap.auth.LDAPVisaFromCredentials;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.pogo.impl.DispatcherServlet;
import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldap.listener.interceptor.InMemoryInterceptedSimpleBindResult;
import com.unboundid.ldap.listener.interceptor.InMemoryOperationInterceptor;
import com.unboundid.ldap.sdk.ResultCode;
import com.unboundid.ldap.sdk.controls.PasswordExpiredControl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Hashtable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.naming.Context;
import javax.naming.ldap.InitialLdapContext;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The dispatcher's service cam with a namespace "ldap" of type LDAP (LPS_handler_config.xml) on an
 * in-memory directory: users alice, bob and carol (whose password has expired), groups Sales and Admins.
 */
class LdapProviderTest
{
    /**
     * SOAPAction value for logon requests.
     */
    static final String AUTH = "http://developer.norbevia.com/schemas/sacamsrvc-auth/1";
    /**
     * SOAPAction value for administration requests such as query.
     */
    static final String ADMIN = "http://developer.norbevia.com/schemas/sacamsrvc-admin/1";
    /**
     * Shared by all tests: set up once in start and shut down in stop.
     */
    private static InMemoryDirectoryServer ldap;
    private static Server server;
    private static int port;

    @BeforeAll
    static void start() throws Exception
    {
        InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
        // Port 0 lets the listener take a free port, read back with getListenPort when the
        // configuration and the JNDI context are built.
        config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap", InetAddress.getLoopbackAddress(), 0, null));
        // The provider binds with these credentials, as given in bindCredentials below.
        config.addAdditionalBindCredentials("cn=admin", "adminpw");
        // the directory answers a bind of carol with the password-expired response control
        config.addInMemoryOperationInterceptor(new InMemoryOperationInterceptor()
        {
            @Override
            public void processSimpleBindResult(InMemoryInterceptedSimpleBindResult theResult)
            {
                // Only binds whose DN starts with uid=carol are changed: whatever the password,
                // the result becomes invalid credentials with a password-expired control attached.
                if (theResult.getRequest().getBindDN().startsWith("uid=carol"))
                {
                    theResult.setResult(new com.unboundid.ldap.sdk.BindResult(theResult.getMessageID(),
                        ResultCode.INVALID_CREDENTIALS, null, null, null, new com.unboundid.ldap.sdk.Control[] {new PasswordExpiredControl()}));
                }
            }
        });
        ldap = new InMemoryDirectoryServer(config);
        // true clears the directory before the LDIF entries are added.
        ldap.importFromLDIF(true, "src/test/resources/ldap/directory.ldif");
        ldap.startListening();

        // The provider configuration names the directory's actual port, so it can only be built
        // after startListening. It holds the instance with disableCM set and the LDAP instance
        // with id ldap, whose userLookup filter takes the user ID in place of ${userID} and whose
        // mappings tie account, group and folder properties to directory attributes.
        System.setProperty("AAA.global", "<crn:parameter name=\"AAA\" opaque=\"true\"><crn:value>"
            + "<crn:instances name=\"authProvider\"><crn:instance class=\"Norbevia\" name=\"Norbevia\">"
            + "<crn:parameter name=\"disableCM\"><crn:value>true</crn:value></crn:parameter></crn:instance>"
            + "<crn:instance class=\"LDAP\" name=\"Directory\">"
            + parameter("id", "ldap") + parameter("connection", "localhost:" + ldap.getListenPort())
            + parameter("baseDN", "dc=example,dc=com") + parameter("useExternalIdentity", "false")
            + parameter("userLookup", "(uid=${userID})")
            + "<crn:parameter name=\"bindCredentials\"><crn:value><credential><username>cn=admin</username>"
            + "<password>adminpw</password></credential></crn:value></crn:parameter>"
            + parameter("accountObjectClass", "inetOrgPerson") + parameter("accountName", "cn")
            + parameter("accountUserName", "uid") + parameter("accountGivenName", "givenName") + parameter("accountSurname", "sn")
            + parameter("accountEmail", "mail")
            + parameter("groupObjectClass", "groupOfNames") + parameter("groupName", "cn") + parameter("groupMembers", "member")
            + parameter("folderObjectClass", "organizationalUnit") + parameter("folderName", "ou")
            + "</crn:instance></crn:instances></crn:value></crn:parameter>");
        server = new Server();
        ServerConnector connector = new ServerConnector(server);
        connector.setHost("localhost");
        // Port 0 again; the real port is read from the connector once the server has started.
        connector.setPort(0);
        server.addConnector(connector);
        ServletContextHandler context = new ServletContextHandler();
        ServletHolder dispatcher = new ServletHolder(new DispatcherServlet(CCLConfigurationFactory.getInstance()));
        // The services file is given as a path inside the webapp, whose files come from the
        // resource base set below.
        dispatcher.setInitParameter("services", "/WEB-INF/dispatcher-services.properties");
        // Under this mapping the service cam is reached at /servlet/dispatch/cam.
        context.addServlet(dispatcher, "/servlet/dispatch/*");
        context.setResourceBase("src/main/webapp");
        server.setHandler(context);
        server.start();
        port = connector.getLocalPort();
    }

    @AfterAll
    static void stop() throws Exception
    {
        // Stops in the reverse order of start.
        server.stop();
        ldap.shutDown(true);
    }

    static String parameter(String theName, String theValue)
    {
        // A crn:parameter element with one value, inserted as given.
        return "<crn:parameter name=\"" + theName + "\"><crn:value>" + theValue + "</crn:value></crn:parameter>";
    }

    /** Status and body of a SOAP request to the service cam with the given body and CAM header. */
    static String[] soap(String action, String cam, String body) throws Exception
    {
        // A null cam leaves the biBusHeader empty, as a logon request has no passport yet.
        String envelope = "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\""
            + " xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"><SOAP-ENV:Header><bus:biBusHeader>"
            + (cam == null ? "" : cam) + "</bus:biBusHeader></SOAP-ENV:Header><SOAP-ENV:Body>" + body
            + "</SOAP-ENV:Body></SOAP-ENV:Envelope>";
        HttpURLConnection c = (HttpURLConnection) new URL("http://localhost:" + port + "/servlet/dispatch/cam").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        // The SOAPAction is AUTH for logons and ADMIN for queries.
        c.setRequestProperty("SOAPAction", action);
        try (OutputStream out = c.getOutputStream())
        {
            out.write(envelope.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        ByteArrayOutputStream answer = new ByteArrayOutputStream();
        // HttpURLConnection throws from getInputStream on an error status and offers the body
        // through getErrorStream instead, which may be null when there is no body.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream())
        {
            if (in != null)
                in.transferTo(answer);
        }
        // The status is returned as text so that tests can compare it with "200" or "500" and
        // print the body on failure.
        return new String[] {Integer.toString(status), answer.toString("UTF-8")};
    }

    static String[] logon(String theUser, String thePassword) throws Exception
    {
        String credentials = "<credential><namespace>ldap</namespace><username>" + theUser
            + "</username><password>" + thePassword + "</password></credential>";
        // The credential XML is escaped so it travels as text inside the credentials element, not
        // as child elements.
        return soap(AUTH, null, "<bus:logon><credentials>" + credentials.replace("<", "&lt;").replace(">", "&gt;")
            + "</credentials></bus:logon>");
    }

    static String passport(String theResponse)
    {
        // Captures the text of the id element inside CAMPassport; the assertion message shows the
        // whole response when no passport is found.
        Matcher m = Pattern.compile("<CAMPassport[^>]*><id[^>]*>([^<]+)</id>").matcher(theResponse);
        assertTrue(m.find(), theResponse);
        return m.group(1);
    }

    static String query(String thePassport, String theSearch) throws Exception
    {
        // Asks for defaultName and userName when no other properties are given.
        return query(thePassport, theSearch, "<item>defaultName</item><item>userName</item>");
    }

    static String query(String thePassport, String theSearch, String theProperties) throws Exception
    {
        // The passport goes into the CAM header so that the query runs as the logged-on user.
        String[] answer = soap(ADMIN, "<CAM><CAMPassport><id>" + thePassport + "</id></CAMPassport></CAM>",
            "<bus:query><requests><item><search>" + theSearch
            + "</search><properties>" + theProperties + "</properties></item></requests></bus:query>");
        // Every query must answer with status 200; the body is shown if it does not.
        assertEquals("200", answer[0], answer[1]);
        return answer[1];
    }

    /** A user logs on with the password; a wrong password is refused, an expired one reported. */
    @Test
    void logonRefusedAndExpired() throws Exception
    {
        String[] answer = logon("alice", "secret");
        assertEquals("200", answer[0], answer[1]);
        // passport fails the test unless the answer carries a passport id.
        passport(answer[1]);

        answer = logon("alice", "wrong");
        assertEquals("500", answer[0], answer[1]);
        // A wrong password is a user-recoverable fault returned with status 500.
        assertTrue(answer[1].contains("camAuthUserRecoverable"), answer[1]);

        answer = logon("carol", "old");
        assertEquals("500", answer[0], answer[1]);
        // The intercepted bind makes this user's logon report the expired password, whatever
        // password is sent.
        assertTrue(answer[1].contains("Your password has expired."), answer[1]);
    }

    /** A visa copied through its externalized form, as a passport's clone copies it, keeps the user's DN. */
    @Test
    void copiedVisaKeepsTheUserDN() throws Exception
    {
        Hashtable<String, String> env = new Hashtable<>();
        // A plain JNDI LDAP context on the in-memory directory is enough to build a visa for the
        // DN.
        env.put(Context.INITIAL_CONTEXT_FACTORY, "com.sun.jndi.ldap.LdapCtxFactory");
        env.put(Context.PROVIDER_URL, "ldap://localhost:" + ldap.getListenPort());
        String dn = "uid=alice,ou=People,dc=example,dc=com";
        // cloneVisaUsingExternalizable copies the visa through its externalized form, so the DN
        // must be written and read back by it.
        LDAPVisa copy = (LDAPVisa) VisaHelper.cloneVisaUsingExternalizable(new LDAPVisaFromCredentials(new InitialLdapContext(env, null), dn));
        assertEquals(dn, copy.getUserDN());
    }

    /** A user name that matches no entry is refused as wrong credentials, not as a server error. */
    @Test
    void unknownUserRefused() throws Exception
    {
        String[] answer = logon("nobody", "secret");
        assertEquals("500", answer[0], answer[1]);
        // An unknown user gets the same user-recoverable fault as a wrong password.
        assertTrue(answer[1].contains("camAuthUserRecoverable"), answer[1]);
    }

    /** A search with a not-equal condition finds the other users. */
    @Test
    void searchWithNotEqual() throws Exception
    {
        String p = passport(logon("bob", "builder")[1]);
        // The filter excludes the one user named in it.
        String accounts = query(p, "CAMID(\"ldap\")//account[@userName != \"alice\"]");
        // Accounts are matched on their DNs in the answer.
        assertTrue(accounts.contains("uid=bob,ou=People") && !accounts.contains("uid=alice"), accounts);
    }

    /** Users and groups are searched under the base DN, and a group lists its members. */
    @Test
    void searchUsersGroupsAndMembers() throws Exception
    {
        String p = passport(logon("bob", "builder")[1]);
        String accounts = query(p, "CAMID(\"ldap\")//account");
        assertTrue(accounts.contains("uid=alice,ou=People,dc=example,dc=com") && accounts.contains("uid=bob,ou=People,dc=example,dc=com"), accounts);
        // Groups are not returned by an account search.
        assertTrue(!accounts.contains("cn=Sales"), accounts);
        String groups = query(p, "CAMID(\"ldap\")//group");
        assertTrue(groups.contains("cn=Sales,ou=Groups,dc=example,dc=com") && groups.contains("cn=Admins"), groups);
        // The group is addressed by a CAMID that contains its DN, and only the members property is
        // asked for.
        String members = query(p, "CAMID(\"ldap:g:cn=Admins,ou=Groups,dc=example,dc=com\")", "<item>members</item>");
        // Members come back as account DNs.
        assertTrue(members.contains("uid=bob,ou=People") && !members.contains("uid=alice"), members);
    }
}
