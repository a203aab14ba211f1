package com.ibm.neo.persist.slice;

import com.ibm.neo.persist.PersistenceException;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * A basic implementation of {@link ISlicer}. 
 */
public class BasicSlicer implements ISlicer {
    
    /**
     * Key and value stay fixed for the life of the slicer.
     */
    private final String mKey;
    private final Object mValue;
    
    /**
     * Constructs a new slicer.
     * 
     * @param key the constant key used by this slicer.
     * @param value the expected constant slicer value for this slicer. 
     */
    public BasicSlicer(String key, Object value) {
        mKey = key;
        mValue = value;
    }

    @Override
    public String getKey() {
        return mKey;
    }

    /**
     * Always returns the constant given to the constructor, including null; SlicedCursor rejects a
     * null value.
     */
    @Override
    public Object getValue() throws PersistenceException.SliceBoundary {
        return mValue;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this, ToStringStyle.SHORT_PREFIX_STYLE)
                    .append("key", mKey)
                    .append("value", mValue)
                    .toString();
    }
}
