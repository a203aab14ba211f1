package com.ibm.neo.dataimport.storage.db2blu;

import org.codehaus.jackson.annotate.JsonCreator;

/**
 * Db2 BLU LOAD modes.
 */
public enum ELoadMode
{
    REPLACE, APPEND;

    /**
     * Convenience method to create an instance from a string value.
     * 
     * @param name String value
     * @return Corresponding enum value
     */
    @JsonCreator
    public static ELoadMode fromString(String name)
    {
        // A null or empty name is rejected. Matching ignores case, and an unknown name throws
        // IllegalArgumentException from valueOf.
        if (null==name || name.isEmpty()) throw new IllegalArgumentException();
        return ELoadMode.valueOf(name.toUpperCase());
    }
}
