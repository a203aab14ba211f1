/*
 * Holds one extracted table: a named, typed dataset whose cell storage lives in an IBVTable, next
 * to an ordered list of ColumnInfo records with each column's name, current data type, null and
 * non-null counts, a set of base types and value decorations. Columns are added through addColumn,
 * which creates a table column and appends its ColumnInfo, so list position i and table column i
 * stay paired. removeColumn drops both at the same index. Rows are written through openAppender,
 * which also updates the per-column counts and types, and are read back through openReader.
 */
package com.ibm.norbevia.aurora.core.extract;

import com.ibm.norbevia.aurora.api.importer.ImportException;
import com.ibm.norbevia.aurora.api.model.datatype.BaseDataType;
import com.ibm.norbevia.aurora.api.model.datatype.DataTypes;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.core.bvt.IBVColumn;
import com.ibm.norbevia.aurora.core.bvt.IBVTable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabularDataset {
	private final IBVTable mTableData;
	private final String mDatasetName;
	private final String mDatasetType;
	
	/**
	 * Dataset-level properties keyed by name. getDatasetProperties returns this same map, so
	 * callers fill it in place.
	 */
	private final Map<String, IValue> mDatasetProperies = new HashMap<String, IValue>();
	/**
	 * Order must match the table's column order, because indexes from indexOfColumn are also used
	 * as table column indexes.
	 */
	private final List<ColumnInfo> mColumns;
	
	
	public TabularDataset(IBVTable tableData, String datasetName, String datasetType) {
		
		mColumns = new ArrayList<ColumnInfo>();
		
		mTableData = tableData;
		mDatasetName = datasetName;
		mDatasetType = datasetType;
	}
	
	public IBVTable getTableData() {
		return mTableData;
	}

	public String getDatasetName() {
		return mDatasetName;
	}

	public String getDatasetType() {
		return mDatasetType;
	}
	
	public Map<String, IValue> getDatasetProperties() { 
		return mDatasetProperies;
	}
	
	/**
	 * Counts table columns, not mColumns entries. openAppender relies on the two agreeing.
	 */
	public int numColumns() {
		return mTableData.numColumns();
	}
	
	public long numRows() {
		return mTableData.numRows();
	}
	
	/**
	 * Creates the storage column before recording its metadata, so both end up at the same index.
	 * Names are not checked for uniqueness; after a duplicate is added, lookups by name find only
	 * the first column with that name.
	 */
	public ColumnInfo addColumn(String name, IDataType initialDataType) {
		IBVColumn colData = mTableData.newColumn();
		ColumnInfo colInfo = new ColumnInfo(name, colData, initialDataType);
		mColumns.add(colInfo);
		return colInfo;
	}
	
	/**
	 * Unlike getColumn, an unknown name throws ImportException. Removing at the same index in both
	 * the list and the table shifts later columns down together.
	 */
	public void removeColumn(String name) {
		
		int colIdx = indexOfColumn(name);
		if(-1 == colIdx) {
			throw new ImportException("Column not found: " + name);
		}
		
		mColumns.remove(colIdx);
		mTableData.dropColumn(colIdx);
	}
	
	/**
	 * Scans in order using equals and returns the first match, or -1 when nothing matches.
	 */
	public int indexOfColumn(String name) {
		for(int i=0; i<mColumns.size(); i++) {
			if(mColumns.get(i).getName().equals(name)) {
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Returns a new array, so changing the array leaves the dataset untouched, but the ColumnInfo
	 * objects inside it are shared.
	 */
	public ColumnInfo[] getColumns() {
		return mColumns.toArray(new ColumnInfo[0]);
	}
	
	public String[] getColumnNames() {
		
		String[] names = new String[mColumns.size()];
		for(int i=0; i<mColumns.size(); i++) {
			names[i] = mColumns.get(i).getName();
		}
		return names;
	}
	
	public ColumnInfo getColumn(String name) {
		int colIdx = indexOfColumn(name);
		if(-1 == colIdx) {
			return null;
		}
		
		return mColumns.get(colIdx);
	}
	
	public ColumnInfo getColumn(int index) {
		return mColumns.get(index);
	}
	
	public TabularDatasetAppender openAppender() {
		try {
			// Sizes the array by the table's column count and fetches metadata by position, so
			// appender slot i is bound to table column i.
			ColumnInfo[] columnInfos = new ColumnInfo[numColumns()];
			for(int i=0; i<columnInfos.length; i++) {
				columnInfos[i] = getColumn(i);
			}
			
			return new TabularDatasetAppender(columnInfos, mTableData.openAppender());
		}
		catch(IOException ex) {
			throw new ImportException(ex);
		}
		
	}
	
	public TabularDatasetReader openReader() {
		try {
			// The row count is taken once, when the reader is opened.
			return new TabularDatasetReader(mTableData.openReader(), mTableData.numRows());
		}
		catch(IOException ex) {
			throw new ImportException(ex);
		}
	}
	
	public void dispose() {
		mColumns.clear();
		mTableData.dispose();
	}
	
	
	@Override
	public String toString() {
		return mColumns.toString();
	}
	
	
	/**
	 * Inner class, so each instance belongs to its enclosing dataset. Its counts and type are
	 * filled in by TabularDatasetAppender as rows arrive.
	 */
	public final class ColumnInfo {
	
		private String mName;
		private IBVColumn mColumnData;
		/**
		 * Starts empty and has no setter; callers change it through the reference that
		 * getTabooTypes returns.
		 */
		private final EnumSet<BaseDataType> mTabooTypes;
		
		private IDataType mDataType;
		
		private long mNullCount;
		private long mNonNullCount;
		
		private final List<IValueDecoration> mValueDecorations;
		
		
		/*package*/ ColumnInfo(String name, IBVColumn columnData, IDataType initalDataType) {
			
			mNullCount = 0;
			mNonNullCount = 0;
			mValueDecorations = new ArrayList<IValueDecoration>(2);
			
			mName = name;
			mColumnData = columnData;
			mTabooTypes = EnumSet.noneOf(BaseDataType.class);
			
			// A null initial type becomes the unknown type, so getDataType never returns null.
			if(null != initalDataType) {
				mDataType = initalDataType;
			}
			else {
				mDataType = DataTypes.getUnknownType();
			}
		}
		
		public IBVColumn getColumnData() {
			return mColumnData;
		}
		
		public IValueIterator openIterator() throws IOException {
			
			return mColumnData.openIterator();
		}
		
		public EnumSet<BaseDataType> getTabooTypes() {
			return mTabooTypes;
		}
		
		public String getName() {
			return mName;
		}
		
		public void setName(String name) {
			mName = name;
		}
		
		public IDataType getDataType() {
			return mDataType;
		}
		
		public void setDataType(IDataType dataType) {
			
			// Null maps to the unknown type here as well.
			if(null == dataType) {
				mDataType = DataTypes.getUnknownType();
			}
			else {
				mDataType = dataType;
			}
		}
		
		public long getNullCount() {
			return mNullCount;
		}
		
		public long getNonNullCount() {
			return mNonNullCount;
		}
		
		/**
		 * Called with step 1 once per null cell by TabularDatasetAppender. The setters overwrite
		 * the totals outright.
		 */
		public void incrementNullCount(int step) {
			mNullCount += step;
		}
		
		public void setNullCount(long value) {
			mNullCount = value;
		}
		
		public void incrementNonNullCount(int step) {
			mNonNullCount += step;
		}
		
		public void setNonNullCount(long value) {
			mNonNullCount = value;
		}
		
		public IValueDecoration[] getValueDecorations() {
			return mValueDecorations.toArray(new IValueDecoration[0]);
		}
		
		public void addValueDecoration(IValueDecoration decoration) {
			
			// Duplicates are detected by equals and skipped, and insertion order is kept.
			if(! mValueDecorations.contains(decoration)) {
				mValueDecorations.add(decoration);
			}
		}
		
		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder();
			// A column named price gives "price(" followed by its data type's toString and ")".
			sb.append(mName).append('(').append(mDataType).append(')');
			return sb.toString();
		}
	}
}
