package com.ibm.norbevia.aurora.api.model.value;

/**
 * The current status of a value.
 */
public enum ValueStatus
{
	/**
	 * The value is null.
	 */
	NULL,
	
	/**
	 * The value encountered an error during some
	 * operation and thus is not a proper value.
	 */
	ERROR,
	
	/**
	 * The value encountered an attempt to divide
	 * by zero. It is not a proper value.
	 */
	DIVBYZERO,
	
	/**
	 * Represents a proper value.
	 */
	OK

}
