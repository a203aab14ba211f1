package com.ibm.bi.platform.moser.core.importer.file;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Column;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.HighLevelDataType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.PhysicalObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.Table;
import com.ibm.bi.platform.moser.common.generated.metadata.TableItemType;
import com.ibm.bi.platform.moser.common.utils.FileRefreshException;
import com.ibm.bi.platform.moser.common.utils.MoserCommonUtils;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.utils.Pair;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The file refresh validator is in charge of verifying that the new physical module is covering the
 * original physical module.
 * 
 */
public class FileRefreshValidator
{
    /**
     * Separator used between lines of the combined failure message.
     */
    protected static final String NEWLINE = "\n";

    /**
     * Original sheets with no counterpart; entries are removed again when the second pass in
     * checkFullyCovered finds a sheet holding all their columns.
     */
    protected List<DataSource> missingSheets = new ArrayList<DataSource>();

    /**
     * Keyed by the new table, in the order the sheets were checked, so the failure message lists
     * sheets in that order.
     */
    protected Map<Table, List<Column>> missingColumnsPerSheet = new LinkedHashMap<Table, List<Column>>();

    /**
     * Each pair is (original column, new column) whose datatypes did not match; keyed by the new
     * table.
     */
    protected Map<Table, List<Pair<Column, Column>>> mismatchedColumnsPerSheet =
        new LinkedHashMap<Table, List<Pair<Column, Column>>>();

    protected final RequestEnvironment requestEnv;

    protected final Module physicalModule;

    protected final Module newPhysicalModule;

    /**
     * Constructor
     * 
     * @param requestEnv The request environment
     * 
     * @param physicalModule The original physical module
     * 
     * @param newPhysicalModule The new physical module
     */
    public FileRefreshValidator(RequestEnvironment requestEnv, Module physicalModule,
        Module newPhysicalModule)
    {
        this.requestEnv = requestEnv;
        this.physicalModule = physicalModule;
        this.newPhysicalModule = newPhysicalModule;
    }

    /**
     * Check that the new physical module is fully covering the original physical module.
     * <p>
     * More precisely, verify that all the sheets in the original physical module are also present
     * in the new physical module, that all the original columns within these sheets are also
     * present in the corresponding sheet in the new physical module, and that the corresponding
     * columns have matching datatypes.
     * <p>
     * <b>Note:</b> <i>First, the method does a match on sheet names, so the order of appearance
     * of the sheets doesn't matter. If both modules have a single sheet, these sheets are matched
     * regardless of their names. If a sheet of the original physical module has no match by name,
     * we then try to find a remaining sheet in the new physical module that contains all of its
     * columns</i>
     * 
     * @return map between new datasource and the corresponding original datasource
     * 
     */
    public Map<DataSource, DataSource> checkFullyCovered()
    {
        // Keyed by the new datasource, so callers can look up which original sheet each new sheet
        // replaces.
        Map<DataSource, DataSource> remap = new HashMap<DataSource, DataSource>();

        Map<String, DataSource> newDataSourceMap = buildDataSourceMap(newPhysicalModule);

        List<DataSource> dataSources = physicalModule.getDataSource();
        // First pass: match by original name, except when both modules hold exactly one sheet,
        // which are paired whatever their names.
        for (DataSource dataSource : physicalModule.getDataSource())
        {
            DataSource newDataSource;
            if (dataSources.size() == 1 && newDataSourceMap.size() == 1)
                newDataSource = newDataSourceMap.values().iterator().next();
            else newDataSource = newDataSourceMap.get(getOriginalName(dataSource));

            if (newDataSource == null)
            {
                missingSheets.add(dataSource);
                continue;
            }

            remap.put(newDataSource, dataSource);
            checkDataSourceFullyCovered(dataSource, newDataSource);
            // Removing the matched sheet stops it from being claimed again by the column-based
            // second pass.
            newDataSourceMap.remove(getOriginalName(newDataSource));
        }

        // Second pass over sheets unmatched by name: take the first remaining new sheet whose
        // column names are a superset. Which one wins depends on HashMap iteration order when
        // several qualify.
        Iterator<DataSource> iter = missingSheets.iterator();
        while (iter.hasNext())
        {
            DataSource dataSource = iter.next();

            DataSource newDataSource = findMatchingDataSource(dataSource, newDataSourceMap);
            if (newDataSource == null) continue;

            iter.remove();
            remap.put(newDataSource, dataSource);
            checkDataSourceFullyCovered(dataSource, newDataSource);
            newDataSourceMap.remove(getOriginalName(newDataSource));
        }

        // Throws FileRefreshException if any sheet is missing or any column is missing or
        // mismatched; otherwise returns normally.
        throwIfNeeded();

        return remap;
    }

