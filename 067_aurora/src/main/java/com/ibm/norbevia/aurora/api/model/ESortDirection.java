/*
 * Sort order choices, including None for unsorted.
 */
package com.ibm.norbevia.aurora.api.model;

public enum ESortDirection {
	Ascending,
	Descending,
	None;
}
