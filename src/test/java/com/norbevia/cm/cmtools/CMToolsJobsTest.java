/*
 * Runs the content manager tools' jobs and requests against a local BiServer that holds two
 * accounts, two tenants and a System Administrators role whose only member is the admin account.
 * The tools get their connection settings from system properties set in startContentManager. Tests
 * that change the URL or credentials therefore restore them in finally blocks. Requests go through
 * CMCommunicator.sendRequest, which returns an Eclipse Job that is joined before any result is
 * read. Failures surface through requestFailure, a job's getException, or the IStatus from
 * getResult.
 */
package com.norbevia.cm.cmtools;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.norbevia.cm.ger.analysis.AnalysedResults;
import com.ibm.norbevia.cm.ger.analysis.AnalyserJob;
import com.ibm.norbevia.cm.ger.analysis.OrphanedItem;
import com.ibm.norbevia.cm.multitenancy.tools.jobs.DeleteTenantsThenListTenantsJob;
import com.ibm.norbevia.cm.multitenancy.tools.model.Tenant;
import com.ibm.norbevia.cm.multitenancy.tools.requests.ListTenantsRequest;
import com.ibm.norbevia.pdc.pdctools.jobs.RetrieveFirstReadValueJob;
import com.ibm.norbevia.pdc.pdctools.model.Counter;
import com.ibm.norbevia.pdc.pdctools.model.Grid;
import com.ibm.norbevia.pdc.pdctools.model.PDCMapContent.PDCMapContentRow;
import com.ibm.norbevia.pdc.pdctools.model.PDCMap;
import com.ibm.norbevia.pdc.pdctools.requests.GetDiagnosticDataForMap;
import com.ibm.norbevia.pdc.pdctools.requests.ListGridsRequest;
import com.ibm.norbevia.pdc.pdctools.requests.PDCCommitRequest;
import com.ibm.norbevia.pdc.pdctools.requests.ViewDataRequest;
import com.norbevia.cm.cmtools.core.CMToolsCorePlugin;
import com.norbevia.cm.cmtools.core.communication.CMCommunicator;
import com.norbevia.cm.cmtools.core.communication.RequestCompletionAdaptor;
import com.norbevia.cm.cmtools.core.config.CMToolsConfiguration;
import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.exceptions.CMFaultException;
import com.norbevia.cm.cmtools.core.exceptions.CommunicationException;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.norbevia.developer.schemas.bibus._3.Account;
import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BaseClassArrayProp;
import com.norbevia.developer.schemas.bibus._3.PropEnum;
import com.norbevia.developer.schemas.bibus._3.Role;
import com.norbevia.developer.schemas.bibus._3.StringProp;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.dom4j.Element;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.jobs.Job;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.bibus.BiServer;
import stubs.bibus.ContentManagerCustomFunctionRoute;
import stubs.bibus.ContentStore;

/**
 * The CM tools' jobs (039's tenants, 088's external repository analysis, 105's data cache) and
 * the requests their views send, against the BI server stand-in's content manager, as the
 * administrator the tools log on as.
 */
class CMToolsJobsTest {

    /**
     * Shared by every test: started once before all tests and stopped after them.
     */
    private static BiServer server;
    /**
     * The servlet URL built on the server's root, kept so that a test pointing CM_URL elsewhere
     * can put it back.
     */
    private static String cmURL;

    @BeforeAll
    static void startContentManager() throws Exception {
        server = new BiServer();
        String root = server.listen(0);
        server.addAccount("LDAP", "admin", "apple");
        server.addAccount("LDAP", "user", "pear");
        // The route starts with acme and globex, the order listsTenantsThenDeletesOne expects.
        ContentManagerCustomFunctionRoute cm = new ContentManagerCustomFunctionRoute();
        cm.addTenant("acme");
        cm.addTenant("globex");
        server.addRoute(ContentManagerCustomFunctionRoute.PREFIX, cm);
        // The admin account becomes the role's only member; user gets no membership, and the fault
        // test expects cmNoAdminCapability for that account.
        Account member = new Account();
        member.setSearchPath(new StringProp("CAMID(\"LDAP:u:admin\")"));
        Role admins = new Role();
        admins.setMembers(new BaseClassArrayProp(new BaseClass[] {member}));
        ContentStore store = server.contentStore();
        store.putCamObject(store.findOne("CAMID(\":\")", null), admins, "System Administrators", "::System Administrators");
        cmURL = root + "p2pd/servlet";
        // The tests change these properties between requests and expect the tools to follow them.
        System.setProperty(CMToolsConfiguration.CM_URL, cmURL);
        System.setProperty(CMToolsConfiguration.NAMESPACE, "LDAP");
        System.setProperty(CMToolsConfiguration.USERNAME, "admin");
        System.setProperty(CMToolsConfiguration.PASSWORD, "apple");
    }

