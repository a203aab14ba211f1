/*
 * Imports stored-procedure parameter metadata: for each catalog row from an iterator it calls
 * DatabaseMetaData.getProcedureColumns and copies every returned row into a twelve-slot CachedRow.
 * The schema and procedure-name patterns are built once from filters 1 and 2 and reused for every
 * catalog, so only the catalog argument changes between calls. createIterator picks the catalog
 * source, createResultSetFromIteratorRow opens rs for one catalog, and createAndAddRowToCache
 * reads the current rs row. Failures surface as JMDProcedureParameterException.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.exception.JMDProcedureParameterException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.io.Serializable;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class ProcedureColumnsRequest extends AbstractedNestedJDBCRequest
{
	private static final String API_NAME= "getProcedureColumns()";
	private static final String API_NAME_ROWS= "getProcedureColumns() rows";

    // columns names
    public static final int CATALOGNAME_COLUMN = 0;
    public static final int SCHEMANAME_COLUMN = 1;
    public static final int PROCEDURENAME_COLUMN = 2;
    public static final int SIGNATURENAME_COLUMN = 3;
    public static final int PARAMETERNAME_COLUMN = 4;
    public static final int DATATYPE_COLUMN = 5;
    public static final int PRECISION_COLUMN = 6;
    public static final int SCALE_COLUMN = 7;
    public static final int NULLABLE_COLUMN = 8;
    public static final int VENDORTYPE_COLUMN = 9;
    public static final int TYPE_COLUMN = 10;
    public static final int DESCRIPTION_COLUMN = 11;
    /**
     * Slots 0 to 11 of each CachedRow; the count must stay one past the highest slot index, so a
     * new slot means raising it too.
     */
    public static final int NUMBER_OF_CACHED_COLUMNS = 12;

	// column numbers from ResultSet
    public static final int JDBC_PROCEDURE_CAT = 1;
    public static final int JDBC_PROCEDURE_SCHEM = 2;
    public static final int JDBC_PROCEDURE_NAME = 3;
    /**
     * These are 1-based getProcedureColumns positions and are not in ascending order;
     * SPECIFIC_NAME at 20 is a JDBC 4.0 column, read only when jdbcMajor is at least 4.
     */
    public static final int JDBC_SPECIFIC_NAME = 20;
    public static final int JDBC_COLUMN_NAME = 4;
    public static final int JDBC_COLUMN_TYPE = 5;
    public static final int JDBC_DATA_TYPE = 6;
    public static final int JDBC_TYPE_NAME = 7;
    public static final int JDBC_PRECISION = 8;
    public static final int JDBC_SCALE = 10;
    public static final int JDBC_IS_NULLABLE = 19;
    public static final int JDBC_REMARKS = 13;

	String schemaPattern;
	String procedureNamePattern;
	
    ProcedureColumnsRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache, SelectionCriteria selectionCriteria) throws JMDImportException
    {
    	super(dmd, resultSetCache, selectionCriteria);
    	FilterList filters = selectionCriteria.getFilterList();
    	// The patterns are fixed here, after the superclass constructor, and shared by every
    	// per-catalog query.
    	schemaPattern = filterAsJDBCPattern(filters.get(1));
    	procedureNamePattern = filterAsJDBCPattern(filters.get(2));
    }

    @Override
    protected CachedRow createAndAddRowToCache() throws SQLException
    {
		// Create a new entry in the cache and get appropriate column data.
    	events.incrementCounter(API_NAME_ROWS);
		CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);
		row.set(CATALOGNAME_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_PROCEDURE_CAT))));
		row.set(SCHEMANAME_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_PROCEDURE_SCHEM))));
		row.set(PROCEDURENAME_COLUMN, objectPool.pool(rs.getString(JDBC_PROCEDURE_NAME)));
		// Drivers older than JDBC 4 have no SPECIFIC_NAME column, so the procedure name doubles as
		// the signature name, and overloaded procedures then share one signature name.
		if (jdbcMajor >= 4)
		{
			row.set(SIGNATURENAME_COLUMN, objectPool.pool(rs.getString(JDBC_SPECIFIC_NAME)));
		}
		else
		{
			// Must follow the procedure-name slot, because it copies that slot's value.
			row.set(SIGNATURENAME_COLUMN, row.get(PROCEDURENAME_COLUMN));
		}
		row.set(PARAMETERNAME_COLUMN, objectPool.pool(rs.getString(JDBC_COLUMN_NAME)));
		row.set(DATATYPE_COLUMN, JDBCColumnMaps.getAdaptorTypeAsString(rs.getInt(JDBC_DATA_TYPE)));
		row.set(PRECISION_COLUMN, objectPool.pool(rs.getInt(JDBC_PRECISION)));
		// wasNull must be checked straight after getInt: a NULL scale is stored as null, while a
		// real scale of 0 is stored as 0.
		int scale = rs.getInt(JDBC_SCALE); // Null value returns 0
		if (rs.wasNull())
		{
			row.set(SCALE_COLUMN, (Serializable)null);
		}
		else {
			row.set(SCALE_COLUMN, objectPool.pool(scale));
		}
		// Keeps the driver's IS_NULLABLE string as returned, not the numeric NULLABLE column.
		row.set(NULLABLE_COLUMN, objectPool.pool(rs.getString(JDBC_IS_NULLABLE)));
		row.set(VENDORTYPE_COLUMN, objectPool.pool(rs.getString(JDBC_TYPE_NAME)));
		row.set(DESCRIPTION_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_REMARKS))));
		// Parameter kind as the raw int code defined by DatabaseMetaData constants such as
		// procedureColumnIn.
		row.set(TYPE_COLUMN, objectPool.pool(rs.getInt(JDBC_COLUMN_TYPE)));
		cachedData.add(row);
		return row;
    }

	// if the catalog filter is the special marker expression use a null result set iterator,
	// otherwise iterate over the matching catalogs.
	@Override
	protected void createIterator(ResultSetCache resultSetCache, SelectionCriteria selectionCriteria) throws JMDImportException
	{
    	FilterList filters = selectionCriteria.getFilterList();
		if (filters.get(0).getExpression().equals("\ufffds"))
		{
			iterator = new NullResultSetIterator(1);
		}
		else
		{
			// Asks the shared cache for catalog names under the same filters; at the default BEST
			// level catalogs are cacheable, so a repeated selection is answered from cached rows
			// rather than a new JDBC call.
			iterator = resultSetCache.getIterator(new SelectionCriteria(ObjectType.CATALOG, new AttributeType[] {AttributeType.NAME}, filters), metadata);
		}
	}
	
	@Override
	protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException
	{
		String catalog;
		catalog = row.getString(0);
		events.incrementCounter(API_NAME);
		// Each iterator row opens a new rs for its catalog; no column-name pattern is given, so
		// parameters are narrowed only by catalog, schema and procedure name.
		rs = metadata.getProcedureColumns(catalog, schemaPattern, procedureNamePattern, null);
	}
	
	@Override
	protected JMDImportException wrapException(Exception e)
	{
		return new JMDProcedureParameterException(e);
	}
}
