// Stand-in for the content manager's AAA interface, which the content manager calls on the bridge it is handed.
package com.norbevia.CAM;

/**
 * What the content manager asks of its authentication and access control bridge. Status codes:
 * a non-negative status is success; access answers are 0 (granted) or 1 (denied).
 */
public interface AAA_Interface {

    int Initialize(String theInitDocument, String theRuntimeInfo, String theAdditionalInfo) throws AAAException;

    int Terminate(String theTerminateDocument, String theAdditionalInfo);

    int Reconfigure(String theRuntimeInfo, String theAdditionalInfo);

    String Authenticate(String theAuthenticateDocument) throws AAAException;

    String Search(String thePassportID, String theSearchSpecification) throws AAAException;

    String GetNamespaceList(String theAdditionalInfo, String theProperties);

    int CheckAccess(String thePassportID, byte[] thePolicyBlob, String theOwner, String thePermission,
            String theAdditionalInfo) throws AAAException;

    int BulkCheckAccess(String thePassportID, AAA_AznRequest_t[] theRequestArray, String theAdditionalInfo)
            throws AAAException;

    byte[] CreatePolicy(String thePolicyDescription, String theAdditionalInfo) throws AAAException;

    byte[] UpdatePolicy(byte[] thePolicyBlob, String thePolicyDescription, String theAdditionalInfo)
            throws AAAException;

    byte[] DuplicatePolicy(byte[] thePolicyBlob, String theAdditionalInfo);

    int DeletePolicy(byte[] thePolicyBlob, String theAdditionalInfo);

    String DescribePolicy(String thePassportID, byte[] thePolicyBlob, String theProperties, String theAdditionalInfo)
            throws AAAException;

    boolean Succeeded(int theStatus);

    boolean Failed(int theStatus);
}
