package com.ibm.norbevia.aurora.api.model.physical.rel;

import com.ibm.norbevia.aurora.api.model.physical.IPhysicalModel;

import java.util.List;

/**
 * Interface representing a relational model metadata element 
 */
public interface IRelModel extends IPhysicalModel
{
	/**
	 * @return {@link String Default schema}, if any, for this {@link IRelModel relational model}
	 */
	public String getDefaultSchema();
	
	/**
	 * @return {@link List List of relational tables} this {@link IRelModel model} is based on
	 */
	public List<IRelTable> getTables();

	/**
	 * Find tables by catalog, schema, and table
	 * 
	 * @param catalog {@link String} name of the catalog to find
	 * @param schemaPattern Null value indicates to use the model default. A pattern string if the model supports patterns,
	 * otherwise, the string specifies the schema
	 * @param tablePattern A pattern string if the model supports patterns, otherwise, the string specifies the table
	 * @return {@link List List of relational tables} matching the supplied names
	 */
	public List<IRelTable> findTables(String catalog, String schemaPattern, String tablePattern);

	/**
	 * Find a table by catalog, schema and table
	 * 
	 * @param catalog {@link String} name of the catalog to find
	 * @param schema {@link String} name of the schema to find
	 * @param table {@link String} name of the table to find
	 * @return {@link IRelTable Relational table} matching the supplied name
	 */
	public IRelTable findTable(String catalog, String schema, String table);

	/**
	 * @return {@link List List of relational primary keys} this {@link IRelModel model} is based on
	 */
	public List<IRelPrimaryKey>	getPrimaryKeys();
	
	/**
	 * @return {@link List List of relational cross references} this {@link IRelModel model} is based on
	 */
	public List<IRelCrossReference> getCrossReferences();
}
