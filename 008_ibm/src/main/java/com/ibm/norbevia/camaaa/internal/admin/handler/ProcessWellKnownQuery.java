package com.ibm.norbevia.camaaa.internal.admin.handler;

import com.ibm.norbevia.camaaa.internal.admin.soap.InternalQuery;
import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.Query;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryOptions;
import com.ibm.norbevia.camaaa.internal.admin.soap.QueryResult;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchExpressionImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilter;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterConditionalExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterFunctionCall;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchFilterRelationExpression;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPath;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchStep;
import com.ibm.norbevia.camaaa.internal.auth.Passport;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;
import com.ibm.norbevia.camaaa.internal.common.exception.LocalizableException;
import com.ibm.norbevia.camaaa.internal.common.exception.SoapFaultException;
import com.ibm.norbevia.camaaa.internal.common.handler.DefaultHandler;
import com.ibm.norbevia.camaaa.internal.common.handler.HandlerInfo;
import com.ibm.norbevia.camaaa.internal.common.handler.MessageContext;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 *
 * This handler handles SearchPath queries that can be handled without iterating over
 * all of the namespaces configured in the CAMAAA service.
 *
 * It also processes searchpath queries that may be aimed at sub-hierarchies of the CAM object tree.
 */
public class ProcessWellKnownQuery extends DefaultHandler {
	static final String STAR = "*";
    private static final String HOME = "home";
    private static final String NAMESPACE_OC = "namespace";
	private NamespaceManager namespaceManager = null;


	/**
	 * Extracts a searchpath from a CAMID function call with two parameters,
	 * the namespace id (mandatory) and the object id.
	 * 
	 * @param theCamidFunctionCall 
	 * @return - the 2 part searchpath, or null if the function call is not CAMID or is malformed.
	 */
	public static SearchPath getSearchPath(SearchFilterFunctionCall theCamidFunctionCall) throws SoapFaultException
	{
		SearchPath searchPath = null;
		
		if(theCamidFunctionCall.getFunctionName().equals("CAMID"))
		{
			String[] camidFunctionParms = theCamidFunctionCall.getParameters();
			if(camidFunctionParms!= null && camidFunctionParms.length == 2 && camidFunctionParms[0] != null)
			{
				searchPath = new SearchPathImpl(camidFunctionParms[0],camidFunctionParms[1]);
			}			
		}
		
		return searchPath;
	}
	
	public static boolean isCamidFunctionCall(SearchStep firstSearchStep)
	{	
		SearchFilterFunctionCall searchFilterFunctionCall;
		String origFunctionCallName;

		int origAxis = firstSearchStep.getAxis();
 		String origNodeTest = firstSearchStep.getNodeTest();
 		
        SearchFilter origSearchFilter = firstSearchStep.getPredicate();
	
        if (origSearchFilter != null)
        {
			switch (origSearchFilter.getSearchFilterType())
			{
				case 2:
					searchFilterFunctionCall = (SearchFilterFunctionCall) origSearchFilter;					
					origFunctionCallName = searchFilterFunctionCall.getFunctionName();

					// The step must be axis 5 with node test "*" and a CAMID predicate. Predicate
					// type 2 is a function call, so the cast below is valid only in that case.
					if ( (origAxis == 5) && (origNodeTest.equals(STAR)) && (origFunctionCallName.equals("CAMID")))
					{
						return true;
					}
					break;
				default:
					break;
			}
        }
        return false;
		
	}
	
    static boolean isMatchingStep(SearchStep  theSearchStep, int theExpectedAxis, String theExpectedNodeTest)
    {
       	int actualAxis;
        String actualNodeTest;
        
		actualAxis = theSearchStep.getAxis();
        actualNodeTest = theSearchStep.getNodeTest();

		
        if ((actualAxis == theExpectedAxis) &&
            (actualNodeTest.equals(theExpectedNodeTest)))
		{
			return true;
		}
		else
		{
			return false;
		}
    }

