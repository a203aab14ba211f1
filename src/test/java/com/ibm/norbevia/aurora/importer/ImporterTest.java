/*
 * Drives whole imports. Each test writes a document into a temporary directory and imports it
 * through an importer built over a query logical storage and a model API that share one set of
 * properties. It then loads the resulting package and counts table rows in its local storage by
 * SQL. Documents are backdated a minute so that any package made during the test is newer than its
 * source. The tests cover a CSV producing a calendar table, type inference with an empty column
 * dropped, and the error raised for an empty file.
 */
package com.ibm.norbevia.aurora.importer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.aurora.api.QLSAPI;
import com.ibm.norbevia.aurora.api.exception.LocalizedRuntimeException;
import com.ibm.norbevia.aurora.api.importer.IImportPackage;
import com.ibm.norbevia.aurora.api.importer.IImporter;
import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.importer.ImportOptions;
import com.ibm.norbevia.aurora.api.importer.ImporterAPI;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.smd.SMDAPI;
import com.ibm.norbevia.aurora.api.storage.data.tabular.IColumnDescriptor;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ILocalTabularStorage;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITable;
import com.ibm.norbevia.aurora.qls.storage.LocalTabularStorage;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.ResultSet;
import java.sql.Types;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** ImporterAPI's importer imports documents into packages and deploys them to local storage. */
class ImporterTest
{
	/**
	 * JUnit supplies a new directory for each test, so every test starts with no packages or data.
	 */
	@TempDir
	Path tmp;
	/**
	 * Rebuilt before each test by startImporter.
	 */
	IImporter importer;

	@BeforeEach
	void startImporter()
	{
		Properties props = new Properties();
		// Temp and data directories both lie under tmp, which is why packages appear under
		// tmp/data/packages.
		props.setProperty(QLSAPI.PROPKEY_TEMP_DIR, tmp.toString());
		props.setProperty(QLSAPI.PROPKEY_DATA_DIR, tmp.resolve("data").toString());
		IQueryLogicalStorage qls = QLSAPI.getInstance(props);
		importer = ImporterAPI.getInstance(qls, SMDAPI.getInstance(props), props);
	}

	/** An older file, so the package made now is newer than it. */
	private File document(String name, byte[] content) throws Exception
	{
		// Writes the bytes under the given name in tmp. Moving the modified time back 60000 ms
		// makes a package created now newer than the file.
		File file = Files.write(tmp.resolve(name), content).toFile();
		file.setLastModified(System.currentTimeMillis() - 60000);
		return file;
	}

	@Test
	void importsACsvIntoAPackageDeploysItAndMakesItsCalendar() throws Exception
	{
		File csv = document("sales.csv", Files.readAllBytes(new File(getClass().getResource("/smd/sales.csv").toURI()).toPath()));
		importer.importDocument(csv, new ImportOptions(), null);
		// The importer is terminated before the package files are checked on disk, and loadPackage
		// is still used on it afterwards.
		importer.terminate();

		File packages = tmp.resolve("data/packages").toFile();
		assertTrue(new File(packages, "package-index.xml").isFile());
		// The package directory name writes the dot of "sales.csv" as $002e.
		assertTrue(new File(packages, "sales$002ecsv/manifest.xml").isFile());

		IImportPackage pkg = importer.loadPackage("sales.csv");
		LocalTabularStorage storage = (LocalTabularStorage) pkg.getLocalStorages().iterator().next();
		assertEquals(12, rows(storage, storage.getTable("Dataset")));
		// the dates are of 2024, a leap year: one row a day
		ITable calendar = storage.getTable(CalendarTableGenerator.TABLE_NAME);
		// 366 rows, one per day of the leap year 2024 covered by the data.
		assertEquals(366, rows(storage, calendar));
		assertFalse(pkg.getModelNames().isEmpty());
	}

	@Test
	void compactDatesBecomeDatesAndEmptyColumnsAreDropped() throws Exception
	{
		// The Note column is empty in every row, and the Day values are compact yyyyMMdd digits.
		File csv = document("days.csv", "Day,Units,Note\n20240115,3,\n20240229,12,\n20241231,5,\n".getBytes("UTF-8"));
		importer.importDocument(csv, new ImportOptions(), null);
		LocalTabularStorage storage = (LocalTabularStorage) importer.loadPackage("days.csv").getLocalStorages().iterator().next();
		List<IColumnDescriptor> columns = storage.getTable("Dataset").getDescriptor().getColumns();
		// Only Day and Units remain, in file order: the empty Note column was dropped.
		assertEquals(2, columns.size());
		assertEquals("Day", columns.get(0).getName());
		// 20240115 and its siblings were read as dates rather than as numbers.
		assertEquals(Types.DATE, columns.get(0).getType().getBaseType());
		assertEquals("Units", columns.get(1).getName());
		assertTrue(columns.get(1).getType().isNumeric());
		// the dates span 2024 only
		assertEquals(366, rows(storage, storage.getTable(CalendarTableGenerator.TABLE_NAME)));
	}

	@Test
	void anEmptyFileIsReportedAsAnImportError() throws Exception
	{
		File empty = document("empty.csv", new byte[0]);
		// The failure reaches the caller as a runtime exception whose cause is the
		// ImportException.
		LocalizedRuntimeException ex = assertThrows(LocalizedRuntimeException.class,
				() -> importer.importDocument(empty, new ImportOptions(), null));
		assertTrue(ex.getCause() instanceof ImportException);
		assertEquals("Expecting a non-empty first line", ex.getCause().getMessage());
	}

	/**
	 * Counts rows with COUNT(*) over the storage's own JDBC connection. Schema and table
	 * identifier are double-quoted so their exact spelling is kept. The single result row is read
	 * after next().
	 */
	private static int rows(ILocalTabularStorage storage, ITable table) throws Exception
	{
		try (ResultSet rs = ((LocalTabularStorage) storage).getConnection().createStatement()
				.executeQuery("SELECT COUNT(*) FROM \"" + storage.getSchemaName() + "\".\"" + table.getIdentifier() + "\"")) {
			rs.next();
			return rs.getInt(1);
		}
	}
}