    protected DataSource findMatchingDataSource(DataSource dataSource, Map<String, DataSource> newDataSourceMap)
    {
        // An original sheet with no columns matches any remaining new sheet, since containsAll of
        // an empty set is true.
        Set<String> columnNames = getColumnNames(dataSource);
        for (DataSource newDataSource : newDataSourceMap.values())
        {
            Set<String> newColumnsNames = getColumnNames(newDataSource);
            if (newColumnsNames.containsAll(columnNames))
                return newDataSource;
        }

        return null;
    }

    protected Set<String> getColumnNames(DataSource dataSource)
    {
        // A DataSource has 1 and only 1 Table.
        Table table = dataSource.getTable().get(0);

        Set<String> columnNames = new LinkedHashSet<String>();

        for (TableItemType tableItemType : table.getTableItem())
        {
            columnNames.add(getOriginalName(tableItemType.getColumn()));
        }

        return columnNames;
    }

    protected Map<String, DataSource> buildDataSourceMap(Module module)
    {
        Map<String, DataSource> result = new HashMap<String, DataSource>();
        for (DataSource dataSource : module.getDataSource())
        {
            // Sheets sharing a name collapse to one entry, the last one winning.
            result.put(getOriginalName(dataSource), dataSource);
        }

        return result;
    }

    protected void checkDataSourceFullyCovered(DataSource dataSource, DataSource newDataSource)
    {
        // A DataSource has 1 and only 1 Table.
        Table table = dataSource.getTable().get(0);
        Table newTable = newDataSource.getTable().get(0);

        checkTableFullyCovered(table, newTable);
    }

    protected void checkTableFullyCovered(Table table, Table newTable)
    {
        List<Column> missingColumns = new ArrayList<Column>();
        List<Pair<Column, Column>> mismatchedColumns = new ArrayList<Pair<Column, Column>>();

        // Columns are matched by name only, so their position in the new table does not matter.
        Map<String, Column> newColumnMap = buildColumnMap(newTable);

        for (TableItemType tableItem : table.getTableItem())
        {
            Column column = tableItem.getColumn();
            Column newColumn = newColumnMap.get(getOriginalName(column));
            if (newColumn == null)
            {
                missingColumns.add(column);
            }
            else
            {
                // check datatypes
                if (!matchingDatatypes(column.getDatatype(), newColumn.getDatatype()))
                    mismatchedColumns.add(new Pair<Column, Column>(column, newColumn));
            }
        }

        // Only sheets with problems are recorded, so the empty-map checks in checkIfNeedToThrow
        // mean "no problems".
        if (!missingColumns.isEmpty()) missingColumnsPerSheet.put(newTable, missingColumns);

        if (!mismatchedColumns.isEmpty())
            mismatchedColumnsPerSheet.put(newTable, mismatchedColumns);
    }

    protected Map<String, Column> buildColumnMap(Table table)
    {
        Map<String, Column> result = new HashMap<String, Column>();
        for (TableItemType tableItem : table.getTableItem())
        {
            Column column = tableItem.getColumn();

            // When two columns share a name, the later one replaces the earlier.
            result.put(getOriginalName(column), column);
        }

        return result;
    }

