package com.ibm.neo.persist.ion;

/**
 * An object that writes its state into an {@link IONObject} and reads it back. The coding service
 * creates a codable with its no-argument constructor before calling {@link #decodeION(IONObject)}.
 */
public interface IONCodable {

    /**
     * Writes the state of this object into the given document.
     */
    void encodeION(IONObject ionObj);

    /**
     * Reads the state of this object from the given document.
     */
    void decodeION(IONObject ionObj);
}
