/*
 * Classifies a query subject as an Operator, finds the query subjects it is built from, and
 * gathers its filters. getQuerySubjectType relies on getPrecursors for subjects that have no join,
 * operation or SQL classifier: a subject with no precursors is PLAIN, and any other is VIEW.
 * getPrecursors first finds the owning module. It then follows the join or set-operation refs, or
 * else the plain refs unless the instance type is REFERENCE or MISSING. Each ref is resolved by
 * identifier within that module. The class keeps no fields, so its methods can be called in any
 * order.
 */
package com.ibm.bi.platform.moser.client.queryFlow;

import com.ibm.bi.platform.moser.common.generated.metadata.Filter;
import com.ibm.bi.platform.moser.common.generated.metadata.InstanceType;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.QsClassifierType;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubjectUsage;
import com.ibm.bi.platform.moser.common.generated.metadata.SetOperation;

import java.util.ArrayList;
import java.util.List;

/**
 * Util class for QuerySubject related functions.
 */
public class QueryFlowUtil
{
	/**
	 * A missing classifier counts as QUERY_SUBJECT, which sends the subject to the default branch
	 * of both classifier switches.
	 */
	private QsClassifierType getClassifier( QuerySubject querySubject )
	{
		if( querySubject.getClassifier() != null ){
			return querySubject.getClassifier();
		}
		return QsClassifierType.QUERY_SUBJECT;
	}
	
	/**
	 * Returns Moser type
	 * @see Operator
	 * @param querySubject
	 * @return
	 */
	public Operator getQuerySubjectType(QuerySubject querySubject)
	{
		
		if( querySubject == null ) {
			return null;
		}
		switch( getClassifier( querySubject )){
			case JOIN_QUERY_SUBJECT: return Operator.JOIN; 
			// Any set operation other than EXCEPT, INTERSECT or UNION is reported as SQL.
			case OPERATION_QUERY_SUBJECT:
				SetOperation operation =  querySubject.getQueryOperation().getSetOperation();
				switch ( operation ){
					case EXCEPT: return Operator.EXCEPT;
					case INTERSECT: return Operator.INTERSECT;
					case UNION: return Operator.UNION;
					default: return Operator.SQL;
				}
			case SQL_QUERY_SUBJECT: return Operator.SQL;
			default:				
					// Example: a copy whose refs name one query subject has one precursor and is
					// VIEW, while a subject outside any module, or one of instance type REFERENCE,
					// has none and is PLAIN.
					if( getPrecursors(querySubject).isEmpty() ){
						return Operator.PLAIN;
					} else {
						return Operator.VIEW;
					}
		}
	}
	
	/**
	 * Collects the filters among the query subject's items, including those inside folders.
	 */
	public List<Filter> getSelectableFilters( QuerySubject querySubject )
	{
		List<Filter> filters = new ArrayList<Filter>();
		appendFilters( querySubject.getItem(), filters);
		return filters;
	}
	
	private void appendFilters( List<ItemType> items, List<Filter> filters)
	{
		// An item with a filter is added and never descended into; an item with neither a filter
		// nor a folder is skipped.
		for( ItemType it : items ){
			if( it.getFilter() != null ){
				filters.add( it.getFilter() );
			} else if( it.getFolder() != null ){
				appendFilters( it.getFolder().getItem(), filters);
			}
		}
	}
	
	/**
	 * Separates query subject filters to pre and post aggregated
	 * @param querySubject
	 * @return array of two filters lists 
	 */
	public List<Filter>[] extractFilters(QuerySubject querySubject)
	{
		List<Filter> filtersPreAgg = new ArrayList<Filter>();
		List<Filter> filtersPostAgg = new ArrayList<Filter>();
		// When basicGetFilter is null, both lists stay empty; a null or false
		// isPostAutoAggregation counts as pre-aggregation.
		if( querySubject.basicGetFilter() != null ){
			for( Filter filter : querySubject.getFilter() ){
				if( filter.isPostAutoAggregation() != null && filter.isPostAutoAggregation() ){
					filtersPostAgg.add( filter );
				} else {
					filtersPreAgg.add( filter );
				}
			}
		}
		// Java cannot create a generic array, so a raw ArrayList array is used; index 0 holds the
		// pre-aggregation filters and index 1 the post-aggregation filters.
		List<Filter>[] result = new ArrayList[2];
		result[0] = filtersPreAgg;
		result[1] = filtersPostAgg;
		return result;
	}
	
	public boolean hasAggregate( QuerySubject querySubject )
	{
		return querySubject.getQuerySubjectUsage() == QuerySubjectUsage.SUMMARY_QUERY;
	}
	
	/**
	 * Returns the query subjects the given query subject is built from.
	 */
	public List<QuerySubject> getPrecursors( QuerySubject querySubject )
	{
		Module moduleObj;
		if( (moduleObj = MoserObject.getModuleObject( querySubject ) ) == null ){
			return new ArrayList<QuerySubject>();
		}
		switch( getClassifier(querySubject) ){
			case JOIN_QUERY_SUBJECT: return fromReference( querySubject.getJoinOperation().getQueryRef(), moduleObj );
			case OPERATION_QUERY_SUBJECT: return fromReference( querySubject.getQueryOperation().getQueryRef(), moduleObj );
			default: 
		}
		// A null instance type is treated as COPY, so COPY and any unlisted type follow getRef(),
		// while REFERENCE and MISSING give an empty list.
		InstanceType type = getInstanceType( querySubject );
		switch( type ){
		case COPY:
		default:
			return fromReference( querySubject.getRef(), moduleObj );
		case REFERENCE:
		case MISSING:
			return new ArrayList<QuerySubject>();
		}
	}
	
	private InstanceType getInstanceType( QuerySubject querySubject )
	{
		if (querySubject.getInstanceType() == null) {
			return InstanceType.COPY;
		} else {
			return querySubject.getInstanceType();
		}
	}
	
	private List<QuerySubject> fromReference(List<String> refs, Module moduleObj) 
	{
		List<QuerySubject> qs = new ArrayList<QuerySubject>();
		for (String ref : refs) {
			// precursors are only other query subjects, not query items
			if (ref.split("\\.").length == 1) {
				QuerySubject tmp = getQuerySubjectById(ref, moduleObj ); 
				
				// An id that is not found still produces an entry, a new QuerySubject marked
				// MISSING with the ref as its identifier, so every subject-level ref appears in
				// the result.
				if (tmp == null) {
					tmp = new QuerySubject();
					tmp.setInstanceType(InstanceType.MISSING);	
					tmp.setIdentifier(ref);
				}
				qs.add(tmp);
			}
		}
		return qs;
	}
	
	private QuerySubject getQuerySubjectById( String id , Module module ) 
	{
		QuerySubject result = null;
		
		List<QuerySubject> subjects = module.basicGetQuerySubject();
		if (subjects != null) {
			for (QuerySubject qs : subjects) {
				// The match is exact and case-sensitive; with duplicate identifiers the first one
				// wins, and with no match the result is null.
				if (qs.getIdentifier().equals(id)) {
					result = qs;
					break;
				}
			}
		}
		return result;
	}
	
}
