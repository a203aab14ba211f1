/*
 * Concatenates several iterables, yielding all of the first, then all of the second, and so on.
 * Each iterator() call asks every iterable for a fresh iterator up front.
 */
package com.ibm.norbevia.aurora.core.util.collection;

import java.util.Collection;
import java.util.Iterator;

/**
 * Iterable that wraps multiple iterables into UnionIterator.
 * 
 */
public final class UnionIterable<E> implements Iterable<E> {

  private final Iterable<E>[] mIterables;

  public UnionIterable(Iterable<E>... theIterables) {

    mIterables = theIterables;
  }

  @SuppressWarnings("unchecked")
  public UnionIterable(Collection<? extends Iterable<E>> theIterables) {

    // The collection is turned into an array once, so iterables added to it later are not
    // included.
    mIterables = theIterables.toArray(new Iterable[theIterables.size()]);
  }

  @SuppressWarnings("unchecked")
  public Iterator<E> iterator() {

    Iterator<E>[] aIterators = new Iterator[mIterables.length];
    for (int i = 0; i < mIterables.length; ++i) {
      aIterators[i] = mIterables[i].iterator();
    }

    return new UnionIterator<E>(aIterators);

  }

}
