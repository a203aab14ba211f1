/*
 * Lists every schema: the constructor runs DatabaseMetaData.getSchemas once, and each getNextRow
 * call turns the next result row into a two-slot CachedRow holding catalog and schema, which is
 * also added to the SCHEMA rowset. Empty names are stored as null, and SQL failures become
 * JMDSchemaException.
 */
package com.ibm.norbevia.jmd.importer;

import com.ibm.norbevia.jmd.exception.JMDImportException;
import com.ibm.norbevia.jmd.exception.JMDSchemaException;
import com.ibm.norbevia.jmd.model.ObjectType;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

public class SchemaRequest extends AbstractJDBCRequest
{
	private static final String API_NAME= "getSchemas()";
	private static final String API_NAME_ROWS= "getSchemas() rows";
	
    // columns names
    public static final int CATALOGNAME_COLUMN = 0;
    public static final int SCHEMANAME_COLUMN = 1;
    public static final int NUMBER_OF_CACHED_COLUMNS = 2;

    // column numbers from ResultSet
	public static final int JDBC_TABLE_CATALOG = 2;
	public static final int JDBC_TABLE_SCHEM = 1;
	
	ResultSet rs;
	
	SchemaRequest(DatabaseMetaData dmd, ResultSetCache resultSetCache) throws JMDImportException
	{
		super(resultSetCache.getCounters(), dmd, resultSetCache.getCachedRowset(com.ibm.norbevia.jmd.model.ObjectType.SCHEMA));
		try
		{
	    	events.incrementCounter(API_NAME);
			rs = metadata.getSchemas();
		}
		catch (SQLException e)
		{
			throw new JMDSchemaException(e);
		}
	}

	@Override
	public CachedRow getNextRow() throws JMDSchemaException
	{
		CachedRow row = null;
		// Once eod is set, calls return null without touching the closed result set.
		if (!eod)
		{
			try
			{
				if (rs.next())
				{
			    	events.incrementCounter(API_NAME_ROWS);
					row = new CachedRow(NUMBER_OF_CACHED_COLUMNS);
					row.set(CATALOGNAME_COLUMN, convertEmptyStringToNull(rs.getString(JDBC_TABLE_CATALOG)));
					row.set(SCHEMANAME_COLUMN, convertEmptyStringToNull(rs.getString(JDBC_TABLE_SCHEM)));
					cachedData.add(row);
				}
				else
				{
					// Closes the result set at the end and marks eod, so this call and all later
					// ones return null.
					rs.close();
					eod = true;
				}
			}
			catch (SQLException e)
			{
				throw new JMDSchemaException(e);
			}
		}
		return row;
	}
}
