/*
 * Schema that merges an extension's own fields with a base schema's fields and keeps the base
 * schema's name. computeCombinedFields builds the merged list: the extension's fields first, then
 * each base field whose name the extension does not already use. getFields, getField and
 * containsFieldName read only that list. It must therefore be called after the subclass's fields
 * exist; until then the lookups see an empty list.
 */
package com.ibm.neo.probekit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class ExtendedProbeSchema extends ProbeSchema
{
    private final ProbeSchema mBaseSchema;
    private final IProbeExtension mExtension;
    private final List<Field<?>> mCombinedFields = new ArrayList<Field<?>>();

    protected ExtendedProbeSchema(ProbeSchema baseSchema, IProbeExtension extension)
    {
        super(baseSchema.getName());
        mBaseSchema = baseSchema;
        mExtension = extension;
    }

    public final void computeCombinedFields()
    {
        mCombinedFields.clear();
        mCombinedFields.addAll(super.getFields());

        for (Field<?> f : mBaseSchema.getFields())
        {
            // super.containsFieldName looks only at fields declared on this subclass, so an
            // extension field hides a base field with the same name. Extension fields host and Tag
            // over base fields StartTime and host give host, Tag, StartTime.
            if (!super.containsFieldName(f.getName()))
            {
                mCombinedFields.add(f);
            }
        }
    }

    public final ProbeSchema getBaseSchema()
    {
        return mBaseSchema;
    }

    public final IProbeExtension getExtension()
    {
        return mExtension;
    }

    @Override
    public final List<Field<?>> getFields()
    {
        return Collections.unmodifiableList(mCombinedFields);
    }

    @Override
    public final Field<?> getField(String name)
    {
        for (Field<?> f : mCombinedFields)
        {
            if (f.getName().equals(name))
            {
                return f;
            }
        }
        return null;
    }

    @Override
    public final boolean contains(Field<?> field)
    {
        // Unlike the name lookups, this tests field objects against both schemas, so a base field
        // hidden by name still counts as contained.
        return super.contains(field) || mBaseSchema.contains(field);
    }

    @Override
    public final boolean containsFieldName(String fieldName)
    {
        for (Field<?> f : mCombinedFields)
        {
            if (f.getName().equals(fieldName))
            {
                return true;
            }
        }
        return false;
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .appendSuper(mBaseSchema.toString())
                .append("extendedFields", super.getFields())
                .toString();
    }
}
