package com.ibm.norbevia.aurora.api.model.physical.rel;

import java.util.List;

/**
 * Interface representing a table metadata element 
 */
public interface IRelTable extends IRelMetadata
{
	/**
	 * @return {@link String Catalog name} that is the context of this {@link IRelTable table}, if any
	 */
	public String getCatalogName();

	/**
	 * @return {@link String Schema name} that is the context of this {@link IRelTable table}, if any
	 */
	public String getSchemaName();

	/**
	 * @return {@link String Table name} for {@link IRelTable table} as given by datasource
	 */
	public String getTableName();

	/**
	 * @return {@link String The table's type}
	 */
	public String getTableType();
	
	/**
	 * @return Comment describing {@link IRelTable table}
	 */
	public String getRemarks();
	
	/**
	 * @return Returns the list of {@link IRelColumn columns} for this {@link IRelTable table}
	 */
	public List<IRelColumn> getColumns();

	/**
	 * @param columnName The {@link String name} of the column to find
	 * @return The {@link IRelColumn column} with the supplied name, if it
	 * is part of the table.
	 */
	public IRelColumn findColumn(String columnName);
	
	/**
	 * @return {@link List List of relational primary keys} of this {@link IRelTable table}
	 */
	public List<IRelPrimaryKey>	getPrimaryKeys();

	/**
	 * @return {@link List List of relational crossreferences } where this {@link IRelTable table} exists as a primary key
	 */
	public List<IRelCrossReference>	getPKCrossReferences();
	
	/**
	 * @return {@link List List of relational crossreferences } where this {@link IRelTable table} exists as a foreign key
	 */
	public List<IRelCrossReference>	getFKCrossReferences();
}
