/*
 * Translates a parsed search expression into an LdapQuery and runs it against an LDAP context. The
 * constructor registers one LdapQueryOptimizer for each of four object classes that has a
 * configured filter. simplifyStep asks every registered optimizer to translate one step and merges
 * the non-null answers. simplifyQuery handles one-step expressions and three two-step shapes and
 * throws on anything else. processQuery runs the resulting query only when one was built, so an
 * untranslatable expression leaves the result untouched.
 */
package com.ibm.norbevia.camaaa.internal.ldap.admin;

import com.ibm.norbevia.camaaa.internal.admin.handler.ProcessWellKnownQuery;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterFunctionCall;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchStep;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.ldap.auth.LDAPVisa;
import com.ibm.norbevia.camaaa.internal.ldap.common.NamespaceConfiguration;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

import javax.naming.directory.SearchControls;
import javax.naming.ldap.LdapContext;

public class QueryProcessor {
	
	/**
	 * Message for the RuntimeException thrown for expressions of more than two steps and for
	 * unhandled two-step shapes.
	 */
	private static final String MULTI_QUERY_ERROR = "Query with multiple steps are not supported";
	
	/**
	 * Filled only by the constructor; registration order is the order simplifyStep consults
	 * optimizers and so the order of queries inside a MultipleQuery.
	 */
	private final ArrayList queryOptimizers;
	
	private final NamespaceConfiguration namespaceConfiguration;

	public QueryProcessor(NamespaceConfiguration theNamespaceConfig) {

		namespaceConfiguration = theNamespaceConfig;
		
		queryOptimizers = new ArrayList();

		// An optimizer is added only when the configuration has a filter for that object class, so
		// the list holds zero to four entries; with zero, every step translates to null.
		setupQueryOptimizer(theNamespaceConfig, "namespaceFolder");
		setupQueryOptimizer(theNamespaceConfig, "group");
		setupQueryOptimizer(theNamespaceConfig, "account");
		setupQueryOptimizer(theNamespaceConfig, "distributionList");
	}
	
	/**
	 * True only for a step on axis 3 whose node test is exactly "account" and which has no
	 * predicate; the node test must not be null.
	 */
	private boolean isAccountStep(SearchStep theStep) {
		
		if (theStep.getAxis() == 3 &&
			theStep.getNodeTest().equals("account") &&
			theStep.getPredicate() == null) {
			
			return true;
		}
		
		return false;
	}
	
	private boolean isHomeStep(SearchStep theStep) {

		if (theStep.getAxis() == 3 &&
			theStep.getNodeTest().equals("home") &&
			theStep.getPredicate() == null) {
			
			return true;
		}
		
		return false;
	}
	
	/**
	 * Matches only the two-step shape "home" then "account", both on axis 3 without predicates.
	 */
	private boolean isNamespaceAccountQuery(SearchStep[] theSteps) {
		
		if (theSteps.length == 2) {
			
			return (isHomeStep(theSteps[0]) && isAccountStep(theSteps[1]));
		}
		
		return false;
	}
	
	public void processQuery(LDAPVisa theVisa, LdapContext theLdapContext, Query theQuery,
			QueryResult theQueryResult, Set theAddtionalAttributes)
		throws LocalizableException {

		// A null query means nothing could be translated, and the result is left as passed in.
		LdapQuery ldapQuery = simplifyQuery(theVisa, theLdapContext, theQuery, theQueryResult, theAddtionalAttributes);
		if (ldapQuery != null) {
			ldapQuery.run(theLdapContext, theQuery.getQueryOptions(), theQueryResult, theAddtionalAttributes);
		}
	}

	private void setupQueryOptimizer(NamespaceConfiguration theNamespaceConfig, String theObjectClass) {
		
		if (theNamespaceConfig.getObjectClassFilter(theObjectClass) != null) {
			queryOptimizers.add(new LdapQueryOptimizer(theNamespaceConfig, theObjectClass));
		}
	}
	
