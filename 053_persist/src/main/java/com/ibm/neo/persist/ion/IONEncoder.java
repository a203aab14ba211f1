package com.ibm.neo.persist.ion;

/**
 * Encodes objects of a registered type that are not {@link IONCodable} themselves.
 */
public interface IONEncoder {

    /**
     * @return the document that represents the object.
     */
    IONObject encode(Object obj);
}
