package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.handler.NotImplemented;

/**
* This handler would obtain secure identity mapping information.
* It is not implemented for this namespace.
*/
public class GetSecureIdentityMappingInfo extends NotImplemented
{
}
