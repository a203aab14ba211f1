/*
 * Exercises CDFService and the sheet storage beneath it. This covers scraping CSV, XLSX and ZIP
 * input into sheets, reading rows back, and the row encoding, row pages, page caching and
 * decoration pool that the sheets use. Each test gets a new service over a local sheet library
 * whose data and archive folders sit in a per-test temporary directory, with ZIP archives scraped
 * as workbooks; the service is disposed after each test. The rows helper turns any sheet into
 * lists of cell values, header row included, and most scrape tests assert on its output.
 */
package com.ibm.neo.dataimport.cdf;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.decoration.DateTimeFormatDecoration;
import com.ibm.neo.dataimport.cdf.decoration.DecorationPool;
import com.ibm.neo.dataimport.cdf.decoration.NumberFormatDecoration;
import com.ibm.neo.dataimport.cdf.paging.IPageAppender;
import com.ibm.neo.dataimport.cdf.paging.IPageReader;
import com.ibm.neo.dataimport.cdf.paging.caching.CachingPageStore;
import com.ibm.neo.dataimport.cdf.paging.mem.MemPageStore;
import com.ibm.neo.dataimport.cdf.scrape.archive.ZipScraperFactory;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFRowCursor;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetReader;
import com.ibm.neo.dataimport.cdf.sheet.Sheet2CSV;
import com.ibm.neo.dataimport.cdf.sheet.impl.LocalSheetLibraryFactory;
import com.ibm.neo.dataimport.cdf.sheet.impl.RepoSheetLibrary;
import com.ibm.neo.dataimport.cdf.sheet.impl.ScalarCell;
import com.ibm.neo.dataimport.cdf.sheet.impl.ScalarRow;
import com.ibm.neo.dataimport.cdf.sheet.impl.ScalarRowPage;
import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.local.mem.MemPersistenceGatewayFactory;
import com.ibm.neo.security.SubjectHelper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.config.IniSecurityManagerFactory;
import org.apache.shiro.subject.Subject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** CDFService scrapes CSV, XLSX and ZIP documents into sheets; Sheet2CSV dumps a stored sheet. */
class CDFServiceTest {

    @TempDir
    Path tmp;

    private CDFService service;

    @BeforeEach
    void start() throws Exception {
        Properties config = new Properties();
        config.setProperty(CDFService.PROP_SHEET_LIB_FACTORY, LocalSheetLibraryFactory.class.getName());
        config.setProperty(CDFService.PROP_SHEET_DATA_DIR, tmp.resolve("sheets").toString());
        config.setProperty(LocalSheetLibraryFactory.PROP_ARCHIVE_DIR, tmp.resolve("archive").toString());
        // With this flag set, a ZIP is scraped as one workbook whose entries become its sections,
        // which scrapesZipOfCsvFiles checks.
        config.setProperty(ZipScraperFactory.PROP_ZIP_AS_WORKBOOK, "true");
        service = new CDFService(config, null);
    }

    @AfterEach
    void stop() {
        service.dispose();
    }

    private static List<List<Object>> rows(ICDFSheet sheet) throws Exception {
        List<List<Object>> rows = new ArrayList<>();
        ICDFSheetReader reader = sheet.openReader();
        try {
            ICDFRowCursor cur = reader.cursor();
            // One cell array, sized to the sheet's column count, is passed to getCells for each
            // row and replaced by whatever it returns.
            ICDFCell[] cells = new ICDFCell[sheet.getColumnCount()];
            while (cur.next()) {
                cells = cur.getRow().getCells(cells);
                List<Object> row = new ArrayList<>();
                // Loops up to the row's own cell count rather than the array length.
                for (int i = 0; i < cur.getRow().getCellCount(); i++) {
                    row.add(cells[i].objectValue());
                }
                rows.add(row);
            }
        } finally {
            // Closes the reader even if reading fails.
            reader.close();
        }
        return rows;
    }

    @Test
    void scrapesCsv() throws Exception {
        File csv = tmp.resolve("sales.csv").toFile();
        Files.write(csv.toPath(), "Region,Units\nEast,12\nWest,7\n".getBytes(StandardCharsets.UTF_8));
        // Uses default scrape options and gives no content type.
        ScrapeResult result = service.scrapeDocument("sales.csv", null, csv, new ScrapeOptions());
        assertEquals(1, result.getSheets().size());
        List<List<Object>> rows = rows(result.getSheets().values().iterator().next());
        // The header line comes back as the first row, which gives three rows in all.
        assertEquals(3, rows.size());
        assertEquals("Region", rows.get(0).get(0));
        assertEquals("West", rows.get(2).get(0));
        // The value may come back as a number or as text; stripping a trailing .0 makes 7, 7.0 and
        // the string 7 all compare equal to 7.
        assertEquals("7", String.valueOf(rows.get(2).get(1)).replaceAll("\\.0+$", ""));
    }

