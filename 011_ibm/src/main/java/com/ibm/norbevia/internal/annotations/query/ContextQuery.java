package com.ibm.norbevia.internal.annotations.query;

import com.ibm.norbevia.internal.annotations.pojos.CompositeIdUtil;
import com.ibm.norbevia.internal.annotations.pojos.Context;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * <p>This Query finds a Context using an exemplar
 * <code>Context</code>. A <code>Context</code> is
 * an item that uses one or more <code>DimensionMember</code>s
 * to be identified. Therefore, the <code>ContextQuery</code>
 * uses the <code>DimensionMemberQuery</code> in order to
 * find the context using an exemplar <code>Context</code>.</p>
 * 
 * <p>A null valued property of the exemplar context implies the
 *  field was not specified as an Object. This is interpreted as
 *   &quot;don't care&quot;, therefore, if the implementor uses 
 *   this exemplar, the returned value may contain more than one result
 *   </p>
 */
public class  ContextQuery implements Query {

	/*
	 * List of the contexts that match the exemplar that was given to the
	 * constructor
	 */
	private List<Context> contexts = new ArrayList<Context>();
	
	private List<DimensionMemberQuery> dimensionMemberQueries;
	
	/**
	 * <p>
	 * If an EntityManager is not supplied later on via
	 * {@link ContextQuery#getResults(EntityManager)} then the method
	 * {@link ContextQuery#getResults(EntityManager)} will return an empty list
	 * of contexts.
	 * </p>
	 * 
	 * <p>A null valued property of the exemplar context implies the
	 *  field was not specified as an Object. This is interpreted as
	 *   &quot;don't care&quot;, therefore, if the implementor uses 
	 *   this exemplar, the returned value may contain more than one result
	 *   </p>
	 * 
	 * @param context
	 *            Context instance whose properties need to match (non-null
	 *            properties only) the properties of the Context class in order
	 *            to be returned as a Query result
	 * @param forceCreation
	 *            Whether or not the object should be fully reconstructed or may
	 *            instead use the context provided (mainly used internally)
	 */
	public ContextQuery(Context context, boolean forceCreation)
	{
		// An exemplar with a nonzero id is kept as the only result, so no query is run;
		// forceCreation skips this.
		if (!forceCreation && context.getId() != 0) {
			this.contexts.add(context);
		}
		
		// getDimensionMembers() is iterated by convert, so the context must have a non-null member
		// list.
		this.dimensionMemberQueries = DimensionMemberQuery.convert(context.getDimensionMembers());

	}

	/**
	 * <p>
	 * If an EntityManager is not supplied later on via
	 * {@link ContextQuery#getResults(EntityManager)} then the method
	 * {@link ContextQuery#getResults(EntityManager)} will return an empty list
	 * of contexts.
	 * </p>
	 * 
	 * <p>A null valued property of the exemplar context implies the
	 *  field was not specified as an Object. This is interpreted as
	 *   &quot;don't care&quot;, therefore, if the implementor uses 
	 *   this exemplar, the returned value may contain more than one result
	 *   </p>
	 * 
	 * @param context
	 *            Context instance whose properties need to match (non-null
	 *            properties only) the properties of the Context class in order
	 *            to be returned as a Query result
	 */
	public ContextQuery(Context context) {
		
		this(context, false);
		
	}

	/**
	 * <p>Create a <code>ContextQuery</code> by
	 * providing a <code>List</code> of
	 * <code>DimensionMemberQuery</code>s to use in order
	 * to identify the context.</p>
	 * 
	 * @param dimensionMemberQueries dimension members to use for identifying the context
	 */
	public ContextQuery(List<DimensionMemberQuery> dimensionMemberQueries)
	{
		// Here no context is cached, so the first getResults always queries.
		this.dimensionMemberQueries = dimensionMemberQueries;
	}
	
	
	/**
	 * Builds a lookup by composite key made from the ids of the first match of each dimension
	 * member query, in list order, so changing that order changes the key.
	 */
	String generateJPQLWithKey(EntityManager em) {
		String query;

		String selectClause = "select context from Context context";
		String compositeId = "";

		
	
		//add the composite key of all the dimension members
		long[] arrayIds = new long[this.dimensionMemberQueries.size()];
		for (int i = 0; i < this.dimensionMemberQueries.size(); i++) {

			// When a member query finds nothing no context can match, so null is returned.
			List<?> memberResults = this.dimensionMemberQueries.get(i).getResults(em);
			if (memberResults.isEmpty()) {
				return null;
			}
			arrayIds[i] = ((DimensionMember) memberResults.get(0))
					.getId();
		}

		// The key is placed directly inside quotes in the query text rather than bound as a
		// parameter.
		compositeId = CompositeIdUtil.composeCompositeKey(arrayIds);
		
		query = selectClause;
		String whereClause = " where context.compID = '" + compositeId + "'";
		query += whereClause;

		return  query;

	}

	
	
