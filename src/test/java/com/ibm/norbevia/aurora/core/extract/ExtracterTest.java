/*
 * Extracts sample files through TabularExtracterFactory into a temporary folder and flattens the
 * first dataset into a list. The list holds one line of name:base-type pairs, then each row as
 * printed by Arrays.toString. A locale is passed to the context (US unless a test gives one), and
 * extracter and context are closed in finally even when extraction throws. The tests cover CSV
 * type detection, German formats, delimiter, line-ending and BOM detection, XLSX, XML with
 * declared types, and malformed input reported as ImportException.
 */
package com.ibm.norbevia.aurora.core.extract;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.icu.util.ULocale;
import com.ibm.norbevia.aurora.api.importer.ImportException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Extracts CSV, XLSX and XML files into columnar tables, with their types detected. */
class ExtracterTest {

	@TempDir
	Path tmp;

	/** Extracts the file and returns the column types, then each row. */
	private List<String> extract(File file) throws Exception {
		return extract(file, ULocale.US);
	}

	private List<String> extract(File file, ULocale locale) throws Exception {
		ExtractionContext ctx = new ExtractionContext(tmp.toString(), locale, Collections.singletonList("NULL"));
		TabularExtracter extracter = TabularExtracterFactory.create(file.getName(), file, null, new Properties());
		try {
			extracter.extractDatasets(ctx);
			// Only the first dataset is inspected; the workbook built here has a single sheet.
			TabularDataset ds = ctx.getAllDatasets()[0];
			List<String> out = new ArrayList<String>();
			StringBuilder types = new StringBuilder();
			for (TabularDataset.ColumnInfo c : ds.getColumns()) {
				types.append(c.getName()).append(':').append(c.getDataType().getBaseType()).append(' ');
			}
			out.add(types.toString().trim());
			TabularDatasetReader reader = ds.openReader();
			while (reader.hasNext()) {
				out.add(Arrays.toString(reader.readNextRow()));
			}
			reader.close();
			return out;
		}
		finally {
			extracter.close();
			ctx.dispose();
		}
	}

	private static File resource(String name) throws Exception {
		// Samples load from /aurora/ on the test class path; new File(URI) accepts only file URIs,
		// so they must be plain files, not jar entries.
		return new File(ExtracterTest.class.getResource("/aurora/" + name).toURI());
	}

	@Test
	void csvIsExtractedWithItsTypes() throws Exception {
		assertEquals(Arrays.asList("Region:STRING Units:LONG Price:DOUBLE Sold:DATE",
				"[East, 10, 1234.5, 2013-01-15]",
				"[West, 7, 99.95, 2013-02-01]",
				"[North, upper, #null#, 12, 2013-03-31]"), extract(resource("sales.csv")));
	}

	@Test
	void germanDatesAreDatesAndGermanNumbersNumbers() throws Exception {
		// Under the German locale, the German-formatted numbers and dates read as DOUBLE and DATE
		// and print in neutral form, such as 7500.25 and 2024-02-29.
		assertEquals(Arrays.asList("Region:STRING Preis:DOUBLE Verkauft:DATE",
				"[Ost, 7500.25, 2024-02-29]", "[West, 1234.5, 2024-02-01]", "[Nord, -3.5, 2024-01-15]"),
				extract(resource("sales-de.csv"), ULocale.GERMANY));
	}

	@Test
	void delimiterLineEndingAndBomAreDetected() throws Exception {
		// The semicolon/CR file and the tab file give the same output, so the detected delimiter
		// and line ending never leak into values.
		assertEquals(Arrays.asList("Region:STRING Units:LONG", "[East, 10]", "[West, 7]"),
				extract(resource("semicolon-cr.csv")));
		assertEquals(Arrays.asList("Region:STRING Units:LONG", "[East, 10]", "[West, 7]"), extract(resource("tab.txt")));
	}

	@Test
	void xlsxIsExtractedWithItsTypes() throws Exception {
		File xlsx = tmp.resolve("sales.xlsx").toFile();
		try (XSSFWorkbook wb = new XSSFWorkbook(); OutputStream out = new FileOutputStream(xlsx)) {
			Sheet sheet = wb.createSheet("Sales");
			// Whole numbers are stored as doubles because spreadsheet numeric cells hold doubles,
			// yet Units comes back as LONG since its values are integral.
			Object[][] cells = { { "Region", "Units", "Price" }, { "East", 10.0, 1234.5 }, { "West", 7.0, 99.95 } };
			for (int r = 0; r < cells.length; r++) {
				Row row = sheet.createRow(r);
				for (int c = 0; c < cells[r].length; c++) {
					if (cells[r][c] instanceof String) row.createCell(c).setCellValue((String) cells[r][c]);
					else row.createCell(c).setCellValue((Double) cells[r][c]);
				}
			}
			wb.write(out);
		}
		assertEquals(Arrays.asList("Region:STRING Units:LONG Price:DOUBLE",
				"[East, 10, 1234.5]", "[West, 7, 99.95]"), extract(xlsx));
	}

	@Test
	void xmlIsExtractedWithItsDeclaredTypes() throws Exception {
		// Here the types come from the XML's declarations, so Units is INTEGER rather than the
		// LONG inferred for CSV.
		assertEquals(Arrays.asList("Region:STRING Units:INTEGER Sold:DATE",
				"[East, 10, 2013-01-15]", "[West, #null#, 2013-02-01]"), extract(resource("sales.xml")));
	}

	@Test
	void malformedCsvIsReportedAsImportException() throws Exception {
		ImportException open = assertThrows(ImportException.class, () -> extract(resource("broken.csv")));
		// The CSV parser's own error text is kept inside the ImportException message.
		assertTrue(open.getMessage().contains("EOF reached before encapsulated token finished"), open.getMessage());
		ImportException blank = assertThrows(ImportException.class, () -> extract(resource("noheader.csv")));
		// A blank first line is rejected with this exact message.
		assertEquals("Expecting a non-empty first line", blank.getMessage());
	}
}
