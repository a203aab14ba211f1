/*
 * Upgrade step to content version 11 that gives user data sources a positive content size. Each
 * phase builds a DataSourceSizeUpdater from the context's logger and the shared services, and any
 * exception is passed to wrapException.
 */
package com.ibm.neo.dataimport.upgrade;

import com.ibm.neo.dataimport.ImportService;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.upgrade.AbstractUpgradeDelta;
import com.ibm.neo.upgrade.IUpgradeDelta;
import com.ibm.neo.upgrade.IUpgradeLogger;
import com.ibm.neo.upgrade.UpgradeException;

public class SetDataSourceSizeDelta extends AbstractUpgradeDelta {

	@Override
	public int getTargetContentVersion() {
		return 11;
	}

	@Override
	public boolean isApplicable(IUpgradeDelta.IContext context) throws UpgradeException {
		try {
			// Applies only while some data source lacks a content size or has one below 1.
			return makeUpdater(context).existsDataSourcesWithInvalidSize();
		} catch (Exception e) {
			wrapException(e);
			// Reached only if wrapException returns without throwing.
			return false;
		}
	}

	@Override
	public void apply(IUpgradeDelta.IContext context) throws UpgradeException {
		try {
			makeUpdater(context).ensureDataSourcesHaveSize();
		} catch (Exception e) {
			wrapException(e);
		}
	}

	@Override
	public void verify(IUpgradeDelta.IContext context) throws UpgradeException {
		try {
			// Checks only that an updater can be built; the stored sizes are not queried here.
			makeUpdater(context);
		} catch (Exception e) {
			wrapException(e);
		}
	}

	private DataSourceSizeUpdater makeUpdater(IUpgradeDelta.IContext context) {
		// Needs a BaseContext; any other context type causes a ClassCastException, which the
		// caller's catch block passes to wrapException.
		IUpgradeLogger logger = ((AbstractUpgradeDelta.BaseContext) context).getLogger();
		return new DataSourceSizeUpdater(PersistenceService.getInstance(), ImportService.getInstance(), logger);
	}

}
