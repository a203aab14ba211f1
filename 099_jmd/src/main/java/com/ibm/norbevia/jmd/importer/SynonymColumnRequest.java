/*
 * Imports the columns behind a synonym: it calls DatabaseMetaData.getColumns on the target
 * catalog, schema and table named in the filters, but labels every cached row with the synonym's
 * own catalog, schema and name. The constructor reads the seven filters: 0 catalog, 1 schema, 2
 * synonym name, 3 column pattern, 4 target catalog, 5 target schema and 6 target table pattern.
 * Target catalog and schema fall back to the synonym's own when their filters give null. Failures
 * are wrapped as JMDColumnException.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDColumnException;
import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.io.Serializable;
import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class SynonymColumnRequest extends AbstractedNestedJDBCRequest
{
	private static final String API_NAME= "getColumns()";
	private static final String API_NAME_ROWS= "getColumns() rows";

    // columns names
    public static final int CATALOGNAME_COLUMN = 0;
    public static final int SCHEMANAME_COLUMN = 1;
    public static final int TABLENAME_COLUMN = 2;
    public static final int COLUMNNAME_COLUMN = 3;
    public static final int DATATYPE_COLUMN = 4;
    public static final int VENDORTYPE_COLUMN = 5;
    public static final int PRECISION_COLUMN = 6;
    public static final int SCALE_COLUMN = 7;
    public static final int COLUMNDESCRIPTION_COLUMN = 8;
    public static final int NULLABLE_COLUMN = 9;
    public static final int NUMBER_OF_CACHED_COLUMNS = 10;

	// column numbers from ResultSet
	public static final int JDBC_TABLE_CAT = 1;
	public static final int JDBC_TABLE_SCHEM = 2;
	public static final int JDBC_TABLE_NAME = 3;
	public static final int JDBC_COLUMN_NAME = 4;
	public static final int JDBC_DATA_TYPE = 5;
	public static final int JDBC_TYPE_NAME = 6;
	public static final int JDBC_COLUMN_SIZE = 7;
	public static final int JDBC_DECIMAL_DIGITS = 9;
	public static final int JDBC_IS_NULLABLE = 18;
	public static final int JDBC_REMARKS = 12;
	
	String catalog;
	String schemaPattern;
	String tableNamePattern;
	String columnNamePattern;
	String targetCatalogName;
	String targetSchemaName;
	String originalNamePattern;
	
	SynonymColumnRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache, SelectionCriteria selectionCriteria) throws JMDImportException
	{
		super(dmd, resultSetCache, selectionCriteria);
    	FilterList filters = selectionCriteria.getFilterList();
    	catalog = filters.get(0).getExpression();
    	schemaPattern = filterAsJDBCPattern(filters.get(1));
		// The marker expression means no catalog, which getColumns then receives as null when no
		// target catalog is given.
		if (catalog.equals("\ufffds"))
		{
			catalog = null;
		}
    	
    	// The raw expression is kept because it labels every output row and can serve as the
    	// target schema.
    	schemaPattern = filters.get(1).getExpression();
    	originalNamePattern = filters.get(2).getExpression();
    	tableNamePattern = filterAsJDBCPattern(filters.get(6));
    	columnNamePattern = filterAsJDBCPattern(filters.get(3));
    	targetCatalogName = filters.get(4).getExpression();
    	targetSchemaName = filterAsJDBCPattern(filters.get(5));

    	// Example: target catalog filter null and catalog "SALES" makes getColumns query catalog
    	// "SALES".
    	if (targetCatalogName == null)
    	{
    		targetCatalogName = catalog;
    	}

    	// Likewise a null target schema falls back to the synonym's own schema expression.
    	if (targetSchemaName == null)
    	{
    		targetSchemaName = schemaPattern;
    	}
    }

    @Override
    protected CachedRow createAndAddRowToCache() throws SQLException
    {
		// Create a new entry in the cache and get appropriate column data.
    	events.incrementCounter(API_NAME_ROWS);
		CachedRow row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);
		// Identity slots come from the synonym filters, not from the TABLE_CAT, TABLE_SCHEM and
		// TABLE_NAME of rs, so the target's columns appear under the synonym.
		row.set(CATALOGNAME_COLUMN, catalog);
		row.set(SCHEMANAME_COLUMN, schemaPattern);
		row.set(TABLENAME_COLUMN, originalNamePattern);
		row.set(COLUMNNAME_COLUMN, objectPool.pool(rs.getString(JDBC_COLUMN_NAME)));
		row.set(DATATYPE_COLUMN, JDBCColumnMaps.getAdaptorTypeAsString(rs.getInt(JDBC_DATA_TYPE)));
		row.set(VENDORTYPE_COLUMN, objectPool.pool(rs.getString(JDBC_TYPE_NAME)));
		row.set(PRECISION_COLUMN, objectPool.pool(rs.getInt(JDBC_COLUMN_SIZE)));
		// As with scale elsewhere, wasNull separates a NULL DECIMAL_DIGITS (stored as null) from a
		// real 0.
		int scale = rs.getInt(JDBC_DECIMAL_DIGITS); // Null value returns 0
		if (rs.wasNull())
		{
			row.set(SCALE_COLUMN, (Serializable)null);
		}
		else {
			row.set(SCALE_COLUMN, objectPool.pool(scale));
		}
		row.set(NULLABLE_COLUMN, objectPool.pool(rs.getString(JDBC_IS_NULLABLE)));
		row.set(COLUMNDESCRIPTION_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_REMARKS))));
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
			iterator = resultSetCache.getIterator(new SelectionCriteria(ObjectType.CATALOG, new AttributeType[] {AttributeType.NAME}, filters), metadata);
		}
	}
	
    @Override
	protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException
	{
		events.incrementCounter(API_NAME);
		// The arguments come only from constructor fields; the iterator row is not read.
		rs = metadata.getColumns(targetCatalogName, targetSchemaName, tableNamePattern, columnNamePattern);
	}
	
	@Override
	protected JMDImportException wrapException(Exception e)
	{
		return new JMDColumnException(e);
	}
}
