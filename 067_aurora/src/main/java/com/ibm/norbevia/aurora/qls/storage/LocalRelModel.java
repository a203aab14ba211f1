/*
 * Builds an in-memory relational model from a tabular storage's table descriptors. Each descriptor
 * becomes a RelTable in the storage's catalog and the shared schema, and each column descriptor
 * becomes a RelColumn that keeps its identifier, display name, type and not-null flag. Lookups
 * walk these lists linearly and match identifiers exactly, and no keys or cross references are
 * reported. The inner classes reach the enclosing model for the schema and the model links;
 * encoding only writes, while decoding and watching throw UnsupportedOperationException.
 */
package com.ibm.norbevia.aurora.qls.storage;

import com.ibm.norbevia.aurora.api.model.EDataSourceType;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.physical.EPhysicalMetadataType;
import com.ibm.norbevia.aurora.api.model.physical.EPhysicalModelType;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalMetadata;
import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;
import com.ibm.norbevia.aurora.api.model.physical.event.IPhysicalModelWatcher;
import com.ibm.norbevia.aurora.api.model.physical.rel.ENullable;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelColumn;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelCrossReference;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelModel;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelPrimaryKey;
import com.ibm.norbevia.aurora.api.model.physical.rel.IRelTable;
import com.ibm.norbevia.aurora.api.query.IQueryLogicalStorage;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ColumnConstraint;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ColumnType;
import com.ibm.norbevia.aurora.api.storage.data.tabular.IColumnDescriptor;
import com.ibm.norbevia.aurora.api.storage.data.tabular.ITableDescriptor;
import com.ibm.norbevia.aurora.api.util.EncoderContext;
import com.ibm.norbevia.aurora.core.model.DataSource;
import com.ibm.icu.util.ULocale;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.dom4j.Element;

/**
 * The relational physical model of a local tabular storage: one table per table of the storage
 * (named by its identifier, in the storage's schema) with its columns. Built when a model is
 * deployed to the storage; the storage declares no keys.
 */
public class LocalRelModel implements IRelModel
{
	private final DataSource mDataSource;
	private final ULocale mLocale;
	/**
	 * Records when this model object was built, not when the storage was made.
	 */
	private final Date mCreationTime = new Date();
	private final String mSchema;
	private final List<IRelTable> mTables = new ArrayList<IRelTable>();

	/**
	 * Tables and columns keep the order of the descriptors.
	 */
	LocalRelModel(String name, LocalTabularStorage storage, List<ITableDescriptor> tables, ULocale locale)
	{
		// The data source takes the model name and copies the storage's connection spec, so
		// queries on this model reach the storage's database.
		mDataSource = new DataSource(EDataSourceType.RELATIONAL, name);
		mDataSource.setConnectionSpec(storage.getConnectionSpec());
		mLocale = locale;
		mSchema = storage.getSchemaName();
		for (ITableDescriptor desc : tables) {
			RelTable table = new RelTable(storage.getCatalogName(), desc.getIdentifier());
			for (IColumnDescriptor col : desc.getColumns()) {
				// Added through the field directly, because getColumns hands out an unmodifiable
				// view.
				table.mColumns.add(new RelColumn(table, col));
			}
			mTables.add(table);
		}
	}

	public EPhysicalModelType getType() { return EPhysicalModelType.RELATIONAL; }
	public IDataSource getDataSource() { return mDataSource; }
	public ULocale getLocale() { return mLocale; }
	public Date getCreationTime() { return mCreationTime; }
	public String getDefaultSchema() { return mSchema; }
	public List<IRelTable> getTables() { return Collections.unmodifiableList(mTables); }
	public List<IRelPrimaryKey> getPrimaryKeys() { return Collections.emptyList(); }
	public List<IRelCrossReference> getCrossReferences() { return Collections.emptyList(); }

	/**
	 * A fresh list, unlike getTables, so callers may change it.
	 */
	public List<IPhysicalMetadata> getRoots() { return new ArrayList<IPhysicalMetadata>(mTables); }