    /**
     * Compare if the two datatypes strings are matching.
     * <p>
     * More precisely, generate the high level datatype for the first string. If it is of type
     * "string", the datatypes are considered matching. Otherwise, when both datatypes have a
     * parenthesis at the same position, only the parts before it are compared. BIGINT and DOUBLE
     * are considered matching with each other. In all other cases, the datatypes must be identical.
     * 
     * @param datatype1 Datatype string 1
     * @param datatype2 Datatype string 2
     * @return true if they are matching, false otherwise
     */
    protected boolean matchingDatatypes(String datatype1, String datatype2)
    {
        // Only the first (original) datatype decides the STRING shortcut, so a string column
        // accepts any new type, but not the other way round.
        HighLevelDataType type = MoserCommonUtils.generateHighlevelDatatype(datatype1);

        // There is no point in validating within the "string" high level type.
        if (HighLevelDataType.STRING == type)
            return true;

        // Extract when there are braces
        int bracket1 = datatype1.indexOf('(');
        int bracket2 = datatype2.indexOf('(');

        // Requiring a position above zero skips strings starting with '('. Example:
        // "DECIMAL(10,2)" and "DECIMAL(12,4)" both compare as "DECIMAL" and match.
        if (bracket1 > 0 && bracket1 == bracket2)
        {
            String s1 = datatype1.substring(0, bracket1);
            String s2 = datatype2.substring(0, bracket2);
            return s1.equals(s2);
        }

        // Check if there's ambiguity (ie. No precision)
        if (resolveAmbiguity(datatype1, datatype2)) return true;

        // Exact, case-sensitive comparison, unlike resolveAmbiguity.
        return datatype1.equals(datatype2);
    }

    // BIGINT and DOUBLE are accepted as matching each other
    protected boolean resolveAmbiguity(String datatype1, String datatype2)
    {
        // Case-insensitive; "bigint" against "DOUBLE" matches, either way round.
        if (("BIGINT".equalsIgnoreCase(datatype1) || "DOUBLE".equalsIgnoreCase(datatype1))
            && ("BIGINT".equalsIgnoreCase(datatype2) || "DOUBLE".equalsIgnoreCase(datatype2)))
            return true;
        return false;
    }

    /**
     * Returns true when nothing is wrong, so a true result means no throw is needed despite the
     * name.
     */
    protected boolean checkIfNeedToThrow()
    {
        return missingSheets.isEmpty() && missingColumnsPerSheet.isEmpty()
            && mismatchedColumnsPerSheet.isEmpty();
    }

    protected StringBuilder buildThrowReason()
    {
        StringBuilder reason = new StringBuilder();

        // handle missing sheets
        String tmp = buildMissingSheets();
        if (!tmp.isEmpty())
        {
            // Each non-empty section is preceded by a newline, so the reason starts with one.
            reason.append(NEWLINE);
            reason.append(tmp);
        }

        // handle missing columns and mismatched columns
        tmp = buildMissingMismatchedSheets();
        if (!tmp.isEmpty())
        {
            reason.append(NEWLINE);
            reason.append(tmp);
        }

        return reason;
    }

    protected void throwIfNeeded()
    {
        if (checkIfNeedToThrow()) return;

        StringBuilder reason = buildThrowReason();

        // The message carries the original module's label, not the new module's.
        throw new FileRefreshException(requestEnv.getProductLocale(), physicalModule.getLabel(),
            reason.toString());
    }

    private String buildMissingSheets()
    {
        // Missing sheets ?
        StringBuilder result = new StringBuilder();
        for (DataSource missingSheet : missingSheets)
        {
            if (result.length() > 0) result.append(NEWLINE);

            String sheetName = getOriginalName(missingSheet);
            result.append(MoserMessages.getMessage(MoserError.MSR_UPL_MISSING_SHEET,
                requestEnv.getProductLocale(), sheetName));
        }

        return result.toString();
    }

