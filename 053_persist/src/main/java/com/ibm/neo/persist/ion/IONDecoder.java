package com.ibm.neo.persist.ion;

/**
 * Decodes documents of a registered type that is not {@link IONCodable} itself.
 */
public interface IONDecoder {

    /**
     * @return the object that the document represents, as the expected type.
     */
    <T> T decode(IONObject ionObj, Class<T> expectedType);
}
