/*
 * Writes every object recorded in a finished PersistResult tree, failing with
 * AnnotationServiceException.
 */
package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;

public abstract interface PersistorContext
{
	public abstract void persist(PersistResult finalResult) throws AnnotationServiceException;
}
