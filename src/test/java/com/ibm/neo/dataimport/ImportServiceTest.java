/*
 * Runs the import service end to end against in-memory persistence, a logged-on user and an
 * in-memory JDBC database. A CSV is uploaded, analyzed into datasets, deployed as a table and read
 * back row by row. Before each test, setup initializes persistence, access control, the wrangler
 * and then the import service, and teardown shuts them down in reverse order. The helpers chain
 * upload, analyze and deploy, waiting on each asynchronous result with joinWithResult. Further
 * tests cover append and replace, removal, the file-size quota, back pack archives and cross-tab
 * reshaping.
 */
package com.ibm.neo.dataimport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.backpack.BackPackService;
import com.ibm.neo.dataimport.cdf.sheet.CDFSheetFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetWriter;
import com.ibm.neo.dataimport.nodel.CrossTabInfo;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.dataimport.nodel.ds.DocumentDataSource;
import com.ibm.neo.dataimport.nodel.ds.UploadDataSource;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.dataimport.nodel.ops.ReplaceDocumentResult;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.EOrderByDirection;
import com.ibm.neo.dataimport.storage.IDatabaseAccessor;
import com.ibm.neo.dataimport.storage.IRowReader;
import com.ibm.neo.dataimport.xtab.XSheet;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.security.shiro.TrustedExternalToken;
import com.ibm.neo.wrangler.api.WranglerService;
import com.ibm.neo.wrangler.provider.ps.PSWranglerProvider;
import com.ibm.norbevia.aurora.api.model.value.IValue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutionException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ImportService driven directly, as its host (the modelling service) would: upload, analyze, deploy. */
class ImportServiceTest {

    /**
     * A header and two data rows, 28 bytes in UTF-8; the quota test depends on this exceeding 16
     * bytes.
     */
    private static final String CSV = "Region,Units\nEast,12\nWest,7\n";

    /**
     * JUnit creates a fresh directory for each test, and the service's temp files and blob store
     * are placed under it.
     */
    @TempDir
    Path dir;
    private ImportService service;

    @BeforeEach
    void start() throws Exception {
        Properties ps = new Properties();
        ps.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(ps);
        Properties acsConfig = new Properties();
        acsConfig.setProperty(AccessControlService.PROP_SHIRO_INI_RESOURCE_PATH, "classpath:com/ibm/neo/security/shiro.ini");
        AccessControlService.initialize(acsConfig);
        AccessControlService acs = AccessControlService.getInstance();
        // An account, a tenant in it and a user in that tenant are created, and that user is
        // logged on before the import service starts, so every call the tests make happens with a
        // user logged on.
        Account account = acs.createAccount("acme");
        Tenant tenant = acs.createTenant(account.getId(), "sales");
        acs.createUser(account.getId(), tenant.getId(), "alice", "Alice", "alice@acme.example", Collections.emptyList());
        acs.logon(new TrustedExternalToken("alice", "acme"));
        Properties wrangler = new Properties();
        wrangler.setProperty(WranglerService.PROP_PROVIDER, PSWranglerProvider.class.getName());
        WranglerService.initialize(wrangler);

        Properties config = new Properties();
        // Temp files and file-based blobs go into separate subfolders of the per-test directory.
        config.setProperty(ImportService.PROP_TEMP_DIR, dir.resolve("temp").toString());
        config.setProperty(ImportService.PROP_BLOBSTORE_FACTORY, "com.ibm.neo.dataimport.file.FileBlobStoreFactory");
        config.setProperty(ImportService.BLOB_ROOT_DIRECTORY, dir.resolve("blobs").toString());
        // The storage database is named local and points at an in-memory JDBC database that is
        // created on first connect.
        config.setProperty("com.ibm.neo.dataimport.storage.database.name", "local");
        config.setProperty("com.ibm.neo.dataimport.storage.database.jdbc-url", "jdbc:derby:memory:dataimport;create=true");
        ImportService.initialize(config);
        // Tests use the singleton that initialize has just set up; refusesAnUploadPastTheQuota
        // replaces it with another.
        service = ImportService.getInstance();
    }

    @AfterEach
    void stop() {
        // Shuts down in the reverse order of start, logging out before access control itself is
        // terminated.
        ImportService.terminate();
        WranglerService.terminate();
        AccessControlService.getInstance().logout();
        AccessControlService.terminate();
        PersistenceService.terminate();
    }

    @Test
    void uploadsAnalyzesDeploysAndReadsRowsBack() throws Exception {
        DeployResult deployed = importAndDeploy();
        // rows returns Region=Units strings ordered by row id, so the CSV's own order is expected.
        assertEquals(List.of("East=12", "West=7"), rows(deployed.getDatabase(), deployed.getTable()));
        // The Units data item holds plain integers, so its format hints must not claim a currency.
        assertFalse(deployed.getDataset().getDataItems().stream().filter(d -> "Units".equals(d.getName())).findFirst().get()
                .getFormatHints().hasCurrency());
    }

