package com.ibm.norbevia.bux.service.atom.provider.search;

import com.ibm.norbevia.bux.BUXConstants;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.schemas.atom.FeedType;
import com.ibm.norbevia.bux.schemas.atom.LinkType;
import com.ibm.norbevia.bux.schemas.atom._Entry;
import com.ibm.norbevia.bux.service.atom.provider.search.augment.PartIdentifier;
import com.ibm.norbevia.bux.service.atom.provider.search.intf.FeedProcessor;
import com.ibm.norbevia.bux.service.atom.provider.search.utils.SearchUtils;
import com.ibm.norbevia.bux.service.atom.util.ATOMHelper;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * 
 * Augments the GoSearch Result with the RDS usable data.
 * 
 * The RDS usable data is:
 * <ul>
 * <li>self link
 * <li>thumbnail link
 * <li>icon16, icon64 Links
 * <li>objectClass, storeID, partID, d:type
 * </ul>
 * 
 * All the above details present in the GoSearch report part <ID> tag.
 * <ID>productID.name~partID
 * 
 * Sample <ID>
 * 
 * <pre>
 * <ID>CC_3_72_1_1_92.Press_a.TV_1_177_2._0~gsk13</ID>
 * <ID>CC_3_72_1_1_92.Press_a.TV_1_177_2._0~gsk12</ID>
 * <ID>CC_3_72_1_1_92.RCP_Press._ITV_1_178_2._0~gsk1</ID>
 * </pre>
 *
 */
public class RDSSearchAugmenter implements FeedProcessor, BUXConstants {

	/**
	 * Stored by setConfig but not read during processing.
	 */
	private Map<String, Object> config = null;

	@Override
	public ResponseInformation processFeed(RequestInformation origRequest, ResponseInformation response) throws Exception {
		// Initialize store ID
		String storeID = null;

		// Get request headers
		Map<String, String> requestHeaders = origRequest.getHeaders();

		// Cast response payload to output format
		FeedType searchFeed = (FeedType) response.getOutput();

		// Entries are changed in place; none are removed.
		List<EntryType> entries = searchFeed.getEntryList();

		// Augment every entry that carries a valid report part ID.
		for (Iterator<EntryType> iterator = entries.iterator(); iterator.hasNext();) {

			EntryType goSearchReportPartEntry = iterator.next();

			// Set store ID
			storeID = ATOMHelper.getCMStoreid(goSearchReportPartEntry);
			// The CM store id is parsed as a part identifier that holds both the store id and the
			// report part id; entries that do not parse are left untouched.
			PartIdentifier partID = new PartIdentifier(storeID);

			if (!partID.isValid()) {
				// Invalid report part ID, skip it.
				continue;
			}
			storeID = partID.getStoreID();
			String reportPartID = partID.getPartID();

			// Example: part "gsk13" gives "?selection=gsk13&v=3".
			String partParam = new StringBuilder("?").append("selection").append('=').append(reportPartID).append("&v=3").toString();

			String partObjectClass = ATOMHelper.getCMObjectClass(goSearchReportPartEntry);

			String selfLinkHrefBase = new StringBuilder("/rds/atom/report").append('/').append(storeID).append(partParam).toString();

			String thumbnailLinkHrefBase = new StringBuilder("/rds/thumbnail").append('/').append("report").append('/').append(storeID)
					.append(partParam).toString();

			// Needs the "original-web-url" header; the icon name comes from the object class map
			// and becomes "null" when the class is not mapped.
			String ccsIconHref = new StringBuilder(requestHeaders.get("original-web-url")).append("/icd/feeds/images")
					.append('/').append(SearchProviderConstants.MAP_WEB_ICONS.get(partObjectClass)).toString();

			String location = ATOMHelper.getTitleContent(goSearchReportPartEntry);
			// Replaces "- gsk13" with "&gt; gsk13" in the title to form the location path.
			location = location.replace(new StringBuilder("- ").append(reportPartID).toString(), new StringBuilder("&gt; ")
					.append(reportPartID).toString());

			EntryType rdsEntry = getBasicRDSEntry(goSearchReportPartEntry);
			addLinkTypes(rdsEntry, requestHeaders, selfLinkHrefBase, thumbnailLinkHrefBase, ccsIconHref);
			addExtension(rdsEntry, partObjectClass, storeID, reportPartID, location);

			// Normalize the self link
			SearchUtils.normalizeSearchEntries(goSearchReportPartEntry, origRequest);

			// merge the two entries
			ATOMHelper.mergeEntrys(goSearchReportPartEntry, rdsEntry);
		}

		// Always returns a new 200 Atom response built around the same feed.
		return new ResponseInformation(200, searchFeed, "application/atom+xml");
	}

