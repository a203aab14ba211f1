/*
 * Chooses which kind of physical model the factory creates.
 */
package com.ibm.norbevia.aurora.api.model.physical;

public enum EPhysicalModelType
{
    RELATIONAL,
    OLAP
}
