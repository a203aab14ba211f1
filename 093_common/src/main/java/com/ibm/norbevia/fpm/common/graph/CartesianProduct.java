/*
 * Iterates over every combination that picks one element from each collection in a list, and
 * yields each combination as an array in list order. An inner index counter does the counting, and
 * next() maps its indices onto list copies of the collections made in the constructor.
 */
package com.ibm.norbevia.fpm.common.graph;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class CartesianProduct<K> implements Iterator<K[]>, Iterable<K[]> {

	private final class CartesianProductInternal implements Iterator<int[]> {

		private final int[] lengths;
		private final int[] indices;
		private boolean hasNext = true;
		private final int[] current;

		public CartesianProductInternal(int[] lengths) {
			this.lengths = lengths;
			this.indices = new int[lengths.length];
			this.current = new int[lengths.length];
		}

		public boolean hasNext() {
			return hasNext;
		}

		/**
		 * Returns the indices as they were before advancing, then steps like an odometer with the
		 * last position changing fastest. Lengths {2,3} give 00, 01, 02, 10, 11, 12; after 12
		 * every index wraps to 0 and hasNext turns false.
		 */
		public int[] next() {
			System.arraycopy(indices, 0, current, 0, indices.length);
			for (int i = indices.length - 1; i >= 0; i--) {
				if (indices[i] != lengths[i] - 1) {
					indices[i]++;
					break;
				} else {
					indices[i] = 0;
					if (i == 0) hasNext = false;
				}
			}
			return current;
		}

		public void remove() {
			throw new UnsupportedOperationException();
		}
	}

	private final List<List<K>> nodesAsArray = new ArrayList<List<K>>();
	private final CartesianProductInternal internal;
	/**
	 * One array is overwritten by every next(), so callers must copy any combination they keep.
	 */
	private final K[] current;

	@SuppressWarnings("unchecked")
	public CartesianProduct(final List<Collection<K>> nodes) {
		final int[] lengths = new int[nodes.size()];
		int offset = 0;
		for (final Collection<K> c : nodes) {
			lengths[offset++] = c.size();
			nodesAsArray.add(new ArrayList(c));
		}
		// The first collection must be non-empty. The runtime class of its first element sets the
		// array's element type, so elements from the other collections must be instances of that
		// class.
		this.current = (K[]) Array.newInstance(nodesAsArray.get(0).get(0).getClass(), nodes.size());
		this.internal = new CartesianProductInternal(lengths);
	}

	@Override
	public boolean hasNext() {
		return internal.hasNext();
	}

	@Override
	public K[] next() {
		final int[] internalNext = internal.next();
		for (int i = 0; i < internalNext.length; i++) {
			current[i] = nodesAsArray.get(i).get(internalNext[i]);
		}
		return current;
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	/**
	 * Returns this same object, so the product can be walked only once.
	 */
	public Iterator<K[]> iterator() {
		return this;
	}
}