	/**
	 * 
	 * create entry object than share same base properties as GoSearchReportPart
	 * 
	 */
	private EntryType getBasicRDSEntry(EntryType goSearchReportPartEntry) {
		EntryType rdsEntry = new _Entry();
		rdsEntry.setTitle(goSearchReportPartEntry.getTitle());
		// The author list is shared, not copied, between the two entries.
		rdsEntry.setAuthorList(goSearchReportPartEntry.getAuthorList());
		rdsEntry.setId(goSearchReportPartEntry.getId());
		return rdsEntry;
	}

	/**
	 * add different link types to rdsEntry
	 * 
	 */
	private void addLinkTypes(EntryType rdsEntry, Map<String, String> requestHeaders, String selfLinkHrefBase,
			String thumbnailLinkHrefBase, String ccsIcon) {

		List<LinkType> linkList = rdsEntry.getLinkList();

		// Initialize self link
		linkList.add(ATOMHelper.createLinkType("self", "application/atom+xml", getLinkHref(requestHeaders,
				selfLinkHrefBase)));

		// Initialize thumbnail link
		linkList.add(ATOMHelper.createLinkType("http://www.ibm.com/xmlns/prod/norbevia/rel/thumbnail", "image/gif", getLinkHref(
				requestHeaders, thumbnailLinkHrefBase)));

		// Initialize icon Link.

		addIconLink(linkList, "http://www.ibm.com/xmlns/prod/norbevia/rel/icon64", ccsIcon);
		addIconLink(linkList, "http://www.ibm.com/xmlns/prod/norbevia/rel/icon16", ccsIcon);

	}

	private void addIconLink(List<LinkType> linkList, String realationType, String ccsIcon) {
		int pixels = 0;
		String iconHref = null;
		if ("http://www.ibm.com/xmlns/prod/norbevia/rel/icon64".equals(realationType)) {
			pixels = 64;
		} else if ("http://www.ibm.com/xmlns/prod/norbevia/rel/icon32".equals(realationType)) {
			pixels = 32;

		} else if ("http://www.ibm.com/xmlns/prod/norbevia/rel/icon16".equals(realationType)) {
			pixels = 16;
		}

		// Only sizes above 16 get a suffix. Example: base "icon_report" with 64 gives
		// "icon_report_64.gif", and with 16 gives "icon_report.gif". An unknown rel leaves pixels
		// at 0 and uses the plain name.
		iconHref = pixels > 16 ? new StringBuilder(ccsIcon).append('_').append(pixels).toString() : ccsIcon;

		linkList.add(ATOMHelper.createLinkType(realationType, "image/gif", new StringBuilder(iconHref).append(".gif")
				.toString()));

	}

	private void addExtension(EntryType rdsEntry, String partObjectClass, String storeID, String partID, String location) {
		List<Element> domOtherList = rdsEntry.getDomOtherList();
		Document doc = DomUtils.createDocument();
		// The object class is always "reportpart"; the original class is kept in d:type.
		domOtherList.add(DomUtils.createElementNSWithTextContent(doc, "http://developer.norbevia.com/schemas/bibus/3/", "cm:objectClass", "reportpart"));
		domOtherList.add(DomUtils
				.createElementNSWithTextContent(doc, "http://www.ibm.com/xmlns/prod/norbevia/layoutData/201310", "d:type", partObjectClass));
		domOtherList.add(DomUtils.createElementNSWithTextContent(doc, "http://www.ibm.com/xmlns/prod/norbevia/layoutData/201310", "d:storeID", storeID));
		domOtherList.add(DomUtils.createElementNSWithTextContent(doc, "http://www.ibm.com/xmlns/prod/norbevia/layoutData/201310", "d:partID", partID));
		domOtherList.add(DomUtils.createElementNSWithTextContent(doc, "http://developer.norbevia.com/schemas/bibus/3/", "cm:location", location));

	}

	// Prefix the API url with the request's script name.
	private String getLinkHref(Map<String, String> headers, String apiUrl) {
		// Needs the "script-name" header; the StringBuilder constructor throws if it is absent.
		// Example: "/bi/v1" plus "/rds/thumbnail/report/S?..." gives
		// "/bi/v1/rds/thumbnail/report/S?...".
		return new StringBuilder(headers.get("script-name")).append(apiUrl).toString();
	}

	@Override
	public void setConfig(Map<String, Object> config) {
		this.config = config;
	}

	private Map<String, Object> getConfig() {
		return config;
	}

}