    private static boolean isMatchingStep(SearchStep  theSearchStep, int theExpectedAxis, String theExpectedNodeTest, SearchFilter theExpectedSearchFilter)
    {
       	SearchFilter actualSearchFilter;
		actualSearchFilter = theSearchStep.getPredicate();
		
		return isMatchingStep(theSearchStep, theExpectedAxis, theExpectedNodeTest) && isSameFilter(actualSearchFilter, theExpectedSearchFilter);
    }


	private static boolean isSameFilter(SearchFilter theActualSearchFilter,
			SearchFilter theExpectedSearchFilter) {
		// Two null filters count as the same, but a null compared with a non-null filter does not.
		// For example, isMatchingStep(..., null) rejects any step that has a predicate.
		if( theActualSearchFilter != null && theExpectedSearchFilter != null)
		{
			return theActualSearchFilter.equals(theExpectedSearchFilter);
		}
		else
		{
			return (theActualSearchFilter == theExpectedSearchFilter);
		}
	}

	// query path identifying a request for a directory star
    private static boolean requestIsForDirectoryStar(SearchStep[] origSearchSteps)
    {
           boolean retValue = false;
           int expectedSearchStepLength = 2;
                  
           // This accepts exactly two steps, "directory" followed by "*" or "namespace", both on
           // axis 3 and both without predicates.
           retValue = (origSearchSteps.length == expectedSearchStepLength &&
             isMatchingStep(origSearchSteps[0], 3, "directory", null) &&
        		 (isMatchingStep(origSearchSteps[1], 3, STAR, null) ||
        				 isMatchingStep(origSearchSteps[1], 3, NAMESPACE_OC, null))
             );
           
           return retValue;

    }

    // query path identifying a request for a home account
    private static boolean requestIsForHomeAccount(SearchStep[] origSearchSteps)
    {
           boolean retValue = false;
           int expectedSearchStepLength = 2;
                  
           retValue = (origSearchSteps.length == expectedSearchStepLength &&
        		   isMatchingStep(origSearchSteps[0], 3, HOME, null) &&
        		   isMatchingStep(origSearchSteps[1], 3, "account", null));                     
           
           return retValue;
    }


    // query path identifying a request for a home account when the
    // namespace is specified via a CAMID function
    private static boolean requestIsForNamespaceHomeAccount(SearchStep[] origSearchSteps)
    {
           boolean retValue = false;
           int expectedSearchStepLength = 3;
                  
           // This requires the CAMID step first, then "home", then "account". The last step uses
           // axis 5, not axis 3.
           retValue = (origSearchSteps.length == expectedSearchStepLength &&
        		   isCamidFunctionCall(origSearchSteps[0]) &&
        		   isMatchingStep(origSearchSteps[1], 3, HOME, null) &&
        		   isMatchingStep(origSearchSteps[2], 5, "account", null));                     
           
           return retValue;
    }

    // check expected objectclass and name against the exp expression in the context of the target namespace
    private void addMatchingNamespace(QueryResult queryResult, String namespaceID, SearchFilter filter ) 
    {        
        if (namespaceMatchesFilter(namespaceID, filter))	    		
    	{
    		// add it to the results
	        Namespace  ns = namespaceManager.getNamespace(namespaceID);
	        queryResult.add(ns);
    	}
    }

    // short-circuit those searchpath operations that are targeted at a namespace
    private boolean addNamespace(QueryResult queryResult, SearchStep[] origSearchSteps, 
    							SearchPath searchPath, QueryOptions options) 
            throws SoapFaultException
    {
    			
    	// A non-zero skip count returns true without adding anything, which leaves the query to
    	// later handlers.
    	if (options != null && options.getSkipCount() != 0)
    	{
    		/* skipped results are not handled here */
    		return true;
    	}
    	else
         {           
    		// The three checks run in order and short-circuit, so a handler that returns false
    		// ends the chain. The one-step case is settled first, then the two-step case with no
    		// object id, then the two-step case with an object id. The ancestor check always
    		// returns true, so the result is decided by the first two.
    		boolean retval = handleSpecificNamespaceQuery(queryResult, origSearchSteps,
                         searchPath) 
                         && handleNamespaceRelativeQuery(queryResult, origSearchSteps,
                         searchPath) 
                        && handleNamespaceAncestorQuery(queryResult, origSearchSteps, searchPath);     
           		return retval;
        }
     }
   

