/*
 * Kinds of selectable tree node: column, related object, nested query result.
 */
package com.ibm.norbevia.cdms.ds.sforce.soql.parsers;

public enum SForceSOQLQuerySelectableType
{
	ELEMENT,
	SOBJECT,
	QUERYRESULT
	
}
