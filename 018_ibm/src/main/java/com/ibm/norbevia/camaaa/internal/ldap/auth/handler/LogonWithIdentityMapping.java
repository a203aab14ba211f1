package com.ibm.norbevia.camaaa.internal.ldap.auth.handler;

import com.ibm.norbevia.camaaa.internal.auth.handler.NotImplemented;

/**
 *  Logon handler using identity mapping; not implemented.
 *  
 */
public class LogonWithIdentityMapping
	extends NotImplemented
{
}