	private LdapQuery simplifyQuery(LDAPVisa theVisa, LdapContext theLdapContext, Query theQuery,
			QueryResult theQueryResult, Set theAddtionalAttributes)
		throws LocalizableException {

		SearchExpression searchExpression = theQuery.getSearchExpression();
		SearchStep[] steps = searchExpression.getSteps();
		LdapQuery ldapQuery = null;

		if (steps == null) {
			
			return null;
		}
		
		switch (steps.length) {
		case 1:
			ldapQuery = simplifyStep(theVisa, theLdapContext, steps[0], theQueryResult, theQuery.getProperties());
			break;
		case 2:
			// The home/account shape is checked before the camid function-call shape, so it wins
			// when both could apply.
			if (isNamespaceAccountQuery(steps)) {
				/*
				 * We can optimize searches for accounts in the namespace
				 */
				String ldapFilter = namespaceConfiguration.getObjectClassFilter("account");
				// Searches only the entry at the visa's user DN (object scope) with the account
				// filter; the optimizers are not consulted for this shape.
				ldapQuery = new SimpleQueryUsingDN(theVisa.getUserDN(), namespaceConfiguration,
						"account", SearchControls.OBJECT_SCOPE, ldapFilter, theQuery.getProperties());
			} else if (ProcessWellKnownQuery.isCamidFunctionCall(steps[0])) {
				SearchPath searchPath = ProcessWellKnownQuery.getSearchPath(
						(SearchFilterFunctionCall)steps[0].getPredicate());
				// Without an object ID the first step adds nothing, so only the second step is
				// translated, with the requested properties.
				if (searchPath.getObjectID() == null) {
					ldapQuery = simplifyStep(theVisa, theLdapContext, steps[1], theQueryResult, theQuery.getProperties());
				} else {
					// The base step gets null properties, so the requested properties go only to
					// the relative query, whose results the caller sees.
					LdapQuery baseQuery = simplifyStep(theVisa, theLdapContext, steps[0], theQueryResult, null);
					LdapQuery relativeQuery = simplifyStep(theVisa, theLdapContext, steps[1], theQueryResult, theQuery.getProperties());
					// If either step has no translation, the result stays null and nothing runs;
					// no exception is raised.
					if (baseQuery != null && relativeQuery != null) {
						ldapQuery = new RelativeQuery(baseQuery, relativeQuery);
					}
				}
			} else {
				throw new RuntimeException(MULTI_QUERY_ERROR);
			}
			break;
		default:
			throw new RuntimeException(MULTI_QUERY_ERROR);
		}
		
		return ldapQuery;
	}
	
	/**
	 * Every optimizer is asked in list order and null means the step does not apply; zero answers
	 * give null, one is returned as is, and several are wrapped in a MultipleQuery, so a step
	 * matched by both the group and account optimizers yields a two-query MultipleQuery.
	 */
	private LdapQuery simplifyStep(LDAPVisa theVisa, LdapContext theLdapContext, SearchStep theSearchStep,
			QueryResult theQueryResult, String[] theProperties)
		throws LocalizableException {
		
		LdapQuery retval = null;
		Iterator it = queryOptimizers.iterator();
		ArrayList ldapQueries = new ArrayList();

		while (it.hasNext()) {
			LdapQueryOptimizer optimizer = (LdapQueryOptimizer)it.next();
			LdapQuery ldapQuery = optimizer.run(theVisa, theSearchStep, theProperties);
			if (ldapQuery != null) {
				ldapQueries.add(ldapQuery);
			}
		}
		
		switch (ldapQueries.size()) {
		case 0:
			retval = null;
			break;
		case 1:
			retval = (LdapQuery)ldapQueries.get(0);
			break;
		default:
			retval = new MultipleQuery((LdapQuery [])ldapQueries.toArray(new LdapQuery[0]));
			break;
		}
		
		return retval;
	}
}
