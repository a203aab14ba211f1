// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A value sent back with the answer, not shown.
 */
public class HiddenDisplayObject extends DisplayObject
{
    public HiddenDisplayObject(String theName, String theValue)
    {
        super(null, theName, theValue);
    }
}
