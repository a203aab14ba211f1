/*
 * Runs two conformance jobs. On Linux, it runs CNFMTest's -os job with System.out captured and
 * checks the printed os row and the final status. It also checks CNFMJDBCDatabaseChecking twice:
 * first with a DB2zOS item that the test's own comment says no entry lists, then with version
 * details read from an in-memory Derby database through JDBC metadata.
 */
package com.ibm.norbevia.conformance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConformanceJobsTest {

	@Test
	void osJobFindsThisLinuxReleaseActive() {
		// Assumed rather than asserted, so the test is skipped, not failed, on other systems,
		// where the row could not say Linux.
		assumeTrue(System.getProperty("os.name").toLowerCase().contains("linux"));
		PrintStream old = System.out;
		ByteArrayOutputStream buf = new ByteArrayOutputStream();
		// Autoflush pushes each println into the buffer; System.out is restored in finally even if
		// main throws.
		System.setOut(new PrintStream(buf, true));
		try {
			CNFMTest.main(new String[] { "-os" });
		} finally {
			System.setOut(old);
		}
		// \R splits on any line break; the fourth line is the os row and the last line is the
		// overall status.
		String[] lines = buf.toString().trim().split("\\R");
		String row = lines[3];
		// Fields are tab-separated with an empty field between each pair: os, Linux, then a
		// release that starts with digits.
		assertTrue(row.matches("os\\t\\tLinux\\t\\t\\d+.*"), row);
		assertEquals("Active", lines[lines.length - 1]);
	}

	@Test
	void jdbcCheckAsTheJobJoinsIt(@TempDir Path home) throws Exception {
		// the item that CNFMTest -jdbc builds: no DB2zOS entry is listed
		CNFMJDBCDatabaseChecking check = new CNFMJDBCDatabaseChecking();
		CNFMItemInfo db2 = new CNFMItemInfo();
		db2.setType("DB2zOS");
		db2.setVersionRelease("10");
		check.setVersionInfo(db2);
		// The expected status is spelled exactly as the code produces it.
		assertEquals("NotAvaliable", check.validate().getStatus());

		// the database and driver that the build brings, read from a real connection
		System.setProperty("derby.system.home", home.toString());
		CNFMDBVersionInfo info = new CNFMDBVersionInfo();
		// The database is created in memory on connect; try-with-resources closes the connection
		// once the metadata has been copied.
		try (Connection con = DriverManager.getConnection("jdbc:derby:memory:cnfm;create=true")) {
			DatabaseMetaData md = con.getMetaData();
			info.setProductName(md.getDatabaseProductName());
			info.setProductVersion(md.getDatabaseProductVersion());
			info.setDBMajorVersion(md.getDatabaseMajorVersion());
			info.setDBMinorVersion(md.getDatabaseMinorVersion());
			info.setDriverName(md.getDriverName());
			info.setDriverVersion(md.getDriverVersion());
			info.setDriverMajorVersion(md.getDriverMajorVersion());
			info.setDriverMinorVersion(md.getDriverMinorVersion());
		}
		check.setVersionInfo(info.convertToItemInfo());
		CNFMCheckResult result = check.validate();
		assertEquals("Active", result.getStatus());
		// The first candidate's description names the list entry that matched, here the 10.14
		// entry for the build's Derby.
		assertEquals("Derby 10.14", result.getCandidateItemList().get(0).getDescription());
	}
}
