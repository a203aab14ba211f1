/*
 * Reads an .xlsx workbook sheet by sheet and turns each worksheet into one tabular dataset in the
 * extraction context. extractDatasets opens the package read-only and loads the shared strings and
 * styles once. It then streams each sheet's XML through a SAX handler rather than building a tree.
 * The handler treats the first row element of a sheet as column headings and every later row as
 * data, converting each cell's text into a typed value from the cell's type attribute and number
 * format. Per-sheet state is held in fields shared by the outer class and the handler: the current
 * dataset, the current appender and the heading-name helper.
 */
package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;
import com.ibm.norbevia.aurora.api.model.value.decor.ValueDecorations;
import com.ibm.icu.util.Currency;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.poi.hssf.usermodel.HSSFDateUtil;
import org.apache.poi.openxml4j.opc.OPCPackage;
import org.apache.poi.openxml4j.opc.PackageAccess;
import org.apache.poi.ss.usermodel.BuiltinFormats;
import org.apache.poi.xssf.eventusermodel.XSSFReader;
import org.apache.poi.xssf.model.SharedStringsTable;
import org.apache.poi.xssf.model.StylesTable;
import org.apache.poi.xssf.usermodel.XSSFCellStyle;
import org.apache.poi.xssf.usermodel.XSSFRichTextString;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class XLSXExtracter extends TabularExtracter {

    // -------------------------------------------------
    // private data members
    private final String mSourceFilePath;
    /**
     * Context passed to extractDatasets; the handler reads its locale and null-value rules while
     * converting cells.
     */
    private ExtractionContext mContext;
    /**
     * Dataset for the sheet being parsed, replaced for each sheet; the handler adds heading
     * columns to it and reads its column info to attach decorations.
     */
    private TabularDataset mCurrentDataet;
    /**
     * Appender for data rows, opened by the handler when a sheet's heading row ends, so it stays
     * null until some sheet has produced a heading row.
     */
    private TabularDatasetAppender mCurrentAppender;
    /**
     * Makes heading names unique; its names are cleared for each sheet, so uniqueness holds within
     * one sheet only.
     */
    private XLSExtracterCommon mHelper = new XLSExtracterCommon();

    // ---------------------------------------------------
    // public interface methods
    public XLSXExtracter(String filename) {
        mSourceFilePath = filename;
    }

    public XLSXExtracter(File localDataFile) {
        mSourceFilePath = localDataFile.getPath();
    }

    @Override
    public void extractDatasets(ExtractionContext aContext) {
        aContext.setDataSourceType("Excel07File");
        mContext = aContext;
        OPCPackage xlsxPkg = null;
        try {
            // Opened read-only, so the workbook file is not written; the package is closed in the
            // finally block whether or not extraction succeeds.
            xlsxPkg = OPCPackage.open(mSourceFilePath, PackageAccess.READ);
            XSSFReader xssfReader = new XSSFReader(xlsxPkg);
            SharedStringsTable sst = xssfReader.getSharedStringsTable();
            StylesTable st = xssfReader.getStylesTable();
            // The cast gives access to getSheetName, which reports the name of the sheet last
            // returned by next.
            XSSFReader.SheetIterator iter = (XSSFReader.SheetIterator) xssfReader.getSheetsData();
            while (iter.hasNext()) {
                InputStream inStream = iter.next();
                String nameSheet = iter.getSheetName();
                // The new dataset must be current before parsing starts, because the handler adds
                // columns to mCurrentDataet and reads its column count.
                mCurrentDataet = aContext.createDataset(nameSheet, "WorkSheet");
                mHelper.clearNames();
                // parse returns only after the whole sheet has been read, so every row of this
                // sheet has been handed to the appender before the next sheet starts.
                processSheet(st, sst, inStream);
                inStream.close();
            }
        }
        catch (Exception ex) {
            // Any failure from POI, the SAX parser or the handler surfaces as ImportException; an
            // ImportException raised by the handler is wrapped in a new one.
            throw new ImportException(ex);
        }
        finally {
            // Only the appender opened for the last sheet is still reachable here. Appenders
            // opened for earlier sheets were closed and replaced when the next sheet's heading
            // row ended.
            if (mCurrentAppender != null) {
                mCurrentAppender.close();
            }
            if (null != xlsxPkg) {
                try {
                    xlsxPkg.close();
                }
                catch (IOException ex) {
                    // A failure to close is only printed, so it cannot replace an exception
                    // already leaving the try block.
                    ex.printStackTrace();
                }
            }
        }
    }

    @Override
    public void close() {

    }

    // ---------------------------------------------------------------------
    // private types
    private enum EDataType {
        eBool,
        eError,
        eFormula,
        eInlineStr,
        eNumber,
        eString
    }

    // -----------------------------------------------------
    // private methods
    
    private void processSheet(
              StylesTable styles,
              SharedStringsTable strings, 
              InputStream sheetInputStream
            )
            throws Exception {
          InputSource sheetSource = new InputSource(sheetInputStream);
          SAXParserFactory saxFactory = SAXParserFactory.newInstance();
          // sheet XML never needs external entities or DTDs
          saxFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
          saxFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
          saxFactory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
          SAXParser saxParser = saxFactory.newSAXParser();
          XMLReader sheetParser = saxParser.getXMLReader();
          // Each sheet gets a new parser and a new handler, so the row and column indexes start
          // again at -1 and the first row element seen counts as the heading row.
          ContentHandler handler = new XlsxSheetHandler(styles, strings);
          sheetParser.setContentHandler(handler);
          sheetParser.parse(sheetSource);
    }

    // --------------------------------------------------------
    // local helper class 
    private class XlsxSheetHandler extends DefaultHandler {

        private StylesTable mStylesTable;
        private SharedStringsTable mSharedStringsTable;
        /**
         * Set when a v or inlineStr element starts; while it is set, characters collects text into
         * mValue.
         */
        private boolean mIsParsingValue;
        private StringBuilder mValue;
        /**
         * Row buffer reused for every data row, with one slot per heading column; allocated when
         * the heading row ends.
         */
        private IValue[] mCurrentRow;
        private boolean mIsCurrFirstRow = false;
        /**
         * Row number (the r attribute) of the row being parsed; -1 until the first row element
         * arrives.
         */
        private int mCurrRowIndex = -1;
        /**
         * Zero-based column of the current cell, taken from its reference.
         */
        private int mCurrColIndex = -1;
        private EDataType mCurrDataType;
        /**
         * Number format of the current cell; set only for cells with no type attribute and a
         * style, otherwise index -1 and a null string.
         */
        private short mCurrFormatIndex;
        private String mCurrFormatString;

        public XlsxSheetHandler(StylesTable styles, 
                           SharedStringsTable strings) {
            mStylesTable = styles;
            mSharedStringsTable = strings;
            mValue = new StringBuilder();
            mCurrDataType = EDataType.eNumber;
        }

        @Override
        public void startElement(String uri, String localName, String name,
                Attributes attributes) throws SAXException {

            // when row starts, check whether it is the first row
            if ("row".equals(name)) {
                // Only the first row element of the sheet is the heading, whatever its r number;
                // if a sheet starts at row 3, row 3 holds the headings.
                mIsCurrFirstRow = mCurrRowIndex == -1;
                int nextRowIndex = Integer.parseInt(attributes.getValue("r"));
                if (!mIsCurrFirstRow) {
                    // Gaps in row numbers become empty data rows, so data rows keep their relative
                    // positions.
                    skipRowsIfNeeded(nextRowIndex);
                }
                mCurrRowIndex = nextRowIndex;
            }
            else if ("inlineStr".equals(name) || "v".equals(name)) {
                mIsParsingValue = true;
                // clear contents cache
                mValue.setLength(0);
            }
            else if ("c".equals(name)) {
                // c => cell: record its column and value type
                mCurrColIndex = determineColumnIndex(attributes.getValue("r"));
                // Type and format must be set before the v text is read, since the conversion at
                // the end of v depends on them.
                determineCurrValueInfo(attributes);
            }
        }

        @Override
        public void endElement(String uri, String localName, String name)
                throws SAXException {
            if ("row".equals(name)) {
                if (!mIsCurrFirstRow) {
                    addRow();
                }
                else {
                    mIsCurrFirstRow = false;
                    // The row buffer gets one slot per heading column, and later cells further
                    // right are rejected by recordDataPoint.
                    mCurrentRow = new IValue[mCurrentDataet.numColumns()];
                    // Closes the appender left from a previous sheet before opening this sheet's;
                    // the last one is closed by extractDatasets.
                    if (mCurrentAppender != null) {
                        mCurrentAppender.close();
                    }
                    mCurrentAppender = mCurrentDataet.openAppender();
                    // end of first line, no processing for first row
                }
            }
            else if ("v".equals(name)) {
                // Output after we've seen the string contents
                IValue cellValue = getCellValue();
                if (mIsCurrFirstRow) {
                    // A heading cell whose value converts to null, such as an error cell, is named
                    // Column.
                    addDataItem(cellValue != null ? cellValue.toString() : "Column");
                }
                else {
                    // Data cells are stored at their column index, so cells absent from the XML
                    // stay null in the row.
                    recordDataPoint(cellValue);
                }
            }
        }

        @Override
        public void characters(char[] ch, int start, int length)
                throws SAXException {
            if (mIsParsingValue) {
                // SAX may split one text node over several calls, so text is appended rather than
                // assigned.
                mValue.append(ch, start, length);
            }

        }

        /**
         * Reads the letters before the first digit as a base-26 number with A as 1, minus one: for
         * AB12, column goes from -1 to 0*26+0=0 after A and then to 1*26+1=27 after B.
         */
        private int determineColumnIndex(String cellCoordinate) {
            // assumes uppercase letters
            int firstDigit = -1;
            for (int idx = 0; idx < cellCoordinate.length(); idx++) {
                if (Character.isDigit(cellCoordinate.charAt(idx))) {
                    firstDigit = idx;
                    break;
                }
            }
            // A reference must contain a row number; with no digit, firstDigit stays -1 and
            // substring throws.
            String colID = cellCoordinate.substring(0, firstDigit);
            int column = -1;
            for (int i = 0; i < colID.length(); i++) {
                int c = colID.charAt(i);
                column = (column + 1) * 26 + c - 'A';
            }
            return column;
        }

        private void determineCurrValueInfo(Attributes colAttributes) {
            // Default to numeric type if not explicitly indicated
            mCurrDataType = EDataType.eNumber;
            mCurrFormatIndex = -1;
            mCurrFormatString = null;

            String cellType = colAttributes.getValue("t");
            String cellStyleStr = colAttributes.getValue("s");

            // The t values map as: b boolean, e error, inlineStr inline string, s shared-string
            // index, str formula result text.
            if ("b".equals(cellType)) {
                mCurrDataType = EDataType.eBool;
            }
            else if ("e".equals(cellType)) {
                mCurrDataType = EDataType.eError;
            }
            else if ("inlineStr".equals(cellType)) {
                mCurrDataType = EDataType.eInlineStr;
            }
            else if ("s".equals(cellType)) {
                mCurrDataType = EDataType.eString;
            }
            else if ("str".equals(cellType)) {
                mCurrDataType = EDataType.eFormula;
            }
            else if (cellStyleStr != null) {
                // FIXME -- not sure what to use for number either
                int styleIndex = Integer.parseInt(cellStyleStr);
                XSSFCellStyle style = mStylesTable.getStyleAt(styleIndex);
                mCurrFormatIndex = style.getDataFormat();
                mCurrFormatString = style.getDataFormatString();
                if (mCurrFormatString == null) {
                    // A style without a format string falls back to the built-in format table,
                    // looked up by the style's format index.
                    mCurrFormatString = BuiltinFormats.getBuiltinFormat(mCurrFormatIndex);
                }
            }
        }

        private IValue getCellValue() {
            String sValue = mValue.toString();
            IValue outValue = null;
            switch (mCurrDataType) {
                case eBool:
                    // Boolean cells hold 1 or 0, so only a leading 1 gives true; an empty value
                    // would throw at charAt.
                    outValue = ValueFactory.createBoolean(sValue.charAt(0) == '1');
                    break;
                case eError:
                    // FIXME What to do here? throw an exception? return null?
                    outValue = null;
                    break;
                case eFormula:
                    // Formula
                    double dValue = canBeTreatedAsNumber(sValue);
                    if (!Double.isNaN(dValue)) {
                        outValue = XLSExtracterCommon.hasDecimalPortion(dValue) ? 
                                ValueFactory.createDouble(dValue) : 
                                    ValueFactory.createLong((long)dValue);
                    }
                    else {
                        outValue = ValueFactory.createString(sValue);
                    }
                    break;
                case eInlineStr:
                    // Inline strings become plain String values, without the null-value check or
                    // valueFromString conversion applied to shared strings.
                    XSSFRichTextString rts1 = new XSSFRichTextString(sValue);
                    outValue = ValueFactory.createString(rts1.toString());
                    break;
                case eString:
                    // Look up the string in the shared string table
                    int idx = Integer.parseInt(sValue);
                    XSSFRichTextString rts2 = new XSSFRichTextString(
                            mSharedStringsTable.getEntryAt(idx));
                    String cleanedValue = ExtractionContext.sanitizeDataText(rts2.toString());
                    // Text the context treats as null becomes a String value holding null; other
                    // text goes through valueFromString, which may yield a non-string type.
                    if (mContext.isNullValue(cleanedValue)) {
                        outValue = ValueFactory.createString(null);
                    }
                    else {
                        outValue = XLSExtracterCommon.valueFromString(cleanedValue, mContext);
                    }
                    break;
                case eNumber:
                    // The stored number is parsed as a double first; the cell's number format then
                    // decides which value type is produced.
                    outValue = makeValueForNumber(Double.parseDouble(sValue));
                    break;
                default:
                    System.out.println("****Unexpected cell type: " + mCurrDataType);
                    System.out.println("row#: " + mCurrRowIndex + "col#: " + mCurrColIndex);
                    break;
            }
            return outValue;
        }

        private IValue makeValueForNumber(double dValue) {
            // format is special:
            // ignore all notions of tabular dataset/ column as needed and track the column info directly. 
            TabularDataset.ColumnInfo colInfo = mCurrentDataet.getColumn(mCurrColIndex);
            // Date and time output needs both a valid Excel serial number and a date or time
            // pattern in the format; a format with both patterns gives a timestamp, one with only
            // a date pattern a date.
            boolean isValidDate = HSSFDateUtil.isValidExcelDate(dValue);
            boolean hasDate = isValidDate && XLSExtracterCommon.hasDateFormatting(mCurrFormatString);
            boolean hasTime = isValidDate && XLSExtracterCommon.hasTimeFormatting(mCurrFormatString);
            IValue value = null;
            if (hasDate) {
                if (hasTime) {
                    value = ValueFactory.createTimestamp(HSSFDateUtil
                            .getJavaDate(dValue));
                }
                else {
                    value = ValueFactory.createDate(HSSFDateUtil
                            .getJavaDate(dValue));
                }
            }
            else if (hasTime) {
                value = ValueFactory.createTime(HSSFDateUtil
                        .getJavaDate(dValue));
            }
            else if (XLSExtracterCommon.hasCurrencyFormatting(mCurrFormatString)) {
                // TODO: handle only 1 currency per column (to keep things simple)
                BigDecimal bd = BigDecimal.valueOf(dValue);
                // At most 4 decimal places are kept, for example 1234.56789 gives 1234.5679.
                value = ValueFactory.createDecimal(bd.scale() > 4 ? bd.setScale(4, RoundingMode.HALF_UP) : bd);
                // Every currency found in the format string, read using the context's locale,
                // decorates the column.
                for (Currency curr : XLSExtracterCommon.extractCurrenciesFromFormat(mCurrFormatString, mContext.getLocale())) {
                    colInfo.addValueDecoration(ValueDecorations.getCurrencyDecoration(curr));
                }
            }
            else {
                // numbers with a decimal portion are Double, others Long
                if (XLSExtracterCommon.hasDecimalPortion(dValue)) {
                    value = ValueFactory.createDouble(dValue);
                }
                else {
                    value = ValueFactory.createLong((long)dValue);
                }
                // The number itself is not scaled here; a percent cell keeps the value stored in
                // the sheet and only gains the decoration.
                if (XLSExtracterCommon.hasPercentFormatting(mCurrFormatString)) {
                    // TODO: get boundary character(s) from locale
                    colInfo.addValueDecoration(ValueDecorations.getPercentDecoration('%'));
                }
            }
            // Checked after the branches, so it applies to whichever value was produced as long as
            // its type reports itself numeric.
            if (value.getType().isNumeric() && XLSExtracterCommon.hasThousandsGroupedFormatting(mCurrFormatString)) {
                // TODO: get boundary character(s) from locale
                colInfo.addValueDecoration(ValueDecorations.geThousandsSeparatorDecoration(','));
            }
            return value;
        }
        

        /**
         * NaN marks text that is not a number; the text NaN itself also parses to NaN, so in the
         * formula case it stays a String.
         */
        private double canBeTreatedAsNumber(String value) {
            double out = Double.NaN;
            try {
                out = Double.parseDouble(value);
            }
            catch (NumberFormatException ex) {
                ; // expected outcome if it is not actually a number
            }
            return out;
        }

        private void addRow() {
            // Appends the shared buffer, then nulls each slot so no value carries into the next
            // row.
            mCurrentAppender.appendRow(mCurrentRow);
            // clear up column values for use in next row
            for (int i = 0; i < mCurrentRow.length; i++) {
                mCurrentRow[i] = null;
            }

        }

        private void skipRowsIfNeeded(int newRowIndex) {
            // Example: headings on row 1 and the next row is 4, so rowsSkipped is 3 and the loop
            // appends two empty rows for rows 2 and 3.
            int rowsSkipped = newRowIndex - mCurrRowIndex;
            // Clearing first makes the padding rows all null.
            for (int i = 0; i < mCurrentRow.length; i++) {
                mCurrentRow[i] = null;
            }
            // using 1 for the first row means no skipping for heading, start at 2 for no skipping
            while (rowsSkipped > 1) {
                mCurrentAppender.appendRow(mCurrentRow);
                --rowsSkipped;
            }

        }

        private void recordDataPoint(IValue dataValue) {
            // A data cell to the right of the last heading column has no slot in the row, so the
            // import stops.
            if (mCurrColIndex >= mCurrentRow.length) {
                // FIXME: throw dupl col heading exception here
                throw new ImportException(
                        "The data format currently supported is limited to a single table per sheet, and the column heading must appear on the first row. Please check you dataset!");
            }
            mCurrentRow[mCurrColIndex] = dataValue;
        }

        private void addDataItem(String heading) {
            // workaround add columns need to adjust for missing column names
            int firstColIdx = 0;
            String uniqueHeading = null;
            // Pads for heading cells missing from the XML: with headings only in A and D, at D
            // numColumns is 1 and mCurrColIndex is 3, so columns 1 and 2 are added as unique
            // variants of Column before D's heading.
            for (int i = mCurrentDataet.numColumns(); i < mCurrColIndex-firstColIdx; i++) {
                uniqueHeading = mHelper.makeNameUnique("Column");
                mCurrentDataet.addColumn(uniqueHeading, DataTypes.getUnknownType());
            }
            // Headings are sanitized before being made unique, so cells that sanitize to the same
            // text still get distinct column names.
            heading = ExtractionContext.sanitizeLabelText(heading);
            uniqueHeading = mHelper.makeNameUnique(heading);
            mCurrentDataet.addColumn(uniqueHeading, DataTypes.getUnknownType());
        }

    }// XlsxSheetHandler

} // XLSXExtracter
