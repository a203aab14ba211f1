package com.ibm.norbevia.internal.annotations.query;

import com.ibm.norbevia.internal.annotations.pojos.Annotation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.TemporalType;

/**
 * <p>This class represents a query for finding an annotation. The results of the
 * query will be instances of the annotation parameters provided by the client.
 * 
 * <p>A null valued property of the exemplar annotation implies the field.was not specified
 * as an Object. This is interpretted as &quot;don't care&quot;, therefore, if this query use this
 * exemplar, the returned value may return more than one result</p>
 */
public class AnnotationQuery implements Query {

	/*
	 * List of the annotations that match the exemplar that was given to the
	 * constructor
	 */
	private List<Annotation> annotations = new ArrayList<Annotation>();;
	private ContextQuery contextQuery;
	private Annotation examplar;

	/**
	 * <p>
	 * If an EntityManager is not supplied later on via
	 * {@link AnnotationQuery#getResults(EntityManager)} then the method
	 * {@link AnnotationQuery#getResults(EntityManager)} will return an empty
	 * list of annotations.
	 * </p>
	 * 
	 * <p>
	 * A null valued property of the exemplar annotation implies the field.was
	 * not specified as an Object. This is interpreted as &quot;don't care&quot;
	 * , therefore, if the implementor uses this exemplar, the returned value
	 * may contain more than one result</p>
	 * 
	 * @param annotation
	 *            Annotation instance whose properties need to match (non-null
	 *            properties only) the properties of the Annotation class in
	 *            order to be returned as a Query result
	 * @param forceCreation
	 *            Whether or not the object should be fully reconstructed or
	 *            may instead use the annotation provided (mainly used
	 *            internally)
	 */
	public AnnotationQuery(Annotation annotation, boolean forceCreation)
	{
		// An exemplar with a nonzero id is kept as the only result, so getResults returns it
		// without querying; forceCreation skips this and always queries.
		if (!forceCreation && annotation.getId() != 0 ) {
			annotations.add(annotation);
		}
		// The context sub-query is built only when the exemplar has a context; otherwise the query
		// adds neither the context join nor its condition.
		if (annotation.getContext() != null) {
			contextQuery = new ContextQuery(annotation.getContext());
		}
		this.examplar = annotation;
	}


	/**
	 * <p>
	 * If an EntityManager is not supplied later on via
	 * {@link AnnotationQuery#getResults(EntityManager)} then the method
	 * {@link AnnotationQuery#getResults(EntityManager)} will return an empty
	 * list of annotations.
	 * </p>
	 * 
	 * <p>
	 * A null valued property of the exemplar annotation implies the field.was
	 * not specified as an Object. This is interpreted as &quot;don't care&quot;
	 * , therefore, if the implementor uses this exemplar, the returned value
	 * may contain more than one result</p>
	 * 
	 * @param annotation
	 *            Annotation instance whose properties need to match (non-null
	 *            properties only) the properties of the Annotation class in
	 *            order to be returned as a Query result
	 */
	public AnnotationQuery(Annotation annotation) {
		
		this(annotation, false);
	}
	

	/**
	 * @param em
	 *            a connection to the relational database to perform this method
	 *            with
	 * 
	 * @return List<Annotation> a list of annotations that fit the criteria set
	 *         by the constructor
	 */
	public List<Annotation> getResults(EntityManager em) {

		// The query runs only while no annotations are held, so results from the constructor or an
		// earlier call are reused until clear() is called.
		if (this.annotations.isEmpty()) {
			javax.persistence.Query query = this.generateJPQLQuery(em);
			List<?> queryResults = query.getResultList();
			Iterator<?> it = queryResults.iterator();
			// An empty result leaves the existing empty list in place, so the next call queries
			// again.
			if (it.hasNext()) {
				this.annotations = new ArrayList<Annotation>();
				while (it.hasNext()) {
					annotations.add((Annotation) it.next());
				}
			}
		}
		return annotations;
	}


	/**
	 * Clears the found annotations and the results of the context query
	 */
	public void clear() {
		this.annotations.clear();
		if (contextQuery != null) {
			contextQuery.clear();		
		}
	}

