/*
 * Suggests join relationships for a set of data containers, guided by join items that name
 * hierarchies.
 */
package com.ibm.norbevia.aurora.api.smarts;

import com.ibm.norbevia.aurora.api.model.IDataContainer;
import com.ibm.norbevia.aurora.api.model.join.IJoinRelationship;

import java.util.List;
import java.util.Set;

public interface IJoinAdvisor {
	public List<IJoinRelationship> suggestJoinRelationships(Set<IDataContainer> containers, Set<JoinItem> joinItems);
}
