/*
 * Creates cost-biased database selection strategies bound to the given storage service, either
 * with their own random generator or with a supplied one.
 */
package com.ibm.neo.dataimport.deploy;

import com.ibm.neo.dataimport.storage.StorageService;

import java.util.Random;

/**
 * Factory to produce {@code CostBiasedDbSelectionStrategy} instances.
 *
 */
public class CostBiasedDbSelectionStrategyFactory implements IDatabaseSelectionStrategyFactory {

	@Override
	public IDatabaseSelectionStrategy create(final StorageService service) {
		return new CostBiasedDbSelectionStrategy(service);
	}

	@Override
	public IDatabaseSelectionStrategy create(final StorageService service, final Random seed) {
		// The supplied Random is kept by the strategy and drives its weighted database choice.
		return new CostBiasedDbSelectionStrategy(service, seed);
	}
}