    @AfterAll
    static void stopContentManager() {
        server.stop();
        // Only CM_URL is cleared; the namespace and credential properties stay set.
        System.clearProperty(CMToolsConfiguration.CM_URL);
    }

    /** Sends the request as a view does and waits for it; returns the failure, or null. */
    private static <T extends CMRequest> CMToolsException send(T request) throws InterruptedException {
        // The one-element array lets the anonymous adaptor, which can capture only effectively
        // final variables, hand the failure back.
        CMToolsException[] failure = new CMToolsException[1];
        // Only requestFailure is overridden; the other callbacks keep the adaptor's behaviour.
        Job job = CMCommunicator.getInstance().sendRequest(request, new RequestCompletionAdaptor<T>() {
            @Override
            public void requestFailure(T r, CMToolsException e) {
                failure[0] = e;
            }
        });
        // The failure slot is read only after the job has finished.
        job.join();
        return failure[0];
    }

    @Test
    void listsTenantsThenDeletesOne() throws Exception {
        ListTenantsRequest list = new ListTenantsRequest();
        // Null means no failure, and the request object then holds the tenants it read.
        assertNull(send(list));
        assertEquals(List.of(new Tenant("acme"), new Tenant("globex")), list.getTenants());

        // The job deletes acme and then lists again, so only globex remains; this also removes
        // acme from the shared server for later tests.
        DeleteTenantsThenListTenantsJob job = new DeleteTenantsThenListTenantsJob(List.of(new Tenant("acme")));
        job.schedule();
        job.join();
        assertNull(job.getException());
        assertEquals(List.of(new Tenant("globex")), job.getResponseTenants());
    }

    @Test
    void analysesTheRepositoryExportsAndDeletesTheOrphan(@TempDir Path ger) throws Exception {
        // The store ID of the existing role serves as an item the content manager knows, and
        // iORPHAN as one it does not.
        String valid = server.contentStore().query("CAMID(\"::System Administrators\")", null,
                new PropEnum[] {PropEnum.storeID}, null)[0].getStoreID().getValue().get_value();
        Path dir = Files.createDirectories(ger.resolve("0A"));
        // Each store ID gets a .meta and a .data file in a subfolder of the scanned directory.
        for (String id : new String[] {valid, "iORPHAN"}) {
            Files.writeString(dir.resolve(id + ".meta"), "meta");
            Files.writeString(dir.resolve(id + ".data"), "data");
        }

        AnalyserJob job = new AnalyserJob(ger.toFile());
        job.schedule();
        job.join();
        // The status message is passed so that a failed job shows its reason in the assertion
        // output.
        assertEquals(IStatus.OK, job.getResult().getSeverity(), job.getResult().getMessage());
        AnalysedResults results = job.getResults();
        // The existing role's ID counts as valid and iORPHAN as orphaned, with no failures.
        assertEquals(1, results.getValidItemCount());
        assertEquals(0, results.getFailedItemCount());
        assertEquals(1, results.getOrphanedItemCount());
        OrphanedItem orphan = results.getOrphanedItems().get(0);
        assertEquals("iORPHAN", orphan.getStoreID());

        // the view's export: each orphan's meta and data paths
        Path export = ger.resolve("export.txt");
        Files.write(export, List.of(orphan.getPath(), orphan.getDataPath()));
        assertEquals(List.of(dir.resolve("iORPHAN.meta").toString(), dir.resolve("iORPHAN.data").toString()), Files.readAllLines(export));

        // Deleting removes both of the orphan's files and leaves the valid pair in place.
        assertTrue(orphan.delete());
        assertEquals(List.of(valid + ".data", valid + ".meta"),
                Files.list(dir).map(f -> f.getFileName().toString()).sorted().collect(Collectors.toList()));
    }

