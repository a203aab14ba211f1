package com.ibm.neo.metrics;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Objects of this type take an input and log metrics with tags. 
 * This component does not need to know anything about the specific
 * metric other than the fact that it supports tags.
 */
public class TagWriter {

	private final String namespace;
	
    /**
     * The set of tag names already logged.
     */
    private final ConcurrentHashMap<String, String> knownTagValues;

    /**
     * Constructor.
     * @param namespace - metrics namespace.
     */
    public TagWriter(String namespace) {
    	if(null == namespace) {
    		throw new IllegalArgumentException("namespace cannot be null");
    	}
    	this.namespace = namespace;
        this.knownTagValues = new ConcurrentHashMap<String, String>();
    }

    /**
     * Writes the tag value. Each combination of tag and value is logged only once.
     * @param tag - the tag to add.
     * @param value - the tag value.
     */
    public void put(String tag, final String value) {
    	final String name = String.format("", this.namespace, tag, value);
    	if(this.knownTagValues.putIfAbsent(name, name) == null) {
    		Metrics.countWithoutPrefix(name, 1);
    	}
    }
}
