/*
 * Named, ordered set of typed fields that describes a probe's events. Fields are inner classes of
 * a schema, and each field adds itself to its enclosing schema when it is constructed. A subclass
 * therefore defines its layout just by declaring field members, in declaration order. The base
 * Field keeps a name and a value type and checks values against that type. The subclasses below
 * fix the type, and several also fix a standard name such as StartTime or host.
 */
package com.ibm.neo.probekit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

public abstract class ProbeSchema
{
    private final String mName;

    /**
     * A null, empty or dotted, spaced or colon-containing name is rejected. "Alert" passes, while
     * "my.probe" throws IllegalArgumentException.
     */
    protected ProbeSchema(String name)
    {
        if (null == name)
        {
            throw new NullArgumentException("name");
        }
        if (name.isEmpty())
        {
            throw new IllegalArgumentException("name cannot be empty");
        }
        if (name.contains(".") ||
                name.contains(" ") ||
                name.contains(":"))
        {
            throw new IllegalArgumentException("name cannot contain the following characters: '.' (period), ' ' (space) or ':' (colon)");
        }
        mName = name;
    }

    public String getName()
    {
        return mName;
    }

    /**
     * Fields are only ever appended, during construction. getFields returns a read-only view of
     * this same list.
     */
    private final List<Field<?>> mFields = new ArrayList<Field<?>>();

    public List<Field<?>> getFields()
    {
        return Collections.unmodifiableList(mFields);
    }

    /**
     * Linear search that returns the first field whose name is exactly equal, or null. Duplicate
     * names are not rejected, so a later duplicate can never be found by name.
     */
    public Field<?> getField(String name)
    {
        for (Field<?> f : mFields)
        {
            if (f.getName().equals(name))
            {
                return f;
            }
        }
        return null;
    }

    /**
     * Field does not override equals, so this compares field objects by identity.
     */
    public boolean contains(Field<?> field)
    {
        return mFields.contains(field);
    }

    public boolean containsFieldName(String fieldName)
    {
        for (Field<?> f : mFields)
        {
            if (f.getName().equals(fieldName))
            {
                return true;
            }
        }
        return false;
    }

    /**
     * The Field constructor is the only caller, which makes it the only way a field enters the
     * list.
     */
    private <T> void registerField(Field<T> field)
    {
        mFields.add(field);
    }

    @Override
    public String toString()
    {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                .append("name", mName)
                .append("fields", mFields)
                .toString();
    }

    public abstract class Field<T>
    {
        private final String mName;
        private final Class<T> mValueType;

        /**
         * Registration happens here, before any subclass constructor body runs. StartStackField,
         * for example, is already listed before its max depth is assigned.
         */
        protected Field(String name, Class<T> valueType)
        {
            mName = name;
            mValueType = valueType;
            registerField(this);
        }

        public final String getName()
        {
            return mName;
        }

        public final Class<T> getValueType()
        {
            return mValueType;
        }

        /**
         * Null always passes. Otherwise the value's runtime class must be the value type or a
         * subtype: a java.sql.Timestamp passes for a DateField, while a Long fails.
         */
        public boolean validateValue(Object value)
        {
            if (null == value)
            {
                return true;
            }
            return (getValueType().isAssignableFrom(value.getClass()));
        }

        @Override
        public String toString()
        {
            return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                    .append("name", mName)
                    .append("valueType", mValueType)
                    .toString();
        }
    }

    public class DateField extends Field<Date>
    {
        public DateField(String name)
        {
            super(name, Date.class);
        }
    }

    public class StringField extends Field<String>
    {
        public StringField(String name)
        {
            super(name, String.class);
        }
    }

    public class IntegerField extends Field<Integer>
    {
        public IntegerField(String name)
        {
            super(name, Integer.class);
        }
    }

    public class FloatField extends Field<Float>
    {
        public FloatField(String name)
        {
            super(name, Float.class);
        }
    }

    public class LongField extends Field<Long>
    {
        public LongField(String name)
        {
            super(name, Long.class);
        }
    }

    public class DoubleField extends Field<Double>
    {
        public DoubleField(String name)
        {
            super(name, Double.class);
        }
    }

    public class BooleanField extends Field<Boolean>
    {
        public BooleanField(String name)
        {
            super(name, Boolean.class);
        }
    }

    public class StartTimeField extends DateField
    {
        public StartTimeField()
        {
            super("StartTime");
        }
    }

    public class EndTimeField extends DateField
    {
        public EndTimeField()
        {
            super("EndTime");
        }
    }

    /**
     * Long field that keeps references to the start and end date fields it relates to. It computes
     * nothing itself, and its default name is Duration.
     */
    public class DurationTimeField extends LongField
    {
        private final Field<Date> startTime;
        private final Field<Date> endTime;

        public DurationTimeField(Field<Date> startTime, Field<Date> endTime)
        {
            super("Duration");
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public DurationTimeField(String name, Field<Date> startTime, Field<Date> endTime)
        {
            super(name);
            this.startTime = startTime;
            this.endTime = endTime;
        }

        public Field<Date> getStartTime()
        {
            return startTime;
        }

        public Field<Date> getEndTime()
        {
            return endTime;
        }
    }

    /**
     * These thread fields extend Field<String> directly rather than StringField, so an instanceof
     * StringField test is false for them.
     */
    public class StartThreadField extends Field<String>
    {
        public StartThreadField()
        {
            super("StartThread", String.class);
        }
    }

    public class EndThreadField extends Field<String>
    {
        public EndThreadField()
        {
            super("EndThread", String.class);
        }
    }

    public class StartStackField extends StringField
    {
        /**
         * Depth defaults to 75; this class only stores it and returns it.
         */
        private final int mMaxDepth;

        public StartStackField()
        {
            this(75);
        }

        public StartStackField(int maxDepth)
        {
            super("StartStack");
            mMaxDepth = maxDepth;
        }

        public int getMaxDepth()
        {
            return mMaxDepth;
        }
    }

    public class EndStackField extends StringField
    {
        private final int mMaxDepth;

        public EndStackField()
        {
            this(75);
        }

        public EndStackField(int maxDepth)
        {
            super("EndStack");
            mMaxDepth = maxDepth;
        }

        public int getMaxDepth()
        {
            return mMaxDepth;
        }
    }

    public class CurrentMethodField extends StringField
    {
        public CurrentMethodField()
        {
            super("CurrentMethod");
        }
    }

    public class HostField extends StringField
    {
        public HostField()
        {
            super("host");
        }
    }

    /**
     * Deprecated field named HostName; HostField, named host, is the one AlertProbe uses.
     */
    @Deprecated
    public class HostNameField extends StringField
    {
        public HostNameField()
        {
            super("HostName");
        }
    }

    public class HostAddressField extends StringField
    {
        public HostAddressField()
        {
            super("HostAddress");
        }
    }
}
