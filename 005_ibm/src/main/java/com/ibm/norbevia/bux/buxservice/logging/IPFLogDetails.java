package com.ibm.norbevia.bux.buxservice.logging;

import com.ibm.norbevia.bux.osgibridge.delegate.AuditLogBaseDetails;

/**
 * Maps audit operations to the operation names written into indications.
 */
public class IPFLogDetails
{

    // This array associates the AuditLogBaseDetails.Operation enums (by ordinal) with the IPF operation they represent.
    private static final String[] OPERATIONS = new String[]
            {
                    "StartService",
                    "StopService",
                    "Connect",
                    "Request",
                    "Response",
                    "Execute",
                    "Add",
                    "Remove",
                    "Update",
                    "Create",
                    "Logon"
            };

    /**
     * Returns the IPF operation for the given operation
     * 
     * @param operation
     *            The operation to be converted into a IPF operation
     * @return The an IPF operation which matches the given operation
     */
    public static String getIPFOperation(AuditLogBaseDetails.Operation operation)
    {
        // Relies on the enum order matching the table; an ordinal past the end throws
        // ArrayIndexOutOfBoundsException.
        return OPERATIONS[operation.ordinal()];
    }


}
