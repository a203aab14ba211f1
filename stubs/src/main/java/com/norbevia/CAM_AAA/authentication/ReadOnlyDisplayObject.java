// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A value shown but not changed.
 */
public class ReadOnlyDisplayObject extends DisplayObject
{
    public ReadOnlyDisplayObject(String theCaption, String theName, String theValue)
    {
        super(theCaption, theName, theValue);
    }
}
