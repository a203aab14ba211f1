/*
 * Reads and writes the schema, table and column names of a data item, which are stored as
 * string-valued properties under fixed keys.
 */
package com.ibm.norbevia.aurora.core.model;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.ValueFactory;

public class RelationalDataItems
{
	public static final String SCHEMA_NAME = "SCHEMA_NAME";
	public static final String TABLE_NAME = "TABLE_NAME";
	public static final String COLUMN_NAME = "COLUMN_NAME";

	/**
	 * Only static helpers are offered, so no instances are created.
	 */
	private RelationalDataItems()
	{
	}

	public static String getSchemaName( IDataItem di )
	{
		IValue v = di.getProperty( SCHEMA_NAME );
		// A missing property and a property holding a null value both yield null, so callers
		// cannot tell the two apart.
		if ( null != v && !v.isNull() )
		{
			return v.stringValue();
		}
		return null;
	}

	public static void setSchemaName( IDataItem di, String schemaName )
	{
		// The name is wrapped as a string value by the value factory before it is stored under the
		// schema key; the table and column setters follow the same pattern.
		di.setProperty( SCHEMA_NAME, ValueFactory.createString( schemaName ) );
	}

	public static String getTableName( IDataItem di )
	{
		IValue v = di.getProperty( TABLE_NAME );
		if ( null != v && !v.isNull() )
		{
			return v.stringValue();
		}
		return null;
	}

	public static void setTableName( IDataItem di, String tableName )
	{
		di.setProperty( TABLE_NAME, ValueFactory.createString( tableName ) );
	}

	public static String getColumnName( IDataItem di )
	{
		IValue v = di.getProperty( COLUMN_NAME );
		if ( null != v && !v.isNull() )
		{
			return v.stringValue();
		}
		return null;
	}

	public static void setColumnName( IDataItem di, String columnName )
	{
		di.setProperty( COLUMN_NAME, ValueFactory.createString( columnName ) );
	}

}
