// Stand-in for WebSphere eXtreme Scale's client API (com.ibm.websphere.objectgrid), which no registry serves: an in-memory grid.
package com.ibm.websphere.objectgrid;

public class ObjectGridException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ObjectGridException(String theMessage)
    {
        super(theMessage);
    }
}