    /** Storing a sheet again when it cannot be packed keeps the archive that the repository held. */
    @Test
    @SuppressWarnings("deprecation")
    void aFailedStoreKeepsTheSheetStoredInTheRepository() throws Exception {
        Properties ps = new Properties();
        ps.setProperty(PersistenceService.PROP_GATEWAY_FACTORY, MemPersistenceGatewayFactory.class.getName());
        // The repository library needs persistence, here the in-memory gateway, which the finally
        // block terminates.
        PersistenceService.initialize(ps);
        try {
            // A Shiro subject is built from the default INI configuration, logged in, and given a
            // tenant id and content model in its session. The repository work runs inside
            // subject.execute so that it sees that subject.
            Subject subject = new Subject.Builder(new IniSecurityManagerFactory().getInstance()).buildSubject();
            subject.login(new UsernamePasswordToken("analyst", "analyst"));
            SubjectHelper.setSessionAttribute(subject, "tenant.id", "t1");
            SubjectHelper.setSessionAttribute(subject, "tenant.content.model", "SHARED");
            subject.execute(() -> {
                File csv = tmp.resolve("sales.csv").toFile();
                Files.write(csv.toPath(), "Region,Units\nEast,12\nWest,7\n".getBytes(StandardCharsets.UTF_8));
                ICDFSheet sheet = service.scrapeDocument("sales.csv", null, csv, new ScrapeOptions()).getSheets().values().iterator().next();
                // The repository library keeps its local cache in its own folder, apart from the
                // service's sheets.
                RepoSheetLibrary repo = new RepoSheetLibrary(tmp.resolve("cache").toFile());
                repo.store(sheet);
                // Destroying the sheet leaves nothing to pack, so the second store throws
                // IOException.
                sheet.destroy();
                assertThrows(IOException.class, () -> repo.store(sheet));
                // Clearing the cache makes load fetch the sheet from the repository, which must
                // still hold the three rows from the first store.
                repo.clearCache();
                assertEquals(3, rows(repo.load(sheet.getId())).size());
                return null;
            });
        } finally {
            PersistenceService.terminate();
        }
    }

    @Test
    void scrapesCsvWhoseLastFieldOpensAnApostrophe() throws Exception {
        File csv = tmp.resolve("notes.csv").toFile();
        // The last field starts with an apostrophe that is never closed, and the file has no final
        // newline; both rows must still come out.
        Files.write(csv.toPath(), "Name,Note\nBob,'ok".getBytes(StandardCharsets.UTF_8));
        ScrapeResult result = service.scrapeDocument("notes.csv", null, csv, new ScrapeOptions());
        List<List<Object>> rows = rows(result.getSheets().values().iterator().next());
        assertEquals(2, rows.size());
        assertEquals("Bob", rows.get(1).get(0));
    }

