// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * The configuration of a namespace that a provider is given at init.
 */
public interface INamespaceConfiguration
{
}
