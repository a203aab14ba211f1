package com.ibm.neo.dataimport.deploy;

import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.nodel.Tenant;

import java.util.List;

/**
 * A strategy for selecting a {@link Database} on which to deploy datasets.
 */
public interface IDatabaseSelectionStrategy {

	/**
	 * Selects a database on which to deploy a group of datasets.
	 * 
	 * @param tenant The tenant doing the deployment.
	 * @param datasets The datasets to deploy.
	 * @return The selected database.
	 */
	public Database select(Tenant tenant, List<Dataset> datasets);
	
	/**
	 * Selects a database on which to deploy a group of datasets.
	 * 
	 * @param tenant The tenant doing the deployment.
	 * @param datasets The datasets to deploy.
	 * @param excluding A set of database ids to exclude.
	 * @return The selected database.
	 */
	public Database select(Tenant tenant, List<Dataset> datasets, List<IONObjectId> excluding);
}
