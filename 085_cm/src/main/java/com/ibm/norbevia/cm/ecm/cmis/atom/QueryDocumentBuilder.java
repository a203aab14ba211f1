/*
 * Builds a CMIS query document from an SQL statement and paging options; one shared instance
 * serves all callers.
 */
package com.ibm.norbevia.cm.ecm.cmis.atom;

import com.ibm.norbevia.cm.ecm.cmis.CMISQueryOptions;

import java.math.BigInteger;

import org.oasisOpen.docs.ns.cmis.core.x200908.CmisQueryType;
import org.oasisOpen.docs.ns.cmis.core.x200908.QueryDocument;

class QueryDocumentBuilder {

    private static final QueryDocumentBuilder INSTANCE = new QueryDocumentBuilder();

    QueryDocument buildDocument(String sql, CMISQueryOptions options) {
        QueryDocument queryDoc = QueryDocument.Factory.newInstance();
        CmisQueryType q = queryDoc.addNewQuery();
        q.setStatement(sql);

        // -1 means not set: a maxItems of -1 leaves the element out, while 20 writes maxItems 20.
        // The skip count follows the same rule.
        if (options.getMaxItems() != -1) {
            q.setMaxItems(BigInteger.valueOf(options.getMaxItems()));
        }
        if (options.getSkipCount() != -1) {
            q.setSkipCount(BigInteger.valueOf(options.getSkipCount()));
        }
        return queryDoc;
    }

    static QueryDocumentBuilder getInstance() {
        return INSTANCE;
    }
}
