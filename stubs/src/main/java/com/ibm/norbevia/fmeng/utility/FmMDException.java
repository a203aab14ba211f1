// Stand-in for the modelling engine SDK's FmMDException: a failed task.
package com.ibm.norbevia.fmeng.utility;

public class FmMDException extends Exception
{
    private static final long serialVersionUID = 1L;

    public FmMDException(String message)
    {
        super(message);
    }
}
