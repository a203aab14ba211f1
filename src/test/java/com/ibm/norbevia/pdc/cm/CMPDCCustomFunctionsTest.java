/*
 * Starts a BiServer from the test stubs on a free port with two LDAP accounts and makes admin a
 * member of the System Administrators role. It then points the shared CCL configuration's
 * contentManagers value at that server, so PDC builds CMPDCGrid instances backed by it. Tests
 * either read and write maps through sessions that carry a passport from logging on, or call the
 * custom functions directly with run. run sends one command step and keeps the response's result
 * element. Setup changes global state, the contentManagers value and the ConfigLifeCycleManager
 * singleton's resource loader. Teardown restores the saved contentManagers value before stopping
 * the server.
 */
package com.ibm.norbevia.pdc.cm;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.PDC;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.pdc.cm.client.CMBackendException;
import com.ibm.norbevia.pdc.cm.client.CMPDCGrid;
import com.ibm.norbevia.pdc.cm.client.commands.CMPDCCommand;
import com.ibm.norbevia.pdc.cm.client.commands.P2pdCommandExecutor;
import com.ibm.norbevia.pdc.core.TransactionException;
import com.ibm.norbevia.pdc.core.ehcache.config.ConfigLifeCycleManager;
import com.ibm.norbevia.pdc.core.ehcache.config.ResourceLoader;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cogHelperLibs.c10.Norbevia10ClientBase;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BaseClassArrayProp;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.developer.schemas.bibus._3.StringProp;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.bibus.BiServer;
import stubs.bibus.ContentManagerCustomFunctionRoute;
import stubs.bibus.ContentManagerPropertyRoute;
import stubs.bibus.ContentStore;

/**
 * The data cache kept in the content manager: 004's custom functions, run by the BI server
 * stand-in's content manager, reached through the commands of CMServerInterface (the backend of the
 * CMPDCGrid that PDC builds for a grid without a grid file).
 */
class CMPDCCustomFunctionsTest {

    private static BiServer server;
    /**
     * The contentManagers value in effect before setup; stopContentManager puts it back.
     */
    private static Element shippedContentManagers;
    /**
     * CAM passports obtained at setup; admin has administrator capability through the role, and
     * user does not.
     */
    private static String admin;
    private static String user;