    /**
     * Name resolution order: originalName, then description, then name; each is skipped when null
     * or empty. May still return null or empty if all three are.
     */
    protected String getOriginalName(PhysicalObjectType object)
    {
        String name = object.getOriginalName();

        // Fall back when the original name is empty
        if (name == null || name.isEmpty())
        {
            name = object.getDescription();

            //Description can also be empty
            if (name == null || name.isEmpty())
                name = object.getName();
        }

        return name;
    }

    private String buildMissingMismatchedSheets()
    {
        // Missing columns ?
        Set<Table> sheets = new LinkedHashSet<Table>();
        sheets.addAll(missingColumnsPerSheet.keySet());
        sheets.addAll(mismatchedColumnsPerSheet.keySet());

        // Multi-sheet is judged by the original module, and selects the message variants that
        // include the sheet name.
        boolean isMultiSheet = physicalModule.getDataSource().size() > 1;

        StringBuilder result = new StringBuilder();
        for (Table sheet : sheets)
        {
            if (missingColumnsPerSheet.containsKey(sheet))
            {
                if (result.length() > 0) result.append(NEWLINE);

                result.append(buildMissingColumns(isMultiSheet, sheet,
                    missingColumnsPerSheet.get(sheet)));
            }

            if (mismatchedColumnsPerSheet.containsKey(sheet))
            {
                if (result.length() > 0) result.append(NEWLINE);

                result.append(buildMismatchedColumns(isMultiSheet, sheet,
                    mismatchedColumnsPerSheet.get(sheet)));
            }

        }

        return result.toString();
    }

    private String buildMissingColumns(boolean isMultiSheet, Table sheet, List<Column> missingColumns)
    {
        StringBuilder columns = new StringBuilder();
        for (Column column : missingColumns)
        {
            // Names are joined as a", "b; the outer quotes are expected to come from the message
            // text.
            if (columns.length() != 0) columns.append("\", \"");

            columns.append(getOriginalName(column));
        }

        if (isMultiSheet)
        {
            String sheetName = getOriginalName(sheet);

            // Singular or plural message key is chosen by the count of missing columns.
            IMessageKey.Param2 key = missingColumns.size() == 1 ? MoserError.MSR_UPL_SHEET_MISSING_COLUMN
                : MoserError.MSR_UPL_SHEET_MISSING_COLUMNS;

            return MoserMessages.getMessage(key, requestEnv.getProductLocale(), sheetName, columns.toString());
        }

        IMessageKey.Param1 key = missingColumns.size() == 1 ? MoserError.MSR_UPL_MISSING_COLUMN
            : MoserError.MSR_UPL_MISSING_COLUMNS;
        return MoserMessages.getMessage(key, requestEnv.getProductLocale(), columns.toString());
    }

    private String buildMismatchedColumns(boolean isMultiSheet, Table sheet,
        List<Pair<Column, Column>> mismatchedColumns)
    {
        StringBuilder result = new StringBuilder();
        for (Pair<Column, Column> mismatchedColumn : mismatchedColumns)
        {
            if (result.length() > 0) result.append(NEWLINE);

            result.append(buildMismatchedColumn(isMultiSheet, sheet, mismatchedColumn));
        }

        return result.toString();
    }

    protected String buildMismatchedColumn(boolean isMultiSheet, Table sheet,
        Pair<Column, Column> mismatchedColumn)
    {
        Column column = mismatchedColumn.getFirst();
        Column newColumn = mismatchedColumn.getSecond();

        // The reported name is the new column's, with the original and new datatypes in that
        // order.
        String columnName = getOriginalName(newColumn);
        String dataType = column.getDatatype();
        String newDataType = newColumn.getDatatype();

        if (isMultiSheet)
        {
            String sheetName = getOriginalName(sheet);
            return MoserMessages.getMessage(MoserError.MSR_UPL_SHEET_INCOMPATIBLE_DATATYPE,
                requestEnv.getProductLocale(), sheetName, columnName, dataType, newDataType);
        }

        return MoserMessages.getMessage(MoserError.MSR_UPL_INCOMPATIBLE_DATATYPE,
            requestEnv.getProductLocale(), columnName, dataType, newDataType);
    }
}
