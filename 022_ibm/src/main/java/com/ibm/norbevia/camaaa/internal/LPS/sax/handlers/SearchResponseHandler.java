/*
 * Top-level handler for a search response. It records the text of a status element. On a
 * queryResult start tag, it hands off to a new QueryResultHandler that fills the shared
 * QueryResult, passing along the namespace, visa and isMemberOf flag, with itself as the parent so
 * that control returns here.
 */
package com.ibm.norbevia.camaaa.internal.LPS.sax.handlers;

import com.ibm.norbevia.camaaa.internal.LPS.common.LegacyVisa;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;

import org.xml.sax.Attributes;
import org.xml.sax.XMLReader;

public class SearchResponseHandler extends BaseHandler {

    private String status;
    private final QueryResult result;
    private final Namespace namespace;
    private final boolean isMemberOf;
    private final LegacyVisa visa;
    
    public SearchResponseHandler(XMLReader theXMLReader, QueryResult theQueryResult, Namespace theNamespace, LegacyVisa theVisa, boolean theIsMemberOf) {
        super(theXMLReader);
        result = theQueryResult;
        namespace = theNamespace;
        visa = theVisa;
        isMemberOf = theIsMemberOf;
    }

    public BaseHandler endElement(String theLocalName, String theValue) {
        // If several status elements appear, the last one wins; getStatus returns null until one
        // has closed.
        if ("status".equals(theLocalName)) {
            status = theValue;
        }
        return this;
    }

    public String getStatus() {
        return status;
    }

    public BaseHandler startElement(String theLocalName, Attributes theAttrs) {
        if ("queryResult".equals(theLocalName))
            return new QueryResultHandler(getReader(), this, result,

            namespace, visa, isMemberOf);
        return this;
    }
}