	public <T extends IPhysicalMetadata> List<T> getRoots(EPhysicalMetadataType metadataType, Class<T> clazz)
	{
		List<T> out = new ArrayList<T>();
		// Only REL_TABLE yields tables; any other type gives an empty list. A clazz the tables
		// cannot be cast to throws ClassCastException.
		if (EPhysicalMetadataType.REL_TABLE == metadataType) {
			for (IRelTable t : mTables) {
				out.add(clazz.cast(t));
			}
		}
		return out;
	}

	public IPhysicalMetadata findRoot(String name)
	{
		// Matches the table identifier exactly and case-sensitively; the first match wins and no
		// match gives null.
		for (IRelTable t : mTables) {
			if (t.getInternalName().equals(name)) {
				return t;
			}
		}
		return null;
	}

	public <T extends IPhysicalMetadata> T findRoot(String name, Class<T> clazz) { return clazz.cast(findRoot(name)); }

	/** By unique name: "table" or "table.column". */
	public IPhysicalMetadata lookupMetadata(String name)
	{
		// Splits on the first dot: "ORDERS.AMOUNT" looks up table ORDERS and then its child
		// AMOUNT, while "ORDERS" alone returns the table. An unknown table or column gives null.
		int dot = name.indexOf('.');
		IPhysicalMetadata table = findRoot(dot < 0 ? name : name.substring(0, dot));
		return (dot < 0 || null == table) ? table : table.findChild(name.substring(dot + 1));
	}

	public <T extends IPhysicalMetadata> T lookupMetadata(String name, Class<T> clazz) { return clazz.cast(lookupMetadata(name)); }

	/** A null catalog or schema matches any; patterns are SQL LIKE patterns (% and _). */
	public List<IRelTable> findTables(String catalog, String schemaPattern, String tablePattern)
	{
		List<IRelTable> out = new ArrayList<IRelTable>();
		for (IRelTable t : mTables) {
			// The catalog must match exactly; only the schema and table names are matched as
			// patterns.
			if ((null == catalog || catalog.equals(t.getCatalogName()))
					&& (null == schemaPattern || like(t.getSchemaName(), schemaPattern))
					&& (null == tablePattern || like(t.getTableName(), tablePattern))) {
				out.add(t);
			}
		}
		return out;
	}

	private static boolean like(String value, String pattern)
	{
		// Each pattern character becomes a regex piece: % becomes .*, _ becomes ., and every other
		// character is quoted on its own so regex metacharacters stay literal. No escape character
		// is recognized, so % and _ are always wildcards.
		StringBuilder regex = new StringBuilder();
		for (char c : pattern.toCharArray()) {
			regex.append('%' == c ? ".*" : '_' == c ? "." : java.util.regex.Pattern.quote(String.valueOf(c)));
		}
		// String.matches needs the whole name to match. For example, "ORD%" matches "ORDERS",
		// while "ORD_" does not, because _ stands for exactly one character. A null name never
		// matches.
		return null != value && value.matches(regex.toString());
	}

	/** A null catalog or schema matches any. */
	public IRelTable findTable(String catalog, String schema, String table)
	{
		// Exact, case-sensitive comparison; a null table name matches nothing, and the first
		// matching table is returned.
		for (IRelTable t : mTables) {
			if ((null == catalog || catalog.equals(t.getCatalogName()))
					&& (null == schema || schema.equals(t.getSchemaName()))
					&& t.getTableName().equals(table)) {
				return t;
			}
		}
		return null;
	}

	/** Nobody watches a local storage: its tables change only through this process. */
	public IPhysicalModelWatcher createWatcher(IQueryLogicalStorage storage, boolean asynchronous, long scheduleDelayMS)
	{
		throw new UnsupportedOperationException("Local tabular storages are not watched");
	}

