package com.ibm.norbevia.aurora.api.model.physical.rel;

import com.ibm.norbevia.aurora.api.model.physical.IPhysicalMetadata;

/**
 * Base interface for a relational metadata object
 */
public interface IRelMetadata extends IPhysicalMetadata
{
	/** @return the {@link IRelModel} this metadata belongs to */
	public IRelModel getRelModel();
}
