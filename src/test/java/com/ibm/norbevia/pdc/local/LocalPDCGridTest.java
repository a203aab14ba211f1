/*
 * Exercises the in-process grid: PDC with LocalPDCGridBuilder, sessions with begin, commit and
 * rollback, optimistic locking, and per-map counters read through the PDCDiagnostics singleton.
 * Other tests build BackendGrid and BackendMap directly with CMPDCTTLEvictor instances. They check
 * expiry, eviction when memory is reported low, eviction over a size limit from sized commits, and
 * durations past the int range in milliseconds. Two tests write services files in temporary
 * folders and swap the thread's context class loader to see which builder PDCGridBuilderFinder
 * picks, restoring the previous loader in finally. Diagnostics are found by grid and map name, and
 * each test uses its own grid name.
 */
package com.ibm.norbevia.pdc.local;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.norbevia.pdc.CacheMap;
import com.ibm.norbevia.pdc.PDC;
import com.ibm.norbevia.pdc.PDCGrid;
import com.ibm.norbevia.pdc.Session;
import com.ibm.norbevia.pdc.SessionContext;
import com.ibm.norbevia.pdc.core.CMPDCTTLEvictor;
import com.ibm.norbevia.pdc.core.NoActiveTransactionException;
import com.ibm.norbevia.pdc.core.OptimisticLockingException;
import com.ibm.norbevia.pdc.core.PDCGridBuilderFinder;
import com.ibm.norbevia.pdc.core.TransactionAlreadyActiveException;
import com.ibm.norbevia.pdc.core.TransactionException;
import com.ibm.norbevia.pdc.core.diagnostics.DiagnosticMap;
import com.ibm.norbevia.pdc.core.diagnostics.PDCDiagnostics;
import com.ibm.norbevia.pdc.core.eviction.TTLType;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import javax.tools.ToolProvider;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The local data cache: sessions over a grid's maps, eviction, counters and diagnostics. */
class LocalPDCGridTest {

    @Test
    void putGetCommitAndRollBackThroughSessions() throws Exception {
        PDC pdc = new PDC(new LocalPDCGridBuilder());
        PDCGrid grid = pdc.getPDCGrid("TxGrid");
        // Grid ids ignore case: both spellings return the same grid object.
        assertSame(grid, pdc.getPDCGrid("txgrid"));
        Session s = grid.getSession(new SessionContext());
        CacheMap map = s.getMap("Items");
        s.begin();
        map.put("a", "1");
        map.put("b", "2");
        assertEquals("1", map.get("a"));
        s.commit();

        s.begin();
        map.put("a", "changed");
        map.remove("b");
        assertNull(map.get("b"));
        s.rollback();

        Session other = grid.getSession(new SessionContext());
        // Map ids ignore case too: ITEMS opens the map first opened as Items, and getMapNames
        // keeps that first spelling.
        CacheMap otherMap = other.getMap("ITEMS");
        other.begin();
        assertEquals("1", otherMap.get("a"));
        assertEquals("2", otherMap.get("b"));
        other.commit();
        // put returns the value it replaced.
        assertEquals("1", otherMap.put("a", "3"));   // outside a transaction: begins and commits itself
        assertTrue(grid.getMapNames().contains("Items"));

        // a value changed by another session since it was first read fails the commit
        s.begin();
        assertEquals("3", map.get("a"));
        // The other session commits "4" between s's read and s's write, so s's commit fails with
        // an OptimisticLockingException cause and ends the transaction.
        otherMap.put("a", "4");
        map.put("a", "5");
        TransactionException e = assertThrows(TransactionException.class, s::commit);
        assertInstanceOf(OptimisticLockingException.class, e.getCause());
        assertFalse(s.isTransactionActive());

        assertThrows(NoActiveTransactionException.class, s::commit);
        assertThrows(NoActiveTransactionException.class, s::rollback);
        s.begin();
        assertThrows(TransactionAlreadyActiveException.class, s::begin);
        // clear is refused while a transaction is active, and works once it is rolled back.
        assertThrows(TransactionAlreadyActiveException.class, map::clear);
        s.rollback();
        map.clear();
        assertFalse(map.containsKey("a"));

        // Looked up as "txgrid", matching the grid ignoring case. Size is 0 after clear, and
        // requests exceed hits because the read of removed b and other reads missed.
        DiagnosticMap diag = PDCDiagnostics.getInstance().getDiagnosticGrid("txgrid").getMap("Items");
        assertEquals(0, diag.getCounter("size").getValue());
        assertTrue(diag.getCounter("hits").getValue() > 0);
        assertTrue(diag.getCounter("misses").getValue() > 0);
        assertTrue(diag.getCounter("requests").getValue() > diag.getCounter("hits").getValue());
    }

