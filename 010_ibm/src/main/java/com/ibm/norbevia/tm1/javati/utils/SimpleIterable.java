package com.ibm.norbevia.tm1.javati.utils;

import java.util.Iterator;

/**
 * Wraps an iterator as an Iterable, so it can be walked with a for-each loop. The iterator is
 * handed out as is, so the iterable can be walked once.
 */
public class SimpleIterable<T> implements Iterable<T> {
	private final Iterator<T> iterator;

	public SimpleIterable(Iterator<T> iterator) {
		this.iterator = iterator;
	}

	@Override
	public Iterator<T> iterator() {
		// Every call returns the same iterator, so a second for-each finds nothing left.
		return iterator;
	}
}
