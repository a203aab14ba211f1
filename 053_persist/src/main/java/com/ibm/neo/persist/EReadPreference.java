package com.ibm.neo.persist;

/**
 * Options to specify which members of the database deployment
 * data is read from.
 */
public enum EReadPreference
{
	/**
	 * Reads from the primary.
	 */
	PRIMARY,
	
	/**
	 * Reads from the primary, or from secondaries if the primary is unavailable.
	 */
	PRIMARY_PREFERRED,
	
	/**
	 * Reads from the secondaries.
	 */
	SECONDARY,
	
	/**
	 * Reads from the secondaries, or from the primary if no secondary is available.
	 */
	SECONDARY_PREFERRED,
	
	/**
	 * Reads from the nearest member.
	 */
	NEAREST,
	
}
