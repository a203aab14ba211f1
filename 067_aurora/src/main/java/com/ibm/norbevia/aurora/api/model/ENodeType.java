/*
 * Kinds of model node: attribute, category, metric and value.
 */
package com.ibm.norbevia.aurora.api.model;

public enum ENodeType {
	ATTRIBUTE,
	CATEGORY,
	METRIC,
	VALUE,

}
