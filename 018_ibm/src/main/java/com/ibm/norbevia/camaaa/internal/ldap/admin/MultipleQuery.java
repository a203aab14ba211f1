/*
 * Runs its queries in array order with the same context, options and attribute set, so all of them
 * add to one shared QueryResult. A SoapFaultException from any query stops the loop.
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin;

import com.ibm.norbevia.camaaa.internal.admin.soap.QueryOptions;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;

import java.util.Set;

import javax.naming.ldap.LdapContext;

/**
 * Runs several queries and adds the results returned by all queries.
 */
public class MultipleQuery implements LdapQuery
{
	private final LdapQuery[] queries;

	public MultipleQuery(LdapQuery[] theQueries)
	{
		queries = theQueries;
	}

	public LdapQuery[] getQueries()
	{
		return queries;
	}

	@Override
	public void run(LdapContext theContext, QueryOptions theQueryOptions, QueryResult theResult, Set theAddtionalAttributes) throws SoapFaultException
	{
		// Later queries do not run after a fault.
		for (int i = 0; i < queries.length; i++)
		{
			LdapQuery query = queries[i];
			query.run(theContext, theQueryOptions, theResult, theAddtionalAttributes);
		}
	}
}
