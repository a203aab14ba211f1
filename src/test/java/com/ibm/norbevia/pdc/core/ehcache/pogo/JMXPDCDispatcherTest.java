/*
 * Builds JMXPDCDispatcher objects for group g1 with ports 9300 and 9301. It checks that two built
 * from the same host and port but different dispatch URL paths collapse to one HashSet member, so
 * equals and hashCode do not depend on the URL path.
 */
package com.ibm.norbevia.pdc.core.ehcache.pogo;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.norbevia.p2plb.model.NodeID;
import com.norbevia.pogo.config.DispatcherListElement;
import com.norbevia.pogo.monitoring.jmx.JMXDispatcher;

import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.Test;

class JMXPDCDispatcherTest {

    /**
     * Each call builds its own DispatcherListElement and NodeID, so the two dispatchers share only
     * their host, ports and group.
     */
    private static JMXPDCDispatcher dispatcher(String url) {
        DispatcherListElement element = new DispatcherListElement("g1", url, "1", null, null, null);
        return new JMXPDCDispatcher(new NodeID("g1", url), new JMXDispatcher(element), new HashSet<String>(), 9300, 9301);
    }

    @Test
    void oneHostAndListenerPortReachedByTwoURIsCountsOnceInASet() {
        assertEquals(1, new HashSet<>(List.of(dispatcher("http://node1:9300/p2pd/servlet/dispatch"),
                dispatcher("http://node1:9300/bi/v1/disp"))).size());
    }
}
