/*
 * Declares what widget processors can ask of a dashboard entry: its ID, the content item sets,
 * widget ID, attributes and custom title of a W3C DOM content item, a widget's runtime state, and
 * new set item nodes.
 */
package com.ibm.norbevia.bux.service.atom.widget.processor.intf;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public interface DashboardEntryHelper {
	public NodeList getContentItemSets(Element contentItem);
	
	public String getWidgetID(Element contentItem);
	
    public String getAttrNodeValue(Element refElement,
    			String attrName);
    
	public Node createContentItemSetItem(
			Element contentItem, 
			String widgetID, 
			String title);

	public String getDashboardID();

	public String getCustomTitle(Element contentItem, String defaultTitle);
	public String getWidgetRTStateInfo(String widgetID);
}
