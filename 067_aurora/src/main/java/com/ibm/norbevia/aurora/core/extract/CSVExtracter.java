/*
 * Reads a delimited text file into one dataset named "Dataset" in an ExtractionContext. The file
 * is opened with a detected charset, any byte-order mark is skipped, and bare CR line endings are
 * rewritten as LF. The first line is then sampled to choose comma, semicolon, tab or pipe as the
 * delimiter. Commons CSV splits the records: the first record supplies the column labels, and each
 * later record is parsed cell by cell through the context's value parser and appended as a row.
 * determineDelimitingStyle must run before the parser is built, because it sets mDelimiter.
 */
package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.core.extract.parser.ParseResult;
import com.ibm.norbevia.aurora.core.io.BOMDetector;
import com.ibm.norbevia.aurora.core.io.FileEncodingDetector;
import com.ibm.norbevia.aurora.core.io.LineEndingDetector;
import com.ibm.norbevia.aurora.core.util.UniqueNameSet;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilterReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

//#if defined(COMMENTS)
//This class populates the dataset with data read from a CSV data file.
//Supports comma, semicolon, tab or pipe delimited files
//#endif
public class CSVExtracter extends TabularExtracter 
{
	private static final boolean DEBUG_LOG_INPUT = false;

	/**
	 * Each pattern counts fields on the first line, with one match per quoted field plus its
	 * delimiter, per unquoted run with an optional trailing delimiter, or per lone delimiter; for
	 * "a,b,,c" the comma pattern matches "a,", "b,", "," and "c", giving 4.
	 */
	private static Pattern COMMA_DELIMITED_PATTERN      = Pattern.compile("\"(.+?)\",|([^,]+),?|,");
	private static Pattern SEMI_COLON_DELIMITED_PATTERN = Pattern.compile("\"(.+?)\";|([^;]+);?|;");
	private static Pattern PIPE_DELIMITED_PATTERN       = Pattern.compile("\"(.+?)\"\\||([^\\|]+)\\|?|;");
	/**
	 * Tab fields are counted as runs of non-tab characters plus each tab that is followed by
	 * another tab or ends the line, so empty fields still count; "a\t\tb" gives "a", one tab and
	 * "b", which is 3.
	 */
	private static Pattern TAB_DELIMITED_PATTERN        = Pattern.compile("[^\t]+|\t(?=\t)|\t$");
	
	private static final char DELIMITER_COMMA = ',';
	private static final char DELIMITER_SEMI_COLON = ';';
	private static final char DELIMITER_TAB = '\t';
	private static final char DELIMITER_PIPE = '|';
	
	private final File  mLocalDataFile;
	/**
	 * Set by determineDelimitingStyle before the CSVParser is configured with it.
	 */
	private       char  mDelimiter;
	/**
	 * Chooses between taking column labels from the first record and generating numbered column
	 * names.
	 */
	private       boolean mHasHeader;
	private       int   mColumnCount;
	/**
	 * Read once at construction so that per-label debug logging can skip repeated level checks.
	 */
	private final boolean mDebugEnabled;
	
	public CSVExtracter(String filename)
	{
		mLocalDataFile = new File(filename);
        mDebugEnabled = logger.isDebugEnabled();
	}
	
	public CSVExtracter(File localDataFile)
	{
		mLocalDataFile = localDataFile;
        mDebugEnabled = logger.isDebugEnabled();
	}
	
