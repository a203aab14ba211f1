/*
 * Runs one tenant-scoped CRUD scenario against both the in-memory and the file-system persistence
 * gateways. Each test starts PersistenceService with a gateway factory, and teardown terminates
 * it. All work runs inside a Shiro subject whose session carries a tenant id and a SHARED content
 * model, so each call to getTenantDatabase is scoped to that tenant. Further tests cover an upsert
 * that matches nothing, and an insert rejected by a duplicate key under a unique index.
 */
package com.ibm.neo.persist.local;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.persist.ESortOrder;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.IFile;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ProjectionBuilder;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.SortBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.local.fs.FilePersistenceGatewayFactory;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.security.SubjectHelper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;

import org.apache.commons.io.IOUtils;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.config.IniSecurityManagerFactory;
import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.subject.Subject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

@SuppressWarnings("deprecation")
class LocalPersistenceServiceTest {

    /**
     * The no-argument IniSecurityManagerFactory loads Shiro's default INI resource, which must
     * define the analyst user that tenant logs in.
     */
    private static final SecurityManager SECURITY = new IniSecurityManagerFactory().getInstance();

    @TempDir
    Path tmp;

    @AfterEach
    void terminate() {
        PersistenceService.terminate();
    }

    /**
     * Both tenants log in as the same user; only the tenant.id session attribute keeps their data
     * apart.
     */
    private static Subject tenant(String tenantId) {
        Subject subject = new Subject.Builder(SECURITY).buildSubject();
        subject.login(new UsernamePasswordToken("analyst", "analyst"));
        SubjectHelper.setSessionAttribute(subject, "tenant.id", tenantId);
        SubjectHelper.setSessionAttribute(subject, "tenant.content.model", "SHARED");
        return subject;
    }

    private static <T> T as(Subject subject, Callable<T> work) throws Exception {
        // Runs work with the subject bound to the thread, so getTenantDatabase inside work
        // resolves that subject's tenant.
        return subject.execute(work);
    }

    private static IDocumentCollection sales() throws Exception {
        return PersistenceService.getInstance().getTenantDatabase().getDocumentCollection("sales");
    }

    private static IONObject sale(String region, int amount) {
        IONObject doc = new IONObject();
        doc.put("region", region);
        doc.put("amount", amount);
        doc.put("note", "n" + amount);
        return doc;
    }

    /** Insert, query with filter, sort and projection, update and delete in two tenants' slices. */
    private void crud() throws Exception {
        // Tenant a stores three sales and tenant b stores one. B's east sale must never appear in
        // a's queries or counts.
        Subject a = tenant("a1"), b = tenant("b2");
        as(a, () -> {
            sales().insert(sale("east", 30));
            sales().insert(sale("east", 10));
            sales().insert(sale("west", 20));
            return null;
        });
        as(b, () -> {
            sales().insert(sale("east", 99));
            return null;
        });

        List<IONObject> found = as(a, () -> {
            ICursor<IONObject> cursor = sales().find(new QueryBuilder().equalTo("region", "east").toDocument(),
                    new ProjectionBuilder().include("amount").excludeId().toDocument());
            // Sorting by amount ascending gives 10 then 30 for a's two east sales.
            return cursor.sort(new SortBuilder().ascending("amount").toDocument()).toListAndClose();
        });
        assertEquals(2, found.size());
        assertEquals(10, found.get(0).getInt("amount"));
        assertEquals(30, found.get(1).getInt("amount"));
        assertFalse(found.get(0).containsKey("note"));
        assertFalse(found.get(0).containsKey("region"));

        as(a, () -> {
            // Only a's single west sale matches, and inc raises its amount from 20 to 25.
            int updated = sales().update(new QueryBuilder().equalTo("region", "west").toDocument(),
                    new UpdateBuilder().inc("amount", 5).toDocument());
            assertEquals(1, updated);
            assertEquals(25, sales().findOne(new QueryBuilder().equalTo("region", "west").toDocument()).getInt("amount"));
            // Removing a's two east sales leaves only the west one, hence the count of 1.
            assertEquals(2, sales().remove(new QueryBuilder().equalTo("region", "east").toDocument()));
            assertEquals(1, sales().count());
            assertNull(sales().findOne(new QueryBuilder().equalTo("region", "east").toDocument()));
            return null;
        });
        // B still holds its one sale, so a's remove did not reach b's slice.
        assertEquals(1L, (long) as(b, () -> sales().count()));

        // A file stored in a tenant's bucket reads back, and stays out of the other tenant's slice.
        IONObjectId fileId = as(a, () -> {
            IFileBucket bucket = PersistenceService.getInstance().getTenantDatabase().getFileBucket("uploads");
            // The content "a,b\n1,2\n" is eight bytes, which is the file length checked below.
            IFile file = bucket.createFile(new ByteArrayInputStream("a,b\n1,2\n".getBytes(StandardCharsets.UTF_8)),
                    "sales.csv", "text/csv");
            file.validate();
            return file.getId();
        });
        String content = as(a, () -> {
            IFile file = PersistenceService.getInstance().getTenantDatabase().getFileBucket("uploads").findOne("sales.csv");
            assertEquals(fileId, file.getId());
            assertEquals(8, file.getLength());
            return IOUtils.toString(file.open(), StandardCharsets.UTF_8);
        });
        assertEquals("a,b\n1,2\n", content);
        // B finds no file named sales.csv in its own uploads bucket.
        assertNull(as(b, () -> PersistenceService.getInstance().getTenantDatabase().getFileBucket("uploads").findOne("sales.csv")));
    }

