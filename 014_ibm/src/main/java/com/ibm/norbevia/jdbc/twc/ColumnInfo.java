/*
 * Describes one result column: its catalog, schema, table and column names, alias, data type, size
 * and nullability. Instances are made only through the nested Builder, whose defaults (-1 for
 * sizes, empty names, searchable true, no type, no null constraint) go to the private constructor.
 * The constructor rejects a null type, null constraint, null catalog, schema or table, and a blank
 * column name, and derives the SQL type name and JDBC type code once through MetadataUtils. All
 * fields are final, so a built instance never changes.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.util.MetadataUtils;

import java.util.Objects;

class ColumnInfo implements TWCMessageKeys
{
	/**
	 * The codes 0, 1 and 2 match ResultSetMetaData's columnNoNulls, columnNullable and
	 * columnNullableUnknown constants.
	 */
	public enum NullConstraint
	{
		NO_NULLS(0), NULLABLE(1), NULLSUNKNOWN(2);

		private final int constraint;

		NullConstraint(int constraint)
		{
			this.constraint = constraint;
		}

		public int getNullConstraint()
		{
			return constraint;
		}
	}

	/**
	 * Builder default for names, so an unset catalog, schema or table passes the constructor's
	 * null checks, while an unset column name fails its blank check.
	 */
	private static final String EMPTY_STR = "";

	private final String catalogName;
	private final String schemaName;
	private final String tableName;
	private final String columnName;
	private final String columnAlias;
	private final int displaySize;
	private final Column.Datatype type;
	private final String columnTypeName;
	private final int columnTypeJDBC;
	private final int precision;
	private final int scale;
	private final NullConstraint nullConstraint;
	private final boolean signed;
	private final boolean searchable;

	private ColumnInfo(Column.Datatype dataType, int precision, int scale, NullConstraint nullConstraint, boolean signed,
			String catalog, String schema, String table, String columnName, String columnAlias, int displaySize,
			boolean isSearchable)
	{
		// The checks run in this order, so only the first missing argument is named in the
		// exception.
		if (Objects.isNull(dataType))
		{
			throw new IllegalArgumentException(TWCMessageUtil.getMessage("0007", "dataType"));
		}
		if (Objects.isNull(nullConstraint))
		{
			throw new IllegalArgumentException(TWCMessageUtil.getMessage("0007", "nullConstraint"));
		}
		if (Objects.isNull(catalog))
		{
			throw new IllegalArgumentException(TWCMessageUtil.getMessage("0007", "catalog"));
		}
		if (Objects.isNull(schema))
		{
			throw new IllegalArgumentException(TWCMessageUtil.getMessage("0007", "schema"));
		}
		if (Objects.isNull(table))
		{
			throw new IllegalArgumentException(TWCMessageUtil.getMessage("0007", "table"));
		}

		// Trimming makes a name of only spaces fail just like an empty one.
		if (Objects.isNull(columnName) || columnName.trim().isEmpty())
		{
			throw new IllegalArgumentException(TWCMessageUtil.getMessage("0007", "columnName"));
		}

		this.type = dataType;
		this.precision = precision;
		this.scale = scale;
		this.nullConstraint = nullConstraint;
		this.signed = signed;
		this.catalogName = catalog;
		this.schemaName = schema;
		this.tableName = table;
		this.columnName = columnName;
		// A null or empty alias falls back to the column name: name "TEMP" with alias "" gives
		// alias "TEMP".
		this.columnAlias = (null == columnAlias || columnAlias.isEmpty()) ? columnName : columnAlias;
		this.displaySize = displaySize;
		this.searchable = isSearchable;
		// Derived after the other fields are set, from type, precision, scale and display size,
		// and then cached for the getters.
		this.columnTypeName = MetadataUtils.inferDatatypeName(dataType, precision, scale, displaySize);
		this.columnTypeJDBC = MetadataUtils.inferDatatypeAsJDBC(this.type);
	}

	public Column.Datatype getDataType()
	{
		return type;
	}

	public String getColumnTypeName()
	{
		return columnTypeName;
	}

	public int getColumnTypeJDBC()
	{
		return columnTypeJDBC;
	}

	public int getPrecision()
	{
		return precision;
	}

	public int getScale()
	{
		return scale;
	}

	public NullConstraint getNullContraint()
	{
		return nullConstraint;
	}

	public boolean isSigned()
	{
		return signed;
	}

	public String getCatalogName()
	{
		return catalogName;
	}

	public String getSchemaName()
	{
		return schemaName;
	}

	public String getTableName()
	{
		return tableName;
	}

	public String getColumnName()
	{
		return columnName;
	}

	public String getColumnAlias()
	{
		return columnAlias;
	}

	public int getDisplaySize()
	{
		return displaySize;
	}
	
	public boolean isSearchable()
	{
		return searchable;
	}

	/**
	 * Each setter returns this for chaining; build may be called repeatedly, each time making a
	 * new ColumnInfo from the builder's current values.
	 */
	static class Builder
	{
		/**
		 * No default, so build throws IllegalArgumentException unless setDataType was called with
		 * a non-null type.
		 */
		Column.Datatype theType;
		/**
		 * -1 marks precision, scale and display size as unset; these values are passed through
		 * unchanged to the type name inference.
		 */
		int thePrecision = -1;
		int theScale = -1;
		/**
		 * No default either, so setNullConstraint must be called before build.
		 */
		NullConstraint theNullConstraint;
		boolean theSigned = false;
		String theCatalog = EMPTY_STR;
		String theSchema = EMPTY_STR;
		String theTable = EMPTY_STR;
		String theColumnName = EMPTY_STR;
		String theColumnAlias = EMPTY_STR;
		int theDisplaySize = -1;
		/**
		 * Columns count as searchable unless setSearchable(false) is called.
		 */
		boolean theSearchable = true;

		public Builder setDataType(Column.Datatype type)
		{
			this.theType = type;
			return this;
		}

		public Builder setPrecision(int precision)
		{
			this.thePrecision = precision;
			return this;
		}

		public Builder setScale(int scale)
		{
			this.theScale = scale;
			return this;
		}

		public Builder setNullConstraint(NullConstraint nullConstraint)
		{
			this.theNullConstraint = nullConstraint;
			return this;
		}

		public Builder setSigned(boolean signed)
		{
			this.theSigned = signed;
			return this;
		}

		public Builder setCatalog(String catalog)
		{
			this.theCatalog = catalog;
			return this;
		}

		public Builder setSchema(String schema)
		{
			this.theSchema = schema;
			return this;
		}

		public Builder setTable(String table)
		{
			this.theTable = table;
			return this;
		}

		public Builder setColumnName(String columnName)
		{
			this.theColumnName = columnName;
			return this;
		}

		public Builder setColumnAlias(String columnAlias)
		{
			this.theColumnAlias = columnAlias;
			return this;
		}

		public Builder setDisplaySize(int displaySize)
		{
			this.theDisplaySize = displaySize;
			return this;
		}
		
		public Builder setSearchable(boolean isSearchable)
		{
			this.theSearchable = isSearchable;
			return this;
		}

		/**
		 * Validation happens here, so a missing type, null constraint or column name surfaces as
		 * IllegalArgumentException from build.
		 */
		public ColumnInfo build()
		{
			return new ColumnInfo(theType, thePrecision, theScale, theNullConstraint, theSigned, theCatalog, theSchema,
					theTable, theColumnName, theColumnAlias, theDisplaySize, theSearchable);
		}
	}
}
