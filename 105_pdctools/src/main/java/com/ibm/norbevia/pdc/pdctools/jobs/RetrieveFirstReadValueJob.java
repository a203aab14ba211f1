/*
 * Background job that runs two requests one after the other on the job's worker thread. Subclasses
 * supply only createSecondaryRequest. A failure in either request is shown to the user in a
 * blocking dialog, and the job still returns OK.
 */
package com.ibm.norbevia.pdc.pdctools.jobs;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.jobs.AbstractCMToolsJob;
import com.norbevia.cm.cmtools.core.request.CMRequest;
import com.norbevia.cm.cmtools.core.status.StatusFactory;
import com.ibm.norbevia.pdc.pdctools.PDCToolsPlugin;
import com.ibm.norbevia.pdc.pdctools.requests.PDCGetRequest;

import org.dom4j.Element;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Reads the value stored under a key in a PDC map and uses it to build
 * and send a secondary request.
 */
public abstract class RetrieveFirstReadValueJob extends AbstractCMToolsJob {

	protected String gridId;
	protected String mapId;
	protected Object key;

	public RetrieveFirstReadValueJob(String gridId, String mapId, Object key) {
		super("Executing operation to PDC");
		this.gridId = gridId;
		this.mapId = mapId;
		this.key = key;
	}
	
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask("Executing operation on PDC Server",  IProgressMonitor.UNKNOWN);
		
		try {
			PDCGetRequest rqGet = new PDCGetRequest(gridId, mapId, key);
			// Blocks until the reply arrives, so getValue below holds the answer.
			sendSynchronously(rqGet);

			Element xmlValue = rqGet.getValue();
			// If the get fails, the secondary request is never built or sent.
			final CMRequest rqAll = createSecondaryRequest(xmlValue);
			sendSynchronously(rqAll);
		} catch (CMToolsException e) {
			StatusFactory.showBlockingErrorStatus(PDCToolsPlugin.PLUGIN_ID, 
					"Error", 
					"Failed to execute operation.\n" + e.getMessage());
		}
		
		monitor.done();
		return Status.OK_STATUS;
	}

	/**
	 * Receives the XML value element from the get reply and returns the request to send next;
	 * called on the job's thread.
	 */
	protected abstract CMRequest createSecondaryRequest(Element xmlValue);
		
	public String getGridId() {
		return gridId;
	}

	public String getMapId() {
		return mapId;
	}

	public Object getKey() {
		return key;
	}
}
