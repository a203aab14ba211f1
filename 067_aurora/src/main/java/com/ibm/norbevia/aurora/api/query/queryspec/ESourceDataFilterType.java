/*
 * Lists three source data filter kinds; the empty parentheses on each constant add nothing.
 */
package com.ibm.norbevia.aurora.api.query.queryspec;

public enum ESourceDataFilterType
{
    AFTER_AGGREGATION(),
    BEFORE_AGGREGATION(),
    VALUE_SLICER();
}
