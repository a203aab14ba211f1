/*
 * Names the kinds a result set reports through getResultSetType.
 */
package com.ibm.norbevia.aurora.api.query.data;

/**
 * Types of resultsets
 */
public enum EResultSetType {
    VIEW,
    SOURCE_DATA,
    FACET_SELECTION,
    MEMBERS_VALIDATION
}
