/*
 * Enumerates six storage lifecycle states: passive, active and destroyed, each with its
 * transitional form.
 */
package com.ibm.norbevia.aurora.api.storage;

public enum EStorageState
{
	PASSIVATING,
	PASSIVE,
	ACTIVATING,
	ACTIVE,
	DESTROYING,
	DESTROYED,
}
