/*
 * Builds the search Atom provider at bundle start and chains three feed processors onto it. It
 * registers the provider as an Atom provider and also publishes it as a BUXFeatureChecker service,
 * which stop withdraws.
 */
package com.ibm.norbevia.bux.service.atom.provider.search;

import com.ibm.norbevia.bux.BUXFeatureChecker;
import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;
import com.ibm.norbevia.bux.service.atom.provider.search.augment.CMMRequestBuilder;
import com.ibm.norbevia.bux.service.atom.provider.search.augment.CMRequestBuilder;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator extends AtomProviderBundleActivator {

	ServiceRegistration regFeatureChecker = null;

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);

		SearchAtomProvider searchProvider = new SearchAtomProvider();

		// Enrich with CM SSR
		MergeProviderAugmenter cmAugmenter = new MergeProviderAugmenter();
		// Each merge augmenter pairs a provider path with a request builder; this one targets the
		// provider at /cm and builds its requests with CMRequestBuilder.
		cmAugmenter.setProviderPath("/cm");
		cmAugmenter.setRequestBuilder(new CMRequestBuilder());
		searchProvider.addFeedProcessor(cmAugmenter);

		// Enrich with RDS data
		searchProvider.addFeedProcessor(new RDSSearchAugmenter());

		// Enrich with CMM SSR
		MergeProviderAugmenter cmmAugmenter = new MergeProviderAugmenter();
		cmmAugmenter.setProviderPath("/mms");
		cmmAugmenter.setRequestBuilder(new CMMRequestBuilder());
		searchProvider.addFeedProcessor(cmmAugmenter);

		// Register Atom provider
		registerAtomProvider(context, searchProvider);

		Dictionary<String, Object> props = new Hashtable<String, Object>();
		// The registration is kept so that stop can unregister the feature checker; it stays null
		// if start failed before reaching this point.
		regFeatureChecker = context.registerService(BUXFeatureChecker.class.getName(), searchProvider, props);
	}

	public void stop(BundleContext context) throws Exception {
		// Skips unregistering when start never reached the registration.
		if (regFeatureChecker != null) {
			regFeatureChecker.unregister();
		}
	}

}
