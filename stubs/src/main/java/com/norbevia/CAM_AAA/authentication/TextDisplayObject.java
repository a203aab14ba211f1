// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A text field.
 */
public class TextDisplayObject extends DisplayObject
{
    public TextDisplayObject(String theCaption, String theName)
    {
        super(theCaption, theName, null);
    }
}
