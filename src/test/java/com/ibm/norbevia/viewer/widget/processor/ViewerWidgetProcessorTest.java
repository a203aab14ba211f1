/*
 * Builds one widget element in an empty DOM document, with a viewer URL child and two
 * contentItemSet children, and supplies an anonymous DashboardEntryHelper that answers straight
 * from that element. The processor is then driven through preProcessDashboardAction and
 * processWidgetInstance, in that order. The assertion looks up the widget's entry in
 * extractedInfoForWidgets by its id attribute and expects a single prefixed dashboard ID, even
 * though two content item sets are present.
 */
package com.ibm.norbevia.viewer.widget.processor;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.norbevia.bux.service.atom.widget.processor.intf.DashboardEntryHelper;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;

import java.util.HashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/** ViewerWidgetProcessor collects the item set of a Viewer widget on dashboard db1. */
class ViewerWidgetProcessorTest {

	@Test
	void aWidgetWithTwoContentItemSetsGetsTheDashboardIdOnce() throws Exception {
		Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
		Element widget = doc.createElement("widgetInstance");
		widget.setAttribute("id", "w1");
		widget.appendChild(doc.createElement("url")).setTextContent("/icd/widgets/ViewerIWidget.xml");
		widget.appendChild(doc.createElement("contentItemSet"));
		widget.appendChild(doc.createElement("contentItemSet"));
		// The title and run-time state lookups return null, so the dashboard ID is the only value
		// this helper supplies beyond what it reads from the element.
		DashboardEntryHelper helper = new DashboardEntryHelper() {
			public NodeList getContentItemSets(Element contentItem) {
				return DomUtils.selectNodes(contentItem, "contentItemSet");
			}
			public String getWidgetID(Element contentItem) {
				return contentItem.getAttribute("id");
			}
			public String getAttrNodeValue(Element refElement, String attrName) {
				return refElement.getAttribute(attrName);
			}
			// Items are created in the widget's own document but are not appended anywhere by the
			// helper.
			public Node createContentItemSetItem(Element contentItem, String id, String value) {
				Element item = doc.createElement("item");
				item.setAttribute("id", id);
				item.setAttribute("value", value);
				return item;
			}
			public String getDashboardID() {
				return "db1";
			}
			public String getCustomTitle(Element contentItem, String defaultTitle) {
				return null;
			}
			public String getWidgetRTStateInfo(String widgetID) {
				return null;
			}
		};
		ViewerWidgetProcessor processor = new ViewerWidgetProcessor();
		// The first argument is null and the parameter map is empty, so this step works only from
		// the helper, the mode string and the locale.
		processor.preProcessDashboardAction(null, "consumer", helper, new HashMap<String, String[]>(), "en-us");
		// The supplier always yields the same node name.
		processor.processWidgetInstance(widget, helper, () -> "node1");
		// The expected value is db1 from getDashboardID with one prefix in front of it, stored
		// under dashboardID in the map kept for id w1.
		assertEquals("$$dbid$$db1", ((Map<?, ?>) processor.extractedInfoForWidgets.get("w1")).get("dashboardID"));
	}
}
