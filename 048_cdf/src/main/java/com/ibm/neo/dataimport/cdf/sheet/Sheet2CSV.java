/*
 * Command-line converter that loads a sheet stored in a directory and writes every row its cursor
 * returns to a CSV file. main picks the sheet layout, loads its metadata, opens a reader and hands
 * the row cursor to writeCSV. writeCSV pads each short row with nulls up to the sheet's column
 * count.
 */
package com.ibm.neo.dataimport.cdf.sheet;

import com.ibm.neo.dataimport.cdf.sheet.impl.PagedSheet;
import com.ibm.neo.dataimport.cdf.sheet.impl.PartitionedSheet;
import com.ibm.neo.io.CSVWriter;

import java.io.File;
import java.io.IOException;

public class Sheet2CSV
{
	public static void main(String[] args) throws IOException
	{
		if (args.length < 2) throw new IllegalArgumentException("Expected 2 arguments: <sheet-dir> <csv-file>");

		File sheetDir = new File(args[0]);
		File csvFile = new File(args[1]);
		
		// The directory's own name is used as the sheet id.
		String sheetId = sheetDir.getName();
		ICDFSheet sheet = null;
		// A partitions journal marks a partitioned sheet
		if (new File(sheetDir, "sheet.partitions.journal").exists()) {
			sheet = new PartitionedSheet(sheetId, sheetDir);
		} else {
			sheet = new PagedSheet(sheetId, sheetDir);
		}
		// Metadata must be loaded before openReader, and getColumnCount below reads it.
		sheet.loadMetadata();
		
		ICDFSheetReader reader = sheet.openReader();
		try {
			ICDFRowCursor cur = reader.cursor();
			writeCSV(csvFile, cur, sheet.getColumnCount());
		} finally {
			// Closing in finally releases the reader even when writing the CSV fails.
			reader.close();
		}
	}
	
	private static void writeCSV(File csvFile, ICDFRowCursor cur, int columnCount) throws IOException
	{
		CSVWriter writer = new CSVWriter(csvFile, ',', "\n", '"', "");
		try {
			// Both buffers are reused for every row; out is fully overwritten each time, so values
			// from a longer previous row cannot leak into a shorter one.
			Object[] out = new Object[columnCount];
			ICDFCell[] cells = new ICDFCell[columnCount];
			while(cur.next()) {
				ICDFRow row = cur.getRow();
				// The returned array is the one read from, so the row may fill the given array or
				// hand back another.
				cells = row.getCells(cells);
				for (int i=0; i<row.getCellCount(); i++) {
					out[i] = cells[i].objectValue();
				}
				// Example: with 5 columns and a 3-cell row, positions 3 and 4 become null, giving
				// two empty trailing fields.
				for (int i=row.getCellCount(); i<columnCount; i++) {
					out[i] = null;
				}
				writer.writeRecord(out);
			}
		} finally {
			writer.close();
		}
	}
}
