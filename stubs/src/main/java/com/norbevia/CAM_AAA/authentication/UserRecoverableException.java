// Stand-in for the custom authentication provider SDK (com.norbevia.CAM_AAA.authentication), which no registry serves.
package com.norbevia.CAM_AAA.authentication;

import java.util.ArrayList;
import java.util.List;

/**
 * The user must give more (or other) information: the fields to prompt for. Without them the
 * request cannot go on, so it is an UnrecoverableException as well (OIDC's LogonUtils throws it
 * where it declares that).
 */
public class UserRecoverableException extends UnrecoverableException
{
    private static final long serialVersionUID = 1L;

    private final List<IDisplayObject> displayObjects = new ArrayList<IDisplayObject>();

    public UserRecoverableException()
    {
    }

    public UserRecoverableException(String theCaption, String theMessage)
    {
        super(theCaption, theMessage);
    }

    public void addDisplayObject(IDisplayObject theDisplayObject)
    {
        displayObjects.add(theDisplayObject);
    }

    public IDisplayObject[] getDisplayObjects()
    {
        return displayObjects.toArray(new IDisplayObject[displayObjects.size()]);
    }
}
