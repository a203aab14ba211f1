/*
 * Exercises CmBridge through ExampleContentManager, which plays the content manager calling the
 * AAA interface. The first test installs AAA_SERVICE as the CAMAsyncServiceHandler instance, so
 * logons and group lookups come from a lambda. It then checks single and bulk access decisions as
 * policies are created, replaced and deleted. The second test checks that
 * BridgeHelper.buildRequest puts the passport into an envelope that has no Header. The third
 * configures a real CAMAsyncServiceHandler with the sample Java provider through the AAA.global
 * system property, then logs on, checks access and searches.
 */
package com.ibm.norbevia.camaaa.internal.bridge;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.camaaa.internal.common.service.CAMAsyncServiceHandler;
import com.ibm.norbevia.camaaa.internal.common.service.ICMBridgeCAMService;
import com.ibm.norbevia.camaaa.internal.customLegacy.SampleJavaProvider;
import com.norbevia.CAM.AAAException;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

class CmBridgeTest {

    static final String ENV = "xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\"";
    static final String BUS = "xmlns:bus=\"http://developer.norbevia.com/schemas/bibus/3/\"";

    /** The AAA service beside the content manager: a legacy logon gets a passport, the account and its group. */
    static final ICMBridgeCAMService AAA_SERVICE = (request, action) -> {
        // The username is looked up anywhere in the request by local name; when there is none,
        // valueOf gives an empty string and the check below answers with a Fault.
        String user = request.valueOf("//*[local-name()='credentials']/*[local-name()='username']");
        // alice goes to readers and every other name to writers, which is what makes the first
        // test's policies grant or refuse her.
        String group = "alice".equals(user) ? "readers" : "writers";
        // Only actions ending in CAM.legacy with a username get the account and group search
        // paths; anything else gets a SOAP Fault inside the same envelope, passport header
        // included.
        String body = action.endsWith("CAM.legacy") && !user.isEmpty()
                ? "<bus:queryResponse " + BUS + "><queryResult><item><searchPath><value>CAMID(\"LDAP:u:" + user
                        + "\")</value></searchPath></item><item><searchPath><value>CAMID(\"LDAP:g:" + group
                        + "\")</value></searchPath></item></queryResult></bus:queryResponse>"
                : "<SOAP-ENV:Fault><faultstring>unknown request</faultstring></SOAP-ENV:Fault>";
        try {
            return DocumentHelper.parseText("<SOAP-ENV:Envelope " + ENV + "><SOAP-ENV:Header><bus:biBusHeader " + BUS
                    + "><CAM><CAMPassport><id>passport-" + user + "</id></CAMPassport></CAM></bus:biBusHeader>"
                    + "</SOAP-ENV:Header><SOAP-ENV:Body>" + body + "</SOAP-ENV:Body></SOAP-ENV:Envelope>").getRootElement();
        } catch (DocumentException e) {
            // The lambda cannot throw the checked DocumentException, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    };

    /**
     * Builds a policies document with one security object and one grant item per permission; with
     * no permissions the permissions element is empty.
     */
    static String grant(String camId, String... permissions) {
        StringBuilder items = new StringBuilder();
        for (String permission : permissions) {
            items.append("<item><name>").append(permission).append("</name><access>grant</access></item>");
        }
        return "<bus:policies " + BUS + "><value><item><securityObject><searchPath><value>" + camId
                + "</value></searchPath></securityObject><permissions>" + items
                + "</permissions></item></value></bus:policies>";
    }

    @Test
    void checksAnswerPerObjectAndPoliciesChangeThem() throws Exception {
        // The static instance is replaced for the whole JVM, so finally resets it to null for
        // later tests.
        CAMAsyncServiceHandler.setInstance(AAA_SERVICE);
        try (ExampleContentManager cm = new ExampleContentManager(new CmBridge())) {
            String alice = cm.logon("<bus:biBusHeader " + BUS + "><CAM><credentials><username>alice</username>"
                    + "</credentials></CAM></bus:biBusHeader>");
            // bob owns sales and costs and alice owns notes; owners go with each check, so the
            // owner case can be tested.
            cm.addObject("sales", "CAMID(\"LDAP:u:bob\")");
            cm.addObject("costs", "CAMID(\"LDAP:u:bob\")");
            cm.addObject("notes", "CAMID(\"LDAP:u:alice\")");
            cm.setPolicy("sales", grant("CAMID(\"LDAP:g:readers\")", "read"));
            cm.setPolicy("costs", grant("CAMID(\"LDAP:g:writers\")", "read", "write"));
            cm.setPolicy("notes", grant("CAMID(\"LDAP:g:writers\")", "read"));

            // sales grants only read, and only to readers, alice's group, so write is refused.
            assertTrue(cm.mayAccess(alice, "sales", "read"));
            assertFalse(cm.mayAccess(alice, "sales", "write"));
            // the owner of notes may read it although its policy names another group
            assertArrayEquals(new boolean[] {true, false, true}, cm.mayAccess(alice, "read", "sales", "costs", "notes"));

            // costs already has a blob, so setPolicy goes through UpdatePolicy; after
            // deletePolicy, sales is checked with no blob and the expected answer turns false,
            // while notes stays true through ownership.
            cm.setPolicy("costs", grant("CAMID(\"LDAP:g:readers\")", "read"));
            cm.deletePolicy("sales");
            assertArrayEquals(new boolean[] {false, true, true}, cm.mayAccess(alice, "read", "sales", "costs", "notes"));
        } finally {
            CAMAsyncServiceHandler.setInstance(null);
        }
    }

    /** A search envelope without a Header still gets the passport in a new biBusHeader. */
    @Test
    void searchEnvelopeWithoutHeaderGetsPassportHeader() throws Exception {
        // buildRequest gets a Body-only envelope, an action name and a passport id; the assertion
        // requires both the new Header path and the original query in the Body.
        BridgeHelper helper = new BridgeHelper("CmBridgeTest");
        org.dom4j.Document request = helper.buildRequest("<SOAP-ENV:Envelope " + ENV + "><SOAP-ENV:Body><bus:query " + BUS
                + "><search>CAMID(\"sample\")//account</search></bus:query></SOAP-ENV:Body></SOAP-ENV:Envelope>", "search", "passport-alice");
        assertTrue("passport-alice".equals(request.valueOf("/*/*[local-name()='Header']/*[local-name()='biBusHeader']/*[local-name()='CAM']/CAMPassport/id"))
                && null != request.selectSingleNode("/*/*[local-name()='Body']/*[local-name()='query']"), request.asXML());
    }

    static String logon(String user, String password) {
        return "<bus:biBusHeader " + BUS + "><CAM><action>logon</action><credentials><credential><namespace>sample</namespace>"
                + "<username>" + user + "</username><password>" + password + "</password></credential></credentials></CAM></bus:biBusHeader>";
    }

    /** The bridge on the AAA service itself, with the sample provider's namespace. */
    @Test
    void logsOnAndSearchesThroughTheAAAService() throws Exception {
        // The provider list must be in this system property before configure reads the
        // configuration; the second instance is of type CustomJava with namespace id sample and
        // SampleJavaProvider as its module. The property stays set after the test.
        System.setProperty("AAA.global", "<crn:parameter name=\"AAA\" opaque=\"true\"><crn:value><crn:instances name=\"authProvider\">"
                + "<crn:instance class=\"Norbevia\" name=\"Norbevia\"/><crn:instance class=\"CustomJava\" name=\"Sample\">"
                + "<crn:parameter name=\"id\"><crn:value>sample</crn:value></crn:parameter><crn:parameter name=\"authModule\"><crn:value>"
                + SampleJavaProvider.class.getName() + "</crn:value></crn:parameter></crn:instance></crn:instances></crn:value></crn:parameter>");
        CAMAsyncServiceHandler service = new CAMAsyncServiceHandler();
        service.configure(CCLConfigurationFactory.getInstance());
        CmBridge bridge = new CmBridge();
        try (ExampleContentManager cm = new ExampleContentManager(bridge)) {
            String alice = cm.logon(logon("alice", "secret"));
            // The grant names the sample Sales group, so the read check passes only if alice's
            // logon placed her in that group.
            cm.setPolicy("sales", grant("CAMID(\"sample:g:Sales\")", "read"));
            assertTrue(cm.mayAccess(alice, "sales", "read"));
            assertFalse(cm.mayAccess(alice, "sales", "write"));
            // Search is called on the bridge directly, with alice's passport and an envelope whose
            // Header is empty.
            String accounts = bridge.Search(alice, "<SOAP-ENV:Envelope " + ENV + "><SOAP-ENV:Header/><SOAP-ENV:Body><bus:query " + BUS
                    + "><search>CAMID(\"sample\")//account</search></bus:query></SOAP-ENV:Body></SOAP-ENV:Envelope>");
            assertTrue(accounts.contains("CAMID(\"sample:u:alice\")") && accounts.contains("CAMID(\"sample:u:bob\")"), accounts);
            // A wrong password must reach the caller as an AAAException carrying the provider's
            // message.
            AAAException refused = assertThrows(AAAException.class, () -> cm.logon(logon("alice", "wrong")));
            assertTrue(refused.getMessage().contains("The user ID or password is not valid."), refused.getMessage());
        } finally {
            service.dispose();
        }
    }
}
