// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A folder of a namespace.
 */
public interface INamespaceFolder extends IUiClass
{
}
