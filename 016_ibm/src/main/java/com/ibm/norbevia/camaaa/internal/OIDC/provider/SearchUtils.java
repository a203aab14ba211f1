/*
 * Fills a QueryResult for namespace searches using only what a visa already holds, with a fallback
 * that builds an account or group straight from a CAMID-style filter.
 * addVisaObjectsToResultsIfMatchFilter chooses a branch by whether an object ID and a filter were
 * given, and by the axis number. It then tests the namespace, the visa's account and the visa's
 * groups. addObjectIfSearchForCAMID only acts while the result is still empty, and only on a
 * filter made solely of 'and' conditionals. It flattens the filter's relation expressions, and the
 * @objectClass equality decides whether an Account or a Group is built from the configuration and
 * the matched value.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import com.norbevia.CAM_AAA.authentication.IBaseClass;
import com.norbevia.CAM_AAA.authentication.IGroup;
import com.norbevia.CAM_AAA.authentication.ISearchFilter;
import com.norbevia.CAM_AAA.authentication.ISearchFilterConditionalExpression;
import com.norbevia.CAM_AAA.authentication.ISearchFilterRelationExpression;
import com.norbevia.CAM_AAA.authentication.IVisa;
import com.norbevia.CAM_AAA.authentication.QueryResult;
import com.norbevia.CAM_AAA.authentication.UnrecoverableException;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SearchUtils {

	private SearchUtils(){
		
	}
	
	private static final Logger LOGGER = LoggerFactory.getLogger(SearchUtils.class);

	public static void addVisaObjectsToResultsIfMatchFilter(IVisa theVisa, String theObjectId, ISearchFilter theFilter, int theAxis, Namespace theNamespace, QueryResult queryResult)
	{
			
		// The account is cast to this package's Account so matchesFilter can be called; the cast
		// happens up front, even in branches that only test the namespace.
		Account theAccount = (Account) theVisa.getAccount();
		if (theObjectId == null)
		{
			// With no ID and no filter, only axes 7, 2 and 5 return anything, and that is the
			// namespace itself.
			if (theFilter == null)
			{
				// theFilter == null && theObjectID == null
				
				if ((theAxis == 7) || (theAxis == 2) || (theAxis == 5))
					queryResult.addObject(theNamespace);	
				
			}
			else 
			{
				// theFilter != null && theObjectID == null
				
				if (
						(theAxis == 2) ||
						(theAxis == 5) ||
						(theAxis == 7)
					)	
					if (theNamespace.matchesFilter(theFilter))
						queryResult.addObject(theNamespace);	
				
				// Axis 5 falls in both sets, so with a filter and axis 5 the namespace, the
				// account and every matching group can all be added together.
				if (
						(theAxis == 3) ||
						(theAxis == 5) ||
						(theAxis == 4)
					)
				{	
					if (theAccount.matchesFilter(theFilter))
						queryResult.addObject(theAccount);
					
					addGroupsIfMatchFilter(theVisa, theFilter, queryResult);
					
				}
				
			}		
		}
		else
		{			
			// theFilter == null && theObjectID != null
			if (theFilter == null)
			{
				// With an ID and no filter, the lookup order is account, then groups, then
				// namespace; only the first match is added.
				if ( (theAxis == 7) || (theAxis == 2) || (theAxis == 5) )
				{
					if (theObjectId.equals(theAccount.getObjectID()) )
						queryResult.addObject(theAccount);
					else
					{
						if (!addGroupIfMatchesId(theVisa, theObjectId, queryResult))
						{
							if (theObjectId.equals( theNamespace.getObjectID() ) )
								queryResult.addObject(theNamespace);																					
						}
					}										
				}				
			}			
		// ignoring (filter != null && theObjectID != null)
		}
	}
	
	/**
	 * Stops at the first group whose object ID equals the given ID and reports whether one was
	 * added, so at most one group is added per call.
	 */
	private static boolean addGroupIfMatchesId(IVisa theVisa, String theObjectId, QueryResult queryResult)
	{
		IGroup[] groups = theVisa.getGroups();
		if (groups != null)
		{
			for (IGroup aGroup : groups)
			{	
				if (theObjectId.equals(aGroup.getObjectID()))
				{
					queryResult.addObject(aGroup);
					return true;
				}
			}
		}		
		return false;
	}
	
	/**
	 * Unlike the ID lookup, this adds every group that matches the filter; each is cast to Group
	 * to reach matchesFilter.
	 */
	private static void addGroupsIfMatchFilter(IVisa theVisa, ISearchFilter theFilter, QueryResult queryResult)
	{		
		IGroup[] groups = theVisa.getGroups();
		if (groups != null)
		{
			for (IGroup aGroup : groups)
			{	
				Group theGroup = (Group) aGroup;
				if (theGroup.matchesFilter(theFilter))
					queryResult.addObject(aGroup);
				
			}
		}		
	}

	/*
		 For searching for the object by CAMID, the search should be look something like
		 <searchFilter type="conditional" operator="and" useMatchingFlags="false">
		    <searchFilter type="relation" operator="=" useMatchingFlags="true" propertyName="@camIdentity" propertyString="identity" />
		    <searchFilter type="relation" operator="=" useMatchingFlags="false" propertyName="@objectClass" propertyString="account" />
		   </searchFilter>
		*/
	public static void addObjectIfSearchForCAMID(ISearchFilter theFilter, int theAxis, Namespace theNamespace, Configuration config, QueryResult queryResult){
		// Any object already in the result disables this fallback.
		IBaseClass[] retObjects = queryResult.getObjects();
		//have to have no results found in order to match on camid search
		if(retObjects == null || retObjects.length == 0){
			//can only try and handle simple and and conditional filters made up soley of relation expressions 
			if(theFilter != null && areAllConditionalFiltersAndFilters(theFilter)){				
				// Collected in a HashSet, so the same expression object reached twice is kept
				// once, and the iteration order is not defined when several expressions match a
				// property.
				Set<ISearchFilterRelationExpression> relExprs = new HashSet<>();
				getRelationalExpressesions(theFilter, relExprs);
				// Account is tested first, so a filter asking for both object classes yields an
				// account.
				if(isRelExprForObjectclass(relExprs, "account")){
					String camidPropertyValue = getAccountCamidPropertyValueFromRelExprs(relExprs, config.getAccountCamidProperty());
					try {
						Account userAccount = new Account(config, camidPropertyValue);
						queryResult.addObject(userAccount);
					} catch (UnrecoverableException e) {
						// The exception itself is not logged, and the result simply stays empty.
						LOGGER.error("Could not create Account object.");
					}
				}else if(isRelExprForObjectclass(relExprs, "group")){						
					String camidProperty = config.getGroupCamidProperty();						
					String camidPropertyValue = getGroupCamidPropertyValueFromRelExprs(relExprs, camidProperty);
					if(camidPropertyValue != null){
						try {
							Group group = new Group(config, camidProperty, camidPropertyValue);
							queryResult.addObject(group);
						} catch (UnrecoverableException e) {
							LOGGER.error("Could not create Group object");
						}							
					}
				}
			}
		}
	}	
	
	private static String getGroupCamidPropertyValueFromRelExprs(Set<ISearchFilterRelationExpression> relExprs,
			String groupCamidProperty) {
				
		//look for @camIdentity first
		for(ISearchFilterRelationExpression aRelExpr: relExprs){
			String operator = aRelExpr.getOperator();
			String propName = aRelExpr.getPropertyName();
			if("@camIdentity".equals(propName) && "=".equals(operator))
			{
				return aRelExpr.getConstraint();
			}
		}
		
		//not found so look for group camid property
		String camidPropertyName = "@" + groupCamidProperty;		
		for(ISearchFilterRelationExpression aRelExpr: relExprs){
			String operator = aRelExpr.getOperator();
			String propName = aRelExpr.getPropertyName();
			if(camidPropertyName.equals(propName)  && "=".equals(operator))
			{
				return aRelExpr.getConstraint();
			}
		}
			
		return null;
	}

	// type 3 is a conditional filter
	private static boolean areAllConditionalFiltersAndFilters(ISearchFilter theFilter){
		
		// Only type 3 nodes are inspected; any other type counts as acceptable, so a lone relation
		// passes, while an operator other than 'and' anywhere in the tree rejects the whole
		// filter.
		int searchFilterType = theFilter.getSearchFilterType();
		if (searchFilterType == 3){						
			
			ISearchFilterConditionalExpression item = (ISearchFilterConditionalExpression) theFilter;
			String operator = item.getOperator();
			if("and".equals(operator)){
				ISearchFilter[] childFilters = item.getFilters();
				// Recurses into each child, so 'and' nested inside 'and' is accepted to any depth.
				for(int i = 0; i < childFilters.length; i++){				
					if(!areAllConditionalFiltersAndFilters(childFilters[i]))
						return false;
				}			
				return true;
			}else{
				return false;
			}			
		}			
		return true;
	}
	
	// type 1 is a relation filter, type 3 a conditional filter
	private static void getRelationalExpressesions(ISearchFilter theFilter,	Set<ISearchFilterRelationExpression> relExprs){
		
		int searchFilterType = theFilter.getSearchFilterType();
				
		// Types other than 1 and 3 are skipped and contribute no expressions.
		switch(searchFilterType){
		case 1:
			relExprs.add((ISearchFilterRelationExpression)theFilter);
			break;
		case 3:			
			ISearchFilterConditionalExpression item = (ISearchFilterConditionalExpression) theFilter;
			ISearchFilter[] childFilters = item.getFilters();
			for(int i = 0; i < childFilters.length; i++){				
				getRelationalExpressesions(childFilters[i], relExprs);
			}			
			break;
		}
	}

	private static String getAccountCamidPropertyValueFromRelExprs(Set<ISearchFilterRelationExpression> relExprs,	String accountCamidProperty){	
		
		//look for the configured account camid property name first
		String camidPropertyName = "@" + accountCamidProperty;
		for(ISearchFilterRelationExpression aRelExpr: relExprs){
			String operator = aRelExpr.getOperator();
			String propName = aRelExpr.getPropertyName();
			//If there is an '=' search for filter on Account's CAM id then return it.
			if(camidPropertyName.equals(propName)  && "=".equals(operator)){
				return aRelExpr.getConstraint();
			}			
		}
		
		//try and find camidentity
		for(ISearchFilterRelationExpression aRelExpr: relExprs){
			String operator = aRelExpr.getOperator();
			String propName = aRelExpr.getPropertyName();
			//If there is an '=' search for filter on Account's CAM id then return it.
			if("@camIdentity".equals(propName)  && "=".equals(operator)){
				return aRelExpr.getConstraint();
			}			
		}
		
		return null;
	}
	
	private static boolean isRelExprForObjectclass(Set<ISearchFilterRelationExpression> relExprs, String objectclass){
		
		for(ISearchFilterRelationExpression aRelExpr: relExprs){
			String operator = aRelExpr.getOperator();
			String propName = aRelExpr.getPropertyName();
			String constraint = aRelExpr.getConstraint();
			// Only an equality on @objectClass counts, and the constraint must equal the wanted
			// class exactly, including case.
			if("@objectClass".equals(propName) && "=".equals(operator)){
				if(objectclass.equals(constraint))
					return true;
			}
		}
		
		return false;
	}
}
