package com.ibm.neo.dataimport.cdf.sheet;

import com.ibm.json.java.JSONArray;
import com.ibm.neo.persist.ion.IONArray;

import java.io.IOException;

/**
 * Simple utility to convert a {@link ICDFSheet} to a JSONArray. Note that
 * this will convert all of the cell values into primitives and will thus
 * lose all semantic information about the sheet!
 */
public class Sheet2JSONArray
{
	// 31 Dec 9999
	private static final long MAX_DATE = 253402300799000L;
	
	/**
	 * Converts all rows of the specified sheet into a JSONArray, each row
	 * trimmed after its last non-null cell.
	 * @param sheet The sheet to convert.
	 * @return The sheet converted into a JSONArray.
	 * @throws IOException if a read error occurs.
	 */
	public static JSONArray toIONArray(ICDFSheet sheet)
			throws IOException
	{
		// Passing -1 columns makes each row end at its last non-null cell.
		return toJSONArray(sheet, sheet.getRowCount(), -1);
	}

	/**
	 * Attempts to convert the specified sheet into a JSONArray that will be
	 * made up of JSONArrays (rows) for the specified number of rows using the
	 * specified number of columns. If the number of columns is negative,
	 * the number of columns will be determined by the last non-null column of
	 * each row. The rows will be output until the specified <code>maxRows</code>
	 * is reached or the end of the sheet occurs.  Any columns beyond the last
	 * non-null column will not be included, but interim null columns will be
	 * left in the JSONArray as null values. This method honors the row position
	 * within the sheet so that row# 0 is the first output row, row# 1 is the
	 * second output row, etc.
	 * @param sheet The sheet to be converted.
	 * @param maxRows The maximum number of rows to output.
	 * @param numColumns The number of columns in each output row.
	 * @return The sheet converted to a JSONArray.
	 * @throws IOException if a read error occurs.
	 */
	public static JSONArray toJSONArray(
			ICDFSheet sheet,
			long maxRows,
			long numColumns
	) throws IOException
	{
		ICDFSheetReader reader = null;
		try {
			reader = sheet.openReader();
			ICDFRowCursor cursor = reader.cursor();
			
			// Output stops at whichever is smaller, the sheet's row count or maxRows.
			long numRows = Math.min(
					sheet.getRowCount(),
					maxRows
			);

			// The capacity is cast to int, so row counts above Integer.MAX_VALUE would overflow.
			IONArray rows = new IONArray((int)numRows);
			for(long rowIndex = 0L;
					rowIndex < numRows;
					rowIndex += 1L
			) {
				// The cursor must yield as many rows as the sheet reports; a short cursor is
				// treated as a read error instead of a truncated result.
				if (!cursor.next()) {
					throw new IOException(
							"Row " + rowIndex + " in sheet " +
							sheet.getId() + " is expected to exist."
					);
				}
				
				ICDFRow row = cursor.getRow();
				
				// A negative numColumns means each row gets its own length; otherwise every row is
				// padded or cut to numColumns.
				long rowLength = (numColumns < 0L
						? determineRowLength(row)
						: numColumns
				);

				IONArray ionRow = new IONArray((int)rowLength);
				for(int cellIndex = 0;
						cellIndex < rowLength;
						++cellIndex
				) {
					// Columns past the row's actual cells are padded with null.
					if (cellIndex < row.getCellCount()) {
						ionRow.add(cell2Primitive(row.getCell(cellIndex)));
					} else {
						ionRow.add(null);
					}
				}
				
				rows.add(ionRow);
			}
			
			// The IONArray is converted to its JSON form; the double cast is needed because the
			// declared return type is not JSONArray.
			return (JSONArray)(Object)rows.toJSONArtifact();
		} finally {
			if (reader != null) reader.close();
		}
	}

	/**
	 * Attempts to determine the length of the specified row by finding
	 * the last non-null cell and then returning 1 + its index.
	 */
	private static int determineRowLength(ICDFRow row)
	{
		// Scans backwards so the first non-null cell found is the last one; a row of all nulls
		// gives length 0.
		for(int i = (row.getCellCount() - 1); i >= 0; --i) {
			ICDFCell cell = row.getCell(i);
			if ((cell != null) && !cell.isNull()) {
				return i + 1;
			}
		}
		return 0;
	}

	/**
	 * Attempts to convert the specified cell's data into a primitive.
	 * @param cell The cell to be converted.
	 * @return The corresponding primitive.
	 */
	private static Object cell2Primitive(ICDFCell cell)
	{
		if ((cell == null) || cell.isNull()) {
			return null;
		}
		// Only JSON-friendly values are returned; values JSON cannot hold become null.
		switch(cell.getDataType()) {
			case STRING:
				return cell.stringValue();
			case CHAR:
				return cell.charValue();
			case BOOLEAN:
				return cell.booleanValue();
			case DATE:
			case TIME:
			case TIMESTAMP:
				// Exclude dates after 31 Dec 9999
				if (cell.longValue() > MAX_DATE) {
					return null;
				} else {
					return cell.stringValue();
				}
			case INT8:
				return cell.byteValue();
			case INT16:
				return cell.shortValue();
			case INT32:
				return cell.intValue();
			case INT64:
				return cell.longValue();
			case FLOAT32:
				// JSON has no representation for NaN or infinity, so those become null.
				if (Float.isInfinite(cell.floatValue()) || Float.isNaN(cell.floatValue())) {
					return null;
				}
				return cell.floatValue();
			case FLOAT64:
				if (Double.isInfinite(cell.doubleValue()) || Double.isNaN(cell.doubleValue())) {
					return null;
				}
				return cell.doubleValue();
			case DECIMAL64:
				return cell.bigDecimalValue();
			default:
				// Any new data type must be added here or conversion of a sheet containing it
				// fails.
				throw new RuntimeException(
						"Unsupported cell type: " +
						cell.getDataType()
				);
		}
	}
}
