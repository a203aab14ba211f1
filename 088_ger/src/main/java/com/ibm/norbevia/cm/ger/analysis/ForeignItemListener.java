/*
 * Callback invoked once for each unrecognised file found during a directory walk.
 */
package com.ibm.norbevia.cm.ger.analysis;

public interface ForeignItemListener {
	
	void onForeignItemEvent(ForeignItemEvent event);
}
