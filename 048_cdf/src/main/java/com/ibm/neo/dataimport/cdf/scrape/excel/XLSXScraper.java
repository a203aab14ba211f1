/*
 * Reads an XLSX workbook, from a file or a stream, into a DocumentModel that has one workbook
 * section, and streams each sheet's XML through StAX. The public scrape overloads check their
 * arguments, open an OPCPackage and turn POI and I/O failures into WAImportException.
 * scrapePackage then rejects Strict OpenXML packages, reads the workbook part for the 1904 date
 * flag, and feeds every worksheet part through a WorksheetContentHandler. That handler keeps a
 * stack of parse states and gathers each cell's text, type and style. It reports each cell to a
 * WorksheetHandler as a blank, boolean, number, date or string call. The date flag lives on the
 * scraper and the inner handler reads it, so the workbook part must be read before any sheet.
 */
package com.ibm.neo.dataimport.cdf.scrape.excel;

import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.cdf.CDFService;
import com.ibm.neo.dataimport.cdf.DocumentType;
import com.ibm.neo.dataimport.cdf.decoration.CurrencyDecoration;
import com.ibm.neo.dataimport.cdf.decoration.DateTimeFormatDecoration;
import com.ibm.neo.dataimport.cdf.decoration.DecorationMap;
import com.ibm.neo.dataimport.cdf.decoration.EDecorationType;
import com.ibm.neo.dataimport.cdf.decoration.NumberFormatDecoration;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeOptions;
import com.ibm.neo.dataimport.cdf.scrape.ScrapeResult;
import com.ibm.neo.dataimport.cdf.scrape.excel.ssst.SimpleSharedStringsTable;
import com.ibm.neo.dataimport.nodel.DocumentModel;
import com.ibm.neo.dataimport.nodel.DocumentSection;
import com.ibm.neo.io.FastInputStreamReader;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.util.Assertions;
import com.ibm.neo.util.Holder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.events.XMLEvent;

