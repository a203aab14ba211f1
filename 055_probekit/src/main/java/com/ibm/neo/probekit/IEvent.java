/*
 * One probe record: typed fields are set and read through schema fields, and commit finishes it.
 */
package com.ibm.neo.probekit;

import com.ibm.neo.probekit.ProbeSchema.Field;

public interface IEvent
{
    public IProbe getProbe();

    public <T> T getField(Field<T> field);

    public <T> void setField(Field<T> field, T value);

    public void commit();
}
