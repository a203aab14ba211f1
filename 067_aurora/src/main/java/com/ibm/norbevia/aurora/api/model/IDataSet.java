package com.ibm.norbevia.aurora.api.model;

/**
 * A named, addressable data set; IModelTable extends it, so every model table also answers these
 * four getters.
 */
public interface IDataSet
{
	/**
	 * @return Caption of the data set 
	 */
	public String getCaption();
	
	/**
	 * @return Id of the data set
	 */
	public String getId();
	
	/**
	 * @return Path of the data set
	 */
	public String getPath();
	
	/**
	 * @return Alias of the data set
	 */
	public String getAlias();
}
