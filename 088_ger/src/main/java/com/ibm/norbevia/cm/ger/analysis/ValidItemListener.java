/*
 * Callback for each .meta file whose store ID the content store confirmed.
 */
package com.ibm.norbevia.cm.ger.analysis;

public interface ValidItemListener {
	void onValidItemFound(ValidItemEvent event);
}
