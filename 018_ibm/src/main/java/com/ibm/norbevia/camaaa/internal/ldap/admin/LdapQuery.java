/*
 * Defines one runnable LDAP search: run takes an open context and query options, adds matches to
 * the caller's QueryResult, and reports failure as SoapFaultException.
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin;

import com.ibm.norbevia.camaaa.internal.admin.soap.QueryOptions;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.util.Set;

import javax.naming.ldap.LdapContext;

public interface LdapQuery
{

	/**
	 * Run the query and append any matches to theSearchResponses
	 */
	void run(LdapContext theContext, QueryOptions theQueryOptions, QueryResult theSearchResponses, Set theAddtionalAttributes) throws SoapFaultException;

}
