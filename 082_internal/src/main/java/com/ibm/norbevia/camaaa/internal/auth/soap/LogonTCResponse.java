/*
 * Identity response for a logonTC call; adds nothing to IdentityResponse.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

public interface LogonTCResponse extends IdentityResponse
{

}
