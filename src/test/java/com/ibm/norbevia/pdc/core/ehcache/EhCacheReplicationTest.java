/*
 * Builds two Ehcache cache managers in one JVM from the web application's grid files plus a
 * replication configuration, names them pdcA and pdcB, and wraps each in an EhPDCGrid for the same
 * grid id. Each manager's peer provider is then pointed at the other's RMI listener through a
 * PDCDispatcher built in the test, so commits on either grid reach the other. One test writes on
 * A, reads and removes on B, then checks the removal on A. The other registers an MBean for
 * manager a on the platform MBean server, reads its ports and peer list, then reads Ehcache's
 * statistics MBean for a pdcA cache.
 */
package com.ibm.norbevia.pdc.core.ehcache;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.pdc.core.ehcache.config.ConfigLifeCycleManager;
import com.ibm.norbevia.pdc.core.ehcache.config.DOM4JConfigFileLoader;
import com.ibm.norbevia.pdc.core.ehcache.config.EhCacheManagerConfigBuilder;
import com.ibm.norbevia.pdc.core.ehcache.config.PogoEngineContextResourceLoader;
import com.ibm.norbevia.pdc.core.ehcache.pogo.PDCDispatcher;
import com.ibm.norbevia.pdc.core.ehcache.rmi.CAMFactoryRMISocketFactory;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIPeerFinder;
import com.ibm.norbevia.pdc.core.ehcache.rmi.RMIPeerListenerProvider;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;

import java.lang.management.ManagementFactory;
import java.nio.file.Path;
import java.util.Collections;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.management.StandardMBean;

import org.dom4j.io.SAXReader;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Two grids of this machine, each with its own cache manager, replicating over RMI on loopback. */
class EhCacheReplicationTest {
    /**
     * Set once in startTwoCacheManagers and shared by both tests; a and b are shut down after all
     * tests.
     */
    static CacheManagerDelegate a, b;
    static PDCGrid gridA, gridB;

    @BeforeAll
    static void startTwoCacheManagers() throws Exception {
        // Set before either manager starts, so the RMI objects they export advertise the loopback
        // address.
        System.setProperty("java.rmi.server.hostname", "127.0.0.1");
        a = start("pdcA");
        b = start("pdcB");
        gridA = new EhPDCGrid(a, "EhReplGrid");
        gridB = new EhPDCGrid(b, "EhReplGrid");
        // what the dispatcher handler does with the dispatchers it finds: each is the other's peer
        join(a, b);
        join(b, a);
    }

    static CacheManagerDelegate start(String name) throws Exception {
        // A new configuration object per manager rather than the getInstance one, so the two
        // managers do not share configuration.
        ConfigLifeCycleManager config = new ConfigLifeCycleManager(new DOM4JConfigFileLoader()) {};
        // WebAppContext searches its folders in order, so a replication file with the same name as
        // a web application file is hidden by it.
        config.setResourceLoader(new PogoEngineContextResourceLoader(new WebAppContext("src/main/webapp/WEB-INF/pdc", "src/test/resources/pdc/replication")));
        config.parseCCLConfiguration(CCLConfigurationFactory.createConfiguration(
                new SAXReader().read(Path.of("src/test/resources/pdc/replication-on.xml").toFile()).getRootElement()));
        config.initialize();
        // The name is set after initialize and before the cache manager is built; it appears as
        // CacheManager=pdcA in the statistics MBean name.
        config.getPDCConfig().setName(name);
        return new CacheManagerProvider(CAMFactoryRMISocketFactory.getInstance(), EhCacheManagerConfigBuilder.getInstance(), config)
                .getCacheManager();
    }

    static void join(CacheManagerDelegate self, CacheManagerDelegate peer) {
        // The listener comes from the peer and the provider from self: self learns the peer's
        // listener port and remote object port.
        NorbeviaCacheManagerPeerListener listener = (NorbeviaCacheManagerPeerListener) peer.getCachePeerListener("RMI");
        PDCDispatcher dispatcher = new PDCDispatcher() {
            public boolean isLocalDispatcher() { return false; }
            public boolean isAvailable() { return true; }
            public int getListenerPort() { return listener.getPort(); }
            public int getRMIPort() { return listener.getRemoteObjectPort(); }
            public String getHost() { return "127.0.0.1"; }
            public Set<String> getServices() { return Collections.emptySet(); }
            public void addService(String service) { }
        };
        NorbeviaCacheManagerPeerProvider provider = (NorbeviaCacheManagerPeerProvider) self.getCacheManagerPeerProvider("RMI");
        // findPeers turns the one dispatcher into peer entries, and reconfigure applies them to
        // self's peer listener.
        RMIPeerListenerProvider.getInstance().getPeerListener(provider).reconfigure(new RMIPeerFinder().findPeers(Set.of(dispatcher)));
    }

    @AfterAll
    static void stop() {
        a.shutdown();
        b.shutdown();
    }

    @Test
    void anEntryCommittedOnOneGridIsReadOnTheOther() throws Exception {
        Session sa = gridA.getSession(new SessionContext());
        sa.begin();
        sa.getMap("Shared").put("report", "ready");
        sa.commit();

        Session sb = gridB.getSession(new SessionContext());
        CacheMap shared = sb.getMap("Shared");
        sb.begin();
        assertEquals("ready", shared.get("report"));
        shared.remove("report");
        sb.commit();
        sa.begin();
        assertNull(sa.getMap("Shared").get("report"));
        sa.commit();
    }

    @Test
    void theDiagnosticsAreReadThroughJmx() throws Exception {
        MBeanServer server = ManagementFactory.getPlatformMBeanServer();
        ObjectName pdc = new ObjectName(EhPDCMBean.PDC_MBEAN_ID);
        // Unregistered in finally, so a failing assertion does not leave the MBean registered for
        // the rest of the JVM.
        server.registerMBean(new StandardMBean(new DefaultEhPDCMBean(a), EhPDCMBean.class), pdc);
        try {
            NorbeviaCacheManagerPeerListener listenerA = (NorbeviaCacheManagerPeerListener) a.getCachePeerListener("RMI");
            NorbeviaCacheManagerPeerListener listenerB = (NorbeviaCacheManagerPeerListener) b.getCachePeerListener("RMI");
            assertEquals(listenerA.getPort(), server.getAttribute(pdc, EhPDCMBean.PDC_LISTENER_PORT));
            assertEquals(listenerA.getRemoteObjectPort(), server.getAttribute(pdc, EhPDCMBean.PDC_RMI_PORT));
            // The peer list of a names only b, as host and listener port.
            assertEquals("[//127.0.0.1:" + listenerB.getPort() + "]", server.getAttribute(pdc, "PeerList"));
        } finally {
            server.unregisterMBean(pdc);
        }

        // The entry is written and read on grid B, yet pdcA's statistics are checked, so the count
        // comes from replication. At least one is accepted because the other test may have run
        // first.
        Session sb = gridB.getSession(new SessionContext());
        sb.begin();
        sb.getMap("Shared").put("stat", "1");
        sb.getMap("Shared").get("stat");
        sb.commit();
        ObjectName stats = new ObjectName("net.sf.ehcache:type=CacheStatistics,CacheManager=pdcA,name=EhReplGrid.Shared");
        assertTrue((Long) server.getAttribute(stats, "ObjectCount") >= 1);
    }
}
