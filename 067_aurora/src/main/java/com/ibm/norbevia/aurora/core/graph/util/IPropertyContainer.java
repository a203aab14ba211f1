/*
 * Key/value property store used for graphs, vertices and arcs, with typed lookup, bulk copying and
 * change listeners. The binary reader and writer, the action recorder and the equality helpers all
 * work through this interface.
 */
package com.ibm.norbevia.aurora.core.graph.util;

import java.util.Set;

public interface IPropertyContainer {
	public Set<String> getPropertyKeys();
	public boolean containsPropertyKey(String key);
	public Object getPropertyValue(String key);
	public <T> T getPropertyValue(String key, Class<T> klass);
	public void setPropertyValue(String key, Object value);
	public void removeProperty(String key);
	public void copyFrom(IPropertyContainer source);
	public void copyTo(IPropertyContainer target);
	public void clearProperties();
	public void addListener(IPropertyChangeListener listener);
	public void removeListener(IPropertyChangeListener listener);
}
