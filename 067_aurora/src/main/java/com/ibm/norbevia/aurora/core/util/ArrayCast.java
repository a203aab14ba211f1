package com.ibm.norbevia.aurora.core.util;

public final class ArrayCast
{
    /** Cast array without checking type compatibility */
    @SuppressWarnings("unchecked")   // Require unchecked casting
    public static <A, B> A[] uncheckedCast(B[] array)
    {
        return (A[]) array;
    }

    /** Cast array without checking type compatibility */
    @SuppressWarnings("unchecked")   // Require unchecked casting
    public static <A, B> A[] uncheckedCast(Object array)
    {
        return (A[]) array;
    }

    /** Cast array while checking type compatibility. Throws ClassCastException if types are incompatible */
    @SuppressWarnings("unchecked")
    public static <A, B> A[] checkedCast(B[] array, Class<A> toType) throws ClassCastException
    {
        // A null array passes through as null rather than throwing.
        if (null == array)
        {
            return null;
        }
        // The check uses the array's runtime component type, not the declared type B. A String[]
        // held as Object[] passes a String check.
        if (!toType.isAssignableFrom(array.getClass().getComponentType()))
        {
            throw new ClassCastException();
        }
        return (A[]) array;
    }

    /** Cast array while checking type compatibility. Throws ClassCastException if types are incompatible */
    @SuppressWarnings("unchecked")
    public static <A, B> A[] checkedCast(Object array, Class<A> toType) throws ClassCastException
    {
        if (null == array)
        {
            return null;
        }
        // A non-array argument falls through to the ClassCastException below, as does an
        // incompatible component type.
        if (array.getClass().isArray())
        {
            if (toType.isAssignableFrom(array.getClass().getComponentType()))
            {
                return (A[]) array;
            }
        }
        throw new ClassCastException();
    }

    private ArrayCast()
    {
        // Prevent instantiation of static helper class
    };
};
