/*
 * Turns delimited text into a CDF sheet. parseToSheet creates a sheet, opens its writer and hands
 * records from a Commons CSV parser to parseLoop. parseLoop drops trailing empty fields from each
 * record and appends the record as a row. The writer is closed in every case, and the sheet is
 * destroyed unless the loop finishes. Any failure while reading records is rethrown as an
 * illegal-format import error that carries the line number and the last record's position.
 */
package com.ibm.neo.dataimport.cdf.scrape.dsv;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.sheet.CDFSheetFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheetWriter;
import com.ibm.neo.messages.exceptions.NeoImportError;

import java.io.IOException;
import java.io.Reader;
import java.util.Iterator;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

public class DSVScraper extends AbstractDSVScraper {

	public DSVScraper(CDFService cdfService) {
		super(cdfService);
	}
	
	@Override
	protected ICDFSheet parseToSheet(Reader reader, CSVFormat format, ScrapeOptions options) throws IOException, WAImportException {
		ICDFSheet sheet = CDFSheetFactory.createSheet(this.getCDFService());
		// Set only after parseLoop returns, so an exception from the writer or parser leaves it
		// false. The finally block then destroys the partly written sheet, after the inner finally
		// has closed the writer.
		boolean success = false;
		try {
			ICDFSheetWriter sheetWriter = sheet.openWriter();
			try {
				CSVParser parser = new CSVParser(reader, format);
				parseLoop(sheetWriter, parser, options);
				success = true;
			} finally {
				sheetWriter.close();
			}
		} finally {
			if (!success) {
				sheet.destroy();
			}
		}
		return sheet;
	}
	
	
	private void parseLoop(ICDFSheetWriter writer, CSVParser parser, ScrapeOptions options) throws WAImportException {
		
		Iterator<CSVRecord> iter = parser.iterator();
		CSVRecord rec = null;
		int lastNonEmptyPos = 0;
		// Starts at -1 so the first increment gives index 0 to the first record.
		long recordIndex = -1;
		try {
			while ( iter.hasNext() ) {
				rec = iter.next();
				++recordIndex;

				// Reset for each record and found by scanning from the end. For example, fields
				// "a","","b","","" give 2, so three fields are kept. A record whose fields are all
				// empty leaves -1.
				lastNonEmptyPos = -1;
				for ( int i = rec.size() - 1; i >= 0; --i ) {
					String s = rec.get(i);
					if ( null != s && !s.isEmpty() ) {
						lastNonEmptyPos = i;
						break ;
					}
				}

				if ( lastNonEmptyPos >= 0 ) {
					String[] fields = new String[lastNonEmptyPos + 1];
					for ( int i = 0; i < fields.length; ++i ) {
						fields[i] = rec.get(i);
					}
					
					ICDFCell[] cells = parseFields(recordIndex, fields, writer.getCellFactory(), options);
					writer.appendRow(cells);
					
				} else if ( !options.getSkipEmptyRows() ) {
					// A record with only empty fields still becomes a row, unless the options ask
					// to skip such rows.
					writer.appendEmptyRow();
				}
			}
		} catch (Exception ex) {
			// Any failure, including runtime errors from the iterator, becomes an illegal-format
			// error carrying the parser's line and the offset of the last record read, for sampling by the caller.
			long lineHint = parser.getCurrentLineNumber();
			// Only an IOException's message is recorded as the parse error reason; any other
			// exception is kept only as the cause.
			String parseErrorMessage = (ex instanceof IOException) ? ex.getMessage() : null;

			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.ILLEGAL_CSV_FORMAT , String.valueOf(lineHint))
					.withConditionCode(EImportMessageCode.ILLEGAL_CSV_FORMAT)
					.withContextAttribute(EImportMessageContext.CSV_LINE_NUMBER, lineHint)
					.withContextAttribute(EImportMessageContext.CSV_BYTE_OFFSET, null == rec ? 0L : rec.getCharacterPosition())
					.withContextAttributeIfNotNull(EImportMessageContext.CSV_PARSE_ERROR_REASON, parseErrorMessage)
					.withCause(ex)
					.build();
		}
	}
}