    @Test
    void appendsThenReplacesTheDocument() throws Exception {
        DeployResult deployed = importAndDeploy();
        DocumentDataSource ds = (DocumentDataSource) deployed.getDataSource();
        // Appending parses a second CSV with the same header. The first deployment of the result
        // must hold the old rows followed by North=3.
        ReplaceDocumentResult appended = service.appendDocument(ds, "more.csv", stream("Region,Units\nNorth,3\n"),
                "text/csv", null, null, null).joinWithResult();
        DeployResult append = appended.getDeployments().get(0);
        assertEquals(List.of("East=12", "West=7", "North=3"), rows(append.getDatabase(), append.getTable()));

        // Replace works on the data source that the append returned, and leaves only the new
        // file's single row.
        ReplaceDocumentResult replaced = service.replaceDocument((DocumentDataSource) appended.getDataSource(), "new.csv",
                stream("Region,Units\nSouth,5\n"), "text/csv", null, null, null).joinWithResult();
        DeployResult replace = replaced.getDeployments().get(0);
        assertEquals(List.of("South=5"), rows(replace.getDatabase(), replace.getTable()));
    }

    @Test
    void removesTheDatasetThenTheDataSource() throws Exception {
        DeployResult deployed = importAndDeploy();
        Table table = deployed.getTable();
        // Removing the dataset must also drop its deployed table from storage; the data source is
        // removed separately afterwards.
        service.removeDataset(deployed.getDataset().getId(), false);
        assertNull(service.getDataset(deployed.getDataset().getId()));
        assertFalse(service.getStorageService().checkTable(deployed.getDatabase(), table.getSchemaName(), table.getTableName()));

        // join waits for the asynchronous removal to finish before the lookup checks that the data
        // source is gone.
        service.removeDataSource(deployed.getDataSource().getId(), true).join();
        assertNull(service.getDataSource(deployed.getDataSource().getId()));
    }

    @Test
    void refusesAnUploadPastTheQuota() throws Exception {
        // Restarts the service with its own configuration plus a 16-byte file limit, so all other
        // settings carry over.
        ImportService.terminate();
        Properties config = service.getConfiguration();
        config.setProperty("com.ibm.neo.dataimport.quotas.max-file-size", "16");
        ImportService.initialize(config);
        service = ImportService.getInstance();
        // The 28-byte CSV exceeds 16 bytes. The failure arrives from joinWithResult as an
        // ExecutionException that wraps the import exception.
        ExecutionException refused = assertThrows(ExecutionException.class, () -> upload("sales.csv", CSV));
        WAImportException ex = (WAImportException) refused.getCause();
        assertEquals(EImportMessageCode.FILE_SIZE_QUOTA_EXCEEDED, ex.getCode());
        // The exception's message context carries the limit that was applied, as a Long.
        assertEquals(16L, ex.getWatsonMessageContext().getItem(EImportMessageContext.FILE_SIZE_LIMIT, Long.class));
        // A refused upload must leave no data source behind.
        assertTrue(service.listDataSources(null).isEmpty());
    }

    @Test
    void uploadsTheDataFileThatABackPackNames() throws Exception {
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // The manifest names sales.csv as the data source, and supplies metadata for the pack
            // plus extra fields for that one item.
            entry(out, "backpack.json", "{\"data-sources\": [\"sales.csv\"], \"metadata\": {\"name\": \"Sales\"},"
                    + " \"items\": {\"sales.csv\": {\"report\": \"Q1\"}}}");
            // notes.csv is not named in the manifest; the upload must pick the named file even
            // though it sits under data/.
            entry(out, "notes.csv", "Note\nignored\n");
            entry(out, "data/sales.csv", CSV);
        }
        UploadDataSource ds = service.uploadDocument("pack.zip", "application/zip",
                new ByteArrayInputStream(zip.toByteArray()), null, null).joinWithResult();
        // The data source takes the name of the file the manifest named, not the name of the
        // archive.
        assertEquals("sales.csv", ds.getName());
        // The item's report field lands in the data source's extended fields, and the pack
        // metadata is stored as JSON text under its own key.
        assertEquals("Q1", ds.getExtendedFields().getString("report"));
        // Spaces are stripped before comparing, so the check holds however the stored JSON was
        // spaced.
        assertEquals("{\"name\":\"Sales\"}", ds.getExtendedFields().getString(BackPackService.KEY_BACKPACK_METADATA).replace(" ", ""));

