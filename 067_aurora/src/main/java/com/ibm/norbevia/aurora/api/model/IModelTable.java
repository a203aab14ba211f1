package com.ibm.norbevia.aurora.api.model;

/**
 * A data set inside the model that can be shown or hidden, and that links back to its container.
 */
public interface IModelTable extends IDataSet {
	/**
	 * @return The type of this model table (regular, inferred, calendar derived, etc).
	 */
	EModelTableType getType();
	
	/* (non-Javadoc)
	 * @see com.ibm.norbevia.aurora.api.model.IDataSet#getAlias()
	 */
	@Override
	public String getAlias();
	
	/**
	 * @param visible Whether or not this table should be visible.
	 */
	void setVisible(boolean visible);
	
	/**
	 * @return Whether or not this table is visible.
	 */
	boolean isVisible();

	/**
	 * @return The backing data container for this model table. It is possible for this to return null under certain implementations.
	 */
	IDataContainer getDataContainer();
}
