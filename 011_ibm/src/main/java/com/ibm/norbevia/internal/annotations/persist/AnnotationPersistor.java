package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;
import com.ibm.norbevia.internal.annotations.pojos.Annotation;
import com.ibm.norbevia.internal.annotations.pojos.Context;

/**
 * Persistence for an Annotation object. The Annotation itself is always
 * treated as new; its Context is persisted through the factory.
 * 
 * 
 */
public class AnnotationPersistor implements Persistor 
{
	/**
	 * The Annotation we want to persist
	 */
	private Annotation templateAnnotation;

    /**
     * The factory that created this persistor. We need to call this factory to 
     * retrieve persistors for sub-objects (like Context objects!)
     */
	private PersistorFactory factory;
	
	/**
	 * The persist context in which the persistence is taking place
	 */
	private PersistorContextImpl context;
	
	/**
	 * Construction mutates the passed annotation by zeroing its id, marking it new whatever id it
	 * arrived with.
	 */
	public AnnotationPersistor(Annotation templateAnnotation, PersistorFactory factory, PersistorContextImpl context) 	{		super();
		this.templateAnnotation = templateAnnotation;
		this.factory = factory;
		this.context = context;
		
		// its a new annotation because we are doing this
		templateAnnotation.setId(0);
	}
	
	public void setObjectToPersist(Object obj) 	{
		templateAnnotation = (Annotation) obj;
	}

	@SuppressWarnings("unchecked")
	public PersistResult persist() throws AnnotationServiceException 
	{
		PersistResult annotationResult = new PersistResult();
		Persistor contextPersistor = null;
		PersistResult persistedContext = null;
		
		// The annotation itself is never looked up, so its result is always reported as not found.
		annotationResult.setFound(false);
			
		annotationResult.setPersistedObject(templateAnnotation);
		
		// Only the context is resolved; the annotation then points at either the existing stored
		// context or the id-zero template.
		if ( templateAnnotation.getContext() != null ) {			contextPersistor = factory.getPersistor(templateAnnotation.getContext(), context);			persistedContext = contextPersistor.persist();			
			templateAnnotation.setContext( (Context) persistedContext.getPersistedObject());
			// Adding the context result as a child lets callers walk the whole tree of found and
			// new objects.
			annotationResult.addChild(persistedContext);			
		}
		
		return annotationResult;
	}

}