    // used to check if the specified namespace matches the query requested by the caller.
    private boolean namespaceMatchesFilter(String namespaceID, SearchFilter filter)
	{
		boolean retval;

		if (filter == null)
    	{
    		retval = true;
    	}
    	else
    	{
    	 	switch (filter.getSearchFilterType()) 
	         {
	             case 1:
					retval = namespaceMatchesRelationalExpression(namespaceID,
							filter);
	             
	                break;
	             case 3: 
					retval = namespaceMatchesConditionalExpression(namespaceID,
							filter);
	             
	            	 break;
	             case 2: 
					retval = namespaceMatchesFunctionCall(namespaceID, filter);

	                 break;
	             default:
	            	 retval = false;
	                 break;
        	}
    	}
    	return retval;
	}



	private boolean namespaceMatchesFunctionCall(String namespaceID,
			SearchFilter filter) {
		boolean retval;
		SearchFilterFunctionCall expr;
		String[] parameters;
		String expectedValue;

		expr = (SearchFilterFunctionCall) filter;
		parameters = expr.getParameters();
		if (expr.getFunctionName().equals("CAMID"))
		{
			// This matches only a CAMID that names this namespace and has no object part. A CAMID
			// that points at an object inside the namespace is not the namespace itself. It
			// assumes at least two parameters are present.
			retval = parameters[0] != null && parameters[0].equals(namespaceID) && (parameters[1] == null);
		}
		else if (expr.getFunctionName().equals("starts-with"))
		{
			expectedValue = getExpectedPropertyValue(parameters[0], namespaceID);
			retval = expectedValue != null  && expectedValue.startsWith(parameters[1]);
		}
		else if (expr.getFunctionName().equals("ends-with"))
		{
			expectedValue = getExpectedPropertyValue(parameters[0], namespaceID);
			retval = expectedValue != null && expectedValue.endsWith(parameters[1]);
		}
		else if (expr.getFunctionName().equals("contains"))
		{
			expectedValue = getExpectedPropertyValue(parameters[0], namespaceID);
			retval = expectedValue != null && expectedValue.indexOf(parameters[1]) != -1;
		}
		else
		{
			retval = false;
		}
		return retval;
	}


	private boolean namespaceMatchesRelationalExpression(String namespaceID,
			SearchFilter filter) {
		boolean retval;
		SearchFilterRelationExpression expr;
		String property;
		String operator;
		String constraint;
		String expectedPropertyValue;

		expr = (SearchFilterRelationExpression) filter;
		property = expr.getPropertyName();
		operator = expr.getOperator();
		constraint = expr.getConstraint();
		expectedPropertyValue = getExpectedPropertyValue(property, namespaceID);
		
		if(expectedPropertyValue == null)
		{
			retval = false;
		}
		else if (operator.equals("="))
		{
			// Comparison is lexicographic and case-sensitive through String.compareTo. For
			// example, "B" < "a" is true, and "10" < "9" is true.
			retval = (expectedPropertyValue.compareTo(constraint) == 0);
		}
		else if (operator.equals(">"))
		{
			retval = (expectedPropertyValue.compareTo(constraint) > 0);
		}
		else if (operator.equals(">="))
		{
			retval = (expectedPropertyValue.compareTo(constraint) >= 0);
		}
		else if (operator.equals("<"))
		{
			retval = (expectedPropertyValue.compareTo(constraint) < 0);
		}
		else if (operator.equals("<="))
		{
			retval = (expectedPropertyValue.compareTo(constraint) <= 0);
		}
		else if (operator.equals("!="))
		{
			retval = (expectedPropertyValue.compareTo(constraint) != 0);
		}
		else
		{
			retval = false;
		}
		return retval;
	}

