/*
 * Callback that receives the changed key together with its old and new values.
 */
package com.ibm.norbevia.aurora.core.graph.util;

public interface IPropertyChangeListener {
	public void onPropertyChanged(Object source, String property, Object oldValue, Object newValue);
}