    @BeforeAll
    static void startContentManager() throws Exception {
        server = new BiServer();
        // Port 0 lets the server pick a free port; root is the base address that the logon and
        // content manager URLs are built on.
        String root = server.listen(0);
        server.addAccount("LDAP", "admin", "apple");
        server.addAccount("LDAP", "user", "pear");
        server.addRoute(ContentManagerCustomFunctionRoute.PREFIX, new ContentManagerCustomFunctionRoute());
        server.addRoute(ContentManagerPropertyRoute.PREFIX, new ContentManagerPropertyRoute());
        // Builds a role whose only member is admin's CAMID search path and stores it under the
        // root CAM object. This is what the browse and diagnostics functions check.
        Account member = new Account();
        member.setSearchPath(new StringProp("CAMID(\"LDAP:u:admin\")"));
        Role admins = new Role();
        admins.setMembers(new BaseClassArrayProp(new BaseClass[] {member}));
        ContentStore store = server.contentStore();
        store.putCamObject(store.findOne("CAMID(\":\")", null), admins, "System Administrators", "::System Administrators");
        // Logons happen after the role is stored, so admin's passport carries the membership.
        admin = logon("admin", "apple", root);
        user = logon("user", "pear", root);
        // Saved before setContentManagers replaces it, so the global configuration can be restored
        // after the tests.
        shippedContentManagers = CCLConfigurationFactory.getInstance().getValueElement("contentManagers", false);
        Element value = DocumentHelper.createElement("value");
        value.addElement("item").setText(root + "p2pd/servlet");
        // The content manager list now holds one item: the server's p2pd/servlet address.
        setContentManagers(value);

        // what the dispatcher does for the data cache: the grid files of the web application
        Path pdc = Path.of("src/main/webapp/WEB-INF/pdc");
        // Grid files are read from the web application's pdc folder. getResourcePaths returns bare
        // file names, and I/O errors come out as UncheckedIOException.
        ConfigLifeCycleManager.getInstance().setResourceLoader(new ResourceLoader() {
            public InputStream getResourceAsStream(String name) {
                try {
                    return Files.newInputStream(pdc.resolve(name));
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }

            public Set<String> getResourcePaths() {
                try (Stream<Path> files = Files.list(pdc)) {
                    return files.map(f -> f.getFileName().toString()).collect(Collectors.toSet());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
        });
    }

    @AfterAll
    static void stopContentManager() throws Exception {
        // The configuration is restored before the server stops.
        setContentManagers(shippedContentManagers);
        server.stop();
    }

    /**
     * Wraps the value as queryResult/item/contentManagers and re-initialises the factory with it.
     * A copy is added because the element passed may already have a parent.
     */
    private static void setContentManagers(Element value) throws Exception {
        Element result = DocumentHelper.createElement("queryResult");
        result.addElement("item").addElement("contentManagers").add(value.createCopy());
        CCLConfigurationFactory.getInstance().init(result);
    }

    /**
     * Logs on through the dispatch URL and returns the client's CAM passport.
     */
    private static String logon(String name, String password, String root) throws Exception {
        Norbevia10ClientBase client = new Norbevia10ClientBase();
        client.init("LDAP", name, password, root + "p2pd/servlet/dispatch");
        return client.getCamPassport();
    }

    /**
     * Fails at once unless PDC gave a CMPDCGrid. The passport in the context identifies the user
     * to the server.
     */
    private static Session session(String gridId, String passport) throws Exception {
        PDCGrid grid = new PDC().getPDCGrid(gridId);
        assertInstanceOf(CMPDCGrid.class, grid);
        SessionContext context = new SessionContext();
        context.setPassportId(passport);
        return grid.getSession(context);
    }

    /**
     * Commits one entry as user in a transaction of its own, so later reads in a test see it.
     */
    private static void put(String gridId, String mapId, Object key, Object value) throws Exception {
        Session s = session(gridId, user);
        s.begin();
        s.getMap(mapId).put(key, value);
        s.commit();
    }

    /** One step of a custom function, sent as CMServerInterface's commands are; keeps the result element. */
    private static Element run(String function, String step, String passport, Consumer<Element> fill) throws Exception {
        // A one-element array lets the anonymous command hand the result element back, because a
        // captured local must be effectively final.
        Element[] result = new Element[1];
        CMPDCCommand command = new CMPDCCommand("PDCCustomFunction$" + function, step, null, passport) {
            @Override
            protected void populateFunctionStep(Element functionStep) {
                fill.accept(functionStep);
            }

            @Override
            protected void processResponse(Element response) {
                result[0] = response.element("result");
            }
        };
        // result[0] is read after executeCommand returns, so processResponse must have run during
        // that call. If it did not, or the response has no result element, null is returned.
        new P2pdCommandExecutor().executeCommand(command);
        return result[0];
    }

    @Test
    void commitsGetsAndClearsAMapThroughTheContentManager() throws Exception {
        Session s = session("Reports", user);
        CacheMap specs = s.getMap("specs");
        s.begin();
        specs.put("q1", "<report name=\"Q1 & Q2\"/>");
        specs.put("q3", java.util.Arrays.asList("a", "b"));
        s.commit();

        // The second session opens "reports" in lower case and still sees the entries committed to
        // "Reports". The value with an ampersand and quotes and the list value both come back
        // unchanged.
        Session other = session("reports", user);
        CacheMap otherSpecs = other.getMap("specs");
        other.begin();
        assertEquals("<report name=\"Q1 & Q2\"/>", otherSpecs.get("q1"));
        assertEquals(java.util.Arrays.asList("a", "b"), otherSpecs.get("q3"));
        assertNull(otherSpecs.get("q2"));
        other.commit();

        // clear is called with no transaction active on the other session; a fresh session then
        // finds q1 gone.
        otherSpecs.clear();
        Session third = session("Reports", user);
        third.begin();
        assertNull(third.getMap("specs").get("q1"));
        third.commit();
    }

    @Test
    void aValueChangedSinceItWasReadFailsTheCommitWithTheServersMessage() throws Exception {
        // Traced: s reads "1", another commit writes "2", and s then writes "3". The commit fails
        // with a CMBackendException whose message names the key. A new transaction reads "2", so
        // the failed write was not applied.
        put("Locks", "m", "k", "1");
        Session s = session("Locks", user);
        CacheMap m = s.getMap("m");
        s.begin();
        assertEquals("1", m.get("k"));
        put("Locks", "m", "k", "2");
        m.put("k", "3");
        TransactionException e = assertThrows(TransactionException.class, s::commit);
        assertInstanceOf(CMBackendException.class, e.getCause());
        assertTrue(e.getCause().getMessage().contains("k"), e.getCause().getMessage());
        s.begin();
        assertEquals("2", m.get("k"));
        s.commit();
    }

    @Test
    void anAdministratorListsGridsAndMapsAndViewsData() throws Exception {
        put("Browse", "prompts", "region", "north");
        // The empty step lists every grid; the XPath checks run relative to the result element.
        Element grids = run("PDCBrowseGridData", "listGrids", admin, step -> { });
        assertNotNull(grids.selectSingleNode("grid[@id='Browse']/map[@id='prompts']"));

        Element maps = run("PDCBrowseGridData", "listMaps", admin, step -> {
            step.addElement("grid").addAttribute("id", "Browse");
        });
        assertEquals("prompts", maps.valueOf("grid[@id='Browse']/map/@id"));

        // viewData takes its grids and maps in a grids/grid/map request.
        Element data = run("PDCBrowseGridData", "viewData", admin,
            step -> step.addElement("grids").addElement("grid").addAttribute("id", "Browse").addElement("map").addAttribute("id", "prompts"));
        assertEquals("region", data.valueOf("grid[@id='Browse']/map[@id='prompts']/entry/key/string"));
        assertEquals("north", data.valueOf("grid[@id='Browse']/map[@id='prompts']/entry/value/string"));
    }

    @Test
    void viewsTheDiagnosticsAndResetsTheCounters() throws Exception {
        put("Diag", "tiles", "t1", "x");
        Session s = session("Diag", user);
        s.begin();
        assertEquals("x", s.getMap("tiles").get("t1"));
        s.commit();
        // Asks for all global counters and all maps of Diag, but only the hits and size counters.
        // One read of one entry gives hits 1 and size 1.
        Consumer<Element> hitsAndSize = step -> {
            Element d = step.addElement("diagnostics");
            d.addElement("global").addElement("counters").addAttribute("all", "true");
            d.addElement("grids").addElement("grid").addAttribute("id", "Diag").addElement("maps").addAttribute("all", "true");
            Element counters = d.addElement("options").addElement("counters");
            counters.addElement("counter").addAttribute("id", "hits");
            counters.addElement("counter").addAttribute("id", "size");
        };
        Element view = run("PDCDiagnostics", "viewDiagnostics", admin, hitsAndSize);
        assertNotNull(view.selectSingleNode("global/counters/counter[@id='inPDCServer']/value"));
        assertEquals("1", view.valueOf("grids/grid[@id='Diag']/maps/map[@id='tiles']/counters/counter[@id='hits']/value"));
        assertEquals("1", view.valueOf("grids/grid[@id='Diag']/maps/map[@id='tiles']/counters/counter[@id='size']/value"));

        // Resets only hits on Diag's maps. The next view shows hits 0 and size still 1.
        run("PDCDiagnostics", "resetCounters", admin, step -> {
            Element d = step.addElement("diagnostics");
            d.addElement("grids").addElement("grid").addAttribute("id", "Diag").addElement("maps").addAttribute("all", "true");
            d.addElement("options").addElement("counters").addElement("counter").addAttribute("id", "hits");
        });
        view = run("PDCDiagnostics", "viewDiagnostics", admin, hitsAndSize);
        assertEquals("0", view.valueOf("grids/grid[@id='Diag']/maps/map[@id='tiles']/counters/counter[@id='hits']/value"));
        assertEquals("1", view.valueOf("grids/grid[@id='Diag']/maps/map[@id='tiles']/counters/counter[@id='size']/value"));
    }

    @Test
    void aUserWhoIsNotAnAdministratorIsRefusedBrowsingAndDiagnostics() {
        // Without the administrator role, both functions are refused with a message containing
        // cmNoAdminCapability.
        CMBackendException e = assertThrows(CMBackendException.class, () -> run("PDCBrowseGridData", "listGrids", user, step -> { }));
        assertTrue(e.getMessage().contains("cmNoAdminCapability"), e.getMessage());
        e = assertThrows(CMBackendException.class, () -> run("PDCDiagnostics", "viewDiagnostics", user, step -> step.addElement("diagnostics")));
        assertTrue(e.getMessage().contains("cmNoAdminCapability"), e.getMessage());
    }

    @Test
    void ccPagesAreReadOverTheContentManagersRestInterface() throws Exception {
        // The value is stored under user's passport. The assertions expect user to read it under
        // an unrelated key and admin to find nothing even under its own passport, so the lookup
        // follows the session's user rather than the key passed.
        put("PS", "ccPages", user, "<pages><page id=\"home\"/></pages>");
        Session s = session("PS", user);
        s.begin();
        assertEquals("<pages><page id=\"home\"/></pages>", s.getMap("ccPages").get("anything"));
        s.commit();
        Session other = session("PS", admin);
        other.begin();
        assertNull(other.getMap("ccPages").get(admin));
        other.commit();
    }
}
