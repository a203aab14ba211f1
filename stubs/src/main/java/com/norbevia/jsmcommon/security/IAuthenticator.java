// Stand-in for the job scheduler common SDK (jsmcommon): IAuthenticator, logs users on and off the content manager and checks their rights.
package com.norbevia.jsmcommon.security;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.BiBusHeader;
import com.norbevia.developer.schemas.bibus._3.Credential;
import com.norbevia.jsmcommon.soap.client.SDKClientException;
import com.norbevia.jsmcommon.soap.util.JobBiBusHeaders;

public interface IAuthenticator
{
    /** Checks that the headers carry a valid session. */
    void authenticate(JobBiBusHeaders headers) throws SDKClientException, EMFSecurityException;

    /** Logs on with the credential that the headers name; the headers then carry the session. */
    void logon(JobBiBusHeaders headers) throws SDKClientException, EMFSecurityException;

    void logoff(BiBusHeader header) throws EMFSecurityException;

    /** The user's trusted credential, or null when the user has none. */
    Credential getCredential(BiBusHeader header) throws SDKClientException, EMFSecurityException;

    /** Creates the user's trusted credential. */
    void generateTC(BiBusHeader header) throws EMFSecurityException;

    /** Whether the object's permissions (as queried) include the one named. */
    boolean hasPermission(BaseClass object, String permission);
}
