package com.ibm.norbevia.aurora.api.model;

/**
 * An interface used to update hierarchies in an existing model.
 */
public interface IHierarchyUpdate
{
	/**
     * Updates the editable property of the hierarchy represented by this object.
     * @param editable - the new editable property
     */
	void setEditable(boolean editable);
}
