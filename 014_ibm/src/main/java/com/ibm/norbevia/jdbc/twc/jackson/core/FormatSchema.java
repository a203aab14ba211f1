package com.ibm.norbevia.jdbc.twc.jackson.core;

/**
 * Interface that defines objects that can represent
 * a format-specific schema.
 */
public interface FormatSchema
{
    /**
     * Accessor for type-identifier of underlying data format
     * for this schema.
     *
     * @return Type identifier of underlying data format for this schema
     */
    public String getSchemaType();
}
