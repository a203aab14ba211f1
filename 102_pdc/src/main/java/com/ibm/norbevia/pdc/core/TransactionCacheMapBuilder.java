package com.ibm.norbevia.pdc.core;

import com.ibm.norbevia.pdc.Session;

/**
 * TransactionCacheMap instances creator. Subclass this Builder class to 
 * create your own collections of TransactionCacheMap.
 */
public class TransactionCacheMapBuilder {

    /**
     * Create and return a new TransactionCacheMap instance with the provided parameters.
     * <br>
     * 
     * @param mapName
     *            String The name of the master cmMap this transaction cache
     *            map will be used for
     * @param parent
     *            Session The parent owner of this Transaction cmMap instance
     * @param backend
     *            PDCBackend The Backend used to retrieve nonlocal map entries
     * @return TransactionCacheMap A reference to the newly-created transaction
     *         cache map
     */
    public TransactionCacheMap createTransactionCacheMap(String mapName, Session parent,
            PDCBackend backend) {
        // Extension point; subclasses may return a TransactionCacheMap subclass.
        return new TransactionCacheMap(mapName, parent, backend);
    }

}
