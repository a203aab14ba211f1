/*
 * A Nobject collection variant that stores documents without a __type key. It removes that key
 * from each document before saving and leaves query projections unchanged.
 */
package com.ibm.neo.persist.nobject;

import com.ibm.neo.persist.IDocumentCollection;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.ion.IONObject;

public class NonPolymorphicNobjectCollection<N extends Nobject> extends NobjectCollection<N> {

	public NonPolymorphicNobjectCollection(final IDocumentCollection collection, final Class<N> nobjectType) {
		super(collection, nobjectType);
	}

	@Override
	protected void updateProjection(final IONObject projection) throws PersistenceException {
		// no-op
	}

	@Override
	protected void preSave(final IONObject obj) throws PersistenceException {
		obj.remove("__type");
	}

}