	private boolean namespaceMatchesConditionalExpression(String namespaceID,
			SearchFilter filter) {
		boolean retval;
		SearchFilterConditionalExpression expr;
		String operator;
		SearchFilter[] filters;

		expr = (SearchFilterConditionalExpression) filter;
		operator = expr.getOperator();
		filters = expr.getFilters();
		
		retval = false;
		for (int i = 0; i < filters.length; i++)
		{
			retval = namespaceMatchesFilter(namespaceID, filters[i]);
			
			// The loop short-circuits: "and" stops at the first false and "or" at the first true.
			// Any other operator evaluates every sub-filter and returns the last result. An empty
			// filter array returns false, even for "and".
			if ( (retval == false) &&
			  	(operator.equals("and") ) )
			{					
				break;
			}
			else if ( (retval == true) &&
					  (operator.equals("or") ) )
			{
				break;
			}		

		}
		return retval;			        
	}


	private String getExpectedPropertyValue(String property,
			String namespaceID) {
		String expectedPropertyValue;
		if(property.equals("@objectClass"))
		{
			// Every namespace reports the object class "namespace", so [@objectClass='namespace']
			// always matches.
			expectedPropertyValue = NAMESPACE_OC;
		}					
		else if(property.equals("@defaultName") || property.equals("@name"))
		{
			// Both @defaultName and @name compare against getName(null). This throws if
			// namespaceID is not known to the namespace manager.
			expectedPropertyValue = namespaceManager.getNamespace(namespaceID).getName(null);
		}
		else
		{
			// unknown property.. so it can't match
			expectedPropertyValue = null;
		}
		return expectedPropertyValue;
	}

    @Override
    protected  boolean handleInboundRequest(MessageContext theContext)
    throws SoapFaultException
    {
     	boolean retval = false;
     	
    	QueryResult queryResult;
        InternalQuery origQuery;
        SearchExpression origSearchExpression;
        SearchStep[] origSearchSteps;
        
        queryResult = (QueryResult)theContext.get(QueryResult.class.getName());
        
        origQuery = (InternalQuery)theContext.get(Query.class.getName());
                
        origSearchExpression = origQuery.getSearchExpression();

        origSearchSteps = origSearchExpression.getSteps();
        
        if ( origSearchSteps == null )
        {
        	// A missing step array is treated as terminating. An empty array is handled later and
        	// lets processing continue.
        	return false;
        }
        
        if (requestIsForDirectoryStar(origSearchSteps)) 
        {
            Passport passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

        	// get the list of namespaces for which the user has been authenticated.
        	Set namespaceIds = passport.getAuthenticatedNamespaceIDs();
        	Iterator it = namespaceIds.iterator();
        	while( it.hasNext())
        	{
        		String namespaceId = (String)it.next();
        		Namespace namespace = namespaceManager.getNamespace(namespaceId);
        		// in case we have namespace that have been authenticated against but are no longer configured
        		if (namespace != null)
        		{
        			queryResult.add(namespace);
        		}
        	}
        	//now terminate the request processing
        	retval = false;
        }
        else if (requestIsForNamespaceHomeAccount(origSearchSteps)) {

            SearchPath searchPath;
            SearchFilterFunctionCall camidFunctionCall;
            Namespace ns;

            
            // first let's extract the target namespace
            camidFunctionCall =  (SearchFilterFunctionCall)origSearchSteps[0].getPredicate();
            
            // The same null result from getSearchPath applies here if the CAMID is malformed, and
            // the dereference two lines below would then fail.
            searchPath = getSearchPath(camidFunctionCall);
            
            // redirect the query to the home object
            origQuery.setSearchExpression(new SearchExpressionImpl("~"));
            
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", searchPath.getNamespaceID());
            // get namespace object from namespace manager
            ns = namespaceManager.getNamespace(searchPath.getNamespaceID());
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespaceObject", ns);

            
            retval = true;

            
        } 
        else if (requestIsForHomeAccount(origSearchSteps)) {
            Passport passport;
            Namespace ns;

            // get the passport, as it contains the primary namespace --- the home account to be returned.
            passport = (Passport)theContext.get("com.ibm.norbevia.camaaa.internal.common.handler.message.passport");

            // The plain home/account form has no namespace in the path, so the passport's primary
            // namespace is used as the target.
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", passport.getPrimaryNsID());
            ns = namespaceManager.getNamespace(passport.getPrimaryNsID());
            theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespaceObject", ns);
            retval = true;

        }
        else
        {
        	retval = handleNamespaceQuery(theContext, queryResult, origQuery);
        }
        return retval;
    }

