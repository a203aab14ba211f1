/*
 * Reads a named parameter from an Account: execute returns the value at the configured index, or
 * at index 0 when no index is set. executeMultiple returns every value unless an index is fixed.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

public class ParametersPath implements Path {

    private final String name;
    private final Integer index;

    public ParametersPath(String theName, Integer theIndex) {
        name = theName;
        index = theIndex;
    }

    public ParametersPath(String theName) {
        name = theName;
        index = null;
    }

    public String execute(Object object, RequestContext requestContext) {
        Account account = (Account) object;

        int indexToUse = 0;
        if (index != null) {
            indexToUse = index.intValue();
        }

        String[] values = account.getParameterValue(name);
        // A missing parameter or an index past the end gives null; for example, index 2 with two
        // values returns null.
        if (values != null && indexToUse < values.length) {
            return values[indexToUse];
        }
        return null;
    }

    public String[] executeMultiple(Object object, RequestContext requestContext) {
        if (index != null) {
            // With an index, the result is a one-element array whose element may be null.
            return new String[] { execute(object, requestContext) };
        }
        Account account = (Account) object;
        return account.getParameterValue(name);
    }
}
