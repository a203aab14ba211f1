/*
 * Runs DeploymentResolver.ensureDeployed as a CallableOperation with a single unit of work,
 * passing the datasets, collocation flag and timeout in seconds straight through and returning its
 * list of deploy results.
 */
package com.ibm.neo.dataimport;

import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.deploy.DeploymentResolver;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ops.DeployResult;
import com.ibm.neo.util.ops.CallableOperation;

import java.util.List;

public class EnsureDeployedOp extends CallableOperation<List<DeployResult>> {

	private final DeploymentResolver resolver;
	private final List<Dataset> datasets;
	private final boolean collocated;
	private final long timeoutSeconds;

	public EnsureDeployedOp(DeploymentResolver resolver, List<Dataset> datasets, boolean collocated, long timeoutSeconds) {
		this.resolver = resolver;
		this.datasets = datasets;
		this.collocated = collocated;
		this.timeoutSeconds = timeoutSeconds;
		setTotalWork(1);
	}

	@Override
	protected List<DeployResult> callImpl() throws Exception {
		try {
			// WAImportException passes through unchanged; any other exception is wrapped so
			// callers see one exception type.
			return resolver.ensureDeployed(datasets, collocated, timeoutSeconds);
		} catch (WAImportException ex) {
			throw ex;
		} catch (Exception ex) {
			throw new WAImportException.Builder().withCause(ex).build();
		}
	}

	/**
	 * Cancelling does not reach the resolver; a running ensureDeployed call is left to finish or
	 * time out.
	 */
	protected void cancelImpl() {
		// nothing to cancel
	}

}