	public void encodeElement(Element element, EncoderContext ctx)
	{
		// Writes the model name and schema, then one table element per table with column children
		// carrying name and SQL type name. Catalog, nullability and column labels are not written.
		element.addAttribute("name", mDataSource.getName());
		element.addAttribute("schema", mSchema);
		for (IRelTable t : mTables) {
			Element te = element.addElement("table");
			te.addAttribute("name", t.getTableName());
			for (IRelColumn c : t.getColumns()) {
				Element ce = te.addElement("column");
				ce.addAttribute("name", c.getColumnName());
				ce.addAttribute("type", c.getTypeName());
			}
		}
	}

	public void decodeElement(Element element, EncoderContext ctx)
	{
		throw new UnsupportedOperationException("A local tabular storage's model is built from the storage");
	}

	public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException
	{
		// Layout: model name, table count, then for each table its name, column count and
		// name/type pairs. The schema is written only in the XML form. writeUTF throws
		// UTFDataFormatException for a string over 65535 encoded bytes.
		out.writeUTF(mDataSource.getName());
		out.writeInt(mTables.size());
		for (IRelTable t : mTables) {
			out.writeUTF(t.getTableName());
			out.writeInt(t.getColumns().size());
			for (IRelColumn c : t.getColumns()) {
				out.writeUTF(c.getColumnName());
				out.writeUTF(c.getTypeName());
			}
		}
	}

	public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException
	{
		throw new UnsupportedOperationException("A local tabular storage's model is built from the storage");
	}

	/** What tables and columns share. */
	private abstract class RelMetadata implements IPhysicalMetadata
	{
		/**
		 * Inner rather than static, so every table and column reaches its enclosing model.
		 */
		public IPhysicalModel getModel() { return LocalRelModel.this; }
		public IRelModel getRelModel() { return LocalRelModel.this; }
		/**
		 * Leaf by default; RelTable overrides this with its columns, and columns keep it.
		 */
		public List<IPhysicalMetadata> getChildren() { return Collections.emptyList(); }
		public List<IPhysicalMetadata> getChildren(EPhysicalMetadataType type)
		{
			List<IPhysicalMetadata> out = new ArrayList<IPhysicalMetadata>();
			// The type filters below build on getChildren, so they work for tables and columns
			// alike.
			for (IPhysicalMetadata m : getChildren()) {
				if (m.getType() == type) {
					out.add(m);
				}
			}
			return out;
		}
		public <T extends IPhysicalMetadata> List<T> getChildren(EPhysicalMetadataType type, Class<T> clazz)
		{
			List<T> out = new ArrayList<T>();
			for (IPhysicalMetadata m : getChildren(type)) {
				out.add(clazz.cast(m));
			}
			return out;
		}
		/**
		 * A linear scan by internal name; the first match wins and no match gives null.
		 */
		public IPhysicalMetadata findChild(String internalName)
		{
			for (IPhysicalMetadata m : getChildren()) {
				if (m.getInternalName().equals(internalName)) {
					return m;
				}
			}
			return null;
		}
		public <T extends IPhysicalMetadata> T findChild(String internalName, Class<T> clazz) { return clazz.cast(findChild(internalName)); }
		/**
		 * Writes only the unique name, for example "ORDERS.AMOUNT" for a column.
		 */
		public void encodeElement(Element element, EncoderContext ctx) { element.addAttribute("name", getInternalUniqueName()); }
		public void decodeElement(Element element, EncoderContext ctx) { throw new UnsupportedOperationException(); }
		public void encodeBinary(DataOutput out, EncoderContext ctx) throws IOException { out.writeUTF(getInternalUniqueName()); }
		public void decodeBinary(DataInput in, EncoderContext ctx) throws IOException { throw new UnsupportedOperationException(); }
	}

	private class RelTable extends RelMetadata implements IRelTable
	{
		private final String mCatalog;
		private final String mName;
		private final List<IRelColumn> mColumns = new ArrayList<IRelColumn>();

		RelTable(String catalog, String name)
		{
			mCatalog = catalog;
			mName = name;
		}