import org.apache.commons.lang.NullArgumentException;
import org.apache.poi.openxml4j.exceptions.NotOfficeXmlFileException;
import org.apache.poi.openxml4j.exceptions.OpenXML4JException;
import org.apache.poi.openxml4j.exceptions.OpenXML4JRuntimeException;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.openxml4j.opc.PackageRelationshipCollection;
import org.apache.poi.openxml4j.util.ZipSecureFile;
import org.apache.poi.ss.SpreadsheetVersion;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.StylesTable;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class XLSXScraper extends AbstractExcelScraper
{
    private static final Logger LOGGER = LoggerFactory.getLogger(XLSXScraper.class);
    /**
     * Relationship type that marks a package written in Strict OpenXML; checkForStrictOpenXML
     * rejects any package that holds one or more relationships of this type.
     */
    private static final String STRICT_OPENXML_CORE_DOC_REL_TYPE =
                "http://purl.oclc.org/ooxml/officeDocument/relationships/officeDocument";

    /**
     * Cell kinds that getCellType derives from the t attribute of a c element; handleCell
     * dispatches on the kind captured at the cell's start tag.
     */
    private enum ECellType
    {
        NUMBER, DATE, BOOLEAN, SHARED_STRING, INLINE_STRING, FORMULA_STRING, ERROR
    };

    /**
     * Sets to 0.0075 the minimum inflate ratio that POI's ZipSecureFile checks when it reads
     * package entries. This is a static, JVM-wide setting, so it runs once on class load and
     * applies to every POI zip read in the process, not just this scraper's.
     */
    static
    {
        // Set minimum ZIP compression ratio
        ZipSecureFile.setMinInflateRatio(0.0075);
    }

    /**
     * Whether serial numbers count from the 1904 date base. processWorkbook sets it from the
     * workbookPr date1904 attribute, and handleNumberCell passes it to parseSerialDate for every
     * date cell, so it must be set before any sheet is read.
     */
    private boolean mUse1904windowing = false;

    public XLSXScraper(CDFService cdfService, DocumentType documentType)
    {
        super(cdfService, documentType);
    }

    /**
     * Validates the arguments, opens the file read-only as an OPCPackage and delegates to
     * scrapePackage. I/O failures become IO_ERROR with INTERNAL_ERROR, and OpenXML4J failures
     * become INVALID_FILE_FORMAT_XLSX. For OpenXML4JRuntimeException and
     * NotOfficeXmlFileException, the file is first sniffed by checkForXMLSS, which throws its own
     * error for an Excel XML spreadsheet and otherwise returns, so the generic format error
     * follows.
     */
    @Override
    public ScrapeResult scrape(String fileName, String mimeType, File file, ScrapeOptions options)
                throws WAImportException
    {
        if (null == fileName)
        {
            throw new NullArgumentException("fileName");
        }

        if (null == file)
        {
            throw new NullArgumentException("file");
        }

        if (null == options)
        {
            throw new NullArgumentException("options");
        }

        try
        {
            OPCPackage pkg = OPCPackage.open(file, PackageAccess.READ);

            try
            {
                return scrapePackage(fileName, mimeType, pkg, options);
            }
            finally
            {
                // Closing in finally releases the package on both the return and the throw paths;
                // a WAImportException thrown by scrapePackage passes through the catches below
                // unchanged.
                pkg.close();
            }
        }
        catch (IOException ex)
        {
            LOGGER.error("IO Error", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.IO_ERROR).withCause(ex)
                        .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
        }
        catch (OpenXML4JException ex)
        {
            LOGGER.error("The file does not appear to be a valid XLSX document - Invalid OpenXML4J", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
        catch (OpenXML4JRuntimeException ex)
        {
            // Check for Excel XMLSS format, which is not supported.
            checkForXMLSS(file);

            // Reached only when checkForXMLSS did not recognise the file as an XML spreadsheet, or
            // could not read it.
            LOGGER.error("The file does not appear to be a valid XLSX document - Invalid OpenXML4J", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
        catch (NotOfficeXmlFileException ex)
        {
            // Check for Excel XMLSS format, which is not supported.
            checkForXMLSS(file);

            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
    }

    /**
     * Same flow as the file overload, but the package is read from the stream and closed in
     * finally the same way. No XMLSS sniffing is done here, so an XML spreadsheet given as a
     * stream gets the generic INVALID_FILE_FORMAT_XLSX error.
     */
    @Override
    public ScrapeResult scrape(String fileName, String mimeType, InputStream input, ScrapeOptions options)
                throws WAImportException
    {
        if (null == fileName)
        {
            throw new NullArgumentException("fileName");
        }

        if (null == input)
        {
            throw new NullArgumentException("input");
        }

        if (null == options)
        {
            throw new NullArgumentException("options");
        }

        try
        {
            OPCPackage pkg = OPCPackage.open(input);

            try
            {
                return scrapePackage(fileName, mimeType, pkg, options);
            }
            finally
            {
                pkg.close();
            }
        }
        catch (IOException ex)
        {
            LOGGER.error("IO Error", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.IO_ERROR).withCause(ex)
                        .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
        }
        catch (OpenXML4JException ex)
        {
            LOGGER.error("The file does not appear to be a valid XLSX document - Invalid OpenXML4J", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
        catch (OpenXML4JRuntimeException ex)
        {
            LOGGER.error("The file does not appear to be a valid XLSX document - Invalid OpenXML4J", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
        catch (NotOfficeXmlFileException ex)
        {
            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
    }

    /**
     * Reads the start of the file as UTF-8 with a single read call of at most 256 characters. It
     * throws EXCEL_XMLSS_UNSUPPORTED when that text contains the root Workbook element with the
     * XML spreadsheet namespace. Returning normally means the format was not recognised, and the
     * caller then throws its generic format error. An IOException here is swallowed for the same
     * reason: the caller's error still follows.
     */
    private void checkForXMLSS(File file) throws WAImportException
    {
        try (FastInputStreamReader reader = new FastInputStreamReader(new FileInputStream(file), "UTF-8");)
        {
            char[] cbuf = new char[256];
            int len = reader.read(cbuf);
            if (len > 0)
            {
                // The decoded prefix is searched as plain text, so the match does not depend on
                // what precedes the root element within those characters.
                String str = new String(cbuf, 0, len);

                if (str.contains("<Workbook xmlns=\"urn:schemas-microsoft-com:office:spreadsheet\""))
                {
                    LOGGER.error("The Excel XMLSS format is not supported");

                    throw WAImportException.newBuilder().withMessage(NeoImportError.EXCEL_XMLSS_UNSUPPORTED)
                                .withConditionCode(EImportMessageCode.EXCEL_XMLSS_UNSUPPORTED).build();
                }
            }
        }
        catch (IOException ex)
        {
            // Ignored, it will be handled elsewhere
        }
    }

    /**
     * Builds the DocumentModel and ScrapeResult, then reads the package in a fixed order: the
     * Strict OpenXML check, styles and shared strings, the workbook part, and each sheet in
     * iterator order. Workbook and sheet streams are closed in finally blocks. The shared strings
     * table is closed by try-with-resources only after every sheet is done, since each sheet's
     * cells look strings up in it. WAImportException from the helpers propagates unchanged, while
     * I/O, OpenXML4J and XML stream errors are converted.
     */
    private ScrapeResult scrapePackage(String fileName, String mimeType, OPCPackage pkg, ScrapeOptions options)
                throws WAImportException
    {
        // The title comes from makeTitle applied to the file name; the raw file name and, when
        // given, the MIME type are stored as document properties.
        DocumentModel doc = new DocumentModel(getDocumentType().getTypeName(), makeTitle(fileName));
        doc.getProperties().put("filename", fileName);

        if (null != mimeType)
        {
            doc.getProperties().put("mime-type", mimeType);
        }

        ScrapeResult result = new ScrapeResult(doc);

        boolean success = false;
        try
        {
            // Runs before XSSFReader is built, so a Strict package is rejected before any of its
            // parts are read.
            checkForStrictOpenXML(pkg);

            XSSFReader xssfReader = new XSSFReader(pkg);

            StylesTable stylesTable = xssfReader.getStylesTable();
            // The table is built from the shared strings part, with the getXLSXSSTCharsMem and
            // getSheetCacheDir values from the CDF service passed straight through.
            try (SimpleSharedStringsTable stringsTable =
                        new SimpleSharedStringsTable(xssfReader.getSharedStringsData(),
                                    mCDFService.getXLSXSSTCharsMem(), mCDFService.getSheetCacheDir());)
            {

                // Create a section to represent the workbook.
                DocumentSection workbookSection = doc.createSection();
                workbookSection.setName("Workbook");
                workbookSection.setType("excel-workbook");

                // Process the workbook content
                InputStream workbookData = xssfReader.getWorkbookData();
                try
                {
                    // Must run before the sheet loop, because it sets mUse1904windowing, which
                    // every sheet's number cells read when they are converted to dates.
                    processWorkbook(workbookSection, workbookData);
                }
                finally
                {
                    workbookData.close();
                }

                // Process each worksheet
                XSSFReader.SheetIterator iter = (XSSFReader.SheetIterator) xssfReader.getSheetsData();

                while (iter.hasNext())
                {
                    InputStream worksheetData = iter.next();

                    try
                    {
                        processWorksheet(result, options, workbookSection, iter.getSheetName(), stringsTable, stylesTable,
                                    worksheetData);
                    }
                    finally
                    {
                        worksheetData.close();
                    }
                }
            }

            // Set only after every sheet has been processed; the finally block uses it to decide
            // whether the partial result goes to discardSheets.
            success = true;
            return result;
        }
        catch (IOException ex)
        {
            LOGGER.error("IO Error", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.IO_ERROR).withCause(ex)
                        .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
        }
        catch (OpenXML4JException ex)
        {
            LOGGER.error("The file does not appear to be a valid XLSX document - Invalid OpenXML4J", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
        catch (XMLStreamException ex)
        {
            // processWorkbook and processWorksheet convert their own XML errors, so the log
            // message attributes this one to the shared strings table.
            LOGGER.error("The file does not appear to be a valid XLSX document - Invalid XML in Shared Strings Table.",
                        ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
        finally
        {
            // Discard the sheets if an error occurred
            if (!success)
            {
                discardSheets(result);
            }
        }
    }

    /**
     * Scans the workbook part only up to the first workbookPr element and sets mUse1904windowing
     * from its date1904 attribute through parseBoolean. Other elements are skipped, and the loop
     * stops once workbookPr is seen, so the rest of the part is never parsed. If the element is
     * absent, the field is left unchanged (false on a new scraper). DTD and external entity
     * support are switched off before the reader is created.
     */
    private void processWorkbook(DocumentSection workbookSection, InputStream workbookData) throws WAImportException
    {
        try
        {
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, false);
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);

            XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(workbookData);

            boolean workbookPrConsumed = false;
            try
            {
                while (!workbookPrConsumed && xmlReader.hasNext())
                {
                    int eventType = xmlReader.next();

                    switch (eventType)
                    {
                        case XMLEvent.START_ELEMENT:
                            if ("workbookPr".equals(xmlReader.getLocalName()))
                            {
                                String date1904Str = xmlReader.getAttributeValue(null, "date1904");
                                this.mUse1904windowing = parseBoolean(date1904Str);

                                workbookPrConsumed = true;
                            }
                            break;
                    }
                }
            }
            finally
            {
                xmlReader.close();
            }
        }
        catch (XMLStreamException ex)
        {
            LOGGER.error("The file does not appear to be a valid XLSX document - Invalid XML", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
    }

    /**
     * Streams one worksheet part through StAX, forwarding start, end and character events to a
     * fresh WorksheetContentHandler, which reports cells to a new WorksheetHandler for this sheet
     * name. Other event kinds, such as comments or processing instructions, are ignored. XML
     * errors become INVALID_FILE_FORMAT_XLSX, while a WAImportException from the handlers
     * propagates as is.
     */
    private void processWorksheet(ScrapeResult result, ScrapeOptions options, DocumentSection workbookSection,
                String worksheetName, SimpleSharedStringsTable stringsTable, StylesTable stylesTable,
                InputStream worksheetData) throws WAImportException
    {
        try
        {
            XMLInputFactory inputFactory = XMLInputFactory.newInstance();
            inputFactory.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            inputFactory.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);

            XMLStreamReader xmlReader = inputFactory.createXMLStreamReader(worksheetData);

            try
            {
                WorksheetHandler sheetHandler =
                            new WorksheetHandler(result, options, workbookSection, worksheetName);
                WorksheetContentHandler contentHandler =
                            new WorksheetContentHandler(sheetHandler, stylesTable, stringsTable);

                boolean success = false;
                try
                {
                    while (xmlReader.hasNext())
                    {
                        int eventType = xmlReader.next();

                        switch (eventType)
                        {
                            case XMLEvent.START_ELEMENT:
                                contentHandler.startElement(xmlReader);
                                break;
                            case XMLEvent.END_ELEMENT:
                                contentHandler.endElement(xmlReader);
                                break;
                            case XMLEvent.CHARACTERS:
                                contentHandler.characters(xmlReader);
                                break;
                            default:
                        }
                    }

                    success = true;
                }
                finally
                {
                    // Always runs before the XML reader is closed; the argument is true exactly
                    // when the event loop threw, so the handler is told whether the sheet ended
                    // normally.
                    sheetHandler.finish(!success);
                }
            }
            finally
            {
                xmlReader.close();
            }
        }
        catch (XMLStreamException ex)
        {
            LOGGER.error("The file does not appear to be a valid XLSX document - Invalid XML", ex);

            throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX).withCause(ex)
                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
        }
    }

    /**
     * @param cellCoordinate
     *            An Excel cell coordinate such as "A1".
     * @return The zero-based column index.
     */
    private static int cellCoord2ColumnIndex(String cellCoordinate)
    {
        if (null == cellCoordinate)
        {
            throw new NullArgumentException("cellCoordinate");
        }

        // The column letters are everything before the first digit: "AB12" gives firstDigit 2 and
        // column name "AB". The assertion checks that the coordinate held a digit at all.
        int firstDigit = -1;
        for (int i = 0; i < cellCoordinate.length(); ++i)
        {
            if (Character.isDigit(cellCoordinate.charAt(i)))
            {
                firstDigit = i;
                break;
            }
        }

        Assertions.assertNotEqual(-1, firstDigit, "firstDigit != -1");

        String columnName = cellCoordinate.substring(0, firstDigit);

        return columnName2Index(columnName);
    }

    /**
     * @param columnName
     *            An Excel column name (e.g. "AA").
     * @return The zero-based column index.
     */
    private static int columnName2Index(String columnName)
    {
        if (null == columnName)
        {
            throw new NullArgumentException("columnName");
        }

        // Treats the letters as a base-26 number with digits A=1 to Z=26, then subtracts one to
        // give a zero-based index. For "AA": 1, then 1*26+1 = 27, returning 26; "A" returns 0.
        // Letters are upper-cased first, so "ab" equals "AB", and an empty name gives -1.
        int columnIndex = 0;
        for (int i = 0; i < columnName.length(); ++i)
        {
            char c = Character.toUpperCase(columnName.charAt(i));
            columnIndex *= 26;
            columnIndex += c - 'A' + 1;
        }

        return columnIndex - 1;
    }

    /**
     * Maps the t attribute values n, s, inlineStr, str, b and e to their cell types; any other
     * value, including null, falls through to NUMBER.
     */
    private static ECellType getCellType(String typeName)
    {
        if ("n".equals(typeName))
        {
            return ECellType.NUMBER;
        }
        else if ("s".equals(typeName))
        {
            return ECellType.SHARED_STRING;
        }
        else if ("inlineStr".equals(typeName))
        {
            return ECellType.INLINE_STRING;
        }
        else if ("str".equals(typeName))
        {
            return ECellType.FORMULA_STRING;
        }
        else if ("b".equals(typeName))
        {
            return ECellType.BOOLEAN;
        }
        else if ("e".equals(typeName))
        {
            return ECellType.ERROR;
        }

        // The default (when type is not present) is a numeric type.
        return ECellType.NUMBER;
    }

    /**
     * Looks up package-level relationships of the Strict OpenXML core document type; if there are
     * any, the package is rejected with EXCEL_STRICT_OPENXML_UNSUPPORTED.
     */
    private static void checkForStrictOpenXML(OPCPackage pkg) throws WAImportException
    {
        PackageRelationshipCollection coreDocRelationships =
                    pkg.getRelationshipsByType(STRICT_OPENXML_CORE_DOC_REL_TYPE);
        if (coreDocRelationships.size() > 0)
        {
            LOGGER.error("Strict OpenXML format documents are not supported");

            throw WAImportException.newBuilder().withMessage(NeoImportError.EXCEL_STRICT_OPENXML_UNSUPPORTED)
                        .withConditionCode(EImportMessageCode.EXCEL_STRICT_OPENXML_UNSUPPORTED).build();
        }
    }

    /**
     * States on the content handler's stack, one for each level of the sheetData, row, c, v or is
     * and t element nesting the parser is inside; ROOT is the bottom entry and covers everything
     * outside sheetData.
     */
    public static enum EWorksheetParseState
    {
        ROOT, SHEET_DATA, ROW, CELL, INLINE_STRING, VALUE, TEXT
    };

    /**
     * Turns the event stream of one worksheet into WorksheetHandler calls. At each level of the
     * state stack, only the expected child pushes a state and only the matching end tag pops it,
     * so unrecognised elements, such as a cell's formula, are skipped without changing state.
     * Character data is kept only inside v or t, and a cell is reported when its c element closes,
     * using the type and style captured at its start. As an inner class it reads mUse1904windowing
     * and calls the scraper's format and date helpers.
     */
    private final class WorksheetContentHandler
    {
        /**
         * Cache key for cells that have no s attribute; it cannot clash with the numeric style
         * references used as the other keys.
         */
        private static final String DEFAULT_STYLE_REF = "__default__";

        private final WorksheetHandler mWorksheetHandler;
        private final StylesTable mStylesTable;
        /**
         * Styles keyed by the raw s attribute text, so each distinct reference is resolved against
         * the styles table once per sheet.
         */
        private final Map<String, XSSFCellStyle> mStylesCache = new HashMap<>();
        private final SimpleSharedStringsTable mStringsTable;

        /**
         * Raw text of the current cell: a number, a shared-string index, a boolean, an error
         * value, or the joined runs of an inline string.
         */
        private final StringBuilder mValueBuffer = new StringBuilder();

        /**
         * ROOT is pushed in the constructor and never popped, so peekLast always returns a state.
         */
        private ArrayDeque<EWorksheetParseState> mParseState = new ArrayDeque<>();

        /**
         * Zero-based current row and column. The row starts at -1 so that handleRow also emits any
         * blank rows before the first stored row; the column is reset to -1 at each row, so the
         * first cell without an r attribute lands in column 0.
         */
        private int mCurrRowIndex = -1, mCurrColumnIndex = -1;
        /**
         * Type and style of the open cell, set at its c start tag and read by handleCell when it
         * ends.
         */
        private ECellType mCurrCellType = ECellType.NUMBER;
        private XSSFCellStyle mCurrCellStyle = null;

        public WorksheetContentHandler(WorksheetHandler worksheetHandler, StylesTable stylesTable,
                    SimpleSharedStringsTable stringsTable)
        {
            mWorksheetHandler = worksheetHandler;
            mStylesTable = stylesTable;
            // Default entry, used for cells without a style and for style indexes the styles table
            // does not resolve.
            mStylesCache.put(DEFAULT_STYLE_REF, new XSSFCellStyle(stylesTable));
            mStringsTable = stringsTable;

            mParseState.addLast(EWorksheetParseState.ROOT);
        }

        /**
         * Pushes a state when the expected child of the current state starts, reading the row or
         * cell attributes as it does; any other element leaves the stack unchanged.
         */
        void startElement(XMLStreamReader xmlReader) throws WAImportException
        {
            String name = xmlReader.getLocalName();

            switch (mParseState.peekLast())
            {
                case ROOT:
                    if ("sheetData".equals(name))
                    {
                        mParseState.addLast(EWorksheetParseState.SHEET_DATA);
                    }
                    break;

                case SHEET_DATA:
                    if ("row".equals(name))
                    {
                        // Row number is optional
                        int rowIndex = 0;

                        try
                        {
                            String value = xmlReader.getAttributeValue(null, "r");
                            // With r present, its one-based value becomes zero-based (r="5" gives
                            // 4); without it, the row follows the sheet handler's current row
                            // number plus one. A non-numeric r makes parseInt throw, and the catch
                            // turns that into INVALID_FILE_FORMAT_XLSX.
                            rowIndex = value != null
                                        ? (Integer.parseInt(xmlReader.getAttributeValue(null, "r")) - 1)
                                        : mWorksheetHandler.getmCurrentRowNumber() + 1;
                        }
                        catch (Exception ex)
                        {
                            LOGGER.error(
                                        "The file does not appear to be a valid XLSX document - Failed to parse row index",
                                        ex);

                            throw WAImportException.newBuilder()
                                        .withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX)
                                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
                        }

                        // getMaxRows is 1048576 for this version, so the highest zero-based index
                        // accepted is 1048575; this also bounds how many blank rows handleRow can
                        // emit.
                        if (rowIndex >= SpreadsheetVersion.EXCEL2007.getMaxRows())
                        {
                            LOGGER.error("The file does not appear to be a valid XLSX document - Row index out of range: "
                                        + rowIndex);

                            throw WAImportException.newBuilder()
                                        .withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX)
                                        .withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
                        }

                        mParseState.addLast(EWorksheetParseState.ROW);

                        mCurrColumnIndex = -1;

                        handleRow(rowIndex);
                    }
                    break;

                case ROW:
                    if ("c".equals(name))
                    {
                        String cellCoordStr = xmlReader.getAttributeValue(null, "r");
                        String cellTypeStr = xmlReader.getAttributeValue(null, "t");
                        String cellStyleStr = xmlReader.getAttributeValue(null, "s");

                        mParseState.addLast(EWorksheetParseState.CELL);

                        // A cell without r follows the previous cell in the row; with r, the
                        // column comes from its letters, so column gaps between cells are not
                        // filled in.
                        if (null == cellCoordStr || cellCoordStr.isEmpty())
                        {
                            mCurrColumnIndex += 1;
                        }
                        else
                        {
                            // Start of a new cell
                            mCurrColumnIndex = cellCoord2ColumnIndex(cellCoordStr);
                        }

                        // Captured here because attributes can only be read on the start tag,
                        // while handleCell runs at the end tag.
                        mCurrCellType = getCellType(cellTypeStr);
                        mCurrCellStyle = getCellStyle(cellStyleStr);
                    }
                    break;

                case CELL:
                    if ("v".equals(name))
                    {
                        mParseState.addLast(EWorksheetParseState.VALUE);
                        // The buffer is cleared at the start of every value and inline string, and
                        // again after each cell, so a cell with no value or text run reads as
                        // blank.
                        mValueBuffer.setLength(0);
                    }
                    else if ("is".equals(name))
                    {
                        mParseState.addLast(EWorksheetParseState.INLINE_STRING);
                        mValueBuffer.setLength(0);
                    }
                    break;

                case INLINE_STRING:
                    // The text of every run of an inline string is joined in the buffer.
                    if ("t".equals(name))
                    {
                        mParseState.addLast(EWorksheetParseState.TEXT);
                    }
                    break;

                // No child elements are tracked inside a value or a text run.
                case TEXT:
                case VALUE:
                    break;

                default:
                    LOGGER.error("Unexpected parser state: " + mParseState);

                    throw WAImportException.newBuilder()
                                .withMessage(NeoImportError.NEO_IS_SCRAPER_BAD_STATE_XLSX, mParseState)
                                .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
            }
        }

        /**
         * Pops a state only when the end tag matches the element that pushed it, so end tags of
         * skipped elements leave the stack alone. A closing row reports the row's end, and a
         * closing c reports the cell before the buffer is cleared for the next one.
         */
        void endElement(XMLStreamReader xmlReader) throws WAImportException
        {
            String name = xmlReader.getLocalName();

            switch (mParseState.peekLast())
            {
                case ROOT:
                    // Do nothing
                    break;

                case SHEET_DATA:
                    if ("sheetData".equals(name))
                    {
                        mParseState.removeLast();
                    }
                    break;

                case ROW:
                    if ("row".equals(name))
                    {
                        // mCurrRowIndex still holds this row, as handleRow set it when the row
                        // started.
                        mWorksheetHandler.handleEndRow(mCurrRowIndex);

                        mParseState.removeLast();
                    }
                    break;

                case CELL:
                    if ("c".equals(name))
                    {
                        // handleCell reads mValueBuffer, so it must run before the buffer is
                        // cleared.
                        handleCell();

                        mValueBuffer.setLength(0);

                        mParseState.removeLast();
                    }
                    break;

                case INLINE_STRING:
                    if ("is".equals(name))
                    {
                        mParseState.removeLast();
                    }
                    break;

                case TEXT:
                    if ("t".equals(name))
                    {
                        mParseState.removeLast();
                    }
                    break;

                case VALUE:
                    if ("v".equals(name))
                    {
                        mParseState.removeLast();
                    }
                    break;

                default:
                    LOGGER.error("Unexpected parser state: " + mParseState);

                    throw WAImportException.newBuilder()
                                .withMessage(NeoImportError.NEO_IS_SCRAPER_BAD_STATE_XLSX, mParseState)
                                .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
            }
        }

        /**
         * A single text node may arrive as several CHARACTERS events, so each chunk is appended
         * and the buffer is read only when the cell ends. Text outside v and t, such as formula
         * text, is dropped.
         */
        void characters(XMLStreamReader xmlReader) throws WAImportException
        {
            switch (mParseState.peekLast())
            {
                case TEXT:
                case VALUE:
                    // getTextCharacters exposes the reader's internal array, which is valid only
                    // until the next event, so the chunk is copied into the buffer right away.
                    mValueBuffer.append(xmlReader.getTextCharacters(), xmlReader.getTextStart(),
                                xmlReader.getTextLength());
                    break;
                default:
                    // Do nothing
                    break;
            }
        }

        /**
         * Example: after row 2, a row at index 5 produces start and end calls for empty rows 3 and
         * 4, then starts row 5. If the new index is not greater than the previous one, no filler
         * rows are emitted.
         */
        private void handleRow(int rowIndex) throws WAImportException
        {
            // If we have jumped over any rows, handle the intervening blank rows
            for (int i = mCurrRowIndex + 1; i < rowIndex; ++i)
            {
                mWorksheetHandler.handleStartRow(i);
                mWorksheetHandler.handleEndRow(i);
            }

            mCurrRowIndex = rowIndex;

            mWorksheetHandler.handleStartRow(mCurrRowIndex);

        }

        /**
         * Dispatches on the type captured at the cell's start tag; each branch makes at most one
         * WorksheetHandler call for the cell.
         */
        private void handleCell() throws WAImportException
        {
            switch (mCurrCellType)
            {
                case NUMBER:
                    handleNumberCell();
                    break;

                case SHARED_STRING:
                    handleSharedStringCell();
                    break;

                case INLINE_STRING:
                    handleInlineStringCell();
                    break;

                case FORMULA_STRING:
                    handleFormulaStringCell();
                    break;

                case BOOLEAN:
                    handleBooleanCell();
                    break;

                case ERROR:
                    handleErrorCell();
                    break;

                default:
                    LOGGER.error("Unexpected cell type: " + mCurrCellType);

                    throw WAImportException.newBuilder()
                                .withMessage(NeoImportError.NEO_IS_XLSX_SCRAPER_ILLEGAL_CELL_TYPE, mCurrCellType)
                                .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
            }
        }

        /**
         * An empty value gives a blank cell; otherwise the text is converted with parseBoolean.
         * Decorations are always an empty map, because no number is passed to
         * processFormatAndDecorations.
         */
        private void handleBooleanCell() throws WAImportException
        {
            Holder<DecorationMap> decorationsHolder = new Holder<>();
            processFormatAndDecorations(false, 0, decorationsHolder, null);

            if (mValueBuffer.length() == 0)
            {
                mWorksheetHandler.handleBlankCell(mCurrRowIndex, mCurrColumnIndex, decorationsHolder.get());
            }
            else
            {
                boolean booleanValue = parseBoolean(mValueBuffer.toString());

                mWorksheetHandler.handleBooleanCell(mCurrRowIndex, mCurrColumnIndex, booleanValue,
                            decorationsHolder.get());
            }
        }

        /**
         * Whatever error text is in the buffer is not read; only the position and an empty
         * decoration map are reported.
         */
        private void handleErrorCell() throws WAImportException
        {
            Holder<DecorationMap> decorationsHolder = new Holder<>();
            processFormatAndDecorations(false, 0, decorationsHolder, null);

            // Treat an error cell as blank
            mWorksheetHandler.handleBlankCell(mCurrRowIndex, mCurrColumnIndex, decorationsHolder.get());
        }

        /**
         * An empty value becomes a blank cell. Otherwise the text is parsed as a double, and the
         * style's format decides what is reported. A date/time format gives a date cell through
         * parseSerialDate, with that decoration's date and time flags and the 1904 setting; no
         * call is made when parseSerialDate returns null. A DecimalFormat gives a numeric cell,
         * any other Format gives its formatted text as a string cell, and no format gives a plain
         * numeric cell.
         */
        private void handleNumberCell() throws WAImportException
        {
            Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();

            if (mValueBuffer.length() == 0)
            {
                // Blank cell
                processFormatAndDecorations(false, 0, decorationsHolder, null);

                mWorksheetHandler.handleBlankCell(mCurrRowIndex, mCurrColumnIndex, decorationsHolder.get());
            }
            else
            {
                // Non-blank cell
                Holder<Format> formatHolder = new Holder<Format>();
                // Stored numbers such as 42, 3.5 or 1.2E-5 parse directly into the double.
                double dblValue = Double.parseDouble(mValueBuffer.toString());

                processFormatAndDecorations(true, dblValue, decorationsHolder, formatHolder);

                if (decorationsHolder.get().containsKey(EDecorationType.DATETIME_FORMAT))
                {
                    DateTimeFormatDecoration dtf = (DateTimeFormatDecoration) decorationsHolder.get()
                                .get(EDecorationType.DATETIME_FORMAT);

                    Date dateValue = parseSerialDate(dblValue, dtf.hasDateFields(), dtf.hasTimeFields(),
                                mUse1904windowing);

                    if (null != dateValue)
                    {
                        mWorksheetHandler.handleDateCell(mCurrRowIndex, mCurrColumnIndex, dateValue,
                                    decorationsHolder.get());
                    }
                }
                else if (decorationsHolder.get().containsKey(EDecorationType.NUMBER_FORMAT))
                {
                    // There is a number format but not a date format
                    mWorksheetHandler.handleNumericCell(mCurrRowIndex, mCurrColumnIndex, dblValue,
                                decorationsHolder.get());
                }
                else if (null != formatHolder.get())
                {
                    // There is a non-number, non-date format such as fraction.
                    mWorksheetHandler.handleStringCell(mCurrRowIndex, mCurrColumnIndex,
                                formatHolder.get().format(dblValue), decorationsHolder.get());
                }
                else
                {
                    // Just use the holder numeric value as-is
                    mWorksheetHandler.handleNumericCell(mCurrRowIndex, mCurrColumnIndex, dblValue,
                                decorationsHolder.get());
                }
            }
        }

        /**
         * The buffer holds the string's index in the shared strings table, and an empty value
         * gives a blank cell. The index text is parsed with Integer.parseInt and looked up in
         * mStringsTable; an IOException from the table becomes IO_ERROR. Example: v holding 7
         * reports the table entry at index 7 as the cell text.
         */
        private void handleSharedStringCell() throws WAImportException
        {
            Holder<DecorationMap> decorationsHolder = new Holder<>();
            processFormatAndDecorations(false, 0, decorationsHolder, null);

            if (mValueBuffer.length() == 0)
            {
                mWorksheetHandler.handleBlankCell(mCurrRowIndex, mCurrColumnIndex, decorationsHolder.get());
            }
            else
            {
                int stringIdx = Integer.parseInt(mValueBuffer.toString());
                String strValue = null;
                try
                {
                    strValue = mStringsTable.get(stringIdx);
                }
                catch (IOException ex)
                {
                    LOGGER.error("Unable to read shared string from table.", ex);

                    throw WAImportException.newBuilder().withMessage(NeoImportError.IO_ERROR).withCause(ex)
                                .withConditionCode(EImportMessageCode.INTERNAL_ERROR).build();
                }

                mWorksheetHandler.handleStringCell(mCurrRowIndex, mCurrColumnIndex, strValue,
                            decorationsHolder.get());
            }
        }

        /**
         * The joined text of all t runs is passed through XSSFRichTextString.getString and
         * reported as a string cell; empty text gives a blank cell.
         */
        private void handleInlineStringCell() throws WAImportException
        {
            Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();
            processFormatAndDecorations(false, 0, decorationsHolder, null);

            if (mValueBuffer.length() == 0)
            {
                mWorksheetHandler.handleBlankCell(mCurrRowIndex, mCurrColumnIndex, decorationsHolder.get());
            }
            else
            {
                XSSFRichTextString richText = new XSSFRichTextString(mValueBuffer.toString());
                String strValue = richText.getString();

                mWorksheetHandler.handleStringCell(mCurrRowIndex, mCurrColumnIndex, strValue,
                            decorationsHolder.get());
            }
        }

        /**
         * Reports the formula's result text as a string cell. Unlike the other string types, it
         * has no blank check, so an empty value is reported as an empty string.
         */
        private void handleFormulaStringCell() throws WAImportException
        {
            XSSFRichTextString richText = new XSSFRichTextString(mValueBuffer.toString());
            String strValue = richText.getString();

            Holder<DecorationMap> decorationsHolder = new Holder<DecorationMap>();
            processFormatAndDecorations(false, 0, decorationsHolder, null);

            mWorksheetHandler.handleStringCell(mCurrRowIndex, mCurrColumnIndex, strValue, decorationsHolder.get());
        }

        /**
         * Builds the decoration map, and the Format when one is asked for, for the current cell
         * from its style. With hasNumber false, both outputs are empty (a new empty map and a null
         * format) and the style is not consulted. With a number, the style's data format index and
         * string go to getFormat. A DecimalFormat adds a number decoration, plus a currency
         * decoration when the format string contains a dollar sign, and a SimpleDateFormat adds a
         * date/time decoration. Either output holder may be null to skip it.
         */
        private void processFormatAndDecorations(boolean hasNumber, double dblValue,
                    Holder<DecorationMap> outDecorations, Holder<Format> outFormat) throws WAImportException
        {
            DecorationMap decorations = new DecorationMap();

            Format format = null;

            if (hasNumber)
            {
                // mCurrCellStyle is non-null here, because getCellStyle falls back to the default
                // style and a cell only ends after its start tag has set the style.
                short formatIdx = mCurrCellStyle.getDataFormat();
                String formatStr;

                // The next line may throw NullPointerException if the file is not a compliant XLSX document.
                try
                {
                    formatStr = mCurrCellStyle.getDataFormatString();
                }
                catch (NullPointerException e)
                {
                    LOGGER.error("The file does not appear to be a valid XLSX document", e);

                    // Be robust in the case where the the dataformatString is incorrect for a "General"
                    // type cell.
                    if (formatIdx != 0)
                    {
                        throw WAImportException.newBuilder().withMessage(NeoImportError.INVALID_FILE_FORMAT_XLSX)
                                    .withCause(e).withConditionCode(EImportMessageCode.INVALID_FILE_FORMAT).build();
                    }
                    else
                    {
                        formatStr = "General";
                    }
                }

                // A null format string leaves both the map and the format empty, so
                // handleNumberCell reports a plain numeric value.
                if (null != formatStr)
                {
                    // getFormat chooses a java.text Format from the index, string and value. A
                    // Format of any class other than the two checked below adds no decoration but
                    // is still returned through outFormat, which is how handleNumberCell reaches
                    // its string path.
                    format = getFormat(dblValue, formatIdx, formatStr);

                    if (format instanceof DecimalFormat)
                    {
                        DecimalFormat decimalFormat = (DecimalFormat) format;

                        String icuPattern = decimalFormat.toPattern();

                        // The pattern, multiplier and grouping size are copied from the
                        // DecimalFormat, and the grouping size fills both grouping arguments.
                        decorations.insert(new NumberFormatDecoration(null, icuPattern,
                                    decimalFormat.getMultiplier(), decimalFormat.getGroupingSize(),
                                    decimalFormat.getGroupingSize()));

                        if (formatStr.contains("$"))
                        {
                            CurrencyDecoration currencyDec = buildCurrencyDecoration(formatStr);

                            if (null != currencyDec)
                            {
                                decorations.insert(currencyDec);
                            }
                        }
                    }
                    else if (format instanceof SimpleDateFormat)
                    {
                        // The decoration then has an empty pattern and is marked time-only, so
                        // parseSerialDate receives date fields false and time fields true.
                        if (hasExcelSpecialTimeFormatSymbols(formatStr))
                        {
                            // Not yet accurately mapped to an ICU format pattern
                            decorations.insert(new DateTimeFormatDecoration(null, "", false, true));
                        }
                        else
                        {
                            SimpleDateFormat dateFormat = (SimpleDateFormat) format;
                            String pattern = dateFormat.toPattern();
                            // The field checks run on the pattern with its literals stripped,
                            // while the decoration keeps the full pattern; the two flags later
                            // steer parseSerialDate.
                            String strippedPattern = stripLiteralsFromPattern(pattern);

                            decorations.insert(new DateTimeFormatDecoration(null, pattern,
                                        hasICUDateFormatSymbols(strippedPattern),
                                        hasICUTimeFormatSymbols(strippedPattern)));
                        }
                    }
                }
            }

            if (null != outDecorations)
            {
                outDecorations.set(decorations);
            }
            if (null != outFormat)
            {
                outFormat.set(format);
            }
        }

        /**
         * Resolves the s attribute to a style and caches the result under the raw attribute text.
         * A missing or empty attribute uses the default entry. An index for which the styles table
         * returns null falls back to the default and is cached that way, so each distinct
         * reference reaches the table only once. Example: the first s="3" calls getStyleAt(3) and
         * stores the result under "3".
         */
        private XSSFCellStyle getCellStyle(String styleRef)
        {
            if (null == styleRef || styleRef.isEmpty())
            {
                styleRef = DEFAULT_STYLE_REF;
            }

            XSSFCellStyle style = mStylesCache.get(styleRef);
            if (null == style)
            {
                int styleIndex = Integer.parseInt(styleRef);
                style = mStylesTable.getStyleAt(styleIndex);
                if (null == style)
                {
                    style = mStylesCache.get(DEFAULT_STYLE_REF);
                }

                mStylesCache.put(styleRef, style);
            }

            return style;
        }
    }
}
