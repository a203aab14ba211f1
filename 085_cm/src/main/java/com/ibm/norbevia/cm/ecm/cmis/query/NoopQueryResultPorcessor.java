package com.ibm.norbevia.cm.ecm.cmis.query;

import com.ibm.norbevia.cm.ecm.cmis.CMISObject;

/**
 * Do not do any post processing for query results. Return them as is.
 */
public class NoopQueryResultPorcessor implements ResultProcessor {

    /**
     * Returns the same Iterable unchanged, with no copying or filtering.
     */
    @Override
    public Iterable<CMISObject> process(Iterable<CMISObject> cmisObjects) {
        return cmisObjects;
    }
}
