// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A text field whose input is not shown (a password).
 */
public class TextNoEchoDisplayObject extends DisplayObject
{
    public TextNoEchoDisplayObject(String theCaption, String theName)
    {
        super(theCaption, theName, null);
    }
}
