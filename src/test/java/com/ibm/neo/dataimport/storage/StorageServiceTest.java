/*
 * Exercises StorageService against an in-memory Derby database. Each test starts with the
 * in-memory persistence service and the wrangler service, then builds a StorageService from a JDBC
 * URL. The first test creates a table, bulk-loads rows through a writer callback and reads them
 * back through a database accessor. The second shows that a failing row source leaves the table
 * empty. Teardown disposes the service, terminates the other services in reverse order of setup,
 * and unbinds the Shiro security manager bound before them.
 */
package com.ibm.neo.dataimport.storage;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.storage.Column;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.SQLDataType;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.wrangler.api.WranglerService;
import com.ibm.neo.wrangler.provider.ps.PSWranglerProvider;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.shiro.mgt.DefaultSecurityManager;
import org.apache.shiro.util.ThreadContext;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** StorageService creates a dataset's table on embedded Derby, loads rows into it and reads them back. */
class StorageServiceTest {

    /**
     * Created fresh for each test by start and disposed by stop.
     */
    private StorageService service;

    @BeforeEach
    void start() throws Exception {
        // the host runs the service within a Shiro subject, which its scheduler hands on to its tasks
        ThreadContext.bind(new DefaultSecurityManager());
        Properties ps = new Properties();
        ps.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        PersistenceService.initialize(ps);
        Properties wrangler = new Properties();
        wrangler.setProperty(WranglerService.PROP_PROVIDER, PSWranglerProvider.class.getName());
        WranglerService.initialize(wrangler);
        Properties config = new Properties();
        // The name "local" is the one both tests pass to listDatabases to find this database.
        config.setProperty("com.ibm.neo.dataimport.storage.database.name", "local");
        // Derby's memory: subprotocol keeps the database inside the JVM, and create=true makes the
        // database on first connect.
        config.setProperty("com.ibm.neo.dataimport.storage.database.jdbc-url", "jdbc:derby:memory:storage;create=true");
        service = new StorageService(config);
    }

    @AfterEach
    void stop() {
        service.dispose();
        WranglerService.terminate();
        PersistenceService.terminate();
        // Unbinding last undoes the bind made first in start.
        ThreadContext.unbindSecurityManager();
    }

    @Test
    void createsLoadsAndReadsATable() throws Exception {
        Database db = service.listDatabases("local", false).get(0);
        assertEquals("db2-blu", db.getDbType());
        assertTrue(service.checkDatabase(db));

        Table table = new Table();
        table.setTenantId(new IONObjectId("5f0000000000000000000001"));
        table.setDatasetId(new IONObjectId("5f0000000000000000000002"));
        table.setDatabaseId(db.getId());
        table.setSchemaName("IMPORT");
        table.setTableName("Sales");
        // The _row_id primary key gives the rows a fixed order. The sample below sorts on it
        // descending, so row 2 (West) comes before row 1 (East).
        Column rowId = new Column("_row_id", SQLDataType.getBigInt(), "_row_id");
        rowId.setPrimaryKey(true);
        table.getColumns().add(rowId);
        table.getColumns().add(new Column("Region", SQLDataType.getVarChar(20), "Region"));
        table.getColumns().add(new Column("Units", SQLDataType.getInt(), "Units"));
        service.ensureSchemaExists(db, "IMPORT");
        service.createTable(db, table);
        assertTrue(service.checkTable(db, "IMPORT", "Sales"));

        IBulkLoader loader = service.createBulkLoader(db, table, 2);
        // The callback given to start supplies the rows, each array in column order _row_id,
        // Region, Units.
        loader.start(writer -> {
            writer.write(new IValue[] { ValueFactory.create(1L), ValueFactory.create("East"), ValueFactory.create(12) });
            // The null Units value is stored as SQL NULL, which the read loop sees as a value
            // whose isOK() is false, giving "West=null".
            writer.write(new IValue[] { ValueFactory.create(2L), ValueFactory.create("West"), null });
        });

        IDatabaseAccessor accessor = service.getOrCreateAccessor(db.getDbType());
        assertEquals(2, accessor.getTableRowCount(db, "IMPORT", "Sales", null));
        // Only Region and Units are selected, in that order, so row[0] is the region and row[1]
        // the units.
        IRowReader reader = accessor.getTableSample(db, "IMPORT", "Sales", new String[] { "Region", "Units" },
                null, new EOrderByDirection[] { EOrderByDirection.DESCENDING }, new String[] { "_row_id" }, null,
                1.0, 1, 0, null);
        List<String> rows = new ArrayList<>();
        try {
            IValue[] row = null;
            while (reader.hasMore()) {
                // The previous array is passed back to read, which may reuse it, so each row is
                // turned into a string before the next read.
                row = reader.read(row);
                rows.add(row[0].stringValue() + "=" + (row[1].isOK() ? String.valueOf(row[1].intValue()) : "null"));
            }
        } finally {
            // Closing in finally releases the reader even when a read or an assertion fails.
            reader.close();
        }
        assertEquals(List.of("West=null", "East=12"), rows);

        assertTrue(service.dropTable(table));
        assertFalse(service.checkTable(db, "IMPORT", "Sales"));
    }

    @Test
    void aRowSourceThatFailsLoadsNoRows() throws Exception {
        Database db = service.listDatabases("local", false).get(0);
        Table table = new Table();
        table.setTenantId(new IONObjectId("5f0000000000000000000001"));
        table.setDatasetId(new IONObjectId("5f0000000000000000000003"));
        table.setDatabaseId(db.getId());
        table.setSchemaName("IMPORT");
        table.setTableName("Partial");
        table.getColumns().add(new Column("Units", SQLDataType.getInt(), "Units"));
        service.ensureSchemaExists(db, "IMPORT");
        service.createTable(db, table);

        IBulkLoader loader = service.createBulkLoader(db, table, 2);
        // The row source writes one row and then throws; start reports this as a
        // WAStorageException.
        assertThrows(WAStorageException.class, () -> loader.start(writer -> {
            writer.write(new IValue[] { ValueFactory.create(12) });
            throw new IllegalStateException("the source failed");
        }));
        // A count of zero shows that the row written before the failure was not kept.
        assertEquals(0, service.getOrCreateAccessor(db.getDbType()).getTableRowCount(db, "IMPORT", "Partial", null));
    }
}