        // a back pack naming a file it does not hold is refused
        zip.reset();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            // Only missing.csv is named, and the archive lacks it, so the upload must fail with
            // INVALID_BACKPACK.
            entry(out, "backpack.json", "{\"data-sources\": [\"missing.csv\"]}");
            entry(out, "data/sales.csv", CSV);
        }
        ExecutionException refused = assertThrows(ExecutionException.class, () -> service.uploadDocument("pack.zip",
                "application/zip", new ByteArrayInputStream(zip.toByteArray()), null, null).joinWithResult());
        assertEquals(EImportMessageCode.INVALID_BACKPACK, ((WAImportException) refused.getCause()).getCode());
    }

    @Test
    void readsACrossTabAsItsOwnRowsAndTypes() throws Exception {
        // A three-column sheet: a header, then two regions, each with a value for each of two
        // quarters.
        ICDFSheet source = CDFSheetFactory.createSheet("xtab", dir.toFile());
        ICDFSheetWriter writer = source.openWriter();
        ICDFCellFactory cells = writer.getCellFactory();
        writer.appendRow(new ICDFCell[] { cells.createString("Region", null), cells.createString("Q1", null), cells.createString("Q2", null) });
        writer.appendRow(new ICDFCell[] { cells.createString("East", null), cells.createInt32(12, null), cells.createInt32(7, null) });
        writer.appendRow(new ICDFCell[] { cells.createString("West", null), cells.createInt32(3, null), cells.createInt32(5, null) });
        writer.close();
        // output columns: Region, the quarter label, the value
        XSheet xsheet = new XSheet(source, new CrossTabInfo(true, false, 1, 1, 0, 3, 1, 1));
        // The quarter-label column reads as text, and the value column keeps the source cells'
        // 32-bit integer type.
        assertEquals(EDataType.STRING, xsheet.getDataType(1));
        assertEquals(EDataType.INT32, xsheet.getDataType(2));
        // the header row, then one row per cell
        ICDFSheetReader reader = xsheet.openReader();
        ICDFRowCursor cursor = reader.cursor();
        int rows = 0;
        while (cursor.next()) {
            rows++;
        }
        reader.close();
        // Five rows means the header plus one per value cell, two regions times two quarters.
        // getRowCount must agree with the number of rows the cursor yields.
        assertEquals(5, rows);
        assertEquals(rows, xsheet.getRowCount());
    }

    /**
     * Writes one archive entry holding the text as UTF-8.
     */
    private static void entry(ZipOutputStream out, String name, String text) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(text.getBytes(StandardCharsets.UTF_8));
        out.closeEntry();
    }

    /**
     * Uploads the sample CSV, analyzes it and deploys the first dataset found, waiting for each
     * step before starting the next.
     */
    private DeployResult importAndDeploy() throws Exception {
        UploadDataSource ds = upload("sales.csv", CSV);
        Dataset dataset = service.analyzeDataSource(ds, null).joinWithResult().getDatasets().get(0);
        return service.deployDataset(dataset).joinWithResult();
    }

    private static ByteArrayInputStream stream(String csv) {
        return new ByteArrayInputStream(csv.getBytes(StandardCharsets.UTF_8));
    }

    private UploadDataSource upload(String name, String csv) throws Exception {
        byte[] bytes = csv.getBytes(StandardCharsets.UTF_8);
        // Passes the exact byte count as the declared length of the upload.
        return service.uploadDocument(name, "text/csv", new ByteArrayInputStream(bytes), (long) bytes.length, null)
                .joinWithResult();
    }

    private List<String> rows(Database db, Table table) throws Exception {
        // Reads through an accessor for the deployed database's type, asking for the Region and
        // Units columns sorted ascending on the __row_id__ column.
        IDatabaseAccessor accessor = service.getStorageService().getOrCreateAccessor(db.getDbType());
        IRowReader reader = accessor.getTableSample(db, table.getSchemaName(), table.getTableName(),
                new String[] { column(table, "Region"), column(table, "Units") }, null, new EOrderByDirection[] { EOrderByDirection.ASCENDING },
                new String[] { column(table, "__row_id__") }, null, 1.0, 1, 0, null);
        List<String> rows = new ArrayList<>();
        try {
            // The previous row array is handed back to each read, and whatever read returns is
            // used for that row.
            IValue[] row = null;
            while (reader.hasMore()) {
                row = reader.read(row);
                // Each row becomes Region=Units, for example East=12.
                rows.add(row[0].stringValue() + "=" + row[1].intValue());
            }
        } finally {
            // Closes the reader even when a read or a cast fails.
            reader.close();
        }
        return rows;
    }

    private static String column(Table table, String dataItem) {
        // Maps a data item name to the table's physical column name; get throws
        // NoSuchElementException when no column carries that data item.
        return table.getColumns().stream().filter(c -> dataItem.equals(c.getDataItemName())).findFirst().get().getColumnName();
    }
}
