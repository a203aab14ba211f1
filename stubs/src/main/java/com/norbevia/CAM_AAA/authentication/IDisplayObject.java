// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A field of the prompt that asks the user for more information.
 */
public interface IDisplayObject
{
    public String getName();
}
