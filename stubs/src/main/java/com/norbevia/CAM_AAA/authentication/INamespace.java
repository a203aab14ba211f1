// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A namespace: the root object of a provider, which it initializes from its configuration.
 */
public interface INamespace extends IUiClass
{
    public void init(INamespaceConfiguration theNamespaceConfiguration) throws UnrecoverableException;

    public void destroy();

    public String getNamespaceFormat();

    public void setNamespaceFormat(String theNamespaceFormat) throws UnrecoverableException;

    public String[] getCapabilities();
}
