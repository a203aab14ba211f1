/*
 * Tests AuditConf's two runs against a properties entry inside a war. The first run, with no
 * config file on disk, extracts the entry. The second run writes the edited file back into the
 * war. Each run is a separate JVM whose classpath is where AuditConf was loaded from. The test
 * checks exit codes, entry contents, that the other entry is kept, and that no temporary jar is
 * left next to the war.
 */
package com.ibm.norbevia.audit.utils;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AuditConfTest {

    /**
     * The properties entry's path inside the war; OTHER is an unrelated entry that shows the
     * rewrite keeps the other entries.
     */
    private static final String PROPS = "WEB-INF/classes/c11AuditExtension.properties";
    private static final String OTHER = "WEB-INF/web.xml";

    @TempDir
    Path dir;

    @Test
    void extractsThePropertiesThenWritesTheEditedCopyBack() throws Exception {
        Path war = dir.resolve("AuditExt.war");
        // Closing the jar stream in try-with-resources finishes the archive before AuditConf reads
        // it.
        try (JarOutputStream jos = new JarOutputStream(Files.newOutputStream(war))) {
            put(jos, OTHER, "<web-app/>\n");
            put(jos, PROPS, "option.ra.max.items=100\n");
        }
        Path conf = dir.resolve("c11AuditExtension.properties");

        // first run: the config file is missing, so it is extracted (the program ends with System.exit)
        assertEquals(0, runAuditConf(war, conf));
        assertEquals("option.ra.max.items=100\n", Files.readString(conf));

        Files.writeString(conf, "option.ra.max.items=250\n");

        // second run: the edited file goes back into the war
        assertEquals(0, runAuditConf(war, conf));
        assertEquals("option.ra.max.items=250\n", entry(war, PROPS));
        assertEquals("<web-app/>\n", entry(war, OTHER));
        // The rewrite goes through a sibling file named after the war path plus "_tmp.jar", which
        // must be gone after a successful run.
        assertFalse(Files.exists(Paths.get(war + "_tmp.jar")));
    }

    /** Runs AuditConf in its own JVM, since the extract run calls System.exit. */
    private int runAuditConf(Path war, Path conf) throws Exception {
        String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
        // The child JVM's class path is the folder or jar from which AuditConf was loaded.
        String classes = new File(AuditConf.class.getProtectionDomain().getCodeSource().getLocation().toURI()).getPath();
        // Output and errors are merged into out.txt in the temporary folder, so the child never
        // blocks on a full pipe and its log is kept.
        Process p = new ProcessBuilder(java, "-cp", classes, AuditConf.class.getName(), war.toString(), conf.toString())
                .redirectErrorStream(true)
                .redirectOutput(dir.resolve("out.txt").toFile())
                .start();
        // The child's exit code; both runs are expected to return 0.
        return p.waitFor();
    }

    private static void put(JarOutputStream jos, String name, String text) throws IOException {
        jos.putNextEntry(new JarEntry(name));
        jos.write(text.getBytes(StandardCharsets.UTF_8));
        jos.closeEntry();
    }

    private static String entry(Path war, String name) throws IOException {
        // Both the jar and the entry stream are closed by try-with-resources; for a missing name
        // getJarEntry returns null and getInputStream then throws.
        try (JarFile jar = new JarFile(war.toFile()); InputStream is = jar.getInputStream(jar.getJarEntry(name))) {
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
