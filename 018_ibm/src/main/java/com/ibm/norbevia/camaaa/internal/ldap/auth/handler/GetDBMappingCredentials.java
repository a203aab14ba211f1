package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.handler.NotImplemented;

/**
* This handler would obtain credentials for a database mapping.
* It is not implemented for this namespace.
*/
public class GetDBMappingCredentials extends NotImplemented
{
}