	/**
	 * Each member gets its own join alias, dimMem0, dimMem1 and so on, so each condition applies
	 * to a separate joined row; an empty list leaves a bare " where ".
	 */
	String generateJPQL(EntityManager em) {
		String query;

		int propertyId = 0;

		String selectClause = "select context from Context context";
		String whereClause = " where ";

		for (Iterator<DimensionMemberQuery> it = dimensionMemberQueries
				.iterator(); it.hasNext();) {
			DimensionMemberQuery dimensionMemberQuery = it
					.next();

			String dimMember_identifier = "dimMem" + propertyId;

			selectClause += " join context.dimensionMembers "
					+ dimMember_identifier;
			whereClause += dimensionMemberQuery.generateJPQLWhereClause(
					dimMember_identifier, em);

			// validating whether there are more properties that need to present
			// in the jpql query
			if (it.hasNext()) {
				whereClause += " and ";
			}

			propertyId++;
		}

		query = selectClause + whereClause;

		return query;

	}

	public List<Context> getResults(EntityManager em) {

		javax.persistence.Query query;

		// The query runs only while the list is empty; cached results are kept until clear().
		if (contexts.isEmpty()) {
			String jpqlWithKey = generateJPQLWithKey(em);
			if (jpqlWithKey == null) {
				return contexts;
			}
			query = em.createQuery(jpqlWithKey);

			List<?> queryResults = query.getResultList();
			
			for (Iterator<?> it = queryResults.iterator(); it.hasNext();) {
				if (this.contexts.isEmpty()) {
					contexts = new ArrayList<Context>();
				}
				contexts.add((Context) it.next());
			}

		}
		return contexts;
	}

	/**
	 * Clears the found contexts and the results of the dimension member queries
	 */
	public void clear() {
		contexts.clear();
		
		if (dimensionMemberQueries == null) {
			return;
		}
		
		for (Iterator<DimensionMemberQuery> it = this.dimensionMemberQueries.iterator(); it.hasNext();) {
			DimensionMemberQuery dimensionMemberQuery = it.next();
			
			dimensionMemberQuery.clear();
		}
		
	}

	/**
	 * <p>
	 * This method will return a JPQL where clause string that can be added to a
	 * select statement
	 * </p>
	 * 
	 * 
	 * Generates and returns a JPQL where clause
	 * 
	 * This method should follow the following pattern:
	 * 
	 * context1.id = :value1
	 * 
	 */
	String generateJPQLWhereClause(String identifierVariable, EntityManager em) {

		StringBuffer jpql = new StringBuffer("");

		// Forces the results to be resolved, so this clause holds literal ids rather than
		// parameters.
		if (this.contexts.isEmpty()) {
			this.getResults(em);
		}

		// One result gives "x.id=5"; two or more give "x.id IN (5,7)"; none gives "x.id IS NULL".
		if (contexts.isEmpty()) {
			jpql.append(identifierVariable + ".id IS NULL");
		} else if (contexts.size() == 1) {
			jpql.append(identifierVariable + ".id=" + contexts.get(0).getId()
					+ "");			
		} else {
			jpql.append(identifierVariable + ".id IN (");
			for (Iterator<Context> it = contexts.iterator(); it.hasNext();) {

				Context value = it.next();
				jpql.append("" + value.getId() + "");

				// validating whether there are more properties that need to
				// be added
				if (it.hasNext()) {
					jpql.append(",");
				}

			}

			jpql.append(")");

		}

		return jpql.toString();
	}
}
