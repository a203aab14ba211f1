/*
 * Holds the field values of one event from a Probe in a map keyed by schema field, accepting only
 * fields in the probe's schema and values that field validates. commit hands the event back to
 * Probe.commitEvent for the enabled check and sink delivery.
 */
package com.ibm.neo.probekit.impl;

import com.ibm.neo.probekit.IEvent;
import com.ibm.neo.probekit.IProbe;
import com.ibm.neo.probekit.ProbeSchema;

import java.util.HashMap;

/**
 * Probe event implementation
 * <p/>
 * Thread unsafe
 * <p/>
 */
public class ProbeEvent implements IEvent {
    private Probe mProbe;
    private HashMap<ProbeSchema.Field<?>, Object> mFields;

    /**
     * Constructor
     *
     * @param probe Probe
     */
    protected ProbeEvent(final Probe probe) {
        mFields = new HashMap<ProbeSchema.Field<?>, Object>();
        mProbe = probe;
    }

    @Override
    public IProbe getProbe() {
        return mProbe;
    }

    @Override
    public <T> T getField(final ProbeSchema.Field<T> field) {
        // The schema is fetched on each call, so a later setSchema on the probe changes which
        // fields are accepted.
        ProbeSchema schema = mProbe.getSchema();
        if (schema.contains(field)) {
            Class<T> valueType = field.getValueType();
            // A field of the schema that was never set reads as null.
            return valueType.cast(mFields.get(field));
        } else {
            throw new IllegalArgumentException("Field does not match the Schema");
        }
    }

    @Override
    public <T> void setField(final ProbeSchema.Field<T> field,
                             final T value) {
        ProbeSchema schema = mProbe.getSchema();
        if (schema.contains(field)) {
            // A rejected value throws and leaves any earlier value for the field in place.
            if (field.validateValue(value)) {
                mFields.put(field,
                        value);
            } else {
                throw new IllegalArgumentException("Unexpected value type");
            }
        } else {
            throw new IllegalArgumentException("Field does not match the Schema");
        }
    }

    @Override
    public void commit() {
        mProbe.commitEvent(this);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        ProbeSchema schema = mProbe.getSchema();
        sb.append("[");
        for (ProbeSchema.Field<?> field : schema.getFields()) {
            // Every schema field is listed, unset ones as null, each followed by a newline.
            sb.append(field.getName()).append("=").append(mFields.get(field)).append("\n");
        }
        sb.append("]");
        return sb.toString();
    }
}
