package com.ibm.norbevia.jdbc.twc.jackson.databind.util;

import com.ibm.norbevia.jdbc.twc.jackson.databind.JavaType;
import com.ibm.norbevia.jdbc.twc.jackson.databind.type.TypeFactory;

/**
 * Interface used for isolating details of type-safe value conversions
 * that may be needed to support customization of various details of data conversions.
 *
 * @param <IN> Input value type, to convert from
 * @param <OUT> Output vaue type, to convert to
 */
public interface Converter<IN,OUT>
{
    /**
     * Main conversion method.
     * 
     * @param value Value to convert
     */
    public OUT convert(IN value);

    /**
     * Accessor called to figure out static type to use for output of conversion.
     *
     * @param typeFactory Type factory that can be used to construct type needed
     * @return Type that represents result of this conversion.
     */
    public JavaType getOutputType(TypeFactory typeFactory);

    /**
     * Accessor called to figure out static type to use for input of conversion.
     *
     * @param typeFactory Type factory that can be used to construct type needed
     * @return Type that represents input of this conversion.
     */
    public JavaType getInputType(TypeFactory typeFactory);

    /**
     * Helper class that can be used for "no-operation" converter, mostly
     * to specify no converter.
     */
    public abstract static class None implements Converter<Object,Object>
    {
    }
}
