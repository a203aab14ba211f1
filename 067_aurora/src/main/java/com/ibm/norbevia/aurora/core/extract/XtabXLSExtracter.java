package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.core.extract.parser.ParseResult;
import com.ibm.norbevia.aurora.core.extract.xtab.CrosstabHelper;
import com.ibm.norbevia.aurora.core.extract.xtab.IStructuredData;
import com.ibm.norbevia.aurora.core.extract.xtab.xls.ExcelXLSTabularData;
import com.ibm.norbevia.aurora.core.util.UniqueNameSet;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;

/**
 * Reads the first sheet of an .xls file laid out as a crosstab and turns it into a list: one row
 * per fact cell, with a column for each dimension column on the left, a column for each dimension
 * row above the facts, and a "Value" column for the fact itself.
 */
public class XtabXLSExtracter extends TabularExtracter
{
	private final File mLocalDataFile;
	private final HSSFWorkbook mWorkbook;
	private final ExcelXLSTabularData mData;
	private final CrosstabHelper mHelper;

	/**
	 * Opens the workbook and analyzes its first sheet; isXtab() gives the verdict.
	 */
	public XtabXLSExtracter(File localDataFile) throws IOException
	{
		mLocalDataFile = localDataFile;
		// The stream is closed once the workbook is read, whether or not reading fails.
		// HSSFWorkbook reads the whole file into memory.
		InputStream in = new FileInputStream(localDataFile);
		try {
			mWorkbook = new HSSFWorkbook(in);
		}
		finally {
			in.close();
		}
		// Only the first sheet is analysed; any other sheets are ignored.
		mData = new ExcelXLSTabularData(mWorkbook.getSheetAt(0));
		// Crosstab detection uses the JVM's default locale.
		mHelper = new CrosstabHelper(mData, Locale.getDefault());
	}

	public boolean isXtab()
	{
		return mHelper.isCrosstab();
	}

	@Override
	public void extractDatasets(ExtractionContext context)
	{
		// The source type is set before the check, so it is recorded even when the file is
		// rejected.
		context.setDataSourceType("Excel97File");
		if (!isXtab()) {
			throw new ImportException("Not a crosstab: " + mLocalDataFile.getName());
		}

		IStructuredData data = mHelper.getXtabData();
		final int startX = mHelper.getStartDataX();
		final int startY = mHelper.getStartDataY();
		final int dimColumns = mHelper.getDimensionColumnCount();
		final int dimRows = mHelper.getDimensionRowCount();
		// The label row, when there is one, is the top row of the header block and names the
		// dimension rows from the left.
		final int firstDimRow = startY - dimRows;
		final String[] labelRow = mHelper.hasLabels() ? data.getRow(mHelper.getStartRow()) : null;
		// The row just above the facts names the dimension columns.
		final String[] columnLabelRow = data.getRow(startY - 1);

		TabularDataset ds = context.createDataset(data.getCurrentDatasourceID(), "Unknown");
		UniqueNameSet uniqueNames = new UniqueNameSet();
		for (int x = 0; x < dimColumns; ++x) {
			// A blank label falls back to "Column 1", "Column 2" and so on, and each name goes
			// through uniqueNames.
			ds.addColumn(uniqueNames.insert(label(cell(columnLabelRow, x), "Column " + (x + 1))), DataTypes.getStringType(1));
		}
		for (int r = 0; r < dimRows; ++r) {
			ds.addColumn(uniqueNames.insert(label(cell(labelRow, r), "Row header " + (r + 1))), DataTypes.getStringType(1));
		}
		// "Value" passes through the same name set as the header columns.
		ds.addColumn(uniqueNames.insert("Value"), DataTypes.getStringType(1));

		// Header cells left blank (merged cells) repeat the value on their left.
		final int columns = data.columnsCount();
		// Entries left of startX stay null; only fact columns are filled and read.
		String[][] headers = new String[dimRows][columns];
		for (int r = 0; r < dimRows; ++r) {
			// Header row r is sheet row startY - dimRows + r. With startY 5 and two dimension
			// rows, these are rows 3 and 4.
			String[] row = data.getRow(firstDimRow + r);
			// A blank at the left end of a header row stays "", since nothing comes before it to
			// repeat.
			String last = "";
			for (int x = startX; x < columns; ++x) {
				String s = cell(row, x).trim();
				last = s.isEmpty() ? last : s;
				headers[r][x] = last;
			}
		}

		TabularDatasetAppender appender = ds.openAppender();
		try {
			// One array is refilled for every fact, and every slot is written before each append.
			IValue[] outRow = new IValue[ds.numColumns()];
			ParseResult parseResult = new ParseResult();
			// Dimension cells left blank repeat the value above them.
			String[] dims = new String[dimColumns];
			for (int y = startY; y < data.rowsCount(); ++y) {
				String[] row = data.getRow(y);
				for (int x = 0; x < dimColumns; ++x) {
					String s = cell(row, x).trim();
					// A blank dimension cell in the first data row becomes "" rather than null.
					// parse later turns it into a null value.
					if (!s.isEmpty() || null == dims[x]) {
						dims[x] = s;
					}
				}
				for (int x = startX; x < columns; ++x) {
					String fact = cell(row, x).trim();
					// A blank fact cell produces no output row.
					if (fact.isEmpty()) {
						continue;
					}
					int i = 0;
					for (int d = 0; d < dimColumns; ++d) {
						// Indexes follow the order the columns were added: dimension columns, then
						// header rows, then Value.
						outRow[i] = parse(context, ds, i, dims[d], parseResult);
						++i;
					}
					for (int r = 0; r < dimRows; ++r) {
						outRow[i] = parse(context, ds, i, headers[r][x], parseResult);
						++i;
					}
					outRow[i] = parse(context, ds, i, fact, parseResult);
					appender.appendRow(outRow);
				}
			}
		}
		finally {
			appender.close();
		}
	}

	private static IValue parse(ExtractionContext context, TabularDataset ds, int index, String text, ParseResult parseResult)
	{
		// Null or empty text becomes a null value without calling the parser.
		if (null == text || text.isEmpty()) {
			return null;
		}
		TabularDataset.ColumnInfo colInfo = ds.getColumn(index);
		// Decorations found by the parser are added to the column, so they accumulate over all of
		// its values.
		context.parseValue(ExtractionContext.sanitizeDataText(text), colInfo.getTabooTypes(), parseResult);
		for (IValueDecoration decor : parseResult.getDecorations()) {
			colInfo.addValueDecoration(decor);
		}
		return parseResult.getValue();
	}

	private static String cell(String[] row, int index)
	{
		// A missing row, a short row and a null cell all read as "".
		return (null == row || index >= row.length || null == row[index]) ? "" : row[index];
	}

	private static String label(String text, String fallback)
	{
		String label = ExtractionContext.sanitizeLabelText(text);
		// A label that sanitizes to empty takes the fallback.
		return label.isEmpty() ? fallback : label;
	}

	@Override
	public void close()
	{
		// The data is disposed before the workbook is closed. A failure to close is logged, not
		// thrown.
		mData.dispose();
		try {
			mWorkbook.close();
		}
		catch (IOException ex) {
			logger.error(ex.getLocalizedMessage(), getClass().getName() + "::close()");
		}
	}
}
