/*
 * For each search feed entry, fetches a matching entry from another Atom provider and merges it
 * in. setProviderPath and setRequestBuilder must be called before processFeed. requestBuilder
 * turns each entry into a provider request, and the provider registered for providerPath handles
 * it. A successful single-entry reply is merged into the search entry. A failed call goes to
 * SearchUtils.searchAugmenterErrorHandler, which can end the whole run by returning its own
 * response.
 */
package com.ibm.norbevia.bux.service.atom.provider.search;

import com.ibm.norbevia.bux.BUXBundleActivator;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.ResponsePayload;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.schemas.atom._Entry;
import com.ibm.norbevia.bux.schemas.atom._Feed;
import com.ibm.norbevia.bux.service.atom.AtomProvider;
import com.ibm.norbevia.bux.service.atom.AtomProviderBundleActivator;
import com.ibm.norbevia.bux.service.atom.provider.search.intf.FeedProcessor;
import com.ibm.norbevia.bux.service.atom.provider.search.intf.RequestBuilder;
import com.ibm.norbevia.bux.service.atom.provider.search.utils.SearchUtils;
import com.ibm.norbevia.bux.service.atom.util.ATOMHelper;
import com.ibm.norbevia.bux.service.atom.util.ResponseHelper;

import java.util.List;
import java.util.Map;

public class MergeProviderAugmenter implements FeedProcessor {

	private RequestBuilder requestBuilder;

	private String providerPath = null;

	/**
	 * 
	 * @param providerPath path of the Atom provider to query
	 */
	public void setProviderPath(String providerPath) {
		this.providerPath = providerPath;
	}

	/**
	 * 
	 * @param requestBuilder builds the provider request for each entry
	 */
	public void setRequestBuilder(RequestBuilder requestBuilder) {
		this.requestBuilder = requestBuilder;
	}

	@Override
	public ResponseInformation processFeed(RequestInformation origRequest, ResponseInformation currentResponse)
			throws Exception {

		// The output is cast without a check, so a non-feed payload throws ClassCastException out
		// of this method.
		_Feed searchFeed = (_Feed) currentResponse.getOutput();
		List<EntryType> entries = searchFeed.getEntryList();
		for (EntryType entry : entries) {
			// build the provider request
			RequestInformation providerRequestInfo = requestBuilder.getProviderRequest(entry, origRequest);

			// A null request skips the entry entirely: it is neither normalized nor merged.
			if (providerRequestInfo == null) {
				// Don't call the provider. Problem building provider
				// URL/parsing request?
				continue;
			}

			// send the request to provider
			AtomProvider provider = AtomProviderBundleActivator.getAtomProvidersForPathInfo(providerPath);

			ResponseInformation providerResponse;
			// Releasing in finally returns the provider service even when handleRequest throws.
			try {
				providerResponse = provider.handleRequest(providerRequestInfo);
			} finally {
				BUXBundleActivator.releaseBUXService(provider);
			}

			EntryType providerEntry = null;
			// Only status 200 counts as success; a null response or any other status goes to the
			// error handler.
			if (providerResponse != null && providerResponse.getStatus() == 200) {
				// Convert the provider response into _Entry
				ResponseHelper.convertResponseToAtom(providerResponse);
				ResponsePayload payload = providerResponse.getOutput();
				if (payload instanceof _Entry) {
					providerEntry = (_Entry) providerResponse.getOutput();
				} else if (payload instanceof _Feed) {
					FeedType feed = (_Feed) payload;
					List<EntryType> entryList = feed.getEntryList();
					// Exactly one entry is used; any other count is logged, and providerEntry
					// stays null.
					if (entryList.size() == 1) {
						providerEntry = entryList.get(0);
					} else {
						SearchProviderIPFLogger.logInvaidPayload(origRequest, entryList, feed,
								"More than one Entries found in the Atom Feed payload!");
					}
				}

			} else {

				ResponseInformation errorResponse = SearchUtils.searchAugmenterErrorHandler(origRequest, providerResponse, entry);

				// A non-null error response replaces the whole feed result and stops processing
				// the remaining entries. Null lets this entry continue, just without a merge.
				if (errorResponse != null) {
					return errorResponse;
				}
			}

			// Normalize the source product's url and normalize the first <ID>
			SearchUtils.normalizeSearchEntries(entry, origRequest);

			// merge the two entries
			if (providerEntry != null) {
				// Merging happens only with a provider entry, but normalization above runs either
				// way.
				ATOMHelper.mergeEntrys(entry, providerEntry);
			}
		}
		// The same response object is returned, with its feed entries changed in place.
		return currentResponse;
	}

	/**
	 * Configuration is ignored.
	 */
	@Override
	public void setConfig(Map<String, Object> config) {
	}

}
