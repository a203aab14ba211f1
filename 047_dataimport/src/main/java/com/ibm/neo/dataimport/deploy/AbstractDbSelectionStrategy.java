package com.ibm.neo.dataimport.deploy;

import com.ibm.neo.dataimport.api.WAStorageException;
import com.ibm.neo.dataimport.nodel.Dataset;
import com.ibm.neo.dataimport.nodel.storage.Database;
import com.ibm.neo.dataimport.storage.StorageService;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.security.nodel.Tenant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Helper class containing the common functionality required by implementations
 * of the {@link IDatabaseSelectionStrategy} interface.
 *
 */
public abstract class AbstractDbSelectionStrategy implements IDatabaseSelectionStrategy {

	private static final Logger LOGGER = LoggerFactory.getLogger(AbstractDbSelectionStrategy.class);

	protected final StorageService storageService;
	protected final Random random;

	/**
	 * Create the instance, using a new random number generator with random
	 * seed.
	 *
	 * @param storageService
	 *            the storage service to use for database selection.
	 */
	protected AbstractDbSelectionStrategy(final StorageService storageService) {
		this.storageService = storageService;
		this.random = new Random();
	}

	/**
	 * Create the instance, using an existing random number generator.
	 *
	 * @param storageService
	 *            the storage service to use for database selection.
	 * @param random
	 *            the random number generator to use for selecting databases.
	 */
	protected AbstractDbSelectionStrategy(final StorageService storageService, final Random random) {
		this.storageService = storageService;
		this.random = random;
	}

	@Override
	public Database select(final Tenant tenant, final List<Dataset> datasets) {
		// Candidates are the tenant's pool filtered down to enabled, reachable databases.
		final List<Database> candidates = getDeployableDatabases(getDatabasesForTenant(tenant));
		return selectFromList(tenant, datasets, candidates.toArray(new Database[0]));
	}

	@Override
	public Database select(Tenant tenant, List<Dataset> datasets, List<IONObjectId> auxiliaryDatabaseIds) {
		// With no auxiliary list this is identical to the two-argument select.
		if (auxiliaryDatabaseIds == null || auxiliaryDatabaseIds.isEmpty()) {
			return select(tenant, datasets);
		}
		List<Database> firstPassCandidates = getDeployableDatabases(getDatabasesForTenant(tenant));
		List<Database> secondPassCandidates = new ArrayList<Database>();
		// Moves auxiliary databases out of the first pass, so they are tried only when no regular
		// database is chosen.
		for (Iterator<Database> dbItr = firstPassCandidates.iterator(); dbItr.hasNext();) {
			Database db = dbItr.next();
			if (auxiliaryDatabaseIds.contains(db.getId())) {
				secondPassCandidates.add(db);
				dbItr.remove();
			}
		}
		// A null result here means the regular candidates were empty or the strategy declined,
		// which triggers the auxiliary pass.
		Database candidate = selectFromList(tenant, datasets, firstPassCandidates.toArray(new Database[0]));
		if (candidate == null) {
			candidate = selectFromList(tenant, datasets, secondPassCandidates.toArray(new Database[0]));
			if (candidate != null) {
				LOGGER.info("Selected a database from the auxiliary list: {}", candidate);
			}
		}
		// Null when neither pass yields a database.
		return candidate;
	}

	/**
	 * Retrieve the list of databases that are available to the specified
	 * tenant.
	 *
	 * @param tenant
	 *            the tenant to check for available databases.
	 *
	 * @return the list of databases available to the tenant.
	 */
	private List<Database> getDatabasesForTenant(final Tenant tenant) {
		// Tenants without a pool fall back to the pool named "default".
		final String dbPool = null != tenant.getDatabasePool() ? tenant.getDatabasePool() : "default";
		try {
			// Retrieve all databases (even those marked as disabled!); disabled
			// databases are skipped later in getDeployableDatabases.
			return storageService.listDatabases(null, dbPool, false);
		} catch (final Exception e) {
			LOGGER.warn("Could not retrieve a list of databases in pool '{}' for tenant {}.", dbPool,
					tenant.getId().getIdentifier(), e);
			// A listing failure is logged and treated as an empty pool, so select returns null
			// instead of throwing.
			return new ArrayList<>();
		}
	}

	/**
	 * Select a database from the specified list of databases.
	 *
	 * @param tenant
	 *            the tenant being deployed.
	 * @param datasets
	 *            the datasets being deployed.
	 * @param databases
	 *            the databases to select from. Never {@code null} but may be
	 *            empty.
	 * @return the database which was selected, or {@code null} if none were
	 *         selected.
	 */
	protected abstract Database selectFromList(Tenant tenant, List<Dataset> datasets, Database[] databases);

	/**
	 *
	 * Validates that the databases are available for deployment and returns
	 * only those that are ready for deployment.
	 *
	 * @param databases
	 *            list of databases to validate for deployment.
	 *
	 * @return valid databases for deployment.
	 *
	 */
	private List<Database> getDeployableDatabases(final List<Database> databases) {
		// Works on a copy so the list returned by the storage service is not modified by the
		// removals below.
		final List<Database> copiedList = new ArrayList<>(databases);
		try {
			for (final Iterator<Database> iter = copiedList.iterator(); iter.hasNext();) {
				final Database db = iter.next();
				// If the database is not disabled, then attempt to check the
				// reachability.
				// If either fails, remove the database from the list of valid
				// databases for deployment.
				try {
					// Disabled databases are skipped before checkDatabase, so unreachable disabled
					// ones cost no check.
					if (db.isDisabled() || !storageService.checkDatabase(db)) {
						iter.remove();
					}
				} catch (final WAStorageException ex) {
					LOGGER.warn("Failed to determine if database ({}) is reachable", db.getName());
					iter.remove();
				}
			}
			return copiedList;
		} catch (final Exception e) {
			LOGGER.error("Unexpected exception", e);
			// Any other failure empties the whole candidate list rather than returning a partial
			// one.
			return Collections.emptyList();
		}
	}
}
