package com.ibm.norbevia.aurora.api.importer.importspec.action;

import com.ibm.norbevia.aurora.api.model.IDataSource;

/**
 * Import Action representing the creation of a model from 
 * Dimensional data sources
 *
 */
@Deprecated
public interface IImportOlapDataSourceAction extends IImportDatasetAction
{
	/**
	 * @return an IDataSource
	 */
	IDataSource getDataSource();

	/**
	 * Specify the IDataSource.     
	 * @param ds The Datasource object that this import event involves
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
	 * @return cube name
	 */
	String getCubeName();

	/**
	 * Specify the cube name to use.  This is required if there are more than one cube in the mentioned catalog.
	 * @param name A cube name.
	 */
	void  setCubeName(String name);
	
}
