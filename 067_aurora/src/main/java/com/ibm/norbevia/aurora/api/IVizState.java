/*
 * Exposes a visualization state as a JSON string; rendering may throw IOException.
 */
package com.ibm.norbevia.aurora.api;

import java.io.IOException;

/**
 * Aurora visualization state
 *
 */
public interface IVizState {
	String getAsJSONString() throws IOException;
}
