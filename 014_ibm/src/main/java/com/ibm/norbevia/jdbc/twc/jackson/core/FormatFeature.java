package com.ibm.norbevia.jdbc.twc.jackson.core;

/**
 * Common API for all format-specific features.
 */
public interface FormatFeature
{
    /**
     * Accessor for checking whether the feature is enabled by default
     * or not.
     *
     * @return {@code True} if feature is enabled by default;
     *   {@code false} if not.
     */
    public boolean enabledByDefault();
    
    /**
     * Returns bit mask for this feature instance.
     *
     * @return Bit mask that identifies this feature within type.
     */
    public int getMask();

    /**
     * Method for checking whether this feature is enabled in given bitmask
     *
     * @param flags Bit field that contains set of enabled features of this type
     *
     * @return True if this feature is enabled in given bitmask
     */
    public boolean enabledIn(int flags);
}
