package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.bi.platform.moser.core.utils.Pair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Validator when appending a file to a model.
 * This validator differs from the @see FileRefreshValidator in that it also reports extra columns
 * and extra sheets. Sheets are matched by their original name.
 *
 */
public class FileAppendValidator extends FileRefreshValidator {
		
	/**
	 * Keyed by the incoming table; insertion order is kept so extra-column messages come out in
	 * the order sheets were checked.
	 */
	protected Map<Table, List<Column>> extraColumnsPerSheet = new LinkedHashMap<Table, List<Column>>();
	/**
	 * Null until checkFullyCovered runs, so checkIfNeedToThrow and buildExtraSheets must only be
	 * called after it.
	 */
	protected Collection<DataSource> extraSheets;
	/**
	 * Set to true when append to legacy file scenario
	 */
	protected boolean appendingToLegacyFile = false;

	/**
	 * Constructor
	 * 
	 * @param requestEnv
	 * @param physicalModule
	 * @param newPhysicalModule
	 */
	public FileAppendValidator(RequestEnvironment requestEnv, Module physicalModule, Module newPhysicalModule) {
		super(requestEnv, physicalModule, newPhysicalModule);
	}
	
	/**
	 * Constructor.
	 *
	 * @param requestEnv
	 * @param physicalModule
	 * @param newPhysicalModule
	 * @param appendingToLegacyFile
	 */
	public FileAppendValidator(RequestEnvironment requestEnv, Module physicalModule, Module newPhysicalModule, boolean appendingToLegacyFile) {
		
		// Chains to the three-argument constructor so the superclass setup is identical; the
		// legacy flag is set afterwards.
		this(requestEnv, physicalModule, newPhysicalModule);
		
		this.appendingToLegacyFile = appendingToLegacyFile;
	}

	/**
	 * This will check that the new incoming model is covered by (can have new columns) the existing model.
	 * Sheets of the existing model with no match in the new model are recorded as missing.
	 */
	@Override
	public Map<DataSource, DataSource> checkFullyCovered() {
		
		// Maps each incoming data source to the existing one it replaces.
		Map<DataSource, DataSource> remap = new HashMap<DataSource, DataSource>();
		
		Map<String, DataSource> newDataSourceMap = buildDataSourceMap(newPhysicalModule);
		
		// single sheet on both sides: compare them directly regardless of name
		if (newPhysicalModule.getDataSource().size() == 1 && physicalModule.getDataSource().size() == 1) {
			
			DataSource dataSource = physicalModule.getDataSource().get(0);
			DataSource newDataSource = newPhysicalModule.getDataSource().get(0);
			// With one sheet on each side the names are not compared, so a renamed single sheet
			// still matches.
			validateSheets(dataSource, newDataSource, remap, newDataSourceMap);
		} else {
			
			for (DataSource dataSource : physicalModule.getDataSource()) {
						
				DataSource newDataSource = findMatchingDataSource(dataSource, newDataSourceMap);
				
				validateSheets(dataSource, newDataSource, remap, newDataSourceMap);
			}
		}

		// Whatever was not matched is an extra sheet in the new model
		this.extraSheets = newDataSourceMap.values();
		
		throwIfNeeded();
		
		return remap;
	}

	/**
	 * A null newDataSource means no match, and the existing sheet is recorded as missing.
	 * Otherwise the matched entry is removed from newDataSourceMap, so whatever is left over
	 * becomes the extra sheets.
	 */
	private void validateSheets(DataSource dataSource, DataSource newDataSource, Map<DataSource, DataSource> remap, Map<String, DataSource> newDataSourceMap) {
		if (newDataSource == null) {
			missingSheets.add(dataSource);
			return;
		}

		remap.put(newDataSource, dataSource);
		checkDataSourceFullyCovered(dataSource, newDataSource);

		// Removal is by original name. If two incoming sheets share an original name, only one
		// entry survives in the map.
		newDataSourceMap.remove(getOriginalName(newDataSource));
	}

	@Override
	protected DataSource findMatchingDataSource(DataSource dataSource, Map<String, DataSource> newDataSourceMap) {
		// Matching is an exact original-name lookup, unlike the case-insensitive comparison used
		// for column names.
		return newDataSourceMap.get(getOriginalName(dataSource));
	}

