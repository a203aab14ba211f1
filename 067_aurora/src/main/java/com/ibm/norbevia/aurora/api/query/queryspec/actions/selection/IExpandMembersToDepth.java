/*
 * Depth-based expansion action that adds nothing to the depth accessors of IExpandToDepth.
 */
package com.ibm.norbevia.aurora.api.query.queryspec.actions.selection;

public interface IExpandMembersToDepth extends IExpandToDepth {
	
}
