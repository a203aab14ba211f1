/*
 * Contract for extracting a single value or all values from an object, given the current request
 * context.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

public interface Path {
    public String execute(Object object, RequestContext requestContext);

    public String[] executeMultiple(Object object, RequestContext requestContext);
}
