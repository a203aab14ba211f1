/*
 * Callback for files whose content-store check returned an unexpected status.
 */
package com.ibm.norbevia.cm.ger.analysis;

import java.util.EventListener;

public interface FailedItemListener extends EventListener {
	
	void onFailedItem(FailedItemEvent event);
}
