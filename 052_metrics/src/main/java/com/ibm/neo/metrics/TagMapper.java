package com.ibm.neo.metrics;

/**
 * A mapper converts values to metric tag names.
 * This allows users to view metrics divided by values on this
 * mapped component, such as HTTP methods, user updates, etc...
 */
public interface TagMapper {
    /**
     * Gets the set of tags that should be logged for the given value.
     * Return just the tags, the value itself will be tagged to each of the returned tags.
     * @param value - the input value.
     * @return the set of tags for the given value. Can be {@code null} or empty.
     */
    String[] getTags(Object value);
}
