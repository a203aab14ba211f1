/*
 * Augments each entry of an Atom feed response so it can point at an external search result.
 * processFeed passes any non-feed output through unchanged and runs processEntry on every entry.
 * processEntry takes the entry's alternate link href, copies it into a cs:externalSearchURL
 * extension element, and adds a 16-pixel icon link when none exists. It then fills empty category
 * terms, turns XHTML content into a string, and finishes with SearchUtils.normalizeSearchEntries.
 * Any exception is logged against the original request, and the result is then null.
 */
package com.ibm.norbevia.bux.service.atom.provider.search;

import com.ibm.norbevia.bux.BUXConstants;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.logging.BUXLogBaseDetails;
import com.ibm.norbevia.bux.schemas.atom.CategoryType;
import com.ibm.norbevia.bux.schemas.atom.ContentType;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.schemas.atom.LinkType;
import com.ibm.norbevia.bux.service.atom.provider.search.intf.FeedProcessor;
import com.ibm.norbevia.bux.service.atom.provider.search.utils.SearchUtils;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;

import java.util.Map;

import org.w3c.dom.Element;

public class ExternalSearchAugmenter implements FeedProcessor, BUXConstants {

	private static final String URL_ICON_FILENAME = "icon_url.gif";

	private static final String CS_EXT_EXTERNAL_SEARCH_URL = "cs:externalSearchURL";

	private static final String IMAGES_FOLDER = "/images/";

	@Override
	public ResponseInformation processFeed(RequestInformation origRequest, ResponseInformation response) throws Exception {

		try {
			// Only FeedType output is augmented; any other payload is returned untouched.
			if (response.getOutput() instanceof FeedType) {
				FeedType feed = (FeedType) response.getOutput();

				for (EntryType entry : feed.getEntryList()) {
					processEntry(entry, origRequest);
				}
				response.setOutput(feed);
				return response;

			} else {
				return response;
			}
		} catch (Exception e) {
			// Swallowing the exception means callers receive null rather than the partly modified
			// response.
			SearchProviderIPFLogger.logSearchProviderException(e, null, BUXLogBaseDetails.Operation.TASK_EXECUTE, origRequest);
			return null;
		}
	}

	private void processEntry(EntryType entry, RequestInformation request) {
		boolean found16IconLink = false;
		String alternateLinkHref = null;

		// A later alternate or rel-less link overwrites an earlier href until the loop breaks.
		// Example: links [alternate A, no-rel B, icon16] give href B, because at the icon the
		// break condition is met.
		for (LinkType link : entry.getLinkList()) {
			String relType = link.getRel();
			if ("alternate".equals(relType)) {
				alternateLinkHref = link.getHref();
			} else if (relType == null) {
				alternateLinkHref = link.getHref();
				link.setRel("alternate");
			} else if ("http://www.ibm.com/xmlns/prod/norbevia/rel/icon16".equals(relType)) {
				found16IconLink = true;
			}
			// The scan stops early only once both facts are known; otherwise every link is
			// visited.
			if (found16IconLink && (alternateLinkHref != null)) {
				break;
			}
		}

		if (alternateLinkHref != null) {
			// Each extension element gets its own new DOM document in the cs namespace.
			Element ele = DomUtils.createDocument().createElementNS("http://www.ibm.com/xmlns/prod/norbevia/cs/", CS_EXT_EXTERNAL_SEARCH_URL);
			ele.setTextContent(alternateLinkHref);
			entry.getDomOtherList().add(ele);
		}

		// An existing icon16 link is kept, so at most one generated icon link is added per call.
		if (!found16IconLink) {
			entry.getLinkList().add(getIconLink(request, "http://www.ibm.com/xmlns/prod/norbevia/rel/icon16"));
		}

		addCategoryTerm(entry);

		removeXHTMLATOMContent(entry);

		SearchUtils.normalizeSearchEntries(entry, request);
	}

	private static LinkType getIconLink(RequestInformation request, String rel) {
		Map<String, String> headers = request.getHeaders();
		// The href is the "original-web-url" header plus "/icd/feeds/images/icon_url.gif", e.g.
		// "/ctx" gives "/ctx/icd/feeds/images/icon_url.gif". If the header is absent, new
		// StringBuilder(null) throws, and processFeed's catch logs it and returns null.
		String href = new StringBuilder(headers.get("original-web-url")).append("/icd").append("/feeds").append(IMAGES_FOLDER)
				.append(URL_ICON_FILENAME).toString();

		LinkType link = new LinkType();
		link.setHref(href);
		link.setRel(rel);
		link.setType("image/gif");
		return link;

	}

	private void addCategoryTerm(EntryType entry) {
		for (CategoryType category : entry.getCategoryList()) {
			// Only null terms are replaced; terms already set stay as they are.
			if (category.getTerm() == null) {
				category.setTerm("value");
			}
		}
	}

	private void removeXHTMLATOMContent(EntryType entry) {
		ContentType contentType = entry.getContent();
		// The type test ignores case. The DOM child is serialized to text, then cleared so the
		// content holds only the string form.
		if (contentType != null && "xhtml".equalsIgnoreCase(contentType.getType())) {
			Element ele = contentType.getDomOther();
			if (ele != null) {
				contentType.setContent(DomUtils.toString(ele));
				contentType.setDomOther(null);
			}
		}

	}

	/**
	 * Configuration is ignored.
	 */
	@Override
	public void setConfig(Map<String, Object> config) {
	}

}
