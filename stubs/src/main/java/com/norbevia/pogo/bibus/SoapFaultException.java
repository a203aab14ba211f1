// Stand-in for the dispatcher SDK's SoapFaultException: a BI bus command answered with a SOAP fault.
package com.norbevia.pogo.bibus;

public class SoapFaultException extends CommandExecutionException
{
    public SoapFaultException(String faultString)
    {
        super(faultString);
    }
}