	/**
	 * The dataset is created before the file is opened, so a duplicate "Dataset" name already in
	 * the context fails first. IOException or UncheckedIOException is logged and rethrown as
	 * ImportException, and try-with-resources closes the reader in every case.
	 */
	@Override
	public void extractDatasets(ExtractionContext context)
	{
		context.setDataSourceType("CSVFile");
		context.setNeedsISO6801Reconciliation(true);

		TabularDataset ds = context.createDataset("Dataset", "Unknown");
		StringBuilder text = new StringBuilder();
				
		try (BufferedReader reader = openBufferedReader()) {
			// Must come before the parser is constructed: it reads the first line and then resets
			// the reader, so the parser still sees the header.
			determineDelimitingStyle(reader);
	
			CSVParser csvParser = new CSVParser(reader, CSVFormat.Builder.create()
					.setCommentMarker('\0')
					.setDelimiter(mDelimiter)
					.setQuote('"')
					.setIgnoreEmptyLines(true)
					.setIgnoreSurroundingSpaces(true)
					.build());	
			
			//Always assume we have a header line for now
			mHasHeader = true;

			// The first record is the header
			Iterator<CSVRecord> csvRecords = csvParser.iterator();
			// The header record defines the columns, and the ds.numColumns() call below depends on
			// this having run.
			extractDataItems(csvRecords.next(), ds, context);
			
			TabularDatasetAppender appender = ds.openAppender();
			try {
				// Each record is a data row
				IValue[] row = new IValue[ds.numColumns()];				
				// One ParseResult is reused for every cell, because parseValue clears it on each
				// call.
				ParseResult parseResult = new ParseResult();
				
				while (csvRecords.hasNext()) {
					// The row array is reused, so it is cleared first; cells that are empty or
					// missing stay null, and a record with fewer fields than columns leaves
					// trailing nulls.
					for (int i=0; i<row.length; i++) {
						row[i] = null;
					}
					
					CSVRecord csvRecord = csvRecords.next();
					int index = 0;					
					// index advances in step with i, so field i always lands in column i, and the
					// index bound drops any fields beyond the column count.
					for (int i=0; i<csvRecord.size() && index<row.length; ++i) {
						String strValue = csvRecord.get(i);
						// An empty field advances the column without a value; for example, "a,,c"
						// fills columns 0 and 2 and leaves column 1 null.
						if (null == strValue || strValue.isEmpty()) {
							++index;
							continue;
						}
						
						TabularDataset.ColumnInfo colInfo = ds.getColumn(index);
						assert null != colInfo;
						
						strValue = ExtractionContext.sanitizeDataText(strValue);
						// Parsing respects the column's taboo types, and any decorations produced
						// by the parse are accumulated on the column.
						context.parseValue(strValue, colInfo.getTabooTypes(), parseResult);
						row[index++] = parseResult.getValue();
						
						for (IValueDecoration decor : parseResult.getDecorations()) {
							colInfo.addValueDecoration(decor);
						}
					}
					
					appender.appendRow(row);
				}
			}
			finally {
				// Closing in finally ensures the appender does not stay open when parsing or
				// appending a row fails.
				appender.close();
			}
		}
		catch (IOException | UncheckedIOException ioe) {
			logger.error(ioe.getLocalizedMessage(), getClass().getName() + "::extractDatasets()");
			throw new ImportException(ioe);
		}
	}
	
	/**
	 * Returns a reader positioned after any byte-order mark that decodes with the charset
	 * FileEncodingDetector picks for the file.
	 */
	private BufferedReader openBufferedReader() throws IOException 
	{
		// Detect text encoding...
		Charset charset = FileEncodingDetector.detectCharset(mLocalDataFile);
		
		// Read BOM if any...
		FileInputStream fileStream = new FileInputStream(mLocalDataFile);
		BufferedInputStream bufferedStream = new BufferedInputStream(fileStream);
		BOMDetector.BOM bom = BOMDetector.detect(bufferedStream);
		if (null != bom) {
			// Skipping the mark's bytes keeps them from being decoded as a leading character of
			// the first header label.
			bufferedStream.skip(bom.getByteLength());
		}
		
		BufferedReader reader = new BufferedReader(new InputStreamReader(bufferedStream, charset));
		
		// Files with bare CR line endings are read with CR translated to LF
		if (LineEndingDetector.detect(reader) == LineEndingDetector.ELineEnding.CR) {
			return new BufferedReader(new LineFilterReader(reader));
		}
		
		return reader;
	}
	
	/**
	 * Used only for files whose line endings are bare CR, so that line-based reading on top of it
	 * sees LF terminators.
	 */
	private static final class LineFilterReader extends FilterReader
	{
		protected LineFilterReader(Reader in) {
			super(in);
		}
		