	/**
	 *  Handle local namespace ancestor query
	 * 
	 * @param queryResult
	 * @param origSearchSteps
	 * @param theSearchPath  -- must not be null.
	 * 	
	 * @return always true
	 * @throws SoapFaultException
	 */
	private boolean handleNamespaceAncestorQuery(
			QueryResult queryResult, SearchStep[] origSearchSteps,
			SearchPath theSearchPath) throws SoapFaultException {
		// This only runs for a two-step path whose CAMID carries an object id. With axis 2, the
		// containing namespace is added if it matches the step's filter. It never stops the chain.
		if(origSearchSteps.length == 2 && theSearchPath.getObjectID() != null)
		{
			// caller looking for resource in a namespace
        	switch(origSearchSteps[1].getAxis())
        	{
        	case 2:
        		addMatchingNamespace(queryResult, theSearchPath.getNamespaceID(), origSearchSteps[1].getPredicate());
        		break;
            default:
            	break;
        	}
		}
     	return true;
	}

	/**
	 * Handle namespace query
	 * @param theContext 
	 * @param queryResult
	 * @param origQuery - must not be null.
	 *
	 * @return false if the operation was terminated
	 * @throws SoapFaultException
	 */
	private boolean handleNamespaceQuery(MessageContext theContext , QueryResult queryResult, Query origQuery)
	throws SoapFaultException
	{
		boolean retval = false;
		SearchStep[] origSearchSteps = origQuery.getSearchExpression().getSteps(); 
		
		if(origSearchSteps.length == 0)
		{
			// An empty step list is not handled here, so processing continues to the next handler.
			retval = true;
		}
		else if(isCamidFunctionCall(origSearchSteps[0]))
		{
			// isCamidFunctionCall already confirmed a CAMID call, but getSearchPath still returns
			// null when the call does not have exactly two parameters with a non-null first one.
			// In that case the next line throws.
			SearchPath searchPath = getSearchPath((SearchFilterFunctionCall)origSearchSteps[0].getPredicate());
			String namespaceID = searchPath.getNamespaceID();
			// verify that the namespace is browseable
			Set browseableNS = new HashSet();
			browseableNS.addAll(Arrays.asList(namespaceManager.getBrowseableNamespaces()));
			
			Namespace ns = namespaceManager.getNamespace(namespaceID);
			// The namespace object must be looked up before the browseable check, because the set
			// holds Namespace objects and not ids. An unknown id yields null, which is not
			// contained in the set, so the query is terminated.
			if(browseableNS.contains(ns))
			{
				theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespace", namespaceID);
				// get namespace object from namespace manager
				theContext.put("com.ibm.norbevia.camaaa.internal.common.handler.message.targetNamespaceObject", ns);
				retval = addNamespace(queryResult, origSearchSteps, searchPath, origQuery.getQueryOptions());
			}
			else
			{
				// namespace is not browseable, so terminate operation
				retval = false;
			}
		}
		else
		{
			retval = handleRootQuery(queryResult, origSearchSteps);
		}
		return retval;
	}