    @Test
    void formatLocalesWithAScriptSurviveTheDecorationPool() throws Exception {
        // A locale with a script subtag: language zh, script Hans, region CN.
        Locale zhHans = Locale.forLanguageTag("zh-Hans-CN");
        DecorationPool pool = new DecorationPool();
        // keyOfOrInsert returns the pool key for each decoration, and those same keys find the
        // decorations again after the round trip.
        int date = pool.keyOfOrInsert(new DateTimeFormatDecoration(zhHans, "yyyy-MM-dd", true, false));
        int number = pool.keyOfOrInsert(new NumberFormatDecoration(zhHans, "#,##0", 1, 3, 0));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The pool is written to bytes and read into a fresh pool, and each symbols locale must
        // come back equal, script included.
        pool.writeTo(out);
        DecorationPool read = new DecorationPool();
        read.readFrom(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(zhHans, ((DateTimeFormatDecoration) read.getDecoration(date)).getSymbolsLocale());
        assertEquals(zhHans, ((NumberFormatDecoration) read.getDecoration(number)).getSymbolsLocale());
    }

    @Test
    void aDecodedRowEncodesAsItWasReadAndKeepsItsCells() {
        ByteBuffer first = ByteBuffer.allocate(64);
        // Encodes row index 3 with two int32 cells, 12 and 7, into the first buffer.
        new ScalarRow(3, new ICDFCell[] { ScalarCell.createInt32(false, 12), ScalarCell.createInt32(false, 7) }).encode(first);
        first.flip();
        // Decodes from a duplicate so the first buffer's position stays put for the equality
        // check; 2 is the cell count.
        ScalarRow row = new ScalarRow(first.duplicate(), 2, new DecorationPool(), null);
        ByteBuffer again = ByteBuffer.allocate(64);
        row.encode(again);
        again.flip();
        // ByteBuffer.equals compares the remaining bytes, so the re-encoded row must match byte
        // for byte.
        assertEquals(first, again);
        assertEquals(2, row.getCellCount());
        assertEquals(7, ((Number) row.getCell(1).objectValue()).intValue());
    }

    @Test
    void aSeekToAMissingRowKeepsThePassedRowsWithinReach() throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(256);
        // The page starts with a long that equals its first row index, 0 here;
        // aCopiedPageStillFindsItsRows writes 7 for row 7.
        buf.putLong(0);
        // Rows 0 to 3 and 5 are written; row 4 is left out so that a seek to it fails.
        for (long row : new long[] { 0, 1, 2, 3, 5 }) {
            new ScalarRow(row, new ICDFCell[] { ScalarCell.createInt32(false, (int) row) }).encode(buf);
        }
        // END_OF_PAGE marks where the rows stop.
        ScalarRow.END_OF_PAGE.encode(buf);
        buf.flip();
        // 1 is the cell count of each row.
        ICDFRowCursor cur = new ScalarRowPage(buf, 1, new DecorationPool(), null).cursor();
        assertTrue(cur.position(0));
        // After the failed seek to 4, next must land on 5, the first row after the gap.
        assertFalse(cur.position(4));
        assertTrue(cur.next());
        assertEquals(5, cur.getRowIndex());
        // After moving past the gap, earlier rows must still be reachable, a seek past the last
        // row must fail, and row 5 must be found again after that failure.
        assertTrue(cur.position(2));
        assertFalse(cur.position(9));
        assertTrue(cur.position(5));
        assertEquals(5, ((Number) cur.getRow().getCell(0).objectValue()).intValue());
    }

    @Test
    void aCopiedPageStillFindsItsRows() throws Exception {
        ByteBuffer buf = ByteBuffer.allocate(64);
        buf.putLong(7);
        new ScalarRow(7, new ICDFCell[] { ScalarCell.createInt32(false, 42) }).encode(buf);
        ScalarRow.END_OF_PAGE.encode(buf);
        buf.flip();
        ScalarRowPage page = new ScalarRowPage(buf, 1, new DecorationPool(), null);
        // Copying into another buffer must leave the page itself able to look up row 7 and
        // iterate.
        page.copyTo(ByteBuffer.allocate(64));
        assertEquals(42, ((Number) page.findRow(7).getCell(0).objectValue()).intValue());
        assertTrue(page.cursor().next());
    }

    @Test
    void aCachedPageStoreReadsAnAppendedPageAtItsIndexInThePrimary() throws Exception {
        // Runs once with a plain appender and once with random access.
        for (boolean randomAccess : new boolean[] { false, true }) {
            // Pages are 4 bytes long, and the primary gets pages 0, 1 and 2, each holding its own
            // index.
            MemPageStore primary = new MemPageStore(4);
            IPageAppender filler = primary.openAppender(true);
            for (int i = 0; i < 3; i++) {
                filler.append(ByteBuffer.allocate(4).putInt(0, i));
            }
            // The second store serves as the cache in front of the primary.
            CachingPageStore store = new CachingPageStore(primary, new MemPageStore(4));
            IPageReader reader = store.openReader();
            ByteBuffer buf = ByteBuffer.allocate(4);
            assertTrue(reader.read(0, buf)); // the cache now holds page 0 alone
            IPageAppender appender = randomAccess ? store.openRandomAccess() : store.openAppender(true);
            // Appends page 3 through the caching store while the cache holds one page. The loop
            // checks that it reads back at index 3, as in the primary, and that pages 0 to 2 still
            // hold their own values.
            appender.append(ByteBuffer.allocate(4).putInt(0, 3));
            for (int i = 0; i < 4; i++) {
                // clear resets the buffer before each read.
                buf.clear();
                assertTrue(reader.read(i, buf));
                assertEquals(i, buf.getInt(0), "page " + i);
            }
        }
    }

