/*
 * Post-processes an Atom entry response for content manager 'run' requests whose payload holds a
 * dashboard element. A nested helper wraps that entry, reads its pages and widget layouts, and
 * writes the computed page and workspace sizes into the entry as a bux:wkdim element and into the
 * response's extra-info map. Any other response gets zero sizes in that map instead. When the
 * expedited widget load setting is on, OSGi widget processor services matching the stage and
 * purpose are run over the widget instances of pages 0 and 1, with the helper supplying dashboard
 * context, and the request's exp parameter is removed afterwards.
 */
package com.ibm.norbevia.bux.service.atom.ext.impl;

import com.ibm.norbevia.bux.config.BiBusConfiguration;
import com.ibm.norbevia.bux.config.BiBusConfigurationManager;
import com.ibm.norbevia.bux.http.RequestInformation;
import com.ibm.norbevia.bux.http.ResponseInformation;
import com.ibm.norbevia.bux.http.ResponsePayload;
import com.ibm.norbevia.bux.i18n.LocaleUtils;
import com.ibm.norbevia.bux.logging.BUXLoggerFactory;
import com.ibm.norbevia.bux.logging.BUXTraceLogger;
import com.ibm.norbevia.bux.schemas.atom.CategoryType;
import com.ibm.norbevia.bux.schemas.atom.EntryType;
import com.ibm.norbevia.bux.service.atom.ext.intf.WidgetFeedProcessor;
import com.ibm.norbevia.bux.service.atom.util.ATOMHelper;
import com.ibm.norbevia.bux.service.atom.widget.processor.intf.AtomWidgetProcessor;
import com.ibm.norbevia.bux.service.atom.widget.processor.intf.DashboardEntryHelper;
import com.ibm.norbevia.bux.service.atom.widget.processor.intf.FrameworkContext;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.LocalPlatformServices;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.PlatformServicesTrackerCustomizer;
import com.ibm.norbevia.bux.utils.EncodingUtils;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.osgi.framework.BundleContext;
import org.osgi.framework.InvalidSyntaxException;
import org.osgi.framework.ServiceReference;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Atom feed handler for dashboard contributions
 */
@SuppressWarnings("nls")
public class WidgetFeedProcessorImpl extends WidgetFeedProcessor {
	/**
	 * Value written for all four size keys when the response yields no dashboard helper.
	 */
	private final static String ZERO = "0";
	/**
	 * Extra-info map keys: wkpwd/wkpht hold the workspace width and height, and
	 * firsttabwd/firsttabht hold the size of the page that extractDimensions treats as the first.
	 */
	private final static String WKPHT = "wkpht";
	private final static String WKPWD = "wkpwd";
	private final static String FIRSTTABHT = "firsttabht";
	private final static String FIRSTTABWD = "firsttabwd";
	/**
	 * Page indexes whose widget instances are handed to widget processors; pages after index 1 are
	 * not passed to them.
	 */
	private final static int GLOBAL_CANVAS = 0;
	private final static int PAGE1 = 1;

	/**
	 * Used to find, obtain and release the widget processor services for each feed.
	 */
	final private BundleContext bundleContext;

	private static BUXTraceLogger traceLogger = BUXLoggerFactory
			.getLogger(WidgetFeedProcessorImpl.class.getName());

	/**
	 * Namespace of every element in the bux:wkdim block built by extractDimensions.
	 */
	private static final String BUX1_NS = "http://www.ibm.com/xmlns/prod/norbevia/bux/1/";

