// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A choice of one option.
 */
public class SingleSelectDisplayObject extends SelectDisplayObject
{
    public SingleSelectDisplayObject(String theCaption, String theName)
    {
        super(theCaption, theName);
    }
}
