/*
 * Builds the TenancyResolver for a namespace id, reporting configuration problems as
 * LocalizableException.
 */
package com.ibm.norbevia.camaaa.internal.multitenacy;

import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;

public interface TenancyResolverFactory {
    public TenancyResolver createTenancyResolver(String namespaceId) throws LocalizableException;
}
