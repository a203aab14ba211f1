/*
 * Writes rows into a dataset's table and profiles them as they arrive. Each row is stored first,
 * then each cell updates its column's counts, and non-null cells go to that column's
 * DataTypeResolver. close must follow the last row, because the column types are settled only
 * there.
 */
package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.core.bvt.IBVTableAppender;

import java.io.IOException;

public class TabularDatasetAppender {

	private final TabularDataset.ColumnInfo[] mColumns;
	private final DataTypeResolver[] mDataTypeResolvers;
	private final IBVTableAppender mTableAppender;
	
	protected TabularDatasetAppender(TabularDataset.ColumnInfo[] columns, IBVTableAppender tableAppender) {

		mColumns = columns;
		mTableAppender = tableAppender;
		
		mDataTypeResolvers = new DataTypeResolver[mColumns.length];
		for(int i=0; i<mColumns.length; i++) {
			mDataTypeResolvers[i] = new DataTypeResolver(mColumns[i]);
		}
	}
	
	
	public void appendRow(IValue[] row) {

		try {
			mTableAppender.appendRow(row);
		}
		catch(IOException ex) {
			throw new ImportException(ex);
		}		
		// Cells match columns by position, row[i] to mColumns[i]. A null cell, or one whose isOK()
		// is false, counts as null and is not typed.
		for(int i=0; i<row.length; i++) {

			IValue colValue = row[i];
			TabularDataset.ColumnInfo colInfo = mColumns[i];
			
			if((null == colValue) || ! colValue.isOK()) {
				colInfo.incrementNullCount(1);
			}
			else {
				// Count non-null values and type them
				colInfo.incrementNonNullCount(1);
				mDataTypeResolvers[i].visit(colValue);
			}
		}
	}
	
	public void close() {
		
		try {
			mTableAppender.close();
		}
		catch(IOException ex) {
			throw new ImportException(ex);
		}
		
		// Reached only after the table appender closes without error, so a failed close leaves the
		// types unresolved.
		for(DataTypeResolver r : mDataTypeResolvers) {
			r.resolve();
		}
	}
}
