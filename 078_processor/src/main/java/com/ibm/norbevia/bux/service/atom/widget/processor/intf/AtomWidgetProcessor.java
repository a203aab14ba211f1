package com.ibm.norbevia.bux.service.atom.widget.processor.intf;

import java.util.Map;

import org.w3c.dom.Element;

/**
 * AtomWidgetProcessor is the interface for Atom Contributing Widget Packages
 * to provide modification services for the Atom Entry element prior to
 * marshaling back to the Atom Service entryHandler.<p>
 * <br>
 * <br>
 * <p>
 *  
 *  <Code>
 *  <pre>
 *  template for implementation of the interface
 *  
 *  	public class MyAtomProcessor implements AtomWidgetProcessor{
 *	
 *		public AtomWidgetProcessor create() { 
 *		// allocate any per request resources here
 *		}
 *  	
 *		public void release() {
 *		// free any per request resources here
 *       }
 *  	
 *		public void preProcessDashboardAction(Object dashboard_dom4j,
 *				String action,
 *				DashboardEntryHelper helper,
 *				Map<String,String[]> parmsMap,
 *				String baseURL){
 *			// interact with Root DOM4j Dashboard on the action
 *		}
 *  	
 *		public void processWidgetInstance(Element contentItem_W3C,
 *  			DashboardEntryHelper helper,
 *   			FrameworkContext context)throws Exception{
 *  		
 *     	    	// interact with Dashboard Widget Instance Element DOM 
 *      	}
 *  	
 *  	public void postProcessDashboardAction(){				
 *  	// invoked at completion of all widget processing
 *  	}
 *  
 *   }                 
 *  </pre>
 *  </Code>
 *  <p>
 *  	Interface/Extension
 *  	<ul>
 *  		<li>The DashboardEntryHelper is the interface implemented by the atomService to allow the atomWidgetProcessor to extract widget and routing specifc info</li>
 *  		<li>The FrameworkContext is the interface implemented by the dashService to allow the atomWidgetProcessor to provide tracing and error reporting</li>
 *  	</ul>
 *  	<p>
 *  <Code>
 *  <pre>
 * 		public interface DashboardEntryHelper{
 * 				// private service for the atomWidgetProcessor 
 * 		}
 * </pre>
 * </Code>
 *  
 *  <p>
 */
public interface AtomWidgetProcessor {
	/** 
	 * create() will get called per request thread and allow for allocation of any "request" scoped resources.
	 * the ordering of the API called by the Atom Service is as follows:
	 * AtomWidgetProcessorExtension.target.create()
	 * AtomWidgetProcessorExtension.target.preProcessDashboardAction()
	 * AtomWidgetProcessorExtension.target.processWidgetInstance() -> per DOM ContentItem instance (ie may be multiple instances of same "content" widget)
	 * AtomWidgetProcessorExtension.target.postProcessDashboardAction()
	 * AtomWidgetProcessorExtension.target.release()	 
	 * 
	 * @return instance the per request extension
	 */
	public AtomWidgetProcessor create();

	/** 
	 * release() will get called per request thread and allow for deallocation of any "request" scoped resources.
	 * 
	 */
	public void release();
	
    /**
     * Method to hook a call to preprocess the dashboard action request into norbevia world.  This dashboard action 
     * handler is often used to manipulate dashboard content and report specifications prior to safe checking.
     * 
     * @param r4j_dashboard The Dom4j instance of the dashboard
     * @param action The action being performed on the dashobard, ie:viewDashboard, viewDashboardInEdit, saveDashboardSpec
     * @param helper The DashboardEntryHelper for manipulatating the dashboard spec to add links
	 * @param pvMap The parameters contained in the dashboard action request
	 * @param baseURL The display dispatcher
     */
	public void preProcessDashboardAction(Object r4j_dashboard, String action, DashboardEntryHelper helper, Map<String,String[]>pvMap, String baseURL);

	/**
	 * @param w3c_widgetInstanceDom The W3C DOM instance of the #contentItem Node for the Widget
	 * @param helper The DashboardEntryHelper for accessing the dashboard entry
	 * @param context The FrameworkContext providing FFDC, Tracing info
	 *  
	 */
	public void processWidgetInstance(
			Element                 w3c_widgetInstanceDom,
			DashboardEntryHelper    helper, 
			FrameworkContext 		context) throws Exception;
	
	 /**
     * Method to hook a call to post process the dashboard.  Such things as deleting application dates, and adding links can be done here
     */
	public void postProcessDashboardAction();

}
