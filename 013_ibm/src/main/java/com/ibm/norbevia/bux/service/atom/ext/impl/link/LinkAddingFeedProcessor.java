package com.ibm.norbevia.bux.service.atom.ext.impl.link;

import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.schemas.atom.AtomBase;
import com.ibm.norbevia.bux.schemas.atom.CategoryType;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.schemas.atom.LinkType;
import com.ibm.norbevia.bux.service.atom.ext.intf.AtomProcessor;
import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClass;
import com.ibm.norbevia.bux.service.atom.ext.intf.EntryClassImpl;
import com.ibm.norbevia.bux.service.atom.ext.intf.LinkContributor;
import com.ibm.norbevia.bux.service.atom.util.ATOMHelper;
import com.ibm.norbevia.bux.service.atom.util.ResponseHelper;
import com.ibm.norbevia.bux.utils.ChainedMap;
import com.ibm.norbevia.bux.utils.EncodingUtils;

import java.util.List;
import java.util.Map;

/**
 * Processor which adds links from the registered link contributors to the
 * entries of a feed.
 *
 */
public class LinkAddingFeedProcessor implements AtomProcessor {

	/** The contributor registry. */
	private LinkContributorRegistry linkContributorRegistry;

	/**
	 * Process a Response, adding any links if necessary.
	 *
	 * @param request the request information associated with the response
	 * @param response the incoming response
	 *
	 * @return the response, filtered if necessary
	 *
	 * @throws Exception if there's an error in processing
	 */
	public ResponseInformation processFeed(RequestInformation request,
			ResponseInformation response) throws Exception {
		// The response is returned as is below, so any links added take effect only through the
		// atom object produced here; whether that object is tied to the response is decided in
		// ResponseHelper.
		final AtomBase atom = ResponseHelper.convertResponseToAtom(response);

		// Anything that is neither a feed nor an entry passes through unchanged.
		if (atom instanceof FeedType) {
			//
			// Add any links to each entry of a feed.
			//
			final FeedType feed = (FeedType) atom;

			for (EntryType entry : feed.getEntryList()) {
				processEntry(request, entry);
			}
		} else if (atom instanceof EntryType) {
			//
			// We also allow link addition on an entry
			//
			processEntry(request, (EntryType) atom);
		}

		return response;
	}

	/**
	 * Process an entry, adding links if necessary.
	 *
	 * @param request information about the entry-related request
	 * @param entry the entry under consideration
	 */
	private void processEntry(RequestInformation request, EntryType entry) {
		//
		// Are there any link providers for this entry class?
		//
		final EntryClass entryClass = determineEntryClass(entry);

		// A null entry class (no entryclass category) is looked up as a null key in the HashMap,
		// so only contributors registered under a null entry class would match.
		final List<LinkContributor> linkContributors =
			linkContributorRegistry.getLinkContributors(entryClass);

		// Null means no contributor has ever registered for this class; an empty list is possible
		// after removals and simply adds nothing.
		if (linkContributors != null) {
			//
			// Build the configuration variable map that will be used in
			// certain link construction work.  This map is wrapped in a
			// ChainedMap so tokens such as the store-id of the entry can be
			// set on top of the configuration values.
			//
			@SuppressWarnings("unchecked")
			final Map<String, Object> config = (Map<String,Object>)
				request.getRequestContext().get("config");
			// Puts on the chained map go on top of the configuration values, so the per-entry
			// tokens shadow configuration keys of the same name.
			final ChainedMap<String, Object> tokens =
				new ChainedMap<String, Object>(config);
			
			// The web and cgi tokens are set before the storeid handling, so a storeid key is
			// never introduced here.
			addTokens(request, tokens);

			//
			// The store-id for interpolating link templates will be the current
			// store-id of the entry, not the generating store-id.  So determine
			// what this is.
			//
			tokens.remove("storeid");

			// Only the first storeid category counts; if there is none, storeid stays removed and
			// templates see no storeid token.
			for (CategoryType cat : entry.getCategoryList()) {
				if ("http://www.ibm.com/xmlns/prod/norbevia/icd/contribution#storeid".equals(cat.getScheme())) {
					tokens.put("storeid", cat.getTerm());
					break;
				}
			}
			//
			// Add the links computed from the providers to the entry.
			//
			addLinks(
				tokens,
				request.getParameters(),
				entry,
				linkContributors);
		}
	}
	
	/**
	 * Each value is XML-encoded before it can be interpolated into an href; a missing header
	 * reaches xmlencode as null.
	 */
	private void addTokens(RequestInformation request, Map<String,Object> tokens)
	{
		tokens.put("web", EncodingUtils.xmlencode(
			request.getHeaders().get("original-web-url"), new StringBuilder()).toString());
		tokens.put("cgi", EncodingUtils.xmlencode(
			request.getHeaders().get("script-name"), new StringBuilder()).toString());		
	}

	/**
	 * Add links to an entry, as appropriate.  Multiple links can be returned
	 * from each provider, so we'll loop.
	 *
	 * @param config variable configuration map
	 * @param params parameters on the request URL
	 * @param entry the entry to modify by adding links
	 * @param linkContributors the link contributors
	 */
	private void addLinks(
		Map<String, Object> config,
		Map<String, String[]> params,
		EntryType entry,
		List<LinkContributor> linkContributors) {

		// Links are appended in registry order, contributor by contributor, before duplicates are
		// removed once at the end.
		for (LinkContributor linkContributor : linkContributors) {
			final List<LinkContributor.LinkDetails> listLinkDetails =
				linkContributor.getLinkDetailsList();

			for (LinkContributor.LinkDetails linkDetails : listLinkDetails) {
				//
				// Clone the link type associated with this details object.
				// This will be used to add a link to the entry.
				//
				final LinkType newLink =
					(LinkType) linkDetails.getLinkType().clone(null);

				//
				// URL for the entry.
				//
				final String link = linkDetails.getUrlTemplate().generateURL(
					config, params);

				// Each link is a fresh clone, so setting its href leaves the contributor's
				// template link untouched.
				newLink.setHref(link);

				//
				// Add it to the entry.
				//
				entry.getLinkList().add(newLink);
			}
		}

		//
		// The entry may already contain a link similar to one we created
		// here, so remove any duplicates.
		//
		ATOMHelper.removeDuplicateLinks(entry.getLinkList());
	}	

	/**
	 * Determine the entry class of the entry.  Note that a new entry class
	 * is instantiated on each call.
	 *
	 * @param entry the entry whose class is determined
	 *
	 * @return the entry class, or null if the entry has none
	 */
	private EntryClass determineEntryClass(EntryType entry) {
		// Only the first entryclass category is used; a new EntryClass is built on each call, so
		// registry lookup depends on EntryClassImpl equality, not identity.
		for (CategoryType cat : entry.getCategoryList()) {
			if ("http://www.ibm.com/xmlns/prod/norbevia/icd/contribution#entryclass".equals(cat.getScheme())) {
				return new EntryClassImpl(cat.getTerm());
			}
		}

		//
		// Else return null.
		//
		return null;
	}

	/**
	 * Sets the LinkContributorRegistry
	 *
	 * @param registry LinkContributorRegistry to set.
	 */
	public void setLinkContributorRegistry(LinkContributorRegistry registry) {
		this.linkContributorRegistry = registry;
	}

	/**
	 * Clear the link contributor registry.
	 */
	public void unsetLinkContributorRegistry(LinkContributorRegistry registry) {
		// The argument is ignored; after this, processing an entry would fail on the null
		// registry.
		this.linkContributorRegistry = null;
	}
}
