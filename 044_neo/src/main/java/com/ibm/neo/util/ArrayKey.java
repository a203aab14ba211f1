package com.ibm.neo.util;

import java.util.Arrays;
import java.util.List;

/**
 * Represents an array of objects that can be used as a HashMap's key. The composition of the array is fixed, so it cannot be
 * modified after construction. Therefore, the array's 'hashCode' is computed upfront for efficiency (since the content
 * won't ever change).
 */
public class ArrayKey {
    private final Object[] mComponents;
    private final int mHashCode;

    public ArrayKey(Object... components) {
        // The varargs array is stored without copying, so a caller that passes an existing array
        // and later changes it makes the cached hash stale.
        mComponents = components;
        mHashCode = Arrays.hashCode(mComponents);
    }

    public ArrayKey(List<?> components) {
        mComponents = components.toArray();
        mHashCode = Arrays.hashCode(mComponents);
    }

    public Object[] getComponents() {
        // A copy is returned so that callers cannot change the components behind the cached hash.
        return mComponents.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof ArrayKey))
            return false;

        ArrayKey other = (ArrayKey) o;
        // A cheap hash comparison rejects most unequal keys before the element-by-element
        // comparison.
        if (mHashCode != other.mHashCode) {
            return false;
        }
        return Arrays.equals(mComponents, other.mComponents);
    }

    @Override
    public int hashCode() {
        return mHashCode;
    }

    @Override
    public String toString() {
        return Arrays.toString(mComponents);
    }
}
