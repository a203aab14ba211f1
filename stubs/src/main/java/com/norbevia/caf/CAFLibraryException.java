// Stand-in for the cross-site scripting firewall (CAF) library's exception.
package com.norbevia.caf;

public class CAFLibraryException extends Exception
{
    public CAFLibraryException(String message)
    {
        super(message);
    }
}
