/*
 * Identity response for role selection; adds nothing to IdentityResponse.
 */
package com.ibm.norbevia.camaaa.internal.auth.soap;

public interface SelectRolesResponse extends IdentityResponse
{


	}
