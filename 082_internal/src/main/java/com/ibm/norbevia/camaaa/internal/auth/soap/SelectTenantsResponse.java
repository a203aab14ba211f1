/*
 * Identity response for tenant selection; adds nothing to IdentityResponse.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

public interface SelectTenantsResponse extends IdentityResponse
{

}
