package com.ibm.neo.persist.ion;

import java.util.Map;

/**
 * Document builder is a convenience class that makes it easier to simulate
 * (deep-copy) forward-only dictionary construction. Generally, this builder is
 * used when the user is manually editing the contents or structure of a
 * document (or selection of a document).
 * 
 */
public class IONObjectBuilder {

    private final IONObject mDocument;

    /**
     * Constructs a builder with a new empty document.
     */
    public IONObjectBuilder() {
        // This single instance is reused for the life of the builder; reset clears it instead of
        // replacing it.
        mDocument = new IONObject();
    }

    /**
     * Reset the build to an empty document. This will only reset the builder not
     * the document that has already been created from the builder.
     * 
     * @return - self-inspection.
     */
    public IONObjectBuilder reset() {
        mDocument.clear();
        return this;
    }

    /**
     * Make a copy of the document from this builder. The document builder can
     * be used to create several similar documents.
     * 
     * @return the document for this builder.
     */
    public IONObject toDocument() {
        // Returns a deep copy, so later puts on the builder do not change documents already handed
        // out.
        return mDocument.duplicate();
    }

    /**
     * Retrieves a value from the document backing the builder. This is akin to
     * {@linkplain IONObject#get(Object) } on the backing document.
     * 
     * @param key
     *            - the key to look-up.
     * @return the value or null if no value is present.
     */
    public Object get(String key) {
        return mDocument.get(key);
    }

    /**
     * Add the specified value at the specified key
     * 
     * @param key
     *            - the key into the document.
     * @param value
     *            - the item (or sub-document) to put into the document
     * @return - self
     */
    public IONObjectBuilder put(String key, Object value) {
        mDocument.put(key, value);
        return this;
    }

    /**
     * Add the provided value into the document backing the builder if the value
     * is not null.
     * 
     * @param key
     *            - the key into the document
     * @param value
     *            - the item (or sub-document) to put into the document, if it
     *            is not null.
     * @return - self
     */
    public IONObjectBuilder putIfNotNull(String key, Object value) {
        if (null != value) {
            mDocument.put(key, value);
        }
        return this;
    }

    /**
     * Put all of the values from the provided entry set into the document
     * builder map.
     * 
     * @param entries
     *            - the entries to put into the document.
     * @return - self
     */
    public IONObjectBuilder putAll(Map<String, ?> entries) {
        // Values are stored without toION conversion, unlike the IONObject(Map) constructor.
        mDocument.putAll(entries);
        return this;
    }

    /**
     * Put the specified identifier into the document. This is a shortcut method
     * for making a call to:
     * 
     * <pre>
     * {@code 
     * document.put(IONObject.PRIMARY_ID, value);
     * }
     * </pre>
     * 
     * @param id
     *            - sets the Identifier for the document.
     * 
     * @return - self
     */
    public IONObjectBuilder putPrimaryId(IONObjectId id) {
        mDocument.put(IONObject.PRIMARY_ID, id);
        return this;
    }
}