    @Test
    void browsesTheDataCacheCommitsAnEditAndViewsDiagnostics() throws Exception {
        // the grids view's "Put value...": the value first read, then the commit
        RetrieveFirstReadValueJob put = new RetrieveFirstReadValueJob("tools", "labels", "k1") {
            @Override
            protected CMRequest createSecondaryRequest(Element firstReadValue) {
                PDCCommitRequest commit = new PDCCommitRequest(getGridId());
                commit.addPut(getMapId(), getKey(), "Revenue", firstReadValue);
                return commit;
            }
        };
        put.schedule();
        // The commit finishes before the listing below, which expects the tools grid and its
        // labels map.
        put.join();

        ListGridsRequest grids = new ListGridsRequest();
        assertNull(send(grids));
        // Grids are matched by display text, and the tools grid's first child is expected to be
        // the labels map.
        Grid grid = (Grid) java.util.Arrays.stream(grids.getPDC().getChildren())
                .filter(g -> g.getText().equals("tools")).findFirst().orElseThrow();
        PDCMap map = (PDCMap) grid.getChildren()[0];
        assertEquals("labels", map.getText());

        ViewDataRequest view = new ViewDataRequest("tools", map.getText());
        assertNull(send(view));
        List<PDCMapContentRow> rows = view.getMapContent().getRows();
        assertEquals(1, rows.size());
        // Key and value are checked with contains, so any other text around them does not matter.
        assertTrue(rows.get(0).getKey().contains("k1"), rows.get(0).getKey());
        assertTrue(rows.get(0).getValue().contains("Revenue"), rows.get(0).getValue());

        GetDiagnosticDataForMap diagnostics = new GetDiagnosticDataForMap("tools", "labels");
        assertNull(send(diagnostics));
        Counter size = diagnostics.getCounters().stream().filter(c -> c.getName().equals("size")).findFirst().orElseThrow();
        // A size of 1 matches the single row committed above.
        assertEquals(1, size.getValue());
    }

    @Test
    void anUnreachableContentManagerGetsTheToolsErrorStatus() throws Exception {
        // Nothing is expected to answer on port 1; the test relies on the URL being read again for
        // each request.
        System.setProperty(CMToolsConfiguration.CM_URL, "http://localhost:1/p2pd/servlet");
        try {
            // The adaptor overrides nothing, so the failure is read from the job's status instead
            // of a callback.
            Job job = CMCommunicator.getInstance().sendRequest(new ListTenantsRequest(), new RequestCompletionAdaptor<ListTenantsRequest>() {
            });
            job.join();
            IStatus status = job.getResult();
            assertEquals(IStatus.ERROR, status.getSeverity());
            assertEquals(CMToolsCorePlugin.PLUGIN_ID, status.getPlugin());
            assertInstanceOf(CommunicationException.class, status.getException());
            assertTrue(status.getMessage().contains("http://localhost:1/p2pd/servlet"), status.getMessage());

            // Deleting globex against the unreachable URL fails, so no tenant list comes back and
            // globex stays on the server.
            DeleteTenantsThenListTenantsJob delete = new DeleteTenantsThenListTenantsJob(List.of(new Tenant("globex")));
            delete.schedule();
            delete.join();
            assertInstanceOf(CommunicationException.class, delete.getException());
            assertNull(delete.getResponseTenants());
        } finally {
            System.setProperty(CMToolsConfiguration.CM_URL, cmURL);
        }
    }

    @Test
    void theContentManagersFaultReachesTheView() throws Exception {
        // user is not in the administrators role, so the content manager answers with a fault
        // rather than a communication error.
        System.setProperty(CMToolsConfiguration.USERNAME, "user");
        System.setProperty(CMToolsConfiguration.PASSWORD, "pear");
        try {
            CMToolsException failure = send(new ListTenantsRequest());
            assertInstanceOf(CMFaultException.class, failure);
            assertTrue(failure.getMessage().contains("cmNoAdminCapability"), failure.getMessage());
        } finally {
            System.setProperty(CMToolsConfiguration.USERNAME, "admin");
            System.setProperty(CMToolsConfiguration.PASSWORD, "apple");
        }
    }
}