		/**
		 * Tables are the roots, so they have no parent.
		 */
		public IPhysicalMetadata getParent() { return null; }
		public EPhysicalMetadataType getType() { return EPhysicalMetadataType.REL_TABLE; }
		public String getInternalName() { return mName; }
		public String getInternalUniqueName() { return mName; }
		@Override
		public List<IPhysicalMetadata> getChildren() { return new ArrayList<IPhysicalMetadata>(mColumns); }
		public String getCatalogName() { return mCatalog; }
		/**
		 * Every table reports the single schema of the enclosing model.
		 */
		public String getSchemaName() { return mSchema; }
		public String getTableName() { return mName; }
		public String getTableType() { return "TABLE"; }
		public String getRemarks() { return null; }
		public List<IRelColumn> getColumns() { return Collections.unmodifiableList(mColumns); }
		/** By the column's identifier, or else by the name the column was described with. */
		public IRelColumn findColumn(String columnName)
		{
			// Tries the column identifier first, then the described name in column order. The loop
			// stops at the first hit, and the casts hold because every child of a table is a
			// RelColumn.
			IRelColumn out = (IRelColumn) findChild(columnName);
			for (int i = 0; null == out && i < mColumns.size(); ++i) {
				if (((RelColumn) mColumns.get(i)).mLabel.equals(columnName)) {
					out = mColumns.get(i);
				}
			}
			return out;
		}
		public List<IRelPrimaryKey> getPrimaryKeys() { return Collections.emptyList(); }
		public List<IRelCrossReference> getPKCrossReferences() { return Collections.emptyList(); }
		public List<IRelCrossReference> getFKCrossReferences() { return Collections.emptyList(); }
	}

	private class RelColumn extends RelMetadata implements IRelColumn
	{
		private final RelTable mTable;
		private final String mName;
		private final String mLabel;
		private final ColumnType mColumnType;
		private final boolean mNotNull;

		RelColumn(RelTable table, IColumnDescriptor desc)
		{
			mTable = table;
			mName = desc.getIdentifier();
			mLabel = desc.getName();
			mColumnType = desc.getType();
			// Not null only when constraints exist and include NOT_NULL; a null constraint set
			// means the column is nullable.
			mNotNull = null != desc.getConstraints() && desc.getConstraints().contains(ColumnConstraint.NOT_NULL);
		}

		public IPhysicalMetadata getParent() { return mTable; }
		public EPhysicalMetadataType getType() { return EPhysicalMetadataType.REL_COLUMN; }
		public String getInternalName() { return mName; }
		/**
		 * Gives the "table.column" form that lookupMetadata splits.
		 */
		public String getInternalUniqueName() { return mTable.getTableName() + "." + mName; }
		public IRelTable getTable() { return mTable; }
		public String getColumnName() { return mName; }
		public IDataType getDataType() { return mColumnType.toDataType(); }
		/**
		 * The base type is used as a java.sql.Types code, as getDecimalDigits compares it with
		 * DECIMAL.
		 */
		public int getSQLType() { return mColumnType.getBaseType(); }
		public String getTypeName() { return LocalTabularStorage.sqlType(mColumnType); }
		public int getDecimalDigits()
		{
			Object[] params = mColumnType.getParams();
			// Only a DECIMAL with at least two type parameters reports digits, taken from the
			// second one: params {10, 2} give 2. Every other case gives 0.
			return (java.sql.Types.DECIMAL == getSQLType() && null != params && params.length > 1) ? ((Number) params[1]).intValue() : 0;
		}
		public ENullable getNullable() { return mNotNull ? ENullable.NO_NULLS : ENullable.NULLABLE; }
		public String getRemarks() { return null; }

		/** Values are read through the storage's tabular provider, not through its model. */
		@Deprecated
		public IValueIterator fetchValues(boolean fetchKeysOnly, long limit)
		{
			throw new UnsupportedOperationException("Query the storage's data source for values");
		}
	}
}
