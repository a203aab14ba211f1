package com.ibm.norbevia.internal.annotations.query;

import com.ibm.norbevia.internal.annotations.pojos.CompositeIdUtil;
import com.ibm.norbevia.internal.annotations.pojos.DataItem;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * <p>This is a Query for finding DimensionMembers using the properties provided
 *  through an exemplar DimensionMember instance or using a DimensionQuery and
 *  a List of DataItemQueries</p>
 *  
 * <p>If the DimensionMemberQuery uses a DimensionMember exemplar to get its results, 
 * then the following is True: </p>
 * 
 * <p>A null valued property of the exemplar DimensionMember implies the
 *  field was not specified as an Object. This is interpreted as
 *   &quot;don't care&quot;, therefore, if the implementor uses 
 *   this exemplar, the returned value may contain more than one result
 *   </p>
 */
public class DimensionMemberQuery implements Query {

	/**
	 * The results are cached; when the list is non-empty, getResults and generateJPQLWhereClause
	 * do not query.
	 */
	private List<DimensionMember> dimensionMembers = new ArrayList<DimensionMember>(); // LIST OF DIMENSION MEMBERS TO RETURN
	private DimensionQuery dimensionQuery;
	private List<DataItemQuery> dataItemQueries;
	
	/**
	 * <p>This constructor finds DimensionMembers based on the value that the DimensionMember
	 * has can be queried for as well as the Dimension the DimensionMember is assigned to and
	 * the DataItems attached to the DimensionMember</p>
	 * 
	 * <p>If the DimensionMemberQuery uses a DimensionMember exemplar to get its results, 
	 * then the following is True: </p>
	 * 
	 * <p>A null valued property of the exemplar DimensionMember implies the
	 *  field was not specified as an Object. This is interpreted as
	 *   &quot;don't care&quot;, therefore, if the implementor uses 
	 *   this exemplar, the returned value may contain more than one result
	 *   </p>
	 *   
	 * @param dimensionMember
	 * 		The properties of the DimensionMember provided by this exemplar will be used to
	 * 		identify DimensionMembers in the database
	 * @param forceCreation
	 * 		Because the ability to use already associated objects for the query 
	 * 		(passing False to this constructor) exists, extra steps need to be taken in order
	 * 		to ensure that the fields are queried rather than used in case they have changed)
	 */
	public DimensionMemberQuery(DimensionMember dimensionMember, boolean forceCreation)
	{

		// A nonzero id makes the exemplar the only result; forceCreation makes the query run
		// instead.
		if (!forceCreation && dimensionMember.getId() != 0)
		{
			dimensionMembers.add(dimensionMember);		
		}
		if (dimensionMember.getDimension() != null)
		{
			this.dimensionQuery = new DimensionQuery(dimensionMember.getDimension());	
		}
		// Data item queries are built only when the list is present; generateJPQL reads them
		// without a null check.
		if (dimensionMember.getDataItems() != null)
		{
			dataItemQueries = DataItemQuery.convert(dimensionMember.getDataItems());
		}
	}
	
	/**
	 * Same behaviour as {@link #DimensionMemberQuery(DimensionMember, boolean) } with
	 * <code>forceCreation</code> set to false
	 * @param dimensionMember
	 */
	public DimensionMemberQuery(DimensionMember dimensionMember) {
		
		this(dimensionMember, false);
	}
	

	/**
	 * Uses the provided dimensionMembers as the results of this query
	 * @param dimensionMembers
	 */
	DimensionMemberQuery(List<DimensionMember> dimensionMembers)
	{
		// The given list becomes the cache; if it is empty, getResults will query, which needs
		// dataItemQueries and dimensionQuery, and those stay null here.
		this.dimensionMembers = dimensionMembers;
	}		
	/**
	 * Use the DimensionQuery and List of DataItemQueries to construct the query for finding DimensionMembers.
	 * @param dimensionQuery
	 * @param dataItemQueries
	 */
	public DimensionMemberQuery(DimensionQuery dimensionQuery, List<DataItemQuery> dataItemQueries)
	{
		this.dimensionQuery = dimensionQuery;
		this.dataItemQueries = dataItemQueries;
	}
	
	/**
	 * <p>This returns a List of DimensionMemberQueries to the caller, based on
	 * the list of DimensionMembers provided</p>
	 * 
	 * <p>The conversion of a list of DimensionMembers to a list of
	 * DimensionMemberQueries constitutes forming a DimensionMemberQuery based
	 * on each DimensionMember</p>
	 * 
	 * @param dimensionMembers
	 * @return The List of DimensionMemberQueries that can be used to query for the DimensionMembers found
	 * within the List of DimensionMembers <code>dimensionMember</code>
	 */
	public static List<DimensionMemberQuery> convert(List<DimensionMember> dimensionMembers) {
		
		List<DimensionMemberQuery> queryList = new ArrayList<DimensionMemberQuery>();
		
		for (Iterator<DimensionMember> it = dimensionMembers.iterator(); it.hasNext();) {

			DimensionMember dimensionMember = it.next();
			queryList.add(new DimensionMemberQuery(dimensionMember));
		}
		
		return queryList;
	}


