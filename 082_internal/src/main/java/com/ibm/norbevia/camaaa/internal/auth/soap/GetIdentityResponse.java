/*
 * Identity response returned for get-identity; adds nothing to IdentityResponse.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

public interface GetIdentityResponse extends IdentityResponse
{

}
