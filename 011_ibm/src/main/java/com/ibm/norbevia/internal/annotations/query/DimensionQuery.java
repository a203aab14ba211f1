package com.ibm.norbevia.internal.annotations.query;

import com.ibm.norbevia.internal.annotations.pojos.CompositeIdUtil;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.MetadataItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * <p>This Query is for finding a Dimension
 * using an exemplar&nbsp;
 * <code>Dimension</code>.</p>
 * 
 * <p>A null valued property of the exemplar Dimension implies the
 *  field was not specified as an Object. This is interpreted as
 *   &quot;don't care&quot;, therefore, if the implementor uses 
 *   this exemplar, the returned value may contain more than one result
 *   </p>
 */

public class DimensionQuery implements Query {

	//List of the dimensions that match the exemplar that was given to the constructor
	List<Dimension> dimensions = new ArrayList<Dimension>();
	
	/**
	 * Always built from the dimension's metadata items, so getMetadataItems() must not be null for
	 * the exemplar constructor.
	 */
	private List<MetadataItemQuery> metadataItemQueries;
	
	
	/**
	 * <p>If an EntityManager is not supplied later on via
	 * {@link DimensionQuery#getResults(EntityManager)} then
	 * the method {@link DimensionQuery#getResults(EntityManager)}
	 * will return an empty list of dimensions.</p>
	 * 
	 * <p>A null valued property of the exemplar Dimension implies the
	 *  field was not specified as an Object. This is interpreted as
	 *   &quot;don't care&quot;, therefore, if the implementor uses 
	 *   this exemplar, the returned value may contain more than one result
	 *   </p>
	 * 
	 * @param dimension Dimension instance whose properties need to match (non-null properties only) the properties of the
	 * 		  Dimension class in order to be returned as a Query result
	 * @param forceCreation Whether or not the object should be fully reconstructed
	 * 		or may instead use the dimension provided (mainly used internally)
	 */
	public DimensionQuery(Dimension dimension, boolean forceCreation) 
	{
		// A nonzero id makes the exemplar the only result, so no lookup is made.
		if (!forceCreation && dimension.getId() != 0)
		{
			this.dimensions.add(dimension);
		}		
		this.metadataItemQueries = MetadataItemQuery.convert(dimension.getMetadataItems());		
	}

	/**
	 * 
	 * @param dimension
	 * 
	 * <p>If an EntityManager is not supplied later on via
	 * {@link DimensionQuery#getResults(EntityManager)} then
	 * the method {@link DimensionQuery#getResults(EntityManager)}
	 * will return an empty list of dimensions.</p>
	 * 
	 * <p>A null valued property of the exemplar Dimension implies the
	 *  field was not specified as an Object. This is interpreted as
	 *   &quot;don't care&quot;, therefore, if the implementor uses 
	 *   this exemplar, the returned value may contain more than one result
	 *   </p>
	 */
	public DimensionQuery(Dimension dimension) {
		
		this(dimension, false);
		
	}
	
	/**
	 * <p>Creates a DimensionQuery for finding Dimensions
	 * that makes use of the supplied list of <code>MetadataItem</code>
	 * queries</p>
	 * 
	 * <p>A null valued property of the exemplar Dimension implies the
	 *  field was not specified as an Object. This is interpreted as
	 *   &quot;don't care&quot;, therefore, if the implementor uses 
	 *   this exemplar, the returned value may contain more than one result
	 *   </p>
	 * 
	 * @param metadataItemQueries The queries for the meta data items that characterize
	 * 		the dimension that this query should search for
	 */
	public DimensionQuery(List<MetadataItemQuery> metadataItemQueries)
	{
		this.metadataItemQueries = metadataItemQueries;
	}
	
	/**
	 * Converts the list of Dimensions to a list of DimensionQueries
	 * 
	 * @param dimensions
	 * @return A List of DimensionQueries based on the list of Dimensions
	 * {@code dimensions}
	 */
	public static List<DimensionQuery> convert(List<Dimension> dimensions)
	{
		List<DimensionQuery> queryList = new ArrayList<DimensionQuery>();
		
		for (Iterator<Dimension> it = dimensions.iterator(); it.hasNext();) {

			Dimension dimension = it.next();
			queryList.add(new DimensionQuery(dimension));

		}
		
		return queryList;
	}

