/*
 * Classifies a model node as metric, category or attribute, and reports restrictions.
 */
package com.ibm.norbevia.aurora.api.smarts;

import com.ibm.norbevia.aurora.api.model.INode;

public interface ISemanticAnnotator {
	public boolean isMetric(INode node);
	public boolean isCategory(INode node);
	public boolean isAttribute(INode node);
	public boolean hasRestrictions(INode node);
}