	/**
	 * This method will return a Query object that can be
	 * run using the {@link EntityManager}. The resulting query will be
	 * dependant on the values set in the references annotation properties.
	 * 
	 * Generates and returns thorough value that can be passed to Entity Manager
	 * 
	 * This method should follow the following pattern:
	 * 
	 * select localProperty1 from tag1 tag1, tag2.localproperty2 tag2
	 * where tag1.localProperty3 = :value1 and tag2.localProperty4 = :value2 (skip where if no criteria)
	 */
	javax.persistence.Query generateJPQLQuery(EntityManager em) {
		javax.persistence.Query query = null;

		String context_identifier = "context";
		// The inner join on text drops annotations that have no text row, whatever the exemplar
		// holds.
		String selectClause = "select annotation from Annotation annotation join annotation.text text";
		String whereClause = " where ";

		QueryBuilder queryBuilder = new QueryBuilder();
		queryBuilder.addToSelectStatement(selectClause);
		queryBuilder.addToWhereClause(whereClause);
		// This join has to be added before buildQuery so that the "context" variable exists for
		// the where condition added near the end.
		if (this.contextQuery != null) {
			queryBuilder.addToSelectStatement(" join annotation.context "
					+ context_identifier);
		}

		// Every property below adds a condition: a null exemplar value becomes "is null", not
		// "don't care", so each unset field must be null in the stored row too.
		if(examplar.getParentId() != null) {
			// This is the first condition and has no leading "and"; each later condition starts
			// with "and", so this one must stay first.
			queryBuilder.addToWhereClause("annotation.parentId = :parentId ");
			queryBuilder.setParameter("parentId", examplar.getParentId());
		}
		else {
			queryBuilder.addToWhereClause("annotation.parentId is null ");
		}
		if(examplar.getSecondaryParentId() != null) {
			queryBuilder.addToWhereClause("and annotation.secondaryParentId = :secondaryParentId ");
			queryBuilder.setParameter("secondaryParentId", examplar
					.getSecondaryParentId());
		}
		else {
			queryBuilder.addToWhereClause("and annotation.secondaryParentId is null ");
		}
		if(examplar.getLocale() != null) {
			queryBuilder.addToWhereClause("and annotation.locale = :locale ");
			queryBuilder.setParameter("locale", examplar.getLocale());
		}
		else {
			queryBuilder.addToWhereClause("and annotation.locale is null ");
		}
		// getText() is dereferenced without a check, so the exemplar must have a text object.
		if(examplar.getText().getName() != null) {
			queryBuilder.addToWhereClause("and text.name = :name ");
			queryBuilder.setParameter("name", examplar.getText()
					.getName());
		}
		else {
			queryBuilder.addToWhereClause("and text.name is null ");
		}
		if(examplar.getText().getDescription() != null) {
			queryBuilder.addToWhereClause("and text.description = :description ");
			queryBuilder.setParameter("description", examplar.getText()
					.getDescription());
		}
		else {
			queryBuilder.addToWhereClause("and text.description is null ");
		}
		if(examplar.getOwner() != null) {
			queryBuilder.addToWhereClause("and annotation.owner = :owner ");
			queryBuilder.setParameter("owner", examplar.getOwner());	
		}
		else {
			queryBuilder.addToWhereClause("and annotation.owner is null ");
		}
		if(examplar.getCreationTime() != null) {
			queryBuilder
			.addToWhereClause("and annotation.creationTime = :creationtime ");
			// TemporalType.TIMESTAMP binds both the date and the time of day of the time value.
			queryBuilder.setParameter("creationtime", examplar.getCreationTime(),
					TemporalType.TIMESTAMP);
		}
		else {
			queryBuilder.addToWhereClause("and annotation.creationTime is null ");
		}
		if(examplar.getLastModificationTime() != null) {
			queryBuilder
			.addToWhereClause("and annotation.lastModificationTime = :lastModTime ");
			queryBuilder.setParameter("lastModTime", examplar
					.getLastModificationTime(), TemporalType.TIMESTAMP);
		}
		else {
			queryBuilder.addToWhereClause("and annotation.lastModificationTime is null ");	
		}
		
		// The context condition resolves its own results through em while the query text is still
		// being built, so a database lookup can happen before this query runs.
		if (contextQuery != null) {
			queryBuilder.addToWhereClause("and "
					+ contextQuery
							.generateJPQLWhereClause(context_identifier, em));
		}
		


		query = queryBuilder.buildQuery(em);

		return query;
	}
	

}
