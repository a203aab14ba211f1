package com.ibm.norbevia.aurora.api.importer.importspec.action;

import com.ibm.norbevia.aurora.api.model.IDataSource;

/**
 * Import Action representing the creation of a model from 
 * Relational data sources
 *
 */
@Deprecated
public interface IImportRelDataSourceAction extends IImportDatasetAction
{
	/**
	 * @return an IDataSource
	 */
	IDataSource getDataSource();

	/**
	 * Specify the IDataSource.     
	 * @param ds The DataSource object that this import event involves
	 */
	void setDataSource(IDataSource ds);
	
	/**
	 * @return catalog name
	 */
	String getCatalogName();

	/**
	 * Specify the catalog name to use.  This is required if there are more than one catalog exists in the mentioned data source.
	 * @param name A catalog name.
	 */
	void setCatalogName(String name);
	
	/**
	 * @return schema name
	 */
	String getSchemaName();

	/**
	 * Specify the schema name to use.  This is required if there are more than one schema in the mentioned catalog.
	 * @param name A schema name.
	 */
	void  setSchemaName(String name);
	
	/**
	 * @return array of table names
	 */
	String[] getTableNames();

	/**
	 * Specify the table names to use.  
	 * @param tableNames An array of strings to be used as table names.
	 */
	void  setTableName(String[] tableNames);

}
