package com.ibm.norbevia.jdbc.twc.jackson.databind.util;

/**
 * Simple value interface for accessing logical name of something.
 */
public interface Named
{
    /**
     * @return Name of thing
     */
    public String getName();
}
