package com.ibm.norbevia.cm.multitenancy.tools.jobs;

import com.norbevia.cm.cmtools.core.exceptions.CMToolsException;
import com.norbevia.cm.cmtools.core.jobs.AbstractCMToolsJob;
import com.ibm.norbevia.cm.multitenancy.tools.model.Tenant;
import com.ibm.norbevia.cm.multitenancy.tools.requests.DeleteTenantsRequest;
import com.ibm.norbevia.cm.multitenancy.tools.requests.ListTenantsRequest;

import java.util.Collection;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * This job deletes the given tenants from CM then lists the tenants.
 *
 */
public class DeleteTenantsThenListTenantsJob extends AbstractCMToolsJob {

	private Collection<? extends Tenant> tenants;
	private List<Tenant> responseTenants;
	private CMToolsException exception;
	private Runnable finishedAction;

	/**
	 * Constructor
	 * @param tenants The tenants to delete.
	 */
	public DeleteTenantsThenListTenantsJob(Collection<? extends Tenant> tenants) {
		super("Deleting tenants");
		this.tenants = tenants;
	}

	/**
	 * Sets a runnable to execute when the delete/list operation has finished.
	 * @param action The runnable to execute.
	 */
	public void setFinishedAction(Runnable action) {
		this.finishedAction = action;
	}

	/**
	 * @see org.eclipse.core.internal.jobs.InternalJob#run(org.eclipse.core.runtime.IProgressMonitor)
	 */
	@Override
	protected IStatus run(IProgressMonitor monitor) {
		monitor.beginTask("Deleting tenants from CM", IProgressMonitor.UNKNOWN);
		try {
			DeleteTenantsRequest deleteTenantsRequest = new DeleteTenantsRequest(tenants);
			// Only a CMToolsException is caught, so if the delete fails the list request is never
			// sent and responseTenants stays null.
			sendSynchronously(deleteTenantsRequest, true);
			ListTenantsRequest listTenantsRequest = new ListTenantsRequest();
			sendSynchronously(listTenantsRequest);
			this.responseTenants = listTenantsRequest.getTenants();
		} catch (CMToolsException e) {
			// The failure is kept for the caller to read rather than returned as the job status.
			setException(e);
		}

		// This runs on the job's thread whether or not a request failed, so any UI work it does
		// must be dispatched to the display thread.
		if (finishedAction != null) {
			finishedAction.run();
		}

		monitor.done();
		// Status is always OK, even after a failure; callers must check getException() to tell the
		// outcomes apart.
		return Status.OK_STATUS;
	}

	/**
	 * @return The tenants listed in the CM response.
	 */
	public List<Tenant> getResponseTenants() {
		// Null if the job has not run or either request threw.
		return this.responseTenants;
	}

	/**
	 * Sets the exception that occurred during execution.
	 * @param e The exception to set.
	 */
	private void setException(CMToolsException e) {
		this.exception = e;
	}

	/**
	 * @return The exception that occurred during execution.  Is <code>null</code> when no exception occurred.
	 */
	public CMToolsException getException() {
		return this.exception;
	}
}