    @Test
    void entriesLeaveByTimeToLiveAndLeastRecentlyUsedFirst() throws Exception {
        BackendGrid backend = new BackendFactory().createBackendGrid("EvictGrid");
        BackendMap ttl = new BackendMap("EvictGrid", "Ttl");
        ttl.setEvictor(new CMPDCTTLEvictor(TTLType.LAST_ACCESS_TIME, 1, 1));
        BackendMap lru = new BackendMap("EvictGrid", "Lru");
        CMPDCTTLEvictor lruEvictor = new CMPDCTTLEvictor(TTLType.LAST_ACCESS_TIME, 600, 600);
        // With four entries, evicting half on low memory removes two.
        lruEvictor.setPercentageToEvictWhenMemoryIsLow(0.5f);
        lru.setEvictor(lruEvictor);
        backend.initialize(List.of(ttl, lru));
        LocalPDCGrid grid = new LocalPDCGrid("EvictGrid", backend);

        Session s = grid.getSession(new SessionContext());
        CacheMap ttlMap = s.getMap("Ttl");
        CacheMap lruMap = s.getMap("Lru");
        // These puts run outside a transaction, so each commits itself.
        ttlMap.put("k", "v");
        for (String k : new String[] {"a", "b", "c", "d"}) {
            lruMap.put(k, k.toUpperCase());
            Thread.sleep(3);                 // distinct access times for the age statistics
        }
        s.begin();
        lruMap.get("a");                     // a and b become the most recently used
        Thread.sleep(3);
        lruMap.get("b");
        s.commit();
        DiagnosticMap lruDiag = PDCDiagnostics.getInstance().getDiagnosticGrid("EvictGrid").getMap("Lru");
        // a and b were read after all puts, so c, put before d, is the oldest accessed and b the
        // youngest.
        assertEquals("c", lruDiag.getAgeStatistics().getOldestAccessed());
        assertEquals("b", lruDiag.getAgeStatistics().getYoungestAccessed());

        // Traced: half of four entries is two, and the least recently used, c and d, go; a and b
        // stay.
        lruEvictor.memoryUsageLow(90, 100);  // what the memory notifier calls when the heap runs low
        DiagnosticMap ttlDiag = PDCDiagnostics.getInstance().getDiagnosticGrid("EvictGrid").getMap("Ttl");
        // Eviction happens off this thread, so the test polls for up to ten seconds.
        long until = System.currentTimeMillis() + 10000;
        while ((ttlDiag.getCounter("evictions").getValue() < 1 || lruDiag.getCounter("evictions").getValue() < 2)
                && System.currentTimeMillis() < until) {
            Thread.sleep(100);
        }
        assertEquals(1, ttlDiag.getCounter("evictions").getValue());
        assertEquals(0, ttlDiag.getCounter("size").getValue());
        // Once the Ttl map's only entry has expired, it has no oldest creation time.
        assertNull(ttlDiag.getAgeStatistics().getOldestCreated());
        assertEquals(2, lruDiag.getCounter("evictions").getValue());
        assertEquals(2, lruDiag.getCounter("size").getValue());
        s.begin();
        assertNull(lruMap.get("c"));
        assertNull(lruMap.get("d"));
        assertEquals("A", lruMap.get("a"));
        assertEquals("B", lruMap.get("b"));
        s.commit();
    }

