/*
 * Chains two LdapQuery objects: the base query is run first, then, for every entry it found, the
 * relative query is run in a context looked up at that entry. Base hits go into a
 * SimpleQueryResultImpl wrapper, and only the relative query writes to the caller's result. Each
 * base object must carry its SearchResult as user data, as SimpleQuery.run sets it.
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin;

import com.ibm.norbevia.camaaa.internal.admin.soap.BaseClass;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryOptions;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.common.exception.InternalErrorException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.ldap.common.LdapUtil;

import java.util.Set;

import javax.naming.NamingException;
import javax.naming.directory.SearchResult;
import javax.naming.ldap.LdapContext;

public class RelativeQuery implements LdapQuery {

	private final LdapQuery baseQuery;
	private final LdapQuery relativeQuery;

	public RelativeQuery(LdapQuery theBaseQuery, LdapQuery theRelativeQuery) {

		baseQuery = theBaseQuery;
		relativeQuery = theRelativeQuery;
	}
	
	public void run(LdapContext theContext, QueryOptions theQueryOptions, QueryResult theResult, Set theAddtionalAttributes)
		throws SoapFaultException {

		// The base query writes to this wrapper, and getAll reads its objects back below.
		SimpleQueryResultImpl result = new SimpleQueryResultImpl(theResult);
		baseQuery.run(theContext, theQueryOptions, result, theAddtionalAttributes);
		try {
			BaseClass[] allObjects = result.getAll();
			for (int i=0; i<allObjects.length; i++) {
				// The cast requires SearchResult user data; SimpleQuery stores the hit with its
				// name already made absolute.
				SearchResult searchResult = (SearchResult)allObjects[i].getUserData();
				String name = searchResult.getName();
				// The name is made relative to this context's own DN; when that yields null the
				// name is used unchanged.
				String relativeDN = LdapUtil.getRelativeDN(theContext, theContext.getNameInNamespace(), name);
				if (relativeDN == null) {
					relativeDN = name;
				}
				// The looked-up context is rooted at the found entry, so a relative query with an
				// empty search base, as in SimpleQuery, searches from that entry.
				LdapContext ldapContextForThisRequest = (LdapContext)theContext.lookup(relativeDN);
				relativeQuery.run(ldapContextForThisRequest, theQueryOptions, theResult, theAddtionalAttributes);
			}
		} catch (NamingException e) {
			// A naming failure stops the loop; objects the relative query already added to
			// theResult stay there.
			throw new InternalErrorException(RelativeQuery.class.getName(), e);
		}
	}
}