	/**
	 * This will check that the new incoming table is covered by (can have new columns) the existing table,
	 * collecting missing, mismatched and extra columns.
	 */
	@Override
	protected void checkTableFullyCovered(Table table, Table newTable) {
		// Recomputed after the legacy row-id item is inserted, so that item is counted in size.
		int size = Math.min(table.getTableItem().size(), newTable.getTableItem().size());

		List<Column> missingColumns = new ArrayList<Column>();
		List<Column> extraColumns = new ArrayList<Column>();
		List<Pair<Column, Column>> mismatchedColumns = new ArrayList<Pair<Column, Column>>();

		// if appending to legacy file then we need to insert a dummy elt (column) into the model sheet
		// so it aligns with the underlying file (it already has a EXTERNAL_ROW_ID column; which 
		// the model sheet does not until this point 
		if (this.appendingToLegacyFile) {
			
			try {
				
				// The first incoming item is cloned rather than shared, so the existing table gets
				// its own instance. This assumes the incoming table has at least one item.
				TableItemType item = (TableItemType)newTable.getTableItem().get(0).clone();
				
				// Shifts every existing column right by one, so position i lines up with the
				// incoming file that already has the row-id column.
				table.getTableItem().add(0, item);
				size = Math.min(table.getTableItem().size(), newTable.getTableItem().size());
			} catch (CloneNotSupportedException e) {
				LoggerAdapter.trace(this, e.getLocalizedMessage(), e);
				
				// ignore this since this shouldn't happen 
			}
		}

		// Check existing columns in model
		for (int i=0; i<size; i++) {
			Column column = table.getTableItem().get(i).getColumn();

			String columnName = getOriginalName(column);
			
			Column newColumn = newTable.getTableItem().get(i).getColumn();
			
			// Columns are compared by position, not by name. Any insertion or reorder in the
			// incoming file therefore shows up as mismatches from that point on.
			if (matchingDatatypes(column.getDatatype(), newColumn.getDatatype()) && columnName.equalsIgnoreCase(getOriginalName(newColumn))) {
				
				// Handle nulls
				Boolean bNewNullable = newColumn.isNullable();
				
				// Nullability only widens: an existing column becomes nullable if the incoming one
				// is, and never goes back to non-nullable.
				if (bNewNullable != null && bNewNullable) {
					
					column.setNullable(Boolean.TRUE);
				}
			} else {
				
				mismatchedColumns.add(new Pair<Column, Column>(column, newColumn));
			}
		}
		
		// Check missing and added columns
		if (table.getTableItem().size() > newTable.getTableItem().size()) {
			for (int i=size; i<table.getTableItem().size(); i++) {
				Column column = table.getTableItem().get(i).getColumn();
				missingColumns.add(column);
			}
		} else if (table.getTableItem().size() < newTable.getTableItem().size()) {
			for (int i=size; i< newTable.getTableItem().size(); i++) {
				Column column = newTable.getTableItem().get(i).getColumn();
				extraColumns.add(column);
			}
		}
		
		if (!missingColumns.isEmpty()) {
			missingColumnsPerSheet.put(newTable, missingColumns);
		}
		
		if (!mismatchedColumns.isEmpty()) {
			mismatchedColumnsPerSheet.put(newTable, mismatchedColumns);
		}
		
		if (!extraColumns.isEmpty()) {
			extraColumnsPerSheet.put(newTable, extraColumns);
		}
	}
	
	
	
	/**
	 * Checks for extra sheets/extra columns.
	 *
	 * @see com.ibm.bi.platform.moser.core.importer.file.FileRefreshValidator#checkIfNeedToThrow()
	 */
	@Override
	protected boolean checkIfNeedToThrow() {
		// Returns true only when nothing at all differs, which suggests the inverted meaning of an
		// "all clear" check. Extra sheets or columns count as differences.
		return super.checkIfNeedToThrow() && 
			extraColumnsPerSheet.isEmpty() && 
			extraSheets.isEmpty();
	}