	/**
	 *  Handle local namespace relative query
	 * 
	 * @param queryResult
	 * @param origSearchSteps
	 * @param theSearchPath  -- must not be null.
	 * 	
	 * @return true if processing should continue, false means that the operation was terminated.
	 * @throws SoapFaultException
	 */
	private boolean handleNamespaceRelativeQuery(QueryResult queryResult, SearchStep[] origSearchSteps, SearchPath theSearchPath) throws SoapFaultException {
		boolean retval = true;
		// the search path is targeted at the namespace itself
		if(origSearchSteps.length == 2 && theSearchPath.getObjectID() == null) 
		{
			// caller looking for resource in a namespace
        	switch(origSearchSteps[1].getAxis())
        	{
        	case 1:
        	case 6:
        		retval = false;
        		break;        		
        	case 2:
        	case 7:
        		addMatchingNamespace(queryResult, theSearchPath.getNamespaceID(), origSearchSteps[1].getPredicate());
            	retval = false;
            	break;
        	case 5:
        		// Axis 5 adds the namespace itself when it matches, then leaves retval true so
        		// processing continues into the namespace's contents. Axes 2 and 7 add it and
        		// stop; axes 1 and 6 stop without adding anything.
        		addMatchingNamespace(queryResult, theSearchPath.getNamespaceID(), origSearchSteps[1].getPredicate());
        		break;
                default:
                	break;
        	}
		}
		return retval;
	}
	
	/**
	 * handle queries directed at the root of the local tree.  At this point, we are only dealing with object oriented queries.
	 * 
	 * @param queryResult
	 * @param origSearchSteps
	 * @return false if the operation was terminated
	 * @throws SoapFaultException
	 */
	private boolean handleRootQuery(QueryResult queryResult, SearchStep[] origSearchSteps) throws SoapFaultException {
		boolean retval = false;
		// Only a single step whose node test is "*" or "namespace" is answered from the namespace
		// list. Any other root query returns false, which terminates processing.
		if(	origSearchSteps.length == 1 &&	           (
				origSearchSteps[0].getNodeTest().equals(STAR) ||
				origSearchSteps[0].getNodeTest().equals(NAMESPACE_OC) )
		)		
		{
			int actualAxis = origSearchSteps[0].getAxis();
			switch (actualAxis)
			{
    		case 3:
    		case 4:
    		case 5:
                // process all browsable namespaces 
    			{
	            	Namespace[] namespaces = namespaceManager.getBrowseableNamespaces();
	            	for(int i=0; i< namespaces.length; i++) {
	            		addMatchingNamespace(queryResult, namespaces[i].getSearchPath().getNamespaceID(), origSearchSteps[0].getPredicate());
	            	}
	            	// Axes 3, 4 and 5 all add every browseable namespace that matches the step's
	            	// filter. Only axis 3 then stops the chain (returns false); axes 4 and 5
	            	// return true so later handlers can add objects below the namespaces as well.
	            	retval = actualAxis != 3;
	            	break;
	            }
			default:
            	retval = false;
            	break;
			}
		}
		return retval;
	}

	// Searchpaths located directly under the domain  and directly under a local namespace are handled here
	private boolean handleSpecificNamespaceQuery(QueryResult queryResult, SearchStep[] origSearchSteps, SearchPath  theSearchPath) throws SoapFaultException {
		// A single CAMID step with no object id adds the namespace if it matches, then stops. A
		// CAMID that names an object is passed on.
		if(origSearchSteps.length == 1 &&		// has one search step
			theSearchPath.getObjectID() == null	// targeted at local namespace
		)
		{
			addMatchingNamespace(queryResult, theSearchPath.getNamespaceID(), origSearchSteps[0].getPredicate() );
			return false;
		}
		else
		{
			return true;
		}	
	}
	
	@Override
	public void init(HandlerInfo theConfig) throws LocalizableException{
        // This is filled in by init. The handler methods assume init has run before any request
        // arrives.
        namespaceManager = (NamespaceManager)theConfig.get("com.ibm.norbevia.camaaa.internal.common.NamespaceManager");
    }

}
