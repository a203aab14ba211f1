/*
 * Upgrade step to content version 9 that stores a "storage-cost" value on every dataset. apply
 * walks all datasets, computes each cost with DatasetStatsCollector and writes only that field.
 * verify then requires that no dataset lacks the field.
 */
package com.ibm.neo.dataimport.upgrade;

import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.ImportPersistence;
import com.ibm.neo.dataimport.util.DatasetStatsCollector;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.upgrade.AbstractUpgradeDelta;
import com.ibm.neo.upgrade.IUpgradeDelta;
import com.ibm.neo.upgrade.UpgradeException;

public class SetStorageCostUpgrade extends AbstractUpgradeDelta {

	@Override
	public int getTargetContentVersion() {
		return 9;
	}

	@Override
	public boolean isApplicable(IUpgradeDelta.IContext _context) throws UpgradeException {
		// Always applicable, so apply runs and recomputes the cost of every dataset, including
		// ones that already have a value.
		return true;
	}

	@Override
	public void apply(IUpgradeDelta.IContext _context) throws UpgradeException {
		try {
			// iterate over every dataset, recomputing and storing its storage-cost field
			PersistenceService ps = PersistenceService.getInstance();
			ICursor<Dataset> datasetCur = ImportPersistence.getDatasetCollection(ps).findAll();
			try {
				while(datasetCur.hasNext()) {
					Dataset ds = datasetCur.next();
					double storageCost = DatasetStatsCollector.computeStorageCost(ds);
					// The update sets only "storage-cost", leaving the rest of the stored dataset
					// untouched; the number of updated documents is not checked.
					ImportPersistence.getDatasetCollection(ps).getDocumentCollection().update(ds.getId(), new UpdateBuilder().set("storage-cost", storageCost).toDocument());
				}
			} finally {
				// always close the cursor so it doesn't leak
				datasetCur.close();
			}
		} catch (Exception ex) {
			// Any failure, including one from closing the cursor, is rethrown as an
			// UpgradeException, stopping the run partway through.
			throw new UpgradeException(ex);
		}
	}

	@Override
	public void verify(IUpgradeDelta.IContext _context) throws UpgradeException {
		IONObject dsWithNoStorageCostQuery = new QueryBuilder().notExists("storage-cost").toDocument();
		try {
			// Any dataset without the field means apply() missed it.
			NobjectCollection<Dataset> col = ImportPersistence.getDatasetCollection();
			// Counts only missing fields; a stored cost that is wrong or stale still passes.
			assertTrue(col.count(dsWithNoStorageCostQuery) == 0, "Some datasets have no storage-cost field set.");
		} catch (PersistenceException e) {
			throw UpgradeException.convertException(e);
		}
	}

}
