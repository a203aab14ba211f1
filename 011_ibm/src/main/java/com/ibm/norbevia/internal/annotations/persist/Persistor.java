/*
 * Persists one object: setObjectToPersist supplies it, then persist returns its PersistResult
 * tree.
 */
package com.ibm.norbevia.internal.annotations.persist;

import com.ibm.norbevia.internal.annotations.exceptions.AnnotationServiceException;

public abstract interface Persistor
{
	public abstract PersistResult persist() throws AnnotationServiceException;

	public abstract void setObjectToPersist(Object objectToPersist);
}
