package com.ibm.norbevia.bux.service.atom.ext.impl.link;

import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClass;
import com.ibm.norbevia.bux.service.atom.ext.intf.LinkContributor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.osgi.util.tracker.ServiceTracker;
import org.osgi.util.tracker.ServiceTrackerCustomizer;

/**
 * Registry for link contributors.
 *
 */
public class LinkContributorRegistry
	implements ServiceTrackerCustomizer {

	/** Map between link contributor entry classes and lists of link contributors */
	private final Map<EntryClass, List<LinkContributor>> mapByEntryClass =
		new HashMap<EntryClass, List<LinkContributor>>();

	/** The service tracker following link contributions. */
	private ServiceTracker tracker;

	/** The bundle context. */
	private BundleContext bundleContext;

	/**
	 * Initialize the class.
	 *
	 * @param context the bundle context.
	 */
	public void init(BundleContext context) {
		// The context is kept for getService and ungetService in the tracker callbacks.
		this.bundleContext = context;
		this.tracker = new ServiceTracker(context,
			LinkContributor.class.getName(), this);

		// Opening the tracker calls addingService for contributors already registered, so they are
		// present before the processor is registered in the activator.
		this.tracker.open();
	}

	/**
	 * Shut down.
	 *
	 * @param context the bundle context.
	 */
	public void terminate(BundleContext context) {
		if (this.tracker != null) {
			this.tracker.close();
			this.tracker = null;
		}
	}

	/**
	 * Get the list of link contributors associated with a given entry class,
	 * creating an empty list if there is none yet.
	 *
	 * @param entryClass the entry class to which the link contributors should belong.
	 * @return the list of link contributors for the entry class
	 */
	private List<LinkContributor> getGeneratorList(EntryClass entryClass) {
		List<LinkContributor> list = mapByEntryClass.get(entryClass);
		// The list is created lazily, so removal through this method can leave an empty list
		// behind for the class.
		if (list == null) {
			list = new ArrayList<LinkContributor>();
			mapByEntryClass.put(entryClass, list);
		}

		return list;
	}

	/**
	 * Add a link contributor.
	 *
	 * @param linkContributor the new link contributor
	 */
	public synchronized void addLinkContributor(LinkContributor linkContributor) {
		// The same contributor added twice appears twice and contributes its links twice before
		// duplicate removal.
		this.getGeneratorList(linkContributor.getEntryClass())
			.add(linkContributor);
	}

	/**
	 * Remove a link contributor.
	 *
	 * @param linkContributor the link contributor to remove
	 */
	public synchronized void removeLinkContributor(LinkContributor linkContributor) {
		// getGeneratorList never returns null, so the null check below always passes.
		final List<LinkContributor> list =
			getGeneratorList(linkContributor.getEntryClass());
			
		if (list != null) {
			list.remove(linkContributor);
		}
	}

	/**
	 * Get the link contributors for an entry class.
	 *
	 * @param entryClass the entry class for which we need link providers.
	 *
	 * @return the list of link providers
	 */
	public synchronized List<LinkContributor> getLinkContributors(EntryClass entryClass) {
		// Returns a copy of the list, or null when the class was never seen.
		final List<LinkContributor> list = mapByEntryClass.get(entryClass);
		return list == null ? null : new ArrayList<LinkContributor>(list);
	}

	// ServiceTrackerCustomizer

	public void removedService(ServiceReference ref, Object service) {
		if (service instanceof LinkContributor) {
			removeLinkContributor((LinkContributor) service);
		}

		// Balances the getService call made in addingService for this reference.
		this.bundleContext.ungetService(ref);
	}

	public void modifiedService(ServiceReference ref, Object service) {

	}

	public Object addingService(ServiceReference ref) {
		final Object o = this.bundleContext.getService(ref);

		if (o instanceof LinkContributor) {
			addLinkContributor((LinkContributor) o);
		}

		// Returning the service object, even a non-contributor, keeps the reference tracked;
		// returning null would stop tracking it.
		return o;
	}
}
