/*
 * Callback for each orphaned .meta or .data item the analyser reports.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.util.EventListener;

public interface OrphanedItemListener extends EventListener {

	void onOrphanedItemFound(OrphanedItemEvent event);
	
}
