// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A choice of several options.
 */
public class MultiSelectDisplayObject extends SelectDisplayObject
{
    public MultiSelectDisplayObject(String theCaption, String theName)
    {
        super(theCaption, theName);
    }
}