	/**
	 * Per-request view of one dashboard entry, passed to widget processors as both the
	 * DashboardEntryHelper and the FrameworkContext. Pages, node ID and dashboard state text are
	 * captured once at construction and reused for each widget.
	 */
	private static class DashboardHelper implements DashboardEntryHelper,
			FrameworkContext {
		private EntryType dashboardEntry;
		private Element dashboardElement;
		private NodeList pages;
		private String nodeID;
		private String DBRTStateInfo;

		private DashboardHelper(EntryType dbEntry, Element dbElem,
				RequestInformation request) {
			dashboardEntry = dbEntry;
			dashboardElement = dbElem;

			// The page list is fixed here, and every page index used later refers to positions in
			// this list.
			pages = DomUtils.selectNodes(dashboardElement, "page");

			nodeID = readNodeID(request);
			// Must run after dashboardEntry is assigned, because the state text is built from it;
			// the cached result is appended on each getWidgetRTStateInfo call.
			DBRTStateInfo = getDBRTStateInfo();
		}

		/**
		 * Returns a helper only for type-0 requests on a /cm/ path whose action parameter is run
		 * and whose payload is an entry with a dashboard element; otherwise null, which makes
		 * processFeed write zero sizes.
		 */
		public static DashboardHelper create(RequestInformation request,
				ResponseInformation response) {

			if ((request != null) & (response != null)
					&& (request.getType() == 0)) {

				// only content manager 'run' requests are handled
				String pathInfo = request.getUrlInfo().getPathInfo();
				if (pathInfo.startsWith("/cm/")) {
					Map<String, String[]> params = request.getParameters();
					String[] action = params.get("action"); //$NON-NLS-1$

					// Only the first action value is checked, and case is ignored, so RUN also
					// qualifies.
					if (action != null
							&& action[0].equalsIgnoreCase("run"))
						return createInstance(request, response);
					else
						return null;
				}
			}

			return null;
		}

		private static DashboardHelper createInstance(
				RequestInformation request,
				ResponseInformation response) {
			ResponsePayload payload = response.getOutput();

			// The cast through Object permits the instanceof test and cast between the payload
			// type and EntryType; a payload of any other type yields no helper.
			if (payload != null && (Object) payload instanceof EntryType) {
				EntryType entryType = (EntryType) (Object) payload;
				// An entry without a dashboard element also yields null.
				Element dbElement = getDashboardElement(response, entryType);

				if (dbElement != null) {
					return new DashboardHelper(entryType, dbElement,
							request);
				}
			}

			return null;
		}

		/**
		 * @return ContentItemSet list belonging to the widget
		 */
		public NodeList getContentItemSets(Element widgetInstance) {
			return DomUtils.selectNodes(widgetInstance, "contentItemSet");
		}

		/**
		 * Extract custom title for specified locale
		 * 
		 * @param localeStr
		 *            in BCP47 format (en-US)
		 * @return the title, null if not found
		 */
		public String getCustomTitle(Element widgetIntance, String localeStr) {
			// Scans the title elements under customTitles once, remembering the value whose locale
			// equals localeStr and, separately, the value in the defaultTitleLanguage locale when
			// that differs from localeStr; the exact match wins.
			String customTitle = null;
			String defaultTitle = null;
			String defaultLanguage = null;
			boolean isPassedInLocaleChecked = false;
			boolean isDefaultLocaleChecked = false;

			Node titlesRootNode = DomUtils.selectSingleNode(widgetIntance,
					"customTitles");
			Node defaultLanguageNode = DomUtils.selectSingleNode(
					(Element) titlesRootNode, "defaultTitleLanguage");
			if (defaultLanguageNode != null) {
				defaultLanguage = DomUtils.getTextContent(defaultLanguageNode);
			}
			if (titlesRootNode != null) {
				NodeList titleNodes = DomUtils.selectNodes(
						(Element) titlesRootNode, "title");
				if (titleNodes != null) {
					Node localeNode = null;
					for (int i = 0; i < titleNodes.getLength(); i++) {
						// check all titles looking for one matching specified
						// locale
						localeNode = DomUtils.selectSingleNode(
								(Element) titleNodes.item(i), "locale");
						if (localeNode != null) {
							String curLocale = localeNode.getTextContent();
							// Example: with localeStr en-US and default language fr, a title with
							// locale EN-us fills customTitle, while a fr title fills defaultTitle.
							if (localeStr.equalsIgnoreCase(curLocale)) {
								customTitle = DomUtils.getTextContent(DomUtils
										.selectSingleNode(
												(Element) titleNodes.item(i),
												"value"));
								isPassedInLocaleChecked = true;
							} else if (defaultLanguage != null
									&& !defaultLanguage
											.equalsIgnoreCase(localeStr)
									&& defaultLanguage
											.equalsIgnoreCase(curLocale)) {
								defaultTitle = DomUtils
										.getTextContent(DomUtils
												.selectSingleNode(
														(Element) titleNodes
																.item(i),
														"value"));
								isDefaultLocaleChecked = true;
							}
						}
						// Stops early only once both the requested and the default locale have
						// been seen; otherwise later matching titles overwrite earlier ones.
						if (isPassedInLocaleChecked && isDefaultLocaleChecked) {
							break;
						}
					}
				}
			}
			// With no exact match, the default-language title is returned, and null if neither was
			// found.
			return customTitle == null ? defaultTitle : customTitle;
		}

		/**
		 * @return Dashboard ID
		 */
		public String getDashboardID() {
			// The ID is the term of the first category whose scheme equals the storeid
			// contribution scheme, compared ignoring case; null if no category matches.
			if (dashboardEntry != null) {
				List<CategoryType> categories = dashboardEntry
						.getCategoryList();
				for (Iterator<CategoryType> iter = categories.iterator(); iter
						.hasNext();) {
					CategoryType cat = iter.next();
					if (("http://www.ibm.com/xmlns/prod/norbevia/icd/contribution#storeid")
							.compareToIgnoreCase(cat.getScheme()) == 0) {
						return cat.getTerm();
					}
				}
			}
			return null;
		}

		/**
		 * @return real-time state information identifying a content as a Norbevia
		 *         Dashboard
		 */
		private String getDBRTStateInfo() {
			// Builds XML-encoded dbSearchPath and dbTitle fragments, skipping empty or null
			// values, so the result can be an empty string.
			StringBuilder result = new StringBuilder("");

			if (dashboardEntry != null) {
				String searchPath = ATOMHelper
						.getCMSearchPath(dashboardEntry);
				String title = dashboardEntry.getTitle().getContent();
				if (searchPath != null && searchPath.length() > 0) {
					result.append("<dbSearchPath>");
					EncodingUtils.xmlencode(searchPath, result);
					result.append("</dbSearchPath>");
				}
				if (title != null && title.length() > 0) {
					result.append("<dbTitle>");
					EncodingUtils.xmlencode(title, result);
					result.append("</dbTitle>");
				}
			}
			return result.toString();
		}

		/**
		 * @return Composite real-time state information
		 */
		public String getWidgetRTStateInfo(String widgetTitle) {
			// Example: title Sales gives <RTStateInfo><widgetTitle>Sales</widgetTitle> followed by
			// the cached dashboard fragments and </RTStateInfo>; an empty title omits the
			// widgetTitle element.
			StringBuilder sb = new StringBuilder("<RTStateInfo>");
			if (widgetTitle != null && widgetTitle.length() > 0) {
				sb.append("<widgetTitle>");
				EncodingUtils.xmlencode(widgetTitle, sb);
				sb.append("</widgetTitle>");
			}
			sb.append(DBRTStateInfo);
			return sb.append("</RTStateInfo>").toString();
		}

		/**
		 * @return node id
		 */
		public String getNodeID() {
			return nodeID;
		}

		/**
		 * @param pageIdx
		 *            index of the page we want.
		 * @return Widget instances of the page
		 */
		public NodeList getWidgetInstances(int pageIdx) {
			NodeList widgetInstances = null;
			// An index outside the page list returns null, for example PAGE1 on a single-page
			// dashboard, and applyWidgetProcessor treats null as no widgets.
			if ((pages != null) && (pageIdx >= 0 && pageIdx < pages.getLength())) {
				Element page = (Element) pages.item(pageIdx);
				widgetInstances = DomUtils.selectNodes(page, "widgetInstance");
			}
			return widgetInstances;
		}

		/**
		 * @param pageIdx
		 *            index of the page we want.
		 * @return Widget instances of the page layout
		 */
		public NodeList getLayoutWidgetInstances(int pageIdx) {
			NodeList widgetInstances = null;
			if ((pages != null) && (pageIdx >= 0 && pageIdx < pages.getLength())) {
				Element page = (Element) pages.item(pageIdx);
				// Unlike getWidgetInstances, this reads the widgets under the page's layout
				// element, the ones whose positions feed the size calculation.
				Element layout = (Element) DomUtils.selectSingleNode(page,
						"layout");
				if (layout != null) {
					widgetInstances = DomUtils
							.selectNodes(layout, "widgetInstance");
				}
			}
			return widgetInstances;
		}

		/**
		 * @return Creates and returns a new contentItemSet item
		 */
		public Node createContentItemSetItem(Element contentItemSet,
				String id, String value) {
			// The item is created in the contentItemSet's document but not appended; the caller
			// must insert it.
			Element newItem = contentItemSet.getOwnerDocument()
					.createElementNS("http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
							"item");
			newItem.setAttributeNS("http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"id", id);
			newItem.setAttributeNS("http://www.ibm.com/xmlns/prod/norbevia/bux/1/",
					"value", value);
			return newItem;
		}

		/**
		 * @param name
		 *            of the attribute
		 * @return value of the attribute
		 */
		public String getAttrNodeValue(Element entry, String name) {
			Attr idAttr = entry.getAttributeNode(name);
			// A missing attribute yields an empty string rather than null.
			return (idAttr != null) ? idAttr.getNodeValue() : "";
		}

		/**
		 * @return dashboard element
		 */
		private static Element getDashboardElement(
				ResponseInformation response, EntryType entryType) {
			// Matches on local name only, ignoring namespace, and returns the first such element.
			for (Iterator iterator = entryType.getDomOtherList().iterator(); iterator
					.hasNext();) {
				Element element = (Element) iterator.next();
				if ("dashboard".equals(element.getLocalName())) {
					return element;
				}
			}
			return null;
		}

		/**
		 * @return node ID
		 */
		private String readNodeID(RequestInformation request) {
			String nodeId = null;
			// The node ID comes from the tracked platform services, and is null when none are
			// available.
			LocalPlatformServices platform = PlatformServicesTrackerCustomizer
					.getPlatformServices();
			if (platform != null) {
				nodeId = platform.getNodeId();
			}
			return nodeId;
		}

		/**
		 * @return widgetid
		 */
		public String getWidgetID(Element entry) {
			// Get id= string from entry element
			if (entry != null) {
				// An entry without an id attribute gives an empty string; only a null entry gives
				// null.
				return getAttrNodeValue(entry, "id");
			} else {
				return null;
			}
		}

		/**
		 * calculate the workspace and page dimensions and add them to the atom
		 * entry.
		 */
		@SuppressWarnings("unchecked")
		public void extractDimensions(ResponseInformation response) {
			Element el = null;
			// Computes a bounding box of absolutely positioned layout widgets for each page and
			// for the workspace, then appends a bux:wkdim element, built in a separate new
			// document, to the entry's extension list and copies the sizes into the extra-info
			// map.
			List<Element> domOtherList = dashboardEntry.getDomOtherList();
			Document doc = DomUtils.createDocument();
			Element dimData = doc.createElementNS(BUX1_NS, "bux:wkdim");
			int t = 0;
			int l = 0;
			int b = 0;
			int r = 0;
			if (pages != null) {
				Map<String, String> extraInfoMap = response.getExtraInfoMap();
				// With one page, page 0 is both the first page and the only one counted in the
				// workspace; with several, page 0 is left out of the workspace box and page 1
				// becomes the first page. Example: 3 pages gives firstPage 1 and lastPage 3.
				int firstPage = 0;
				int lastPage = 1;
				if (pages.getLength() > 1) {
					firstPage = 1;
					lastPage = pages.getLength();
				}
				// Every page from index 0 gets its own pgdim entry, including a page 0 that is
				// left out of the workspace box.
				for (int pageIdx = 0; pageIdx < lastPage; pageIdx++) {
					NodeList widgets = getLayoutWidgetInstances(pageIdx);
					// Page bounds start at zero, so the origin stays inside the box: a widget at
					// left 10, top 20, width 100, height 50 gives pl 0, pt 0, pr 110, pb 70, so
					// the page is 110 by 70.
					int pt = 0;
					int pl = 0;
					int pb = 0;
					int pr = 0;
					if (widgets != null) {
						for (int i = 0; i < widgets.getLength(); i++) {
							Element widget = (Element) widgets.item(i);
							Element contentLayout = getWidgetLayoutInfo(widget);
							if (contentLayout != null) {
								el = (Element) DomUtils.selectSingleNode(
										contentLayout, "position");
								// Widgets without a position element or with any other position
								// value are ignored in the sizes.
								if (el != null
										&& "absolute".compareTo(el
												.getTextContent()) == 0) {
									int left = getLayoutValue(contentLayout,
											"left");
									int top = getLayoutValue(contentLayout,
											"top");
									int width = getLayoutValue(contentLayout,
											"width");
									int height = getLayoutValue(contentLayout,
											"height");
									// set global canvas
									if (pageIdx >= firstPage) {
										l = (left < l) ? left : l;
										t = (top < t) ? top : t;
										b = (top + height > b) ? (top + height)
												: b;
										r = (left + width > r) ? (left + width)
												: r;
									}
									// set canvas
									pl = (left < pl) ? left : pl;
									pt = (top < pt) ? top : pt;
									pb = (top + height > pb) ? (top + height)
											: pb;
									pr = (left + width > pr) ? (left + width)
											: pr;
								}
							}
						}
					}
					// add additional parameters to pass to viewer for the first
					// page of a tabbed dashboard
					int pagewd = pr - pl;
					int pageht = pb - pt;
					// Records the page size for the single page, or for page 1 on a tabbed
					// dashboard.
					if (firstPage == pageIdx) {
						if (extraInfoMap != null) {
							extraInfoMap.put(FIRSTTABWD,
									String.valueOf(pagewd));
							extraInfoMap.put(FIRSTTABHT,
									String.valueOf(pageht));
						}
					}
					// Each page yields pgdim containing pgw, pgh and pgid, the last taken from the
					// page's id attribute or empty.
					Element pageDim = doc.createElementNS(BUX1_NS, "bux:pgdim");
					Element e = DomUtils.createElementNSWithTextContent(doc,
							BUX1_NS, "bux:pgw", String.valueOf(pagewd));
					pageDim.appendChild(e);
					e = DomUtils.createElementNSWithTextContent(doc, BUX1_NS,
							"bux:pgh", String.valueOf(pageht));
					pageDim.appendChild(e);
					Element page = (Element) pages.item(pageIdx);
					String id = getAttrNodeValue(page, "id");
					e = DomUtils
							.createElementNSWithTextContent(doc, BUX1_NS, "bux:pgid", id);
					pageDim.appendChild(e);
					dimData.appendChild(pageDim);
				}
				// add global canvas dimensions
				int wd = r - l;
				// Workspace size is the union of the counted page boxes; a dashboard with no
				// absolute widgets reports 0 by 0.
				int ht = b - t;
				Element e = DomUtils.createElementNSWithTextContent(doc, BUX1_NS,
						"bux:wkw", String.valueOf(wd));
				dimData.appendChild(e);
				e = DomUtils
						.createElementNSWithTextContent(doc, BUX1_NS, "bux:wkh", String.valueOf(ht));
				dimData.appendChild(e);
				// Mutates the response entry, so the dimensions travel with the returned payload.
				domOtherList.add(dimData);

				if (extraInfoMap != null) {
					extraInfoMap.put(WKPWD, String.valueOf(wd));
					extraInfoMap.put(WKPHT, String.valueOf(ht));
				}
			}
		}
	}

	/**
	 * Returns the contentLayout under the widget's layoutProperties, or null if either level is
	 * missing.
	 */
	private static Element getWidgetLayoutInfo(Element widget) {
		if (widget != null) {
			Element layoutProps = (Element) DomUtils.selectSingleNode(widget,
					"layoutProperties");
			if (layoutProps != null) {
				return (Element) DomUtils.selectSingleNode(layoutProps,
						"contentLayout");
			}
		}
		return null;
	}

	/**
	 * Text is parsed as a float and rounded to the nearest integer, so 12.5 becomes 13; a missing
	 * element counts as 0, and non-numeric text throws NumberFormatException.
	 */
	private static int getLayoutValue(Element contentLayout, String name) {
		Element el = (Element) DomUtils.selectSingleNode(contentLayout, name);
		return (el != null) ? Math.round(Float.parseFloat(el.getTextContent()))
				: 0;
	}

	public WidgetFeedProcessorImpl(BundleContext bundleContext) {
		super();
		this.bundleContext = bundleContext;
	}

	@Override
	public void processFeed(String stage, String purpose,
			RequestInformation request, ResponseInformation response)
			throws Exception {
		// The size step runs for every call: a real dashboard gets computed sizes, anything else
		// gets zeros.
		DashboardHelper dashboardHelper = DashboardHelper.create(request,
				response);
		if (dashboardHelper != null) {
			dashboardHelper.extractDimensions(response);
		} else {
			addDefaultDimensionValues(response);
		}
		// Widget processors run only for a dashboard response and only when the expedited setting
		// is on.
		if ((request != null) && (response != null) && (dashboardHelper != null)
				&& isExpeditedWidgetLoadingEnabled()) {
			_processFeed(stage, purpose, request, response, dashboardHelper);
			// Runs only after all processors finish, so they still see the exp parameter in the
			// map passed to preProcessDashboardAction.
			cleanupInternalParams(request);
		}
	}

	/**
	 * Keeps the four size keys present in the extra-info map even without a dashboard.
	 */
	private void addDefaultDimensionValues(ResponseInformation response) {
		if (response != null) {
			Map<String, String> extraInfoMap = response.getExtraInfoMap();
			if (extraInfoMap != null) {
				extraInfoMap.put(FIRSTTABWD, ZERO);
				extraInfoMap.put(FIRSTTABHT, ZERO);
				extraInfoMap.put(WKPWD, ZERO);
				extraInfoMap.put(WKPHT, ZERO);
			}
		}
	}

	private void cleanupInternalParams(RequestInformation request) {
		// remove internal parameters from RequestInformation object
		if (request != null) {
			Map<String, String[]> params = request.getParameters();
			if (params != null) {
				params.remove("exp");
			}
		}
	}

	/**
	 * Reads the expeditedWidgetLoad service value; parseBoolean gives true only for true in any
	 * case, so a missing value disables the feature.
	 */
	protected boolean isExpeditedWidgetLoadingEnabled() {
		BiBusConfiguration bibusConfig = BiBusConfigurationManager
				.getInstance();
		String enabled = bibusConfig.getServiceValue(
				"com.ibm.cognos.bux.service.main", "expeditedWidgetLoad");
		return Boolean.parseBoolean(enabled);
	}

	private void _processFeed(String stage, String purpose,
			RequestInformation origRequest, ResponseInformation response,
			DashboardHelper dashboardHelper) throws Exception {
		ServiceReference[] processors = findProcessors(stage, purpose);
		// getAllServiceReferences returns null when no service matches, in which case nothing
		// runs.
		if (processors != null) {
			_processFeed(origRequest, response, processors, dashboardHelper);
		}
	}

	private void _processFeed(RequestInformation origRequest,
			ResponseInformation response, ServiceReference[] processors,
			DashboardHelper dashboardHelper) throws Exception {
		// Widget lists are read once and shared by all processors, so changes one processor makes
		// to these elements are visible to the next.
		NodeList firstPageWidgets = dashboardHelper
				.getWidgetInstances(GLOBAL_CANVAS);
		NodeList secondPageWidgets = dashboardHelper
				.getWidgetInstances(PAGE1);
		for (ServiceReference ref : processors) {
			AtomWidgetProcessor processor = null;
			AtomWidgetProcessor instance = null;
			try {
				// Each service yields a fresh instance for this feed, driven through
				// pre-processing, both page widget lists, then post-processing.
				processor = (AtomWidgetProcessor) bundleContext
						.getService(ref);
				// create one for this feed
				instance = processor.create();
				instance.preProcessDashboardAction(
						origRequest.getBiBusRequestHandle(), origRequest
								.getCurrentUserRole().value(), dashboardHelper,
						origRequest.getParameters(), LocaleUtils
								.toNormalizedString(origRequest
										.getContentLocale().toString()));
				applyWidgetProcessor(instance, firstPageWidgets,
						dashboardHelper);
				applyWidgetProcessor(instance, secondPageWidgets,
						dashboardHelper);
				instance.postProcessDashboardAction();
			} catch (Exception e) {
				// The failure is logged and rethrown as a RuntimeException, which also skips any
				// remaining processors.
				traceLogger.error(WidgetFeedProcessorImpl.class.getName(),
						e.getLocalizedMessage(), e, null);
				throw new RuntimeException(e);
			} finally {
				// Cleanup runs on success and failure: the instance is released if one was
				// created, and the service reference is always released.
				if (instance != null) {
					instance.release();
				}
				bundleContext.ungetService(ref);
			}
		}
	}

	private ServiceReference[] findProcessors(String stage, String purpose)
			throws InvalidSyntaxException {
		String filter = buildFilter(stage, purpose);
		// Searches all registered AtomWidgetProcessor services; a malformed filter throws
		// InvalidSyntaxException.
		ServiceReference[] processors = bundleContext
				.getAllServiceReferences(AtomWidgetProcessor.class.getName(),
						filter.toString());
		return processors;
	}

	private void applyWidgetProcessor(AtomWidgetProcessor processor,
			NodeList widgetInstances, DashboardHelper dashboardHelper)
			throws Exception {
		// Loop through each widget and process widgetInstances
		if (widgetInstances != null) {
			for (int j = 0; j < widgetInstances.getLength(); j++) {
				// The helper is passed twice because it implements both interfaces the processor
				// needs.
				processor.processWidgetInstance(
						(Element) widgetInstances.item(j), dashboardHelper,
						dashboardHelper);
			}
		}
	}

	private String buildFilter(String stage, String purpose) {
		StringBuilder sb = new StringBuilder();
		// Example: stage post and purpose view give (&(stage=post)(purpose=view)); the values are
		// inserted as given.
		sb.append("(&(").append("stage=").append(stage).append(")")
				.append("(").append("purpose=").append(purpose).append("))");
		return sb.toString();
	}
}