    @Test
    void sizedCommitsReportSizesAndEvictOverTheLimit() throws Exception {
        BackendGrid backend = new BackendFactory().createBackendGrid("SizeGrid");
        BackendMap sized = new BackendMap("SizeGrid", "Sized");
        CMPDCTTLEvictor evictor = new CMPDCTTLEvictor(TTLType.LAST_ACCESS_TIME, 600, 1);
        // Each put counts 10 for the key and 90 for the value. Three puts total 300, over the 250
        // limit, so one eviction brings the total to 200.
        evictor.setMaxSize(250);
        sized.setEvictor(evictor);
        backend.initialize(List.of(sized));
        for (String k : new String[] {"x", "y", "z"}) {
            // the content manager's server commits puts that carry the key and value sizes
            com.ibm.norbevia.pdc.core.MapChange change = new com.ibm.norbevia.pdc.core.MapChange() {
                public String getMapId() { return "Sized"; }
                public boolean hasWriteOperations() { return true; }
                public List<com.ibm.norbevia.pdc.core.WriteOperation> getWriteOperations() {
                    return List.of(new com.ibm.norbevia.pdc.core.SizeStatisticsPutOperation(k, k + "-value", null, 10, 90));
                }
            };
            // Committed one by one in the order x, y, z; the assertions expect x, the first, to be
            // the one evicted.
            backend.commit(List.of(change));
        }
        DiagnosticMap diag = PDCDiagnostics.getInstance().getDiagnosticGrid("SizeGrid").getMap("Sized");
        assertEquals(90, diag.getSizeStatistics().getLargestValueSize());
        long until = System.currentTimeMillis() + 10000;
        while (diag.getCounter("evictions").getValue() < 1 && System.currentTimeMillis() < until) {
            Thread.sleep(100);
        }
        assertEquals(1, diag.getCounter("evictions").getValue());
        assertEquals(200, diag.getSizeStatistics().getTotalSize());
        assertNull(backend.get("Sized", "x"));
        assertEquals("z-value", backend.get("Sized", "z"));
    }

