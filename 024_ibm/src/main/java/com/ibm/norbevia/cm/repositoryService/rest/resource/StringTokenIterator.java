package com.ibm.norbevia.cm.repositoryService.rest.resource;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * Iterates over the tokens of a string split at any of the delimiter characters; empty tokens
 * (as between the leading "/" and the first segment of a path) are skipped.
 */
class StringTokenIterator implements Iterator<String> {

	private final StringTokenizer tokenizer;

	StringTokenIterator(String text, String delimiters) {
		// StringTokenizer returns no empty tokens, so "/a//b" gives "a" and "b".
		tokenizer = new StringTokenizer(text, delimiters);
	}

	@Override
	public boolean hasNext() {
		return tokenizer.hasMoreTokens();
	}

	@Override
	public String next() {
		// The Iterator contract requires NoSuchElementException once the tokens are exhausted.
		if (!tokenizer.hasMoreTokens()) {
			throw new NoSuchElementException();
		}
		return tokenizer.nextToken();
	}

	@Override
	public void remove() {
		// The tokens are read-only.
		throw new UnsupportedOperationException();
	}
}
