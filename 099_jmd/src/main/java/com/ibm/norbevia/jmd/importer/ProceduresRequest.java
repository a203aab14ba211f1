/*
 * Imports procedure metadata by calling DatabaseMetaData.getProcedures once per catalog row from
 * an iterator and copying each result row into a six-slot CachedRow. Schema and procedure-name
 * patterns come from filters 1 and 2 in the constructor and stay fixed for every catalog.
 * createIterator chooses the catalog source, createResultSetFromIteratorRow opens rs, and
 * createAndAddRowToCache turns the current rs row into a cached row, including a yes/no/unknown
 * flag for whether the procedure returns a result. Failures are wrapped as JMDProcedureException.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.exception.JMDProcedureException;
import com.ibm.norbevia.jmd.model.Attribute;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.ObjectType;
import com.ibm.norbevia.jmd.selector.FilterList;
import com.ibm.norbevia.jmd.selector.SelectionCriteria;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

public class ProceduresRequest extends AbstractedNestedJDBCRequest
{
	private static final String API_NAME= "getProcedures()";
	private static final String API_NAME_ROWS= "getProcedures() rows";

    // columns names
    public static final int CATALOGNAME_COLUMN = 0;
    public static final int SCHEMANAME_COLUMN = 1;
    public static final int PROCEDURENAME_COLUMN = 2;
    public static final int SIGNATURENAME_COLUMN = 3;
    public static final int PROCEDUREDESCRIPTION_COLUMN = 4;
    public static final int PROCEDURERETURNSVALUE_COLUMN = 5;
    public static final int NUMBER_OF_CACHED_COLUMNS = 6;

	// column numbers from ResultSet
    public static final int JDBC_PROCEDURE_CAT = 1;
    public static final int JDBC_PROCEDURE_SCHEM = 2;
    public static final int JDBC_PROCEDURE_NAME = 3;
    /**
     * SPECIFIC_NAME at position 9 exists only from JDBC 4.0, hence the jdbcMajor check before
     * reading it.
     */
    public static final int JDBC_SPECIFIC_NAME = 9;
    public static final int JDBC_REMARKS = 7;
    public static final int JDBC_PROCEDURE_TYPE = 8;

	String schemaPattern;
	String procedureNamePattern;
	
    ProceduresRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache, SelectionCriteria selectionCriteria) throws JMDImportException
    {
    	super(dmd, resultSetCache, selectionCriteria);
    	FilterList filters = selectionCriteria.getFilterList();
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
		// Without SPECIFIC_NAME the procedure name stands in for the signature name, so it must
		// already be in its slot.
		if (jdbcMajor >= 4)
		{
			row.set(SIGNATURENAME_COLUMN, objectPool.pool(rs.getString(JDBC_SPECIFIC_NAME)));
		}
		else
		{
			row.set(SIGNATURENAME_COLUMN, row.get(PROCEDURENAME_COLUMN));
		}
		row.set(PROCEDUREDESCRIPTION_COLUMN, objectPool.pool(convertEmptyStringToNull(rs.getString(JDBC_REMARKS))));
		// PROCEDURE_TYPE is mapped to a model value; for example procedureReturnsResult (2) gives
		// YES and procedureNoResult (1) gives NO.
		switch (rs.getInt(JDBC_PROCEDURE_TYPE))
		{
			case DatabaseMetaData.procedureReturnsResult:
				row.set(PROCEDURERETURNSVALUE_COLUMN, Attribute.ProcedureReturnsValue.YES);
				break;
			case DatabaseMetaData.procedureNoResult:
				row.set(PROCEDURERETURNSVALUE_COLUMN, Attribute.ProcedureReturnsValue.NO);
				break;
			// procedureResultUnknown (0) and any code the driver returns outside the three
			// constants both become UNKNOWN, so the slot is never left unset.
			case DatabaseMetaData.procedureResultUnknown:
			default:
				row.set(PROCEDURERETURNSVALUE_COLUMN, Attribute.ProcedureReturnsValue.UNKNOWN);
				break;
		}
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
			// Catalog names are requested through the cache so that earlier catalog selections
			// with the same filters can be reused.
			iterator = resultSetCache.getIterator(new SelectionCriteria(ObjectType.CATALOG, new AttributeType[] {AttributeType.NAME}, filters), metadata);
		}
	}

	@Override
	protected void createResultSetFromIteratorRow(CachedRow row) throws SQLException
	{
		String catalog;
		catalog = row.getString(0);
		events.incrementCounter(API_NAME);
		// Only the catalog varies between calls; each call replaces rs with the procedures for
		// that catalog.
		rs = metadata.getProcedures(catalog, schemaPattern, procedureNamePattern);
	}
	
	@Override
	protected JMDImportException wrapException(Exception e)
	{
		return new JMDProcedureException(e);
	}
}
