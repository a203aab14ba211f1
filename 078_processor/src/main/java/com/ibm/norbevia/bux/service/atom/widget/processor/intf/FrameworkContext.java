/*
 * Exposes a node identifier to widget processors through one accessor.
 */
package com.ibm.norbevia.bux.service.atom.widget.processor.intf;

public interface FrameworkContext {
	public String getNodeID();
}