	/**
	 * @param em
	 *            a connection to the relation database to perform this method
	 *            with
	 * 
	 * @return List<DimensionMember> the list of DimensionMembers formed by querying with
	 * 			the database
	 */
	public List<DimensionMember> getResults(EntityManager em) {

		javax.persistence.Query query;

		if (dimensionMembers.isEmpty()) {

			query = em.createQuery(generateJPQLWithKey(em));
			List<?> queryResults = query.getResultList();
			
			for (Iterator<?> it = queryResults.iterator(); it.hasNext();) {

				// Replacing the list on the first row detaches a list passed in through the
				// constructor, so the caller's list is not changed.
				if (this.dimensionMembers.isEmpty()) {
					this.dimensionMembers = new ArrayList<DimensionMember>();
				}
				dimensionMembers.add((DimensionMember) it.next());
			}
		}
		return dimensionMembers;
	}

	/**
	 * Clears the found dimension members and the results of the dimension and data item queries
	 */
	public void clear() {
		this.dimensionMembers.clear();
		
		if (dimensionQuery != null)
		{
			dimensionQuery.clear();
		}
		
		if (dataItemQueries == null)
		{
			return;
		}
		
		for (Iterator<DataItemQuery> it = dataItemQueries.iterator(); it.hasNext();) {
			DataItemQuery dataItemQuery = it.next();			
			dataItemQuery.clear();
		}
	}
	
	/**
	 * <p>Returns a JPQL statement to be used with the {@link EntityManager} in order to retrieve instances of this DimensionMember</p>
	 */
	String generateJPQLWithKey(EntityManager em) {
		String query;

		String selectClause = "select dimMem from DimensionMember dimMem";
		String compositeId = "";

		//add the composite key of all the data items
		long[] arrayIds = new long[this.dataItemQueries == null ? 0 : this.dataItemQueries.size()];
		for (int i = 0; i < arrayIds.length; i++) {

			// A data item query that finds nothing means no member can match.
			List<?> dataItems = this.dataItemQueries.get(i).getResults(em);
			if (dataItems.isEmpty()) {
				return selectClause + " where 1 = 0";
			}
			arrayIds[i] = ((DataItem) dataItems.get(0))
					.getId();
		}

		compositeId = CompositeIdUtil.composeCompositeKey(arrayIds);
		
		query = selectClause;
		String whereClause = this.dataItemQueries == null ? "" : " where dimMem.compID = '" + compositeId + "'";
		// The dimension condition is added only when dimensionQuery is set, and resolving it
		// runs its own query.
		if (this.dimensionQuery != null) {
			whereClause += whereClause.length() == 0 ? " where " : " and ";
			whereClause += this.dimensionQuery.generateJPQLWhereClause("dimMem.dimension", em);
		}
		query += whereClause;

		return  query;
		

	}
	
	/**
	 * <p>This method will return a QueryBuilder object with a query that can be
	 * run using the {@link EntityManager}. The resulting query will be
	 * dependant on the values set in the references DimensionMember properties.
	 * </p>
	 * 
	 * Generates and returns thorough value that can be passed to Entity Manager
	 * 
	 * This method should follow the following pattern:
	 * 
	 * <code> select localProperty1 from tag1 tag1, tag2.localproperty2 tag2
	 * where tag1.localProperty3 = :value1 and tag2.localProperty4 = :value2 (skip where if no criteria)
	 * </code>
	 */
	QueryBuilder generateJPQL(EntityManager em) {

		int propertyId = 0;

		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.addToSelectStatement("select dimMem from DimensionMember dimMem");
		queryBuilder.addToWhereClause(" where ");

		for (Iterator<DataItemQuery> it = dataItemQueries.iterator(); it.hasNext();) {
			DataItemQuery dataItemQuery = it.next();

			String data_identifier = "dataItem" + propertyId;
			
			// Each data item gets its own join alias, so each condition applies to a different
			// joined data item.
			queryBuilder.addToSelectStatement(" join dimMem.dataItems " + data_identifier);
			dataItemQuery.generateJPQLWhereClause(queryBuilder, data_identifier);
		

			// validating whether there are more properties that need to present in the jpql query
			if (it.hasNext()) {
				queryBuilder.addToWhereClause(" and ");
			}

			propertyId++;
		}
		
		
		// This "and" is always added, so an empty data item list gives " where  and ...".
		queryBuilder.addToWhereClause(" and ");
		queryBuilder.addToWhereClause(this.dimensionQuery.generateJPQLWhereClause("dimMem.dimension", em));
		

		
		return queryBuilder;

	}

	/**
	 * <p>
	 * This method will return a JPQL where clause string that can be added to a
	 * select statement
	 * </p>
	 * 
	 * Generates and returns a JPQL where clause
	 * 
	 * This method should follow the following pattern:
	 * 
	 * tag1.localProperty = :value1 (may not have complete values for tags and
	 * properties but will have at least one)
	 * 
	 */
	String generateJPQLWhereClause(String identifierVariable, EntityManager em) {

		StringBuffer jpql = new StringBuffer("");

		if (this.dimensionMembers.isEmpty()) {
			this.getResults(em);
		}

		// A single member gives "x.id=5"; several give "x.id IN (5,7)"; none gives a condition that matches nothing.
		if (this.dimensionMembers.isEmpty()) {
			jpql.append("1 = 0");
		} else if (this.dimensionMembers.size() == 1) {
			jpql.append(identifierVariable + ".id="
					+ this.dimensionMembers.get(0).getId() + "");
		} else {

			jpql.append(identifierVariable + ".id IN (");
			for (Iterator<DimensionMember> it = this.dimensionMembers.iterator(); it.hasNext();) {

				DimensionMember value = it.next();
				jpql.append("" + value.getId() + "");

				// validating whether there are more properties that need to be
				// added
				if (it.hasNext()) {
					jpql.append(",");
				}

			}
			jpql.append(")");

		}

		return jpql.toString();
	}
}
