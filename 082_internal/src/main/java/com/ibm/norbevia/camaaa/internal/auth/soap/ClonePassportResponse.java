/*
 * Identity response for a passport clone; adds nothing to IdentityResponse.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

public interface ClonePassportResponse extends IdentityResponse
{

}