    @Test
    void inMemoryGateway() throws Exception {
        Properties config = new Properties();
        config.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(config);
        crud();
    }

    @Test
    void upsertWithoutMatchInsertsDocument() throws Exception {
        Properties config = new Properties();
        config.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(config);
        as(tenant("a1"), () -> {
            // With upsert set to true and no north document present, update inserts one and
            // reports 1. The new document has region north and amount 7, so findOne by region
            // finds 7.
            assertEquals(1, sales().update(new QueryBuilder().equalTo("region", "north").toDocument(),
                    new UpdateBuilder().set("amount", 7).toDocument(), true));
            assertEquals(7, sales().findOne(new QueryBuilder().equalTo("region", "north").toDocument()).getInt("amount"));
            return null;
        });
    }

    @Test
    void rejectedInsertKeepsUniqueIndexOfStoredDocument() throws Exception {
        Properties config = new Properties();
        config.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(config);
        as(tenant("a1"), () -> {
            // Makes note a unique index, as the second DuplicateKey below shows.
            sales().ensureSortedIndex(new String[]{"note"}, new ESortOrder[]{ESortOrder.ASCENDING}, true, false);
            IONObject first = sale("east", 1);
            sales().insert(first);
            IONObject sameId = sale("west", 2);
            // Reusing first's primary id makes this insert a duplicate on the id.
            sameId.setPrimaryId(first.getPrimaryId());
            // sale("north", 1) gets note "n1" again, so the next insert collides with the stored
            // document on the unique note index.
            assertThrows(PersistenceException.DuplicateKey.class, () -> sales().insert(sameId));
            // the stored document still holds note "n1"
            assertThrows(PersistenceException.DuplicateKey.class, () -> sales().insert(sale("north", 1)));
            return null;
        });
    }

    @Test
    void fileSystemGatewayKeepsDocumentsOnDisk() throws Exception {
        Properties config = new Properties();
        config.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, FilePersistenceGatewayFactory.class.getName());
        config.setProperty(FilePersistenceGatewayFactory.PROP_ROOT, tmp.toString());
        PersistenceService.initialize(config);
        crud();

        // After crud, a's west sale and b's one sale remain. Both are stored as .json files in
        // this single tenant-shared/sales folder.
        File[] docs = new File(tmp.toFile(), "tenant-shared/sales").listFiles();
        assertEquals(2, docs.length);
        assertTrue(docs[0].getName().endsWith(".json"));
        // The one uploaded file leaves one entry in a separate uploads.chunks folder.
        assertEquals(1, new File(tmp.toFile(), "tenant-shared/uploads.chunks").listFiles().length);

        // A new service on the same folder reads the documents back.
        PersistenceService.terminate();
        // Restarting on the same root means only what was written to disk can answer the next
        // query.
        PersistenceService.initialize(config);
        // An empty query finds a's one remaining document, the west sale that was raised to 25.
        assertEquals(25, (int) as(tenant("a1"), () -> sales().findOne(new IONObject()).getInt("amount")));
    }
}