	public List<Dimension> getResults(EntityManager em) 
	{
		javax.persistence.Query query;

		// Only the first row is kept, so several dimensions sharing a key resolve to one.
		if (dimensions.isEmpty()) {

			query = em.createQuery(generateJPQLWithKey(em));
			
			List<?> queryResults = query.getResultList();
			
			// only the first matching dimension is kept
			Iterator<?> it = queryResults.iterator();
			if (it.hasNext()) {
				Dimension dimension = (Dimension) it.next();
				dimensions.add(dimension);
			}

		}

		return dimensions;
	}


	
	/**
	 * <p>Clears the list of dimensions as well as any
	 * queries in the list of MetadataItemQueries</p>
	 */
	public void clear() {
		this.dimensions.clear();
		
		if (this.metadataItemQueries == null)
		{
			return;
		}
		
		for (Iterator<MetadataItemQuery> it = metadataItemQueries.iterator(); it.hasNext();) {
			MetadataItemQuery metadataItemQuery = it.next();
			metadataItemQuery.clear();
		}
		
	}





	/**
	 * <p>This method returns a JPQL query String used to construct the queries for this Dimension
	 * <br><br>
	 * 
	 * Generates and returns thorough value that can be passed to Entity Manager
	 * 
	 * This method should follow the following pattern:
	 * <p><code>select localProperty1 from tag1 tag1, tag2.localproperty2 tag2
	 * where tag1.localProperty3 = :value1 and tag2.localProperty4 = :value2 (skip where if no criteria)</code></p>
	 * 
	 * 
	 * @param em used to resolve the metadata items that form the composite key
	 * 
	 * @return a JPQL statement to retrieve the corresponding Dimension from the database using the primary key
	 */
	String generateJPQLWithKey(EntityManager em) {
		String query;
		
	
		
		String selectClause = "select dim from Dimension dim";
		String compositeKey = "";
		
		// The key is made from the first match of each metadata item query in list order, so the
		// same items in a different order give a different key.
		long[] arrayIds = new long[this.metadataItemQueries.size()];
		for (int i = 0; i < this.metadataItemQueries.size(); i++)
		{	
			
			// A metadata item query that finds nothing means no dimension can match.
			List<?> itemResults = this.metadataItemQueries.get(i).getResults(em);
			if (itemResults.isEmpty())
			{
				return selectClause + " where 1 = 0";
			}
			arrayIds[i] = ((MetadataItem) itemResults.get(0)).getId();	
		}
		
		compositeKey = CompositeIdUtil.composeCompositeKey(arrayIds);
		
		query = selectClause;
		
		String whereClause = " where dim.compID = '" + compositeKey + "'";
		query += whereClause;
		
		return query;
		
	}
	
	/**
	 * <p>This method returns a JPQL query for this Dimension
	 * <br><br>
	 * 
	 * Generates and returns thorough value that can be passed to Entity Manager
	 * 
	 * This method should follow the following pattern:
	 * <p><code>select localProperty1 from tag1 tag1, tag2.localproperty2 tag2
	 * where tag1.localProperty3 = :value1 and tag2.localProperty4 = :value2 (skip where if no criteria)</code></p>
	 * 
	 * 
	 * @param em not used but included for convenience in calling the method
	 * 
	 * @return a JPQL statement corresponding to this Dimension
	 */
	QueryBuilder generateJPQL(EntityManager em) 
	{

		int propertyId = 0;

		QueryBuilder queryBuilder = new QueryBuilder();
		
		queryBuilder.addToSelectStatement("select dim from Dimension dim");
		queryBuilder.addToWhereClause(" where ");

		// With no metadata items the clause stays a bare " where ".
		for (Iterator<MetadataItemQuery> it = metadataItemQueries.iterator(); it.hasNext();) {
			MetadataItemQuery metadataItemQuery = it.next();

			String metadata_identifier = "meta" + propertyId;

			queryBuilder.addToSelectStatement(" join dim.metadataItems " + metadata_identifier);
			metadataItemQuery.generateJPQLWhereClause(queryBuilder, metadata_identifier);

			if (it.hasNext()) {
				queryBuilder.addToWhereClause( " and ");
				
			}

			propertyId++;
		}

		
		return queryBuilder;

	}

	
	
	
	/**
	 * <p>This method will return a JPQL where clause string that can be added to a select statement
	 * </p>
	 * 
	 * 	@param identifierVariable identification variable for the dimension to use for building the jpql statement
	 * <br><br>
	 *  @param em - used to get access to the actual instances of the dimension
	 * 
	 * 
	 * Generates and returns a JPQL where clause
	 * 
	 * This method should follow the following pattern:
	 * 
	 * <code>tag1.localProperty = :value1</code> (may not have complete values for tags and properties but will have at least one)
	 * 
	 * 
	 * 
	 */
	String generateJPQLWhereClause(String identifierVariable, EntityManager em) {

		// Only the first resolved dimension is used; when none is found the clause matches nothing.
		List<Dimension> results = getResults(em);
		if (results.isEmpty())
		{
			return "1 = 0";
		}
		return identifierVariable + ".id=" + results.get(0).getId() + "";
	
	}
}
