// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A hidden-input field asked twice (a new password and its confirmation).
 */
public class VerifyTextNoEchoDisplayObject extends DisplayObject
{
    public VerifyTextNoEchoDisplayObject(String theCaption, String theName)
    {
        super(theCaption, theName, null);
    }
}
