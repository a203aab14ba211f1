/*
 * Creates a physical model of the requested kind, relational or OLAP.
 */
package com.ibm.norbevia.aurora.api.model.physical;

public interface IPhysicalModelFactory
{
    public IPhysicalModel create(EPhysicalModelType type);
}
