/*
 * Runs one put, get, list and delete scenario against three blob store backends: a file directory,
 * the persistence service with its in-memory gateway, and a local Swift server. Each store is
 * created and used inside a Shiro subject whose session carries the tenant attributes.
 * putGetListDelete ends by removing its container, leaving the store as it found it. An optional
 * hook runs between upload and read, so a test can inspect the backend while the blob exists.
 */
package com.ibm.neo.blobstore;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ibm.neo.blobstore.file.FileBlobStoreFactory;
import com.ibm.neo.blobstore.ps.PSBlobStoreFactory;
import com.ibm.neo.blobstore.swift.SwiftBlobStoreFactory;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.security.SubjectHelper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.Random;

import org.apache.commons.io.IOUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.config.IniSecurityManagerFactory;
import org.apache.shiro.subject.Subject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.swift.SwiftServer;

@SuppressWarnings("deprecation")
class BlobStoreTest {

    private static final byte[] DATA = new byte[5000];
    static {
        // Seed 7 gives the same 5000 bytes on every run; 5000 is larger than the 2048-byte Swift
        // segment size.
        new Random(7).nextBytes(DATA);
    }

    @TempDir
    Path tmp;

    /** Runs the job as a tenant with its own database: a Shiro session (056's ini) with tenant.id. */
    private static void asTenant(IBlobStoreFactory factory, Properties config, Runnable afterPut) throws Exception {
        Subject subject = new Subject.Builder(new IniSecurityManagerFactory().getInstance()).buildSubject();
        subject.login(new UsernamePasswordToken("analyst", "analyst"));
        SubjectHelper.setSessionAttribute(subject, "tenant.id", "t1");
        SubjectHelper.setSessionAttribute(subject, "tenant.content.model", "PRIVATE");
        // The store is created inside the subject, so the factory sees the tenant session, and is
        // shut down even when an assertion fails.
        subject.execute(() -> {
            IBlobStore store = factory.create(config);
            try {
                putGetListDelete(store, afterPut);
            } finally {
                store.shutdown();
            }
            return null;
        });
    }

    private static void putGetListDelete(IBlobStore store, Runnable afterPut) throws Exception {
        IBlobContainer docs = store.getContainer("docs", true);
        IBlob blob = docs.create("report.bin", "application/octet-stream", new ByteArrayInputStream(DATA));
        // Hook for backend checks while the blob is stored, such as counting Swift segments.
        if (null != afterPut) {
            afterPut.run();
        }
        IBlob found = docs.get(blob.getKey());
        assertEquals("report.bin", found.getFilename());
        try (InputStream in = found.open()) {
            assertArrayEquals(DATA, IOUtils.toByteArray(in));
        }
        List<String> keys = new ArrayList<>();
        docs.forEach(b -> keys.add(b.getKey()));
        // The container holds exactly the one blob just created.
        assertEquals(List.of(blob.getKey()), keys);
        assertEquals("docs", store.listContainers().get(0).getName());

        docs.delete(blob.getKey());
        assertNull(docs.get(blob.getKey()));
        store.removeContainer("docs");
        // With create set to false, a removed container yields null.
        assertNull(store.getContainer("docs", false));
    }

    @Test
    void fileStore() throws Exception {
        Properties config = new Properties();
        config.setProperty(FileBlobStoreFactory.PROP_ROOT_DIRECTORY, tmp.toString());
        asTenant(new FileBlobStoreFactory(), config, null);
    }

    @Test
    void persistenceStore() throws Exception {
        Properties config = new Properties();
        config.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        // The persistence service must be initialized before the factory creates a store, and is
        // terminated even on failure.
        PersistenceService.initialize(config);
        try {
            asTenant(new PSBlobStoreFactory(), config, null);
        } finally {
            PersistenceService.terminate();
        }
    }

    /** A blob larger than the segment size goes up in segments under a manifest, through TempAuth. */
    @Test
    void swiftStoreWithSegmentedUpload() throws Exception {
        SwiftServer swift = new SwiftServer("test:tester", "testing");
        swift.start(0);
        try {
            Properties config = new Properties();
            config.setProperty(SwiftBlobStoreFactory.PROP_AUTH_URL, swift.getAuthUrl());
            config.setProperty(SwiftBlobStoreFactory.PROP_X_AUTH_USER, "test:tester");
            config.setProperty(SwiftBlobStoreFactory.PROP_X_AUTH_KEY, "testing");
            config.setProperty(SwiftBlobStoreFactory.PROP_TEMP_DIR, tmp.toString());
            config.setProperty(SwiftBlobStoreFactory.PROP_MAX_SEGMENT_SIZE, "2048");
            // 5000 bytes in segments of 2048: three segment objects beside the manifest
            asTenant(new SwiftBlobStoreFactory(), config, () -> assertEquals(3, swift.objectNames("t1.docs.segments").size()));

            // The same configuration with a wrong key: authentication fails and asTenant throws.
            config.setProperty(SwiftBlobStoreFactory.PROP_X_AUTH_KEY, "wrong");
            assertThrows(Exception.class, () -> asTenant(new SwiftBlobStoreFactory(), config, null));
        } finally {
            swift.stop();
        }
    }
}
