// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.Map;

/**
 * A custom provider the service loads by class name, with the advanced properties of its
 * namespace (or the global ones when the namespace ID is null).
 */
public interface IProvider
{
    public void init(Map<String, String> theAdvancedConfiguration, String theNamespaceId) throws UnrecoverableException;

    public void destroy();
}
