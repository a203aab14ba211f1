package com.ibm.norbevia.jmd.util;

import java.util.concurrent.ConcurrentHashMap;

/** A pool of objects into which we can add items and get back exemplars. */
public final class ObjectPool<T>
	extends ConcurrentHashMap<T, T>
{
	private static final long serialVersionUID = 3338387828457160108L;
	
	/**
	 * Return a previous pooled version, if any, of the given object, else
	 * place the passed-in object into the pool and return that.
	 * @param o Object to pool/retrieve
	 * @return Pooled object
	 */
	public T pool( T o ) {
		// A null is never pooled; it is returned as null.
		if( o == null )
			return null;
        // Lookup uses equals and hashCode, so the first equal instance stored becomes the
        // exemplar. The get and put are not atomic, so two threads may briefly each get back their
        // own equal object.
        T rc = get( o );
        if( rc == null ) {
            put( o, o );
            rc = o;
        }
        return rc;
	}
}