    @Test
    void scrapesXlsxAndDumpsItsSheet() throws Exception {
        // The workbook is read from a path relative to the working directory.
        File xlsx = new File("examples/cdf/sales.xlsx");
        ScrapeResult result = service.scrapeDocument(xlsx.getName(), null, xlsx, new ScrapeOptions());
        assertEquals(1, result.getSheets().size());
        ICDFSheet sheet = result.getSheets().values().iterator().next();
        File csv = tmp.resolve("out.csv").toFile();
        // Sheet2CSV takes the sheet's data folder and an output path, and writes the sheet there
        // as CSV.
        Sheet2CSV.main(new String[] { sheet.getDataDirectory().getPath(), csv.getPath() });
        String out = new String(Files.readAllBytes(csv.toPath()), StandardCharsets.UTF_8);
        assertTrue(out.startsWith("Region,Product,Units"), out);
        // split drops trailing empty strings, so a final newline adds no line; the line count must
        // equal the rows read, header included.
        assertEquals(rows(sheet).size(), out.split("\n").length);
    }

    @Test
    void scrapesXlsxInlineStringOfSeveralRuns() throws Exception {
        File xlsx = tmp.resolve("runs.xlsx").toFile();
        // Copies every entry of the sample workbook, decoding each one as UTF-8 text.
        try (ZipFile in = new ZipFile("examples/cdf/sales.xlsx"); ZipOutputStream out = new ZipOutputStream(new FileOutputStream(xlsx))) {
            for (Enumeration<? extends ZipEntry> e = in.entries(); e.hasMoreElements();) {
                ZipEntry entry = e.nextElement();
                String text = new String(in.getInputStream(entry).readAllBytes(), StandardCharsets.UTF_8);
                out.putNextEntry(new ZipEntry(entry.getName()));
                // Swaps cell A2, a shared-string reference, for an inline string of two runs,
                // North and a bold east, which the scrape must join into Northeast.
                out.write(text.replace("<c r=\"A2\" t=\"s\"><v>4</v></c>",
                        "<c r=\"A2\" t=\"inlineStr\"><is><r><t>North</t></r><r><rPr><b/></rPr><t>east</t></r></is></c>")
                        .getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        ScrapeResult result = service.scrapeDocument(xlsx.getName(), null, xlsx, new ScrapeOptions());
        // Row 1, just after the header, holds A2 in column 0.
        assertEquals("Northeast", rows(result.getSheets().values().iterator().next()).get(1).get(0));
    }

    /**
     * Each entry is a CSV with a header and one row naming the entry; all entries go into
     * parts.zip in the temp folder, replacing any earlier one.
     */
    private File zipOfCsv(String... names) throws Exception {
        File zip = tmp.resolve("parts.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            for (String name : names) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("Name,Qty\n" + name + ",1\n").getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zip;
    }

    @Test
    void aZipWithTwoSheetsOfOneNameLeavesNoSheetInTheLibrary() throws Exception {
        // x/a.csv and y/a.csv would both make a sheet named a.csv. The scrape must fail and leave
        // no sheet in the library, not even the one from b.csv.
        File zip = zipOfCsv("b.csv", "x/a.csv", "y/a.csv");
        assertThrows(WAImportException.class, () -> service.scrapeDocument("parts.zip", null, zip, new ScrapeOptions()));
        assertEquals(0, service.getSheetLibrary().getManifest().length);
    }

    @Test
    void scrapesZipStreamWithAShortName() throws Exception {
        try (FileInputStream in = new FileInputStream(zipOfCsv("a.csv", "b.csv"))) {
            // The name p has no extension, so the application/zip content type is given, and both
            // entries must become sheets.
            assertEquals(2, service.scrapeDocument("p", "application/zip", in, new ScrapeOptions()).getSheets().size());
        }
    }

    @Test
    void scrapesZipOfCsvFiles() throws Exception {
        File zip = tmp.resolve("parts.zip").toFile();
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            // Writes the same content as zipOfCsv.
            for (String name : new String[] { "a.csv", "b.csv" }) {
                out.putNextEntry(new ZipEntry(name));
                out.write(("Name,Qty\n" + name + ",1\n").getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        ScrapeResult result = service.scrapeDocument("parts.zip", null, zip, new ScrapeOptions());
        assertEquals(2, result.getSheets().size());
        for (ICDFSheet sheet : result.getSheets().values()) {
            // Each sheet holds its header and one data row.
            assertEquals(2, rows(sheet).size());
        }
        // each entry is a section of the workbook, found again by its path
        DocumentModel doc = result.getDocument();
        // assertSame demands that resolvePath return the very section object, not an equal copy.
        for (DocumentSection section : doc.getSection("Workbook").getChildren()) {
            assertEquals("Workbook/" + section.getName(), section.getPath());
            assertSame(section, doc.resolvePath(section.getPath()));
        }
    }
}
