/*
 * Answers an inbound admin query for sessions. When the search steps are "session" followed by
 * "*", it takes the sessions visible to the caller's passport and keeps those that satisfy the
 * last step's predicate. It wraps each match as a session object, adds it to the query result and
 * returns false. Filters are evaluated recursively as relational comparisons, string function
 * calls and and/or combinations. Each filter reads only two derived properties: the object class,
 * which is always "session", and the passport's tenant ID. The message context must already hold
 * the passport, the query and the result object under the keys read here.
 */
package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.InternalQuery;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilter;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterConditionalExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterFunctionCall;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterRelationExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchStep;
import com.ibm.norbevia.camaaa.internal.admin.soap.SessionImpl;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.auth.PassportImpl;
import com.ibm.norbevia.camaaa.internal.auth.PassportManager;
import com.ibm.norbevia.camaaa.internal.auth.soap.TenancyInfo;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public class ProcessSessionQuery extends DefaultHandler {
	private static final String AT_SIGN = "@";

	/*
	 * Looks up the expected session attributes (based on property name) for
	 * comparison during searching 
	 */
	private static String getExpectedPropertyValue(
			Passport thePassport, 
			String theProperty) throws SoapFaultException
	{
		String expectedValue = null;
		// Only these two properties are searchable. Any other name throws a RuntimeException
		// rather than a SoapFaultException, so an unsupported property aborts the whole search
		// instead of just failing one match.
		if (theProperty.equals(getXpathPropertyName("objectClass"))) { 
			expectedValue = "session";
			} else if (theProperty.equals(getXpathPropertyName("tenantID"))) {
			// The tenant ID may be null, and every caller treats null as no match.
			expectedValue = thePassport.getTenancyInfo().getTenancy(TenancyInfo.TenancyType.TENANTID);
		} else throw new RuntimeException("The property '"+theProperty+"' is not searchable.");
		
		return expectedValue;
	}
	
	/**
	 * Returns the passports matching the input search expression.
	 * At most two steps are supported; the predicate of the last step is used.
	 * @param thePassport Original passport
	 * @param theSearchExpression The search expression
	 * @return Collection of matching passports - empty collection if no matches
	 * @throws SoapFaultException
	 */
	public static Collection<Passport> getMatchingPassports(Passport thePassport, SearchExpression theSearchExpression) 
		throws SoapFaultException {
		
		// Candidates are limited to the sessions the given passport is allowed to see, so a filter
		// can only narrow this set.
		Collection<Passport> sessions = PassportManager.getInstance().getVisibleSession(thePassport);
		Iterator<Passport> sIt = sessions.iterator();
	
		SearchStep[] steps = theSearchExpression.getSteps();
		ArrayList<Passport> matchingPassports = new ArrayList<Passport>();
		SearchFilter filter = null;

		// If an invalid number of steps, then retrieve nothing
		switch (steps.length)
		{
		// With zero steps the filter stays null, and matchesFilter treats null as matching, so
		// every visible session is returned. With one or two steps only the last step's predicate
		// is applied. More than two steps returns an empty list.
		case 0:
			break;
		case 1:
			filter = steps[0].getPredicate();
			break;
		case 2:
			filter = steps[1].getPredicate();
			break;
		default:
			return matchingPassports;
		}
	
		while (sIt.hasNext()) {
			// The cast assumes the manager hands back PassportImpl instances; any other Passport
			// type fails here with ClassCastException.
			PassportImpl p = (PassportImpl)sIt.next();
			if(matchesFilter(p,filter)) {
				matchingPassports.add(p);
		   }
		}
		
		return matchingPassports;
	}
	
	static String getXpathPropertyName(String thePropertyName) {
		return AT_SIGN+thePropertyName;
	}

	private static boolean matchesConditionalExpression(Passport thePassport, SearchFilter filter) 
	throws SoapFaultException
{
	SearchFilterConditionalExpression expr = (SearchFilterConditionalExpression)filter;
	String operator = expr.getOperator();
	SearchFilter[] filters = expr.getFilters();

	// Iterate until
	// * all filters match
	// * we start with 'and' operator, but find a filter that does NOT match
	// * we start with 'or' operator and find a match
	boolean retval = false;
	// Short-circuits on the first decisive result. For example, "and" over true, false returns
	// false at the second filter, and "or" over false, true returns true there. Without an early
	// exit the last filter decides, an empty array yields false, and an operator other than and/or
	// is decided by the last filter alone.
	for (int i = 0; i < filters.length; ++i) {
		retval = matchesFilter(thePassport,filters[i]);
		if (!retval && operator.equals("and") ||
			 retval && operator.equals("or")      ) {
			return retval;
		}
	}

	return retval;
}

private static boolean matchesFilter(Passport thePassport, SearchFilter theSearchFilter) 
throws SoapFaultException
{
	boolean retval;

	// A missing predicate matches everything, which is what makes a step without a predicate
	// return all visible sessions.
	if (theSearchFilter == null) {
		return true;
	}

	// 1 = relational expression, 2 = function call, 3 = conditional expression
	switch (theSearchFilter.getSearchFilterType()) {
	case 1 :
		retval = matchesRelationalExpression(thePassport,theSearchFilter); 
		break;
	case 3 :
		retval = matchesConditionalExpression(thePassport,theSearchFilter);
		break;
	case 2 :
		retval = matchesFunctionCall(thePassport,theSearchFilter);
		break;
	default:
		// Unknown filter types never match, rather than raising a fault.
		retval = false;
	}
	return retval;
}

private static boolean matchesFunctionCall(Passport thePassport, SearchFilter filter) 
throws SoapFaultException
{
	SearchFilterFunctionCall expr = (SearchFilterFunctionCall)filter;
	String[] parameters = expr.getParameters();

	boolean retval;
	if (expr.getFunctionName().equals("CAMID")) {
		// CAMID lookups never match a session, so such a filter always excludes it.
		retval = false;
	} else if (expr.getFunctionName().equals("starts-with")) {
		// parameters[0] is the prefixed property name and parameters[1] the literal, so
		// starts-with(@objectClass, 'sess') is true for every session. Fewer than two parameters
		// throws ArrayIndexOutOfBoundsException.
		String expectedValue = getExpectedPropertyValue(thePassport,parameters[0]);
		retval = expectedValue!=null && expectedValue.startsWith(parameters[1]);
	} else if (expr.getFunctionName().equals("ends-with")) {
		String expectedValue = getExpectedPropertyValue(thePassport,parameters[0]);
		retval = expectedValue!=null && expectedValue.endsWith(parameters[1]);
	} else if (expr.getFunctionName().equals("contains")) {
		String expectedValue = getExpectedPropertyValue(thePassport,parameters[0]);
		retval = expectedValue!=null && expectedValue.indexOf(parameters[1])!=-1;
	} else {
		retval = false;
	}

	return retval;
}

private static boolean matchesRelationalExpression(Passport thePassport, SearchFilter filter) 
throws SoapFaultException {
	SearchFilterRelationExpression expr = (SearchFilterRelationExpression)filter;
	String property = expr.getPropertyName();
	String operator = expr.getOperator();
	String constraint = expr.getConstraint();

	String expectedPropertyValue = getExpectedPropertyValue(thePassport,property);
	boolean retval;

	if (expectedPropertyValue==null) {
		retval = false; 
	} else if (operator.equals("=")) {
		// The comparison is by String.compareTo, which compares character by character, so
		// ordering operators on tenant IDs are not numeric: "10" < "9" holds.
		retval = expectedPropertyValue.compareTo(constraint)==0;
	} else if (operator.equals(">")) {
		retval = expectedPropertyValue.compareTo(constraint)>0;
	} else if (operator.equals(">=")) {
		retval = expectedPropertyValue.compareTo(constraint)>=0;
	} else if (operator.equals("<")) {
		retval = expectedPropertyValue.compareTo(constraint)<0;
	} else if (operator.equals("<=")) {
		retval = expectedPropertyValue.compareTo(constraint)<=0;
	} else if (operator.equals("!=")) {
		retval = expectedPropertyValue.compareTo(constraint)!=0;
	} else {
		retval = false;
	}
	return retval;
}

	/**
	 * True only for exactly two steps, the first matching "session" and the second matching "*". A
	 * lone "session" step or a third step is left unhandled.
	 */
	private static boolean requestIsForSession(SearchStep[] origSearchSteps) {
		boolean retValue = false;
		if (origSearchSteps.length > 0) {
			if (ProcessWellKnownQuery.isMatchingStep(
					origSearchSteps[0], 3, "session")) {
	
				retValue = (origSearchSteps.length == 2 && 
						ProcessWellKnownQuery.isMatchingStep(origSearchSteps[1], 
															 3, "*"));
			}
		}
		return retValue;
	}

	private void addSessions(
			MessageContext theContext,
			Query theQuery,
			QueryResult theQueryResult) throws SoapFaultException
	{
			// The caller's passport is expected in the context under this literal key.
			Passport passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");
			SearchExpression searchExpression = theQuery.getSearchExpression();
			Collection<Passport> matchingPassports = getMatchingPassports(passport,searchExpression);
			Iterator<Passport> pIt = matchingPassports.iterator();
			while (pIt.hasNext()) {
				PassportImpl p = (PassportImpl)pIt.next();
				SessionImpl session = new SessionImpl(p);
				// Each session is built from the matching passport and then populated from the
				// same passport before being added to the result.
				session.populate(p);
				theQueryResult.add(session);
			}
	}

	@Override
	protected boolean handleInboundRequest(MessageContext theContext) throws SoapFaultException {
		boolean retval = true;

		// Result Set
		QueryResult queryResult = (QueryResult) theContext.get(QueryResult.class.getName());

		// Get the InternalQuery object
		InternalQuery origQuery = (InternalQuery) theContext.get(Query.class.getName());

		SearchExpression origSearchExpression = origQuery.getSearchExpression();
		SearchStep[] origSearchSteps = origSearchExpression.getSteps();

		// Probably a bogus query
		if (origSearchSteps == null) {
			// Returning false here gives the same return value as a handled session query, but
			// nothing is added to the result.
			return false;
		}

		if (requestIsForSession(origSearchSteps)) {
			addSessions(theContext, origQuery, queryResult);
			// No further processing needed
			retval = false;
		}

		// True only when the query was not recognised as a session query; the result is then left
		// untouched.
		return retval;
	}
}
