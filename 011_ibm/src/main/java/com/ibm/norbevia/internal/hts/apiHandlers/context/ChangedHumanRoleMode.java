/*
 * Marks a changed human role as either added or removed.
 */
package com.ibm.norbevia.internal.hts.apiHandlers.context;

public enum ChangedHumanRoleMode
{
	CHANGED_ROLE_TYPE_ADDED, CHANGED_ROLE_TYPE_REMOVED;
	
}