		@Override
		public int read(char[] cbuf,int off,int len) throws IOException
		{
			int numRead = super.read(cbuf, off, len);
			if (-1 == numRead) {
				return -1;
			}
			
			// Only the numRead chars written at off are rewritten, and the rest of cbuf is left
			// untouched; for "a\rb" the caller receives "a\nb".
			for (int i=0; i<numRead; ++i) {
				if ('\r' == cbuf[off + i]) {
 					cbuf[off + i] = '\n';
				}
			}
			
			return numRead;
		}
	}
	
	/**
	 * Adds one string column per header field. A blank label becomes "Column", and any other label
	 * is trimmed and has its control characters and line breaks replaced. The name returned by
	 * UniqueNameSet.insert is the one added.
	 */
	private void extractDataItems(CSVRecord record, TabularDataset ds, ExtractionContext ctx) throws IOException
	{
		UniqueNameSet uniqueNames = new UniqueNameSet();
		if (mHasHeader) {
			for (int i = 0; i < record.size(); ++i) {
				String label = record.get(i);
				if (null == label || label.length() == 0) {
					label = "Column";
				}
				else {
					label = ExtractionContext.sanitizeLabelText(label);
				}
				
				if (mDebugEnabled) {
					logger.debug("Detected label: " + label, getClass().getName() + "::extractDataItems()");
				}
				ds.addColumn(uniqueNames.insert(label), DataTypes.getStringType(1));
			}
		}
		else {
			// Without a header, the columns are named "Column 1", "Column 2" and so on, up to
			// mColumnCount.
			for (int i = 0; i < mColumnCount; ++i) {
				ds.addColumn("Column " + (i + 1), DataTypes.getStringType(1));
			}
		}
	}
	
	/**
	 * There is nothing to release here, because the reader is opened and closed inside
	 * extractDatasets.
	 */
	@Override
	public void close() 
	{
	}
	
	/**
	 * Picks the delimiter that splits the first line into the most fields, trying comma,
	 * semicolon, tab and pipe in that order. A later delimiter must strictly beat the current
	 * count, so ties keep the earlier one. For "a;b;c", semicolon gives 3 against comma's 1 and
	 * wins.
	 */
	private void determineDelimitingStyle(BufferedReader reader) throws IOException
	{
		int nmax = 0;

		// The first line must fit within the 4096-character mark limit, or reset may fail; after
		// reset, reading starts again from the beginning.
		reader.mark(4096);
		String sLine = reader.readLine();
		// A missing or empty first line is rejected, because both delimiter detection and the
		// header record rely on it.
		if (null == sLine || sLine.length() == 0) {
			throw new ImportException("Expecting a non-empty first line");
		}
		reader.reset();
		
		//Count columns delimited in different ways.
		//Default to the delimiter with the most columns
		Matcher matchCSV = COMMA_DELIMITED_PATTERN.matcher(sLine);
		int ncsv = 0;
		while(matchCSV.find()) ++ncsv;
		mDelimiter = DELIMITER_COMMA;
		nmax = ncsv;
		
		Matcher matchSemiColon = SEMI_COLON_DELIMITED_PATTERN.matcher(sLine);
		int nsemiColon = 0;
		while(matchSemiColon.find()) ++nsemiColon;
		if (nsemiColon > nmax) {
			nmax = nsemiColon;
			mDelimiter = DELIMITER_SEMI_COLON;
		}
		
		Matcher matchTAB = TAB_DELIMITED_PATTERN.matcher(sLine);
		int ntab = 0;
		while(matchTAB.find()) ++ntab;
		if (ntab > nmax) {
			nmax = ntab;
			mDelimiter = DELIMITER_TAB;
		}
		
		Matcher matchPIPE = PIPE_DELIMITED_PATTERN.matcher(sLine);
		int npipe = 0;
		while(matchPIPE.find()) ++npipe;
		if (npipe > nmax) {
			nmax = npipe;
			mDelimiter = DELIMITER_PIPE;
		}
		
		if (nmax == 0) {
			if (logger.isWarnEnabled()) {
				logger.warn("Failed to detect delimeter - assuming comma-separated", getClass().getName() + "::determineDelimitingStyle");
			}
		}
		else {
			if (logger.isInfoEnabled()) {
				logger.info("Detected delimeter: '" + mDelimiter + "'", getClass().getName() + "::determineDelimitingStyle");
			}
		}
	}
}