    @Test
    void servicesFileSkipsCommentsAndClassesThatDoNotLoad(@TempDir Path dir) throws Exception {
        Path services = dir.resolve("META-INF/services/com.ibm.norbevia.pdc.core.PDCGridBuilder");
        Files.createDirectories(services.getParent());
        // Holds a comment line, a blank line, a class that does not exist, and a valid class
        // followed by a trailing comment. The finder is expected to skip the first three and
        // ignore the trailing comment.
        Files.writeString(services, "# builders\n\nno.such.GridBuilder\ncom.ibm.norbevia.pdc.local.LocalPDCGridBuilder # local\n");
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // With a null parent, the loader finds resources only in the temporary folder, so this
        // services file is the one read.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, null)) {
            Thread.currentThread().setContextClassLoader(loader);
            assertInstanceOf(LocalPDCGridBuilder.class, new PDCGridBuilderFinder().findBuilder());
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    @Test
    void servicesFileNamesABuilderOnlyTheContextLoaderSees(@TempDir Path dir) throws Exception {
        Path source = dir.resolve("ctx/ContextGridBuilder.java");
        Files.createDirectories(source.getParent());
        // Compiles a subclass of LocalPDCGridBuilder into dir against the current class path; a
        // result of 0 means it compiled.
        Files.writeString(source, "package ctx; public class ContextGridBuilder extends com.ibm.norbevia.pdc.local.LocalPDCGridBuilder {}");
        assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null,
                "-cp", System.getProperty("java.class.path"), "-d", dir.toString(), source.toString()));
        Path services = dir.resolve("META-INF/services/com.ibm.norbevia.pdc.core.PDCGridBuilder");
        Files.createDirectories(services.getParent());
        Files.writeString(services, "ctx.ContextGridBuilder\n");
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        // The parent is the previous loader, so the compiled class can link to
        // LocalPDCGridBuilder. getResource goes straight to findResource, so this folder's
        // services file wins over any the parent would return first.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, previous) {
                @Override public URL getResource(String name) { return findResource(name); }  // this folder's services file
            }) {
            Thread.currentThread().setContextClassLoader(loader);
            assertEquals("ctx.ContextGridBuilder", new PDCGridBuilderFinder().findBuilder().getClass().getName());
        } finally {
            Thread.currentThread().setContextClassLoader(previous);
        }
    }

    @Test
    void timesLongerThanTwentyFiveDaysDoNotOverflow() throws Exception {
        // Thirty days is 2,592,000 seconds, or 2,592,000,000 milliseconds, which is above
        // Integer.MAX_VALUE (2,147,483,647, about 24.8 days).
        int thirtyDays = 30 * 24 * 3600;
        BackendGrid backend = new BackendFactory().createBackendGrid("LongGrid");
        BackendMap kept = new BackendMap("LongGrid", "Kept");
        kept.setEvictor(new CMPDCTTLEvictor(TTLType.LAST_ACCESS_TIME, thirtyDays, 1));
        BackendMap low = new BackendMap("LongGrid", "Low");
        CMPDCTTLEvictor lowEvictor = new CMPDCTTLEvictor(TTLType.LAST_ACCESS_TIME, 600, thirtyDays);
        low.setEvictor(lowEvictor);
        backend.initialize(List.of(kept, low));
        // After initialize, the test uses the maps the backend holds rather than the ones it
        // built.
        kept = backend.getBackendMap("Kept");
        low = backend.getBackendMap("Low");
        kept.put("k", "v");
        low.put("l", "v");
        // kept's thirty-day lifetime must survive these passes, so its entry stays.
        Thread.sleep(2500);                  // two passes of the one-second evictor
        assertTrue(kept.containsEntry("k"));
        long until = System.currentTimeMillis() + 10000;
        // Calls memoryUsageLow each round until l leaves, which low's thirty-day setting must not
        // prevent.
        while (low.containsEntry("l") && System.currentTimeMillis() < until) {
            lowEvictor.memoryUsageLow(90, 100);
            Thread.sleep(100);
        }
        assertFalse(low.containsEntry("l"));
    }

    @Test
    void containsKeySeesANonStringKeyWrittenInTheTransaction() throws Exception {
        Session s = new PDC(new LocalPDCGridBuilder()).getPDCGrid("KeyGrid").getSession(new SessionContext());
        CacheMap map = s.getMap("Numbers");
        s.begin();
        // An Integer key written in the open transaction must be visible to containsKey before
        // commit.
        map.put(42, "x");
        assertTrue(map.containsKey(42));
        s.rollback();
    }

    @Test
    void clearedAndEmptyMapsKeepNoOldSizesOrAges() {
        BackendMap map = new BackendMap("ClearGrid", "Cleared");
        // An empty map has no oldest entry.
        assertNull(map.getAgeStatistics().getOldestByCreationTime());
        // After a sized put and clear, the memory size is back to 0. The next put's entry becomes
        // the oldest created, so no age from before the clear remains.
        map.put("a", "A", 10, 90);
        map.clear();
        assertEquals(0, map.getMemorySize());
        map.put("a", "A");
        assertEquals("a", map.getAgeStatistics().getOldestCreated());

        // An entry added by putAll without a size and then removed leaves the total at the 40 of
        // the sized entry.
        SizedMap nested = new SizedMap();
        nested.put("old", "1", 40);
        nested.putAll(Map.of("year", "2024"));
        assertEquals("2024", nested.remove("year"));
        assertEquals(40, nested.getMemorySize());
    }
}
