package com.ibm.norbevia.camaaa.internal.admin.soap;

import org.dom4j.Element;
import org.dom4j.QName;

/**
 * A class that contains utilities functions related to Query.
 * 
 */
public final class IQueryUtil {

    // Legacy QName for the query element
    private static final QName QUERY_QNAME = QName.get("query", "bus",
            "http://developer.norbevia.com/schemas/bibus/3/"); // NOTRANS

    /**
     * Private default ctor.
     * 
     * This class is meant to be used statically only.
     */
    private IQueryUtil() {
        // Do nothing.
    }

    /**
     * Convert a query to a legacy query element serializable to the BiBus schema.
     * 
     * @param query
     *            query to be converted
     * @return a legacy query element
     */
    public static Element toLegacyQueryElement(Query query) {
        // Make a clone, so as not to modify the original.
        Element queryElement = ((QueryImpl) query).getQueryElement().createCopy();

        // The local name and namespace are both compared, so an element named "query" in another
        // namespace is given the legacy QName.
        if (!QUERY_QNAME.equals(queryElement.getQName())) {
            // Replace the QName with the legacy version.
            queryElement.setQName(QUERY_QNAME);
        }

        // The copy must already contain a "search" child, or setText below fails with a
        // NullPointerException.
        Element searchElement = queryElement.element("search");
        SearchExpression searchExpression = query.getSearchExpression();
        StringBuffer searchSteps = new StringBuffer();
        // The text of the search element is replaced from the parsed expression, so any edits made
        // through setSearchExpression are written out.
        serializeSearchSteps(searchExpression, searchSteps);
        searchElement.setText(searchSteps.toString());

        return queryElement;
    }

    /**
     * Returns the whole legacy query element as an XML string, not just the search text.
     */
    static public String toLegacySearchExpression(Query query) {
        return toLegacyQueryElement(query).asXML();
    }

    private static boolean convertCAMFunct(StringBuffer buffer, String[] parms) {
        // Only a two-element parameter array is written; for any other length nothing is appended
        // and false is returned.
        if (parms.length == 2) {
            buffer.append("CAMID(\"");
            buffer.append(parms[0]);
            // A null second parameter drops the ':' separator, so ["a", null] gives CAMID("a") and
            // ["a", "b"] gives CAMID("a:b").
            if (parms[1] != null) {
                buffer.append(':');
                buffer.append(parms[1]);
            }
            buffer.append("\")");
            return true;
        }
        return false;
    }

    // Writes the step as a CAMID(...) call if its predicate is a CAMID function call.
    private static boolean isCAMFunction(SearchStepImpl step, StringBuffer buffer) {
        // All four conditions must hold before the predicate is cast to SearchFilterFunctionCall.
        if (step.getAxis() == 5 && step.getNodeTest().equals("*")
                && step.getPredicate() != null
                && step.getPredicate().getSearchFilterType() == 2) {
            SearchFilterFunctionCall func = (SearchFilterFunctionCall) step.getPredicate();
            if (func.getFunctionName().equals("CAMID")) {
                String[] parms = func.getParameters();
                return convertCAMFunct(buffer, parms);
            }
        }
        return false;
    }

    private static void serializeSearchSteps(SearchExpression searchExpression,
            StringBuffer buffer) {
        SearchStep[] steps = searchExpression.getSteps();

        // Only the first step may be rewritten as a CAMID(...) call; an empty step array writes
        // nothing.
        if (steps.length > 0) {
            SearchStepImpl step = (SearchStepImpl) steps[0];
            if (!isCAMFunction(step, buffer)) {
                buffer.append(step.toString());
            }
        }

        // Every later step is written with its own toString(), even if it holds a CAMID predicate.
        for (int i = 1; i < steps.length; i++) {
            SearchStepImpl step = (SearchStepImpl) steps[i];
            buffer.append(step.toString());
        }
    }
}
