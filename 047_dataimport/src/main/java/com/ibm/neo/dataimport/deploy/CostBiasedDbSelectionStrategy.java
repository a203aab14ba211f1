package com.ibm.neo.dataimport.deploy;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.nodel.storage.Table;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.dataimport.storage.util.DeployJobTracker;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.util.WeightedRandomSelector;

import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.apache.commons.math3.stat.descriptive.DescriptiveStatistics;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Bias the database selection using the estimated cost of deploying the
 * tenant's datasets to the database.
 * <p>
 * The weights are inverse to the cost, such that databases with lower costs
 * will have higher probability of selection. If none of the datasets is
 * deployed to the selected database, then the cost is one plus the sum of the
 * estimated storage costs for all datasets. Weights of databases whose
 * deployment job count is above the median are scaled down.
 *
 */
public class CostBiasedDbSelectionStrategy extends AbstractDbSelectionStrategy {
	private static final Logger LOGGER = LoggerFactory.getLogger(CostBiasedDbSelectionStrategy.class);

	public CostBiasedDbSelectionStrategy(final StorageService storageService) {
		super(storageService);
	}

	public CostBiasedDbSelectionStrategy(final StorageService storageService, final Random random) {
		super(storageService, random);
	}

	@Override
	public Database selectFromList(final Tenant tenant, final List<Dataset> datasets, final Database[] databases) {
		final DeployJobTracker deployTracker = storageService.getDeployJobTracker();
		try {
			// Zero or one candidate needs no costs or job counts; one candidate is returned even
			// if busy.
			if (databases.length == 0) {
				return null;
			} else if (databases.length == 1) {
				return databases[0];
			}

			// Compute the costs, and the sum of all costs
			final double[] costs = new double[databases.length];
			double costSum = 0;
			for (int i = 0; i < databases.length; i++) {
				costs[i] = computeDeploymentCost(tenant, datasets, databases[i]);
				// costSum is at least databases.length because each cost starts at 1.0, so the
				// division below never divides by zero.
				costSum += costs[i];
			}

			// Compute the job counts, and determine the 50th percentile (median)
			final double[] jobCounts = new double[databases.length];
			for (int i = 0; i < databases.length; i++) {
				jobCounts[i] = deployTracker.getJobCount(databases[i].getId());
			}
			final DescriptiveStatistics jobCountStats = new DescriptiveStatistics(jobCounts);
			@SuppressWarnings("unused")
			final double max = jobCountStats.getMax();
			// With job counts 2, 4 and 10 the median is 4; only the database at 10 exceeds it.
			final double p50 = jobCountStats.getPercentile(50);

			// Compute "normalized" probabilities (note that they are inverse to the cost)
			final double[] weights = new double[databases.length];
			for (int i = 0; i < databases.length; ++i) {
				final double normalizedCost = costs[i] / costSum;
				// Weight equals costSum / cost. With costs 1 and 3 (sum 4) the weights are 4 and
				// 4/3, a 3:1 preference for the cheaper database.
				weights[i] = 1.0 / normalizedCost;
				// Scale down the weight of a database busier than the median
				if (databases.length > 1 && jobCounts[i] > 1.0 && jobCounts[i] > p50) {
					final double scale = p50 / jobCounts[i];
					LOGGER.warn(
							"Scaling database weight due to high job count (db={}, jobCount={}, allJobCounts={}, median={}, scale={})",
							databases[i].getName(), jobCounts[i], Arrays.toString(jobCounts), p50, scale);
					weights[i] *= scale;
				}
			}

			// Draws an index with probability proportional to its weight, using the shared
			// generator so a seeded Random makes choices repeatable.
			final int choice = new WeightedRandomSelector(weights).select(this.random);
			return databases[choice];
		} catch (final Exception ex) {
			LOGGER.error("Unexpected exception", ex);
			return null;
		}
	}

	/**
	 * Compute the cost of deploying the specified {@code datasets} to the
	 * specified {@code db}.
	 *
	 * @param datasets
	 *            the list of datasets being deployed.
	 * @param db
	 *            the database to which the {@code datasets} may be deployed.
	 *
	 * @return the cost of deploying the {@code datasets} to {@code db}.
	 */
	private double computeDeploymentCost(final Tenant tenant, final List<Dataset> datasets, final Database db) {
		// Database with no datasets is initially treated as having a cost of 1.0.
		double databaseCost = 1.0;

		// A storage error for one dataset is logged and adds no cost, so a failing dataset makes
		// the database look cheaper.
		for (final Dataset ds : datasets) {
			try {
				final List<Table> tables = storageService.listTables(tenant.getId(), db.getId(), ds.getId(), null, null,
						false, false);
				if (tables.isEmpty()) {
					// The dataset is not present here, so deploying it costs its storage.
					databaseCost += ds.getStorageCost();
				} else {
					// The database already has some version of the dataset.
					// If the version is the same and the table is actually there,
					// deploying is cheap; otherwise add the dataset's storage cost.
					// Only the first table is checked.
					final Table tbl = tables.get(0);
					// Versions are compared with ==; the cost is added unless both the version
					// matches and the table check passes.
					if (tbl.getVersion() == ds.getVersion()
							&& storageService.checkTable(db, tbl.getSchemaName(), tbl.getTableName())) {
						// Cheap to deploy to this database
					} else {
						// Expensive to deploy
						databaseCost += ds.getStorageCost();
					}
				}
			} catch (final WAStorageException ex) {
				LOGGER.error("Unexpected error", ex);
			}
		}
		return databaseCost;
	}

}
