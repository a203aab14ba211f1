/*
 * Checks TDSFactory in two ways. The first test has it pick the local data cache through a
 * services file that only a temporary class loader can see, then writes, reads and removes plain
 * and mapped values for two components. The second puts a SimpleTDS in place under a name, gets it
 * back and clears the factory.
 */
package com.ibm.norbevia.tds;

import static org.junit.jupiter.api.Assertions.*;

import com.ibm.norbevia.tds.pdc.TDSImpl;
import com.ibm.norbevia.tds.simple.SimpleTDS;

import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** TDS values kept per component in the data cache, and a TDS put in place of one. */
class TDSFactoryTest {

    @Test
    void storesAndReadsValuesPerComponentAndPassport(@TempDir Path dir) throws Exception {
        // the local data cache, chosen through a services file of the context class loader
        Path services = dir.resolve("META-INF/services/com.ibm.norbevia.pdc.core.PDCGridBuilder");
        Files.createDirectories(services.getParent());
        Files.writeString(services, "com.ibm.norbevia.pdc.local.LocalPDCGridBuilder\n");
        ClassLoader previous = Thread.currentThread().getContextClassLoader();
        TDS reports, viewer;
        // The null parent hides the test class path's own services files, so only the file written
        // above can be found.
        try (URLClassLoader loader = new URLClassLoader(new URL[] {dir.toUri().toURL()}, null)) {
            Thread.currentThread().setContextClassLoader(loader);
            reports = TDSFactory.getTDS("TdsReports", "passport-1");
            viewer = TDSFactory.getTDS("TdsViewer");
        } finally {
            // Restored in finally so later code keeps the usual loader even if getTDS fails.
            Thread.currentThread().setContextClassLoader(previous);
        }
        assertInstanceOf(TDSImpl.class, reports);
        // A different passport still returns the same instance for the component.
        assertSame(reports, TDSFactory.getTDS("TdsReports", "passport-2"));

        // putValue returns the previous value, which is null the first time and then "open".
        assertNull(reports.putValue("state", "s1", "open"));
        assertEquals("open", reports.putValue("state", "s1", "saved"));
        assertEquals("saved", reports.getValue("state", "s1"));
        assertNull(viewer.getValue("state", "s1"));      // another component, another grid
        assertNull(viewer.putValue("state", "s1", "viewing"));
        assertEquals("saved", reports.getValue("state", "s1"));
        reports.removeValue("state", "s1");
        assertNull(reports.getValue("state", "s1"));

        assertNull(reports.putMappedValue("prompts", "s2", "year", "2024"));
        reports.putMappedValue("prompts", "s2", "region", "EU");
        assertEquals("2024", reports.getMappedValue("prompts", "s2", "year"));
        // Key order is not fixed, so the keys are sorted before comparing.
        assertEquals(List.of("region", "year"), reports.getMappedValuesForSession("prompts", "s2").stream().sorted().toList());
        reports.removeMappedValue("prompts", "s2", "year");
        assertNull(reports.getMappedValue("prompts", "s2", "year"));
        assertEquals(List.of("region"), reports.getMappedValuesForSession("prompts", "s2"));
        // An unknown session gives an empty list, not null.
        assertEquals(List.of(), reports.getMappedValuesForSession("prompts", "nobody"));
    }

    @Test
    void aTdsPutInPlaceIsHandedOut() {
        SimpleTDS simple = new SimpleTDS();
        TDSFactory.putTDS(simple, "TdsSimple");
        TDS tds = TDSFactory.getTDS("TdsSimple", "passport-1");
        assertSame(simple, tds);
        tds.putMappedValue("m", "s", "k", "v");
        assertEquals(List.of("k"), tds.getMappedValuesForSession("m", "s"));
        assertThrows(NullPointerException.class, () -> tds.getValue(null, "s"));
        // Clears the instance that was put in place, so it does not leak into other tests.
        TDSFactory.clearTDSInstances();
    }
}
