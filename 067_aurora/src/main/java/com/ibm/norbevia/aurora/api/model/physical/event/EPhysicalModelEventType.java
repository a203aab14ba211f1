package com.ibm.norbevia.aurora.api.model.physical.event;

/**
 * Type of events that can be fired for a physical model.
 */
public enum EPhysicalModelEventType 
{
	/**
	 * Indicates that the metadata of the model has changed.
	 */
	METADATA_CHANGE,
	
	/**
	 * Indicates that the value of the data corresponding to the model has changed. 
	 */
	DATA_CHANGE,
	
	/**
	 * Indicates that a data source has become unavailable
	 */
	DATASOURCE_UNAVAILABLE,
	
	/**
	 * Indicates that a data source has become available
	 */
	DATASOURCE_AVAILABLE
}
