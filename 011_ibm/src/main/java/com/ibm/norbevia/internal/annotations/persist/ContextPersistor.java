package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.i18n.AnnotationI18NCode;
import com.ibm.norbevia.internal.annotations.pojos.Context;
import com.ibm.norbevia.internal.annotations.pojos.Dimension;
import com.ibm.norbevia.internal.annotations.pojos.DimensionMember;
import com.ibm.norbevia.internal.annotations.pojos.Model;
import com.ibm.norbevia.internal.annotations.query.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 
 * Persistence of Context objects. This basically persists all of the internals of the 
 * Context and then tries to find the persisted Context.
 * 
 *  Due to the nature of the Context, order IS important. Context#persistor is NOT
 *  thread safe.
 * 
 */
public class ContextPersistor implements Persistor {
	
	/**
	 * The Context we are trying to persist (in the template state).
	 */
	private Context context;
	/**
	 * The factory we want to use to persist
	 */
	private PersistorFactory factory;
	/**
	 * The context with which we are persisting information
	 */
	private PersistorContextImpl persistContext;

	/**
	 * Zeroes the id of the passed context, so a context is treated as new unless a matching stored
	 * one is found.
	 */
	public ContextPersistor(Context context, PersistorFactory factory,
			PersistorContextImpl persistContext) {		super();
		this.context = context;
		this.factory = factory;
		this.persistContext = persistContext;
		
		// its a new context because we are doing this.
		context.setId(0);
	}
	
	public void setObjectToPersist(Object obj) {		context = (Context) obj;
	}

	@SuppressWarnings("unchecked")
	public PersistResult persist() throws AnnotationServiceException {		PersistResult persistedContextResult = new PersistResult();

		// Set true before the search and never cleared beforehand, so the lookup branch below
		// always runs.
		persistedContextResult.setFound(true);

		// persist dimensionMembers
		PersistResult persistedDimensionMembers = persistDimensionMembers();		context.setDimensionMembers((List) persistedDimensionMembers.getPersistedObject());		persistedContextResult.addChild(persistedDimensionMembers);
		
		// if we have found a parent
		if ( persistedContextResult.isFound() ) {
			// based on what we have found, build something to look for
			Query contextQuery = persistContext.getQueryFactory().getQuery(context);
			// try to find a persistedContext
			List foundContexts = contextQuery.getResults(persistContext.getEntityManager());
			
			// we shouldn't have found more than 1!
			if ( foundContexts.size() > 1 ) {				throw new AnnotationServiceException(AnnotationI18NCode.INCONSISTENCY_IN_CONTEXT_TABLE);
			}
			else if ( foundContexts.isEmpty() ) {				persistedContextResult.setFound(false);
				persistedContextResult.setPersistedObject(context);
			}
			else {
				persistedContextResult.setFound(true);
				persistedContextResult.setPersistedObject(foundContexts.get(0));
			}
		} // end parent found.
		else {
			persistedContextResult.setFound(false);
			persistedContextResult.setPersistedObject(context);
		}

		// Runs after the dimension members, because persisting them is what fills the dimension
		// results read by persistModel; swapping the order would build the model from no
		// dimensions.
		PersistResult persistedModel = persistModel();		persistedContextResult.addChild(persistedModel);
		
		return persistedContextResult;
	}

	@SuppressWarnings("unchecked")
	private PersistResult persistDimensionMembers() throws AnnotationServiceException {		PersistResult persistedDimensionMembersResult = new PersistResult();
		List<DimensionMember> persistedDimensionMembers = new ArrayList();
		// This result only wraps the list of member results, so it is marked not to count.
		persistedDimensionMembersResult.dontCount();
		persistedDimensionMembersResult.setPersistedObject(persistedDimensionMembers);

		PersistResult persistedDimensionMember = null;
		Persistor dimensionMemberPersistor = null;
		for ( Iterator<DimensionMember> dimensionMemberIt = context.getDimensionMembers().iterator(); dimensionMemberIt.hasNext(); ) {			dimensionMemberPersistor = factory.getPersistor(dimensionMemberIt.next(), persistContext);			persistedDimensionMember = dimensionMemberPersistor.persist();			persistedDimensionMembers.add( (DimensionMember) persistedDimensionMember.getPersistedObject());			persistedDimensionMembersResult.addChild(persistedDimensionMember);
		}		return persistedDimensionMembersResult;
	}
	
	/**
	 * Builds a template model from every dimension resolved so far in this persist context and
	 * looks it up only when all of them were found; one new dimension means the model must be new
	 * too.
	 */
	private PersistResult persistModel() throws AnnotationServiceException {		PersistResult persistedModel =  new PersistResult();
		PersistResult dimensionResult = null;		boolean found = true;
		List<Dimension> dimensionList = new ArrayList<Dimension>();
		
		// An empty dimension list leaves found true, so a model with no dimensions is still
		// queried.
		for ( Iterator<PersistResult> it = persistContext.getDimensionResults().iterator(); it.hasNext(); ) {			dimensionResult = it.next();			found = found && dimensionResult.isFound();			dimensionList.add((Dimension) dimensionResult.getPersistedObject());		}
		
		Model templateModel = new Model();		templateModel.setDimensions(dimensionList);
		
		if ( found ) {
			Query modelQuery = persistContext.getQueryFactory().getQuery(templateModel);			List foundModels = modelQuery.getResults(persistContext.getEntityManager());
			
			if ( foundModels.size() > 1 ) {				throw new AnnotationServiceException(AnnotationI18NCode.INCONSISTENCY_IN_MODEL_TABLE);
			}
			else if ( foundModels.isEmpty() ) {
				persistedModel.setPersistedObject(templateModel);
				persistedModel.setFound(false);
			}
			else {
				persistedModel.setPersistedObject(foundModels.get(0));
				persistedModel.setFound(true);
			}
		}
		else {
			persistedModel.setPersistedObject(templateModel);
			persistedModel.setFound(false);
		}
		
		return persistedModel;
	}
}
