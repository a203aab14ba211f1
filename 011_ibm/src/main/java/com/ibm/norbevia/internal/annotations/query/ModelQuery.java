/*
 * Finds a Model by its dimensions: each DimensionQuery adds its own join on model.dimensions under
 * the alias dimension0, dimension1 and so on, and contributes a condition, and the conditions are
 * joined with " and ". A model with a nonzero id, when forceFind is false, is cached and returned
 * without querying. getResults keeps only the first row found, and clear also clears every
 * dimension query.
 */
package com.ibm.norbevia.internal.annotations.query;

import com.ibm.norbevia.internal.annotations.pojos.Model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;

public class ModelQuery implements Query {

	/**
	 * Holds at most one model found by a query, because getResults adds only the first row.
	 */
	ArrayList<Model> models = new ArrayList<Model>();

	private List<DimensionQuery> dimensionQueries;

	public ModelQuery(Model model, boolean forceFind) {
		if(!forceFind && model.getId()!=0) {
			models.add(model);
		}
		this.dimensionQueries = DimensionQuery.convert(model.getDimensions());
	}

	public ModelQuery(Model model) {
		this(model, false);
	}

	public ModelQuery(List<DimensionQuery> dimensionQueries) {
		this.dimensionQueries = dimensionQueries;
	}

	@Override
	public List<Model> getResults(EntityManager em) {

		// Queries only while nothing is cached; the result is kept until clear.
		if(models.isEmpty()) {
			javax.persistence.Query query = em.createQuery(generateJPQL(em));
			List<?> resultList = query.getResultList();
			@SuppressWarnings("unchecked")
			Iterator<Model> iterator = (Iterator<Model>) resultList.iterator();
			if(iterator.hasNext())
				models.add(iterator.next());
		}
		return models;
	}

	public void clear() {
		models.clear();
		// dimensionQueries can be null when the list constructor was given null.
		if(dimensionQueries!=null) {
			Iterator<DimensionQuery> it = dimensionQueries.iterator();
			while(it.hasNext()) {
				DimensionQuery dimensionQuery = it.next();
				dimensionQuery.clear();
			}
		}
	}

	/**
	 * E.g. select model from Model model join model.dimensions dimension0 where dimension0.id=...
	 */
	String generateJPQL(EntityManager em) {

		int propertyId = 0;

		String selectClause =  "select model from Model model";
		String whereClause = " where ";

		// dimensionQueries must not be null here; two dimension queries give "select model from
		// Model model join model.dimensions dimension0 join model.dimensions dimension1 where
		// <cond0> and <cond1>".
		Iterator<DimensionQuery> it = dimensionQueries.iterator();
		while(it.hasNext()) {
			DimensionQuery dimensionQuery = it.next();

			String dimensionIdentifer = "dimension" + propertyId;
			selectClause += " join model.dimensions " + dimensionIdentifer;

			whereClause += dimensionQuery.generateJPQLWhereClause(dimensionIdentifer,em);
			if(it.hasNext())
				whereClause += " and ";

			propertyId++;
		}

		return selectClause + whereClause;

	}

	String generateJPQLWhereClause(String identifierVariable, EntityManager em) {
		// Runs this query and uses the first model's id; when no model matches, the condition matches nothing.
		List<Model> results = getResults(em);
		if(results.isEmpty())
			return identifierVariable + ".id is null";
		return identifierVariable + ".id=" + results.get(0).getId();
	}

}
