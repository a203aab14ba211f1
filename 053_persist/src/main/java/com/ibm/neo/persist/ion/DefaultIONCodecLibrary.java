package com.ibm.neo.persist.ion;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A set of POJO types that the {@link IONCodingService} encodes and decodes, each under a type
 * name that encoded documents carry in their "__type" field. Sub-classes register their types in
 * their constructor; the coding service finds them through
 * {@code META-INF/services/com.ibm.neo.persist.ion.DefaultIONCodecLibrary}.
 * <p>
 * A type registered without an encoder and decoder must be {@link IONCodable} and have a
 * no-argument constructor.
 */
public class DefaultIONCodecLibrary {

    /**
     * Linked maps keep registration order.
     */
    private final Map<String, Class<?>> mTypesByName = new LinkedHashMap<String, Class<?>>();
    private final Map<Class<?>, String> mNamesByType = new LinkedHashMap<Class<?>, String>();
    private final Map<Class<?>, IONEncoder> mEncoders = new LinkedHashMap<Class<?>, IONEncoder>();
    private final Map<Class<?>, IONDecoder> mDecoders = new LinkedHashMap<Class<?>, IONDecoder>();

    public DefaultIONCodecLibrary() {
    }

    /**
     * Registers a codable type under a type name. A type registered under several names decodes
     * from each of them and is encoded under the first.
     */
    protected void registerType(Class<?> type, String typeName) {
        registerType(type, typeName, null, null);
    }

    /**
     * Registers a type under a type name, with the encoder and decoder that convert it.
     */
    protected void registerType(Class<?> type, String typeName, IONEncoder encoder, IONDecoder decoder) {
        // A later registration of the same name replaces the type that name decodes to.
        mTypesByName.put(typeName, type);
        // The first name registered for a type stays its encoding name.
        if (!mNamesByType.containsKey(type)) {
            mNamesByType.put(type, typeName);
        }
        // A null encoder or decoder leaves any earlier one in place. Without either, the type must
        // be IONCodable.
        if (null != encoder) {
            mEncoders.put(type, encoder);
        }
        if (null != decoder) {
            mDecoders.put(type, decoder);
        }
    }

    /**
     * These lookups return null for names and types this library does not know.
     */
    Class<?> getType(String typeName) {
        return mTypesByName.get(typeName);
    }

    String getTypeName(Class<?> type) {
        return mNamesByType.get(type);
    }

    IONEncoder getEncoder(Class<?> type) {
        return mEncoders.get(type);
    }

    IONDecoder getDecoder(Class<?> type) {
        return mDecoders.get(type);
    }
}
