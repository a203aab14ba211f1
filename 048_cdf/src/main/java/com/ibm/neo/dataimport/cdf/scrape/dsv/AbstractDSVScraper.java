package com.ibm.neo.dataimport.cdf.scrape.dsv;

import com.ibm.icu.text.CharsetDetector;
import com.ibm.icu.text.CharsetMatch;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.EImportMessageContext;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.scrape.AbstractDocumentScraper;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCell;
import com.ibm.neo.dataimport.cdf.sheet.ICDFCellFactory;
import com.ibm.neo.dataimport.cdf.sheet.ICDFSheet;
import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.dataimport.nodel.EDataType;
import com.ibm.neo.exception.WatsonMessageContext;
import com.ibm.neo.io.BOMDetector;
import com.ibm.neo.io.FastBufferedReader;
import com.ibm.neo.io.FastInputStreamReader;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.util.FileSampler;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.IllegalCharsetNameException;
import java.nio.charset.UnsupportedCharsetException;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.NullArgumentException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDSVScraper extends AbstractDocumentScraper {

	// ~8KB internal buffer
	private static final int INPUT_BUFFER_SIZE = 8092;
	
	// ~512KB sample buffer
	private static final int INPUT_SAMPLE_BUFFER_SIZE = 517888;

	// ~8KB internal buffer
	private static final int READER_BUFFER_SIZE = 8092;

	private static final Charset ISO_8859_1_CHARSET = Charset.forName("ISO-8859-1");
	private static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

	public static final String PROP_CHARSET = "charset";
	public static final String PROP_DELIMITER_CHAR = "delimiter-char";
	public static final String PROP_QUOTE_CHAR = "quote-char";
	public static final String PROP_RECORD_SEPARATOR = "record-separator";

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDSVScraper.class);

	public AbstractDSVScraper(CDFService cdfService) {
		super(cdfService);
	}

	@Override
	public DocumentType getDocumentType() {
		return DSVScraperFactory.DSV_DOC_TYPE;
	}

	@Override
	public ScrapeResult scrape(String fileName, String mimeType, File file, ScrapeOptions options) throws WAImportException {
		if (null == fileName) {
			throw new NullArgumentException("fileName");
		}
		if (null == file) {
			throw new NullArgumentException("file");
		}
		if (null == options) {
			throw new NullArgumentException("options");
		}

		try {
			FileInputStream fin = new FileInputStream(file);
			try {
				return this.scrape(fileName, mimeType, fin, options);
			} finally {
				fin.close();
			}
		} catch (IOException ex) {
			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_XLS_SCRAPER_IO_ERROR)
					.withCause(ex)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.withContextAttribute(EImportMessageContext.FILE_NAME, fileName)
					.withContextAttribute(EImportMessageContext.FILE_CONTENT_TYPE, mimeType)
					.build();
		} catch (WAImportException ex) {
			// Only CSV format errors carrying a non-negative byte offset get a text sample
			// attached; the original exception is rethrown in every case.
			if (EImportMessageCode.ILLEGAL_CSV_FORMAT.equals(ex.getCode())) {
				WatsonMessageContext context = ex.getWatsonMessageContext();
				if (context != null) {
					Long byteOffset = context.getItem(EImportMessageContext.CSV_BYTE_OFFSET, Long.class);
					if (byteOffset != null && byteOffset >= 0) { //found byte offset and it's non-negative
						FastBufferedReader reader = null;
						try {
							// A fresh stream is opened because the first one is already consumed
							// and closed; the charset is detected again into a throwaway document.
							reader = this.openBufferedReader(new BufferedInputStream(FileUtils.openInputStream(file), INPUT_BUFFER_SIZE),
									new DocumentModel(), options);
							String sample = FileSampler.getLeadingSample(file, reader, byteOffset, 200);
							context.putItemIfNotNull(EImportMessageContext.CSV_SAMPLE, sample);
						} catch (Exception e) {
							LOGGER.warn("Could not sample a dsv file in response to a parsing error.", e);
						} finally {
							IOUtils.closeQuietly(reader);
						}
					}
				}
			}
			throw ex;
		}
	}

	@Override
	public ScrapeResult scrape(String fileName, String mimeType, InputStream input, ScrapeOptions options) throws WAImportException {
		if (null == fileName) {
			throw new NullArgumentException("fileName");
		}
		if (null == input) {
			throw new NullArgumentException("input");
		}
		if (null == options) {
			throw new NullArgumentException("options");
		}

		DocumentModel doc = new DocumentModel(getDocumentType().getTypeName(), makeTitle(fileName));
		ScrapeResult result = new ScrapeResult(doc);
		doc.getProperties().put("filename", fileName);
		if (null != mimeType) {
			doc.getProperties().put("mime-type", mimeType);
		}

		DocumentSection root = doc.createSection();
		root.setName("DSV");
		root.setType("dsv-table");

		try {
			BufferedInputStream bufferedInput = new BufferedInputStream(input, INPUT_BUFFER_SIZE);
			ICDFSheet sheet = null;
			try {
				FastBufferedReader bufferedReader = this.openBufferedReader(bufferedInput, doc, options);
				CSVFormat format = detectCSVFormat(bufferedReader, doc, options);
				sheet = this.parseToSheet(bufferedReader, format, options);
			} finally {
				// Closing the buffered stream also closes the caller's input; the file overload
				// closes it again in its own finally.
				bufferedInput.close();
			}
			// Metadata is saved and the sheet stored only after the input is closed and parsing
			// succeeded.
			sheet.saveMetadata();
			this.getCDFService().getSheetLibrary().store(sheet);

			root.setSheetInfo(sheet.getSheetInfo());
			result.getSheets().put(sheet.getId(), sheet);
		} catch (IOException ex) {
			throw WAImportException.newBuilder()
					.withMessage(NeoImportError.NEO_IS_XLS_SCRAPER_IO_ERROR)
					.withCause(ex)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.withContextAttribute(EImportMessageContext.FILE_NAME, fileName)
					.withContextAttribute(EImportMessageContext.FILE_CONTENT_TYPE, mimeType)
					.build();
		}
		return result;
	}

	/**
	 * Parses from a reader using the supplied CSV format, converting each record into a corresponding row in a CDF sheet.
	 * 
	 * @param reader
	 * @param format
	 * @param options
	 * @return
	 */
	protected abstract ICDFSheet parseToSheet(Reader reader, CSVFormat format, ScrapeOptions options) throws IOException,
		WAImportException;

	/**
	 * Opens a reader over the input, using the configured charset, a byte order mark, or a detected charset,
	 * and records the chosen charset in the document properties.
	 */
	private FastBufferedReader openBufferedReader(BufferedInputStream bufferedInput, DocumentModel doc, ScrapeOptions options)
		throws IOException, WAImportException {

		if (null != options.getCharset()) {
			doc.getProperties().put(PROP_CHARSET, options.getCharset().name());
			return new FastBufferedReader(new FastInputStreamReader(bufferedInput, options.getCharset()), READER_BUFFER_SIZE);
		}

		BOMDetector.BOM bom = BOMDetector.detect(bufferedInput);
		if (null != bom) {
			// The byte order mark is skipped so it does not become part of the first field.
			bufferedInput.skip(bom.getByteLength());
			doc.getProperties().put(PROP_CHARSET, bom.getCharsetName());
			return new FastBufferedReader(new FastInputStreamReader(bufferedInput, bom.getCharsetName()), READER_BUFFER_SIZE);
		}

		// Use IBM's ICU CharsetDetector to guess the encoding of the input stream.
		CharsetDetector detector = new CharsetDetector();
		// ICU marks and resets the stream while it reads its sample, so the reader built
		// afterwards still starts at the first content byte.
		detector.setText(bufferedInput);
		CharsetMatch bestMatch = detector.detect();
		// ICU confidence runs from 0 to 100; weaker guesses fall through to the sample-based
		// decode test below.
		if (bestMatch.getConfidence() > 50) {
			try {
				Charset charset = Charset.forName(bestMatch.getName());
				if (null != charset) {
					doc.getProperties().put("charset", charset.name());
					return new FastBufferedReader(new FastInputStreamReader(bufferedInput, bestMatch.getName()), READER_BUFFER_SIZE);
				}
			} catch (UnsupportedCharsetException | IllegalCharsetNameException ce) {
			}
		}

		// Finally, we might be able to guess based on the number of illegal or invalid characters
		// based on a sample we read into memory

		ByteBuffer sampleBuf = ByteBuffer.allocate(INPUT_SAMPLE_BUFFER_SIZE);
		Charset cs = null;
		byte[] readBuf = new byte[INPUT_BUFFER_SIZE];
		// The mark limit equals the sample size, so resetting after reading up to the full sample
		// leaves the stream positioned where decoding must start.
		bufferedInput.mark(INPUT_SAMPLE_BUFFER_SIZE);
		while (sampleBuf.hasRemaining()) {
			int len = bufferedInput.read(readBuf, 0, Math.min(readBuf.length, sampleBuf.remaining()));
			if (len < 0) {
				break;
			}
			sampleBuf.put(readBuf, 0, len);
		}
		// Rewinds to the marked position so the returned reader sees the sampled bytes again.
		bufferedInput.reset();
		sampleBuf.flip();

		int utf8Len = getDecodedLength(sampleBuf, UTF8_CHARSET);
		sampleBuf.rewind();
		int iso88591Len = getDecodedLength(sampleBuf, ISO_8859_1_CHARSET);
		if (iso88591Len == -1) {
			if (utf8Len == -1) {
				throw WAImportException.newBuilder()
						.withMessage(NeoImportError.CHARSET_ENCODING_UNKNOWN)
						.withConditionCode(EImportMessageCode.CHARSET_ENCODING_UNKNOWN)
						.build();
			} else {
				cs = UTF8_CHARSET;
			}
		} else if (utf8Len == -1) {
			cs = ISO_8859_1_CHARSET;
		} else {
			// Every byte sequence is valid ISO-8859-1, so it decodes to one char per byte; UTF-8
			// yields fewer chars when multi-byte sequences are present. For 10 bytes holding two
			// 2-byte UTF-8 characters, UTF-8 gives 8 and ISO-8859-1 gives 10, so UTF-8 wins; on
			// pure ASCII both give 10 and ISO-8859-1 is kept.
			if (iso88591Len <= utf8Len) { // pick ISO-8859-1 for ties
				cs = ISO_8859_1_CHARSET;
			} else {
				cs = UTF8_CHARSET;
			}
		}
		doc.getProperties().put("charset", cs.name());
		return new FastBufferedReader(new FastInputStreamReader(bufferedInput, cs), READER_BUFFER_SIZE);
	}

	/**
	 * Returns the number of characters the buffer decodes to in the given charset, or -1 if it holds malformed input.
	 */
	private static int getDecodedLength(ByteBuffer buffer, Charset charset) {
		try {
			// Malformed input is reported rather than replaced, so any invalid sequence yields -1
			// instead of a length.
			return charset.newDecoder().onMalformedInput(CodingErrorAction.REPORT).decode(buffer).remaining();
		} catch (CharacterCodingException ex) {
			return -1;
		}
	}

	/**
	 * Attempts to automatically detect the parameters of a given CSV file.
	 * 
	 * @param reader a reader for the CSV
	 * @param doc the document whose filename and MIME type are used as hints, and which receives the detected parameters
	 * @param options options that may override the detected delimiter and quote character
	 * @return the CSV parameters that appear to be correct for this file
	 * @throws IOException
	 */
	private static CSVFormat detectCSVFormat(FastBufferedReader reader, DocumentModel doc, ScrapeOptions options) throws IOException {
		CSVFormat builder = CSVFormat.newFormat(',').withQuote((Character) null).withEscape((Character) null).withIgnoreEmptyLines(false)
				.withIgnoreSurroundingSpaces(true);

		// Figure out the filename and/or MIME type
		String filename = (String) doc.getProperties().get("filename");
		String mimeType = (String) doc.getProperties().get("mime-type");
		boolean forceTabDelimited = false;
		if (filename.endsWith(".tsv") || filename.endsWith(".tab")) {
			forceTabDelimited = true;
		} else if ("text/tab-separated-values".equals(mimeType)) {
			forceTabDelimited = true;
		}

		// Read in characters from the reader until we get INPUT_BUFFER_SIZE characters. Used to guess at the parameters.
		StringBuilder sample = new StringBuilder(INPUT_BUFFER_SIZE);
		char[] cbuf = new char[1024];
		int sampleSize = 0;
		// The mark covers the whole sample so reset returns the reader to the first character and
		// parsing sees the sampled text too.
		reader.mark(INPUT_BUFFER_SIZE);
		for (;;) {
			// Never asks for more than the remaining sample space, so the sample stops at exactly
			// INPUT_BUFFER_SIZE characters.
			int charsRead = reader.read(cbuf, 0, Math.min(cbuf.length, INPUT_BUFFER_SIZE - sampleSize));
			if (charsRead < 0) {
				break;
			} else {
				sample.append(cbuf, 0, charsRead);
				sampleSize += charsRead;
				if (sampleSize >= INPUT_BUFFER_SIZE) {
					break;
				}
			}
		}
		reader.reset();

		// If there's at least as many \n characters as \r, we'll use \n as the separator. Otherwise, use
		// \r. \r\n is not treated separately.
		int carriageReturnCount = 0;
		int lineFeedCount = 0;
		int commaCount = 0;
		int tabCount = 0;
		int pipeCount = 0;
		int semiColonCount = 0;

		for (int i = 0; i < sampleSize; ++i) {
			switch (sample.charAt(i)) {
			case ',':
				++commaCount;
				break;
			case '\t':
				++tabCount;
				break;
			case ';':
				++semiColonCount;
				break;
			case '|':
				++pipeCount;
				break;
			case '\n':
				++lineFeedCount;
				break;
			case '\r':
				++carriageReturnCount;
				break;
			default:
				break;
			}
		}
		char recordSeparator = '\r';
		// Ties go to \n, so a CRLF file (equal counts) uses \n and each record keeps a trailing
		// \r, which the surrounding-space trim removes.
		if (lineFeedCount >= carriageReturnCount) {
			recordSeparator = '\n';
		}
		builder = builder.withRecordSeparator(recordSeparator);

		char delim = ',';
		if (forceTabDelimited) {
			delim = '\t';
		} else {
			// If the number of tab characters is less than twice the number of separators, we can't
			// expect this to be a valid TSV file. Assume it's a CSV file instead.
			int lineCount = Math.max(lineFeedCount, carriageReturnCount);
			// Integer division: 5 tabs over 3 lines gives 1, so tabCount is zeroed and the tab
			// quote ratio below divides by zero.
			if (lineCount > 0 && tabCount / lineCount < 2) {
				tabCount = 0;
			}
			delim = detectDelimeter(sample, recordSeparator);
		}
		if (options != null && options.getFieldDelimiter() != null) {
			// Only the first character of a configured delimiter string is used, and it overrides
			// both the forced tab and the detected delimiter.
			delim = options.getFieldDelimiter().charAt(0);
		}
		builder = builder.withDelimiter(delim);

		// Now look for single-quote field encapsulation. Scan the lines for a single-quote in a field (e.g., a character following
		// a comma) that matches up with another single-quote before the end of the line.
		int potentialSingleQuoteEscapes = 0;
		for (int i = 0; i < sampleSize; ++i) {
			if (sample.charAt(i) == '\'' && i > 0) {
				if (sample.charAt(i - 1) == delim || sample.charAt(i - 1) == recordSeparator) {
					// Beginning a single-quote encapsulation! Loop until we find another single-quote (superficially) or the end of the line
					++i;
					// The inner loop advances i past the scanned field, so the outer loop resumes
					// after the closing quote or the stopping delimiter.
					for (boolean run = (i < sampleSize && sample.charAt(i) != delim && sample.charAt(i) != recordSeparator); run; ++i) {
						if (sample.charAt(i) == '\'') {
							potentialSingleQuoteEscapes += 2; // Could be start and end
							run = false; // End the stream and go back to the outer loop
						} else {
							run = (i + 1 < sampleSize && sample.charAt(i + 1) != delim && sample.charAt(i + 1) != recordSeparator);
						}
					}
				}
			}
		}

		// Now look for double-quote field encapsulation. We look for a double-quote immediately after an escape character or
		// a delimiter character. In both cases, we consider a preceeding backslash to be an escape character.
		int potentialDoubleQuoteEscapes = 0;
		for (int i = 0; i < sampleSize; ++i) {
			if (sample.charAt(i) == '"') {
				if (i > 0) {
					char previousChar = sample.charAt(i - 1);
					if (previousChar == '\\') {
						// If we see a backslash before, count this as a potential escape.
						potentialDoubleQuoteEscapes++;
					} else if (previousChar == delim) {
						// If we see a delim before, count this as a start of encapsulation.
						potentialDoubleQuoteEscapes++;
					}
				}
				if (i < sampleSize - 1 && sample.charAt(i + 1) == delim) {
					// If we see a delim after, count this as the end of encapsulation
					potentialDoubleQuoteEscapes++;
				}
			}
		}

		// we think "0.5*" because a double quote can come either before or after the delimiter
		// we think "0.9" to allow for a little error in how we count delimiters.
		boolean quotesEncapsulate = true;
		if (delim == '\t') {
			// With a zero count the division yields NaN or Infinity; NaN compares false, so quotes
			// stay enabled. Example: 10 double-quote hits against 4 tabs gives 0.5*10/4 = 1.25, so
			// quotes encapsulate.
			if (0.5 * Math.max(potentialSingleQuoteEscapes, potentialDoubleQuoteEscapes) / tabCount < .9) {
				quotesEncapsulate = false;
			}
		} else if (delim == '|') {
			if (0.5 * Math.max(potentialSingleQuoteEscapes, potentialDoubleQuoteEscapes) / pipeCount < .9) {
				quotesEncapsulate = false;
			}
		} else if (delim == ';') {
			if (0.5 * Math.max(potentialSingleQuoteEscapes, potentialDoubleQuoteEscapes) / semiColonCount < .9) {
				quotesEncapsulate = false;
			}
		}
		// Comma delimiters skip the ratio test and always get a quote character; ties favour the
		// double quote.
		if (quotesEncapsulate) {
			if (potentialSingleQuoteEscapes > potentialDoubleQuoteEscapes) {
				builder = builder.withQuote('\'');
			} else {
				builder = builder.withQuote('"');
			}
		} else {
			builder = builder.withQuote((Character) null);
		}
		if (options != null && options.getQuoteChar() != null) {
			builder = builder.withQuote(options.getQuoteChar().charValue());
		}
		CSVFormat format = builder;

		doc.getProperties().put(PROP_DELIMITER_CHAR, String.valueOf(format.getDelimiter()));
		doc.getProperties().put(PROP_RECORD_SEPARATOR, format.getRecordSeparator());
		if (format.getQuoteCharacter() != null) {
			doc.getProperties().put(PROP_QUOTE_CHAR, String.valueOf(format.getQuoteCharacter()));
		}

		return format;
	}

	/**
	 * Detect the delimiter by starting at the beggining and looking for delimiters present on each line. For some edge cases (find commas in column header
	 * lines where the rest of the columns use tab delimeters.)
	 * 
	 * @param sample
	 * @param recordSeparator
	 * @return the delimiter for the first line separated by one (and only one) of the delimeters we understand
	 */
	private static char detectDelimeter(StringBuilder sample, char recordSeparator) {
		int start = 0;
		// Without any record separator the whole sample is treated as one line.
		int end = sample.indexOf(String.valueOf(recordSeparator), start);
		if (end < 0) {
			end = sample.length();
		}
		char delim = ',';
		// The loop stops when no further separator is found, or when a line is empty at the very
		// start of the sample.
		while (end > 0) { //when end == -1 no more recordSeparators line break seperators found
			String line = sample.substring(start, end);
			//check each line and stop at the first with a known delimiter
			int commaCount = 0;
			int pipeCount = 0;
			int semiColonCount = 0;
			int tabCount = 0;

			for (int i = 0; i < line.length(); i++) {
				switch (line.charAt(i)) {
				case ',':
					++commaCount;
					break;
				case '\t':
					++tabCount;
					break;
				case ';':
					++semiColonCount;
					break;
				case '|':
					++pipeCount;
					break;
				default:
					break;
				}
			}

			int separators = commaCount;
			if (tabCount > commaCount) {
				delim = '\t';
				separators = tabCount;
			}
			// Strict comparisons mean ties keep the earlier choice in the order comma, tab,
			// semicolon, pipe.
			if (semiColonCount > tabCount && semiColonCount > commaCount) {
				delim = ';';
				separators = semiColonCount;
			}
			if (pipeCount > semiColonCount && pipeCount > tabCount && pipeCount > commaCount) {
				delim = '|';
				separators = pipeCount;
			}
			if (separators > 0) {
				return delim;
			} else { //no known delimiter on this line, move on to the next one
				// Skipping one character past the separator starts the next line.
				start = end + 1;
				end = sample.indexOf(String.valueOf(recordSeparator), start);
				delim = ',';//reset options
			}
		}
		return delim; // just guess comma by default.
	}

	/**
	 * Converts the fields of a record into the cells of a row.
	 * 
	 * @param rowIndex the row index for the record in the entire sheet
	 * @param fields the fields that comprise the row items we want to parse
	 * @param cellFactory the factory for creating the individual cells as the row is being parsed
	 * @param options options for denoting how certain aspects of the row should be ignored when parsing
	 * @return an array of the content cells found in the row
	 */
	protected static ICDFCell[] parseFields(long rowIndex, String[] fields, ICDFCellFactory cellFactory, ScrapeOptions options) {
		ICDFCell[] cells = new ICDFCell[fields.length];

		for (int i = 0; i < fields.length; ++i) {

			String text = fields[i];

			// Null and empty fields both become null string cells.
			if (null == text || text.length() == 0) {
				cells[i] = cellFactory.createNull(EDataType.STRING, null);
			} else {
				int lengthLimit = options.getFieldStringLengthLimit(i);
				// A limit of zero or less means no truncation.
				if (lengthLimit > 0 && text.length() > lengthLimit) {
					text = text.substring(0, lengthLimit);
				}

				cells[i] = cellFactory.createString(text, null);
			}
		}

		return cells;
	}
}
