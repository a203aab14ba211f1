/*
 * Rewrites Viewer widget instances while a dashboard is opened, then sends one backend request per
 * collected widget. preProcessDashboardAction must run first: it builds the output-key prefix from
 * the dashboard ID, starts an empty per-widget map and records the role, request handle, URL
 * parameters and locale. processWidgetInstance then merges each content item set's items into a
 * string map per widget, derives extra entries from them and appends generated items back into the
 * DOM. postProcessDashboardAction merges each map with fixed parameters and invokes the handler on
 * a copy of the request envelope.
 */
package com.ibm.norbevia.viewer.widget.processor;

import com.ibm.norbevia.bux.service.atom.widget.processor.intf.AtomWidgetProcessor;
import com.ibm.norbevia.bux.service.atom.widget.processor.intf.DashboardEntryHelper;
import com.ibm.norbevia.bux.service.atom.widget.processor.intf.FrameworkContext;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.LocalPlatformServices;
import com.ibm.norbevia.bux.service.atom.widget.processor.util.PlatformServicesTrackerCustomizer;
import com.ibm.norbevia.bux.utils.EncodingUtils;
import com.ibm.norbevia.bux.utils.xml.dom.DomUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class ViewerWidgetProcessor implements AtomWidgetProcessor
{
	private static final String CONTAINER = "container";
	private static final String VIEWER_I_WIDGET_DEBUG_XML = "ViewerIWidget.debug.xml";
	private static final String X_NODE_ID = "X-Node-ID";
	private static final String VIEWER_I_WIDGET_XML = "ViewerIWidget.xml";
	private static final String URL = "url";
	private static final String ID = "id";
	private static final String VALUE = "value";
	private static final String ITEM = "item";
	private static final String CV_OUTPUT_KEY = "cv.outputKey";
	private static final String CV_ID = "cv.id";
	private static final String CV_UPDATE_DATA_FILTER = "cv.updateDataFilters";
	private static final String DASHBOARD_ID = "dashboardID";
	private static final String CV_DELAYED_KEY = "cv.delayedKey";
	
	/**
	 * Holds the dashboard ID plus a dot; for example, dashboard "D1" and widget "w7" give the
	 * output key "D1.w7".
	 */
	private StringBuilder widgetIdBase;
	/**
	 * The key is the widget's id attribute. The value is that widget's HashMap<String,String>,
	 * which all of its content item sets share, so a later set overwrites the earlier values.
	 */
	protected HashMap<String, Object> extractedInfoForWidgets; // {wId, {name, value} }
	/**
	 * Static, so every processor instance draws from one sequence; getAndIncrement gives distinct
	 * cv.id numbers _x1, _x2, ... even under concurrent dashboards.
	 */
	private static AtomicInteger viewerWidgetIdx = new AtomicInteger(1);
	private  Object requestHandle;
	private  String currentUserRole;
	private  Map<String, String[]> urlParams = new HashMap<String, String[]>();
	private static final String PARAM_VALUE_SPLLITER = ",";
	private static final String P_PARAM_PREFIX = "p_";
	private String locale ;

	/**
	 * Returns a new instance because all per-dashboard state lives in instance fields.
	 */
	public AtomWidgetProcessor create() {
        return new ViewerWidgetProcessor();
    }

	public void release(  ) {
    // nothing to release
    }
	
	
	/**
	 * Must run before processWidgetInstance, because widgetIdBase, extractedInfoForWidgets and
	 * locale are all read there and start out null.
	 */
	public void preProcessDashboardAction( Object bibusRequestHandle,String userRole, 
            DashboardEntryHelper dbEntryHelper,Map<String, String[]> urlParameters, String localeStr 
            ) {
        widgetIdBase = new StringBuilder(128);
        widgetIdBase.append(dbEntryHelper.getDashboardID()).append('.');
        extractedInfoForWidgets = new HashMap<String, Object>();
        currentUserRole = userRole;
        requestHandle = bibusRequestHandle;
        urlParams = urlParameters;
        locale = localeStr;
    }
	public Map<String, String[]> getURLParams(){return urlParams;}
	
	public void processWidgetInstance(Element widgetInstance, DashboardEntryHelper dbEntryHelper,
										FrameworkContext context) throws Exception{
		// Only process Viewer widget instances.
		if(!isViewerWidgetInstance(widgetInstance)){
			return;
		}
			_processWidgetInstance(widgetInstance, dbEntryHelper,context);
	}
	
	/**
	 * Works through the widget's content item sets in order, filling one shared map and appending
	 * items to each set in the DOM.
	 */
	private void _processWidgetInstance(Element widgetInstance, DashboardEntryHelper dbEntryHelper,
										FrameworkContext context){
		// The map is stored in extractedInfoForWidgets before it is filled; a second instance with
		// the same id replaces the first entry.
		HashMap<String, String> extractedWidgetItemSet = prepareViewerWidgetItemSet(dbEntryHelper,extractedInfoForWidgets,widgetInstance);

        NodeList itemSets=dbEntryHelper.getContentItemSets(widgetInstance);
        int k=0, len = itemSets.getLength();
        String dbidPrefix = null;
        while(k<len){
            Element srcContentItemSet=(Element)itemSets.item(k++);
            // Undoes the prefixing done by addDashboardIDToItemSet on the previous pass, so the
            // raw dashboardID is restored. If set one carries "X" and set two has none, both
            // passes yield "X"+dashboard ID rather than a doubled suffix.
            if (dbidPrefix == null)
            {
                extractedWidgetItemSet.remove(DASHBOARD_ID);
            }
            else
            {
                extractedWidgetItemSet.put(DASHBOARD_ID, dbidPrefix);
            }
            extractItems(dbEntryHelper, srcContentItemSet, extractedWidgetItemSet );
            dbidPrefix = extractedWidgetItemSet.get(DASHBOARD_ID);
            String contentLocale = locale;
            // Keeps only the language part, e.g. "en-us" becomes "en".
            int indexOfDash = contentLocale.indexOf("-");
            if (indexOfDash != -1)
            {
               contentLocale = contentLocale.substring(0,indexOfDash);
            }
            String lastSavedContentLocale = contentLocale;
            String savedLocalesStr = extractedWidgetItemSet.get("SavedLocales");
            if (savedLocalesStr != null){
               // Strips the literal tokens and then splits on commas. For example,
               // {"en"::true,"fr"::false} becomes [en, fr]. The last entry that contains the
               // content locale wins.
               String[] savedLocales = savedLocalesStr.replace("defaultLocale","").replace("true","").replace("false","").replace("{","").replace("}","").replace("\"","").replace("::","").split(PARAM_VALUE_SPLLITER);
                for (int i = 0; i < savedLocales.length; i++) {
                	if (savedLocales[i].contains(contentLocale))
                      lastSavedContentLocale = savedLocales[i];
                }
            }
            String sliderIDsStr = extractedWidgetItemSet.get("sliderIDs");
            if (sliderIDsStr != null){
               // For example, ["s1"] becomes s1, so the key looked up is sliderState_s1_en.
               String sliderIDs = sliderIDsStr.replace("[","").replace("]","").replace("\"","");
                if ((sliderIDs != null) && (!sliderIDs.isEmpty())){
                    String sliderState = extractedWidgetItemSet.get("sliderState_" + sliderIDs + "_" + lastSavedContentLocale);
                    if ((sliderState != null) && (!sliderState.isEmpty()))
                    {
                        StringBuilder updateDataFilters = new StringBuilder();
                        // Escapes the slider state so that its markup characters stay text inside
                        // the filter element.
                        EncodingUtils.xmlencode(sliderState, updateDataFilters);
                        extractedWidgetItemSet.put(CV_UPDATE_DATA_FILTER, 
                            new StringBuilder("<UpdateDataFilters><filter>").append(updateDataFilters.toString()).append("</filter>").append("</UpdateDataFilters>").toString()); //update the datafilter
                    }
                }
            }
            String displayTitle = dbEntryHelper.getCustomTitle(widgetInstance, locale);
            String widgetTitle = extractedWidgetItemSet.get("widgetTitle");
            // The runtime state is looked up by the widgetTitle item, not by the custom display
            // title.
            extractedWidgetItemSet.put("cv.buxRTStateInfo", dbEntryHelper.getWidgetRTStateInfo(widgetTitle));
			if(displayTitle == null){
				displayTitle = widgetTitle;
			}
            extractedWidgetItemSet.put("displayTitle", displayTitle);
            addDashboardIDToItemSet(dbEntryHelper, extractedWidgetItemSet);
            // The counter advances once per content item set, so a widget with several sets keeps
            // only the last cv.id in its map.
            addCvIdAndOutputKey(dbEntryHelper, srcContentItemSet, 
						extractedWidgetItemSet, viewerWidgetIdx.getAndIncrement(), dbEntryHelper.getWidgetID(widgetInstance));
            addP_parametersToItemSet(getURLParams(), extractedWidgetItemSet);
			// Each content item set in the DOM gains the cluster node ID alongside the
			// cv.outputKey item.
			srcContentItemSet.appendChild(dbEntryHelper.createContentItemSetItem(srcContentItemSet, X_NODE_ID, context.getNodeID()));
        }
	}
	
	private HashMap<String, String> prepareViewerWidgetItemSet(DashboardEntryHelper context,HashMap<String, Object> widgetInfo,Element widgetInstance){
		String widgetId = 	context.getAttrNodeValue( widgetInstance, ID );
		HashMap<String, String> itemSetForViewerWidget = new HashMap<String, String>();
		widgetInfo.put( widgetId, itemSetForViewerWidget );	
		return itemSetForViewerWidget;
	}
	

    /**
     * Copies each item's id/value pair into dest; a repeated id keeps the last value and
     * overwrites any earlier entry.
     */
    private void extractItems(DashboardEntryHelper context,Element src, HashMap<String, String> dest ) {
        NodeList entries=DomUtils.selectNodes(src, ITEM);
        int l=0, len = entries.getLength();
        while(l<len){
            Element entry=(Element)entries.item(l++);
            dest.put(context.getAttrNodeValue(entry, ID ), context.getAttrNodeValue(entry, VALUE) );
        }
    }
    
    private void addCvIdAndOutputKey( DashboardEntryHelper context,
    		                          Element contentItemSet, 
    		                          HashMap<String, String> itemSetForViewerWidget,
    		                          int nId, String widgetId ) {
    	
        // The output key goes into the DOM as cv.outputKey and into the map as cv.delayedKey,
        // while cv.id stays only in the map.
        String outputKey = new StringBuilder(widgetIdBase).append(widgetId).toString();
        String wId = new StringBuilder(32).append("_x").append(nId).toString();
        
        itemSetForViewerWidget.put(CV_ID, wId);
        itemSetForViewerWidget.put(CV_DELAYED_KEY, outputKey);
       
        contentItemSet.appendChild(context.createContentItemSetItem(contentItemSet, CV_OUTPUT_KEY, outputKey));

    }
    
    private void addDashboardIDToItemSet(DashboardEntryHelper context, HashMap<String, String> targetItemSet) {
        String dbid = targetItemSet.get(DASHBOARD_ID);
        if (dbid == null)
        {
            dbid = "$$dbid$$";
        }
        // For example, dashboardID "abc" gives "abcD1", and a missing one gives "$$dbid$$D1" for
        // dashboard D1.
        dbid = new StringBuilder(dbid).append(context.getDashboardID()).toString();
        targetItemSet.remove(DASHBOARD_ID);
        targetItemSet.put(DASHBOARD_ID, dbid);
    }
    
    public void addP_parametersToItemSet(Map<String, String[]> urlParameters, Map<String, String> targetItemSet){
		 	/*
        	  request URL: http://localhost:9300/bi/...&p_a=1&p_b=6&p_b=7&p_b=7.
        	  the HashMap from request.getParameterMap 
        	  p_a = [1]
        	  p_b  = [6,7,7]
        	  
        	  targetItemSet:   
        	  p_a =1 
        	  p_b =6,7,7
        	*/
		if(urlParameters != null){
			Iterator<Map.Entry<String, String[]>> iter = urlParameters.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String,String[]> entry = iter.next();
				String key = entry.getKey();
				String []paramValue = entry.getValue(); 
				// Only p_ keys are copied. An empty value array gives max -1, so the loop is
				// skipped and an empty string is stored.
				if(key.startsWith(P_PARAM_PREFIX)){
					int  max = paramValue.length -1;
					StringBuilder sb = new StringBuilder();
					for(int i=0; i<= max ; i++){
						sb.append(paramValue[i]);
						if(i< max ){
							sb.append(PARAM_VALUE_SPLLITER);
						}
					}
					targetItemSet.put(key, sb.toString());
				}
			}
		}
	}
    
	/**
	 * Both names are needed because the debug file name does not contain "ViewerIWidget.xml". A
	 * missing url node yields false.
	 */
	private boolean isViewerWidgetInstance( Element widgetInstance ){
		boolean bRet = false;
		Node urlNode = DomUtils.selectSingleNode(widgetInstance, URL);
		if(urlNode != null){
			String val = DomUtils.getTextContent(urlNode);
			// Accept both the regular and the debug widget definition
			if(val.contains(VIEWER_I_WIDGET_XML) || 
					val.contains(VIEWER_I_WIDGET_DEBUG_XML)){
				bRet = true;
			}
		}
		return bRet;
	}
	
	@SuppressWarnings("rawtypes")
	public void postProcessDashboardAction(){
	    LocalPlatformServices platform = PlatformServicesTrackerCustomizer.getPlatformServices();
	    // The envelope is built once here, and each widget then gets its own copy in the private
	    // overload.
	    Object envelope = platform.getRequestEnvelope_dom4j(requestHandle);
		// Stays null if preProcessDashboardAction never ran, in which case nothing is sent.
		if(extractedInfoForWidgets != null){
			// Send one request per collected viewer widget
			for (Map.Entry<String, Object> widget: extractedInfoForWidgets.entrySet()) {
				postProcessDashboardAction(platform,envelope,widget);
			}
		}
	}
	
	private void postProcessDashboardAction(LocalPlatformServices platform, Object skeletalRequestEnvelope,
											Map.Entry<String, Object> widget) {
		// The cast holds because prepareViewerWidgetItemSet is the only place that stores values
		// in this map.
		HashMap<String,String>contentItemSet =(HashMap<String,String>)(widget.getValue());
		HashMap<String,String> params = populateParams(contentItemSet);
		
		try {
		    Object reqEnvelopeCopy = platform.copyRequestEnvelope_dom4j(skeletalRequestEnvelope);
		    
		    platform.invoke_dom4j(requestHandle, reqEnvelopeCopy, "presentationService.norbeviaViewerExpeditorHandler", params);
		} catch (Exception ex) {
		    // Checked failures are wrapped, so an exception leaves the loop in the public overload
		    // and the remaining widgets are not sent.
		    throw new RuntimeException(ex);
        }
	}
	
	private HashMap<String,String> populateParams(HashMap<String,String> contentItemSet){
		// Prepare the params need to be passed to Expeditor
		HashMap<String,String> params = new HashMap<String, String>();
		params.put("b_action", 				 "cvx");
		params.put("cv.waitForResponse", 	 "false");
		params.put("widget.itemSet", 	 	 	 "true");
		params.put("userRole", currentUserRole);
		if(urlParams != null){
			String[] containerParam = urlParams.get(CONTAINER);
			// Only the first container value is forwarded.
			if(containerParam != null && containerParam[0] != null){
				params.put(CONTAINER,containerParam[0] );
			}
		}		
		// Item set entries go in last, so an item with the same key, such as userRole or
		// container, overrides the fixed value.
		Iterator<Map.Entry<String,String>> iter = contentItemSet.entrySet().iterator();
		while(iter.hasNext()){
			Map.Entry<String,String> anItem=iter.next();
			params.put(anItem.getKey(), anItem.getValue());
		}
		return params;
	}
}
