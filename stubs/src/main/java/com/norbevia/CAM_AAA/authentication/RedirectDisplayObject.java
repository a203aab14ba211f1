// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

/**
 * A URL the user is sent to.
 */
public class RedirectDisplayObject extends DisplayObject
{
    public RedirectDisplayObject(String theURL)
    {
        super(null, null, theURL);
    }
}
