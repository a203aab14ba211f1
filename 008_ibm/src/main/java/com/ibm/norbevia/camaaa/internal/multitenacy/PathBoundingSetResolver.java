/*
 * Looks up an account's bounding set by evaluating a configured path. The path finder comes from
 * the base class and yields every value the path reaches.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.admin.soap.Account;
import com.ibm.norbevia.camaaa.internal.auth.exception.UnrecoverableException;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.soap.RequestContext;

/**
 * Resolves all values the configured path finds; the result may be null.
 */
public class PathBoundingSetResolver extends AbstractPathResolver implements BoundingSetResolver {

    public PathBoundingSetResolver(String path) throws LocalizableException {
        super(path);
    }

    public String[] resolveBoundingSet(Account theAccount, RequestContext theRequestContext) throws UnrecoverableException

    {
        // No default path applies here: the result is exactly what the path's executeMultiple
        // returns.
        return getPathFinder().findMultiple(theAccount, theRequestContext);
    }

}