	@Override
	protected StringBuilder buildThrowReason() {
		StringBuilder reason = super.buildThrowReason();
		
		String extra = buildExtraSheets();
		if (extra.length() > 0) {
			reason.append("\n");
			reason.append(extra);
		}
		extra = buildExtraMismatchedSheets();
		if (extra.length() > 0) {
			reason.append("\n");
			reason.append(extra);
		}
		
		return reason;
	}
	
	private String buildExtraColumns(boolean isMultiSheet, Table sheet, List<Column> extraColumns) {

		StringBuilder columns = new StringBuilder();

		for (Column column : extraColumns) {
			if (columns.length() != 0) {
				// Joins names as a","b. The message template is expected to supply the outer
				// quotes.
				columns.append("\", \"");
			}
			columns.append(getOriginalName(column));
		}

		if (isMultiSheet) {
			String sheetName = getOriginalName(sheet);
			IMessageKey.Param2 key = (extraColumns.size() == 1) ? MoserError.MSR_UPL_SHEET_HAS_EXTRA_COLUMN : MoserError.MSR_UPL_SHEET_HAS_EXTRA_COLUMNS;
			return MoserMessages.getMessage(key, this.requestEnv.getProductLocale(), sheetName, columns.toString());
		}

		IMessageKey.Param1 key = (extraColumns.size() == 1) ? MoserError.MSR_UPL_EXTRA_COLUMN : MoserError.MSR_UPL_HAS_EXTRA_COLUMNS;
		return MoserMessages.getMessage(key, this.requestEnv.getProductLocale(), columns.toString());
	}

	private String buildExtraMismatchedSheets() {
		Set<Table> sheets = new LinkedHashSet<Table>();
		sheets.addAll(extraColumnsPerSheet.keySet());

		// Multi-sheet wording depends on the existing module's sheet count, not the incoming one.
		boolean isMultiSheet = physicalModule.getDataSource().size() > 1;
		StringBuilder result = new StringBuilder();
		for (Table sheet : sheets) {
			if (result.length() > 0) {
				result.append("\n");
			}

			String extra = buildExtraColumns(isMultiSheet, sheet, extraColumnsPerSheet.get(sheet));
			result.append(extra);
		}
		return result.toString();
	}

	private String buildExtraSheets() {

		StringBuilder result = new StringBuilder();
		for (DataSource extraSheet : extraSheets) {
			if (result.length() > 0) {
				result.append("\n");
			}
			String sheetName = getOriginalName(extraSheet);
			result.append(MoserMessages.getMessage(MoserError.MSR_UPL_EXTRA_SHEET, this.requestEnv.getProductLocale(), sheetName));
		}
		return result.toString();
	}

	@Override
	protected String buildMismatchedColumn(boolean isMultiSheet, Table sheet, Pair<Column, Column> mismatchedColumn) {
		Column column = mismatchedColumn.getFirst();
		Column newColumn = mismatchedColumn.getSecond();

		String columnName = getOriginalName(column);
		String newColumnName = getOriginalName(newColumn);
		String dataType = column.getDatatype();
		String newDataType = newColumn.getDatatype();

		if (isMultiSheet) {
			String sheetName = getOriginalName(sheet);
			return MoserMessages.getMessage(MoserError.MSR_UPL_COLUMNS_MISMATCH, this.requestEnv.getProductLocale(), sheetName, columnName, dataType, newColumnName, newDataType);
		}

		return MoserMessages.getMessage(MoserError.MSR_UPL_COLUMN_MISMATCH, this.requestEnv.getProductLocale(), columnName, dataType, newColumnName, newDataType);
	}
	
	/**
	 * Treats an existing DOUBLE column and an incoming BIGINT column as compatible,
	 * since the inferred data type of the appended file may differ.
	 */
	@Override
	protected boolean resolveAmbiguity(String datatype1, String datatype2) {
		// Order matters: only an existing DOUBLE with an incoming BIGINT is accepted. The reverse
		// falls through to false.
		if ("DOUBLE".equalsIgnoreCase(datatype1) && "BIGINT".equalsIgnoreCase(datatype2)) {
			return true;
		}
		
		return false;
	}
}
