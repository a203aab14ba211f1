/*
 * Identity response for a logon; adds nothing to IdentityResponse.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

public interface LogonResponse extends IdentityResponse
{

}
