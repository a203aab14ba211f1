/*
 * Sends the pdcClear step for one map of a grid, passing only its mapID. The reply carries no
 * data, so only the base class's shape and fault checks apply.
 */
package com.ibm.norbevia.pdc.cm.client.commands;

import com.ibm.norbevia.pdc.cm.client.CMBackendException;

import org.dom4j.Element;

public class ClearCommand extends CMPDCCommand {
	private String mapId;

	public ClearCommand(String gridId, String mapId, String passportId) {
		super("PDCCustomFunction$PDCRequests", "pdcClear", gridId, passportId); //$NON-NLS-1$ //$NON-NLS-2$
		this.mapId = mapId;
	}

	@Override
	protected void populateFunctionStep(Element functionStep) {
		addElementAndTextTo(functionStep, "mapID", XSD_STRING, mapId);       //$NON-NLS-1$
	}

	@Override
	protected void processResponse(Element response) throws CMBackendException {
		// empty response for a clear
	}
}
