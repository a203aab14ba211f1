/*
 * Tests the wrangler provider against an in-memory persistence gateway. Two lock handles with the
 * same name exclude each other until released, and a named counter keeps its value across lookups.
 * Both services are set up through static initialize calls with Properties and torn down in
 * finally.
 */
package com.ibm.neo.wrangler.provider.ps;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.wrangler.api.DAtomicLong;
import com.ibm.neo.wrangler.api.DLock;
import com.ibm.neo.wrangler.api.WranglerService;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class PSWranglerProviderTest {

    @Test
    void lockIsExclusiveAndCounterIncrements() throws Exception {
        Properties config = new Properties();
        config.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        // Persistence is initialized before the wrangler service and terminated after it in
        // finally, so the wrangler never runs without it.
        PersistenceService.initialize(config);
        Properties wrangler = new Properties();
        wrangler.setProperty(WranglerService.PROP_PROVIDER, PSWranglerProvider.class.getName());
        WranglerService.initialize(wrangler);
        try {
            WranglerService service = WranglerService.getInstance();
            DLock first = service.getDLock("import");
            DLock second = service.getDLock("import");
            assertTrue(first.tryAcquire());
            // The second handle for "import" is refused while the first holds it, so the lock
            // belongs to the name, not to the handle object.
            assertFalse(second.tryAcquire());
            first.release();
            assertTrue(second.tryAcquire());
            second.release();

            DAtomicLong counter = service.getDAtomicLong("jobs");
            assertEquals(1, counter.increment());
            assertEquals(2, counter.increment());
            // A fresh lookup of "jobs" reads 2, so the count lives with the name and not with the
            // object returned earlier.
            assertEquals(2, service.getDAtomicLong("jobs").get());
        } finally {
            WranglerService.terminate();
            PersistenceService.terminate();
        }
    }
}
