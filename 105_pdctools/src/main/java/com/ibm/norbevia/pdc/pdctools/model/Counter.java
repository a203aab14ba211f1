package com.ibm.norbevia.pdc.pdctools.model;

/**
 * A named counter of the data cache's diagnostics (such as <code>size</code>, the entries of a map).
 */
public class Counter {

	private final String name;
	private long value;

	public Counter(String name, long value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public long getValue() {
		return value;
	}

	/**
	 * The name never changes. Only the value is set again when a new reading arrives.
	 */
	public void setValue(long value) {
		this.value = value;
	}
}
