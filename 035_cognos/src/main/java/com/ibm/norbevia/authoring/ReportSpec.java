/*
 * Serves a report specification over HTTP GET, fetched from the content store through
 * ReportUtilities and returned either as raw XML or as a JSON summary. doGet chooses the lookup
 * from the request parameters. When JSON is requested, transformSpecToJSON parses the XML and
 * sorts each query data item into rows, columns or measures using isMeasure, isRow and isColumn,
 * and getDataItemInfo describes each item. Any failure during lookup or conversion ends in a 500
 * response and no spec is written.
 */
package com.ibm.norbevia.authoring;

import com.ibm.norbevia.messages.properties.Messages;
import com.ibm.norbevia.report.EmptyResultsException;
import com.ibm.norbevia.report.ReportUtilities;
import com.ibm.norbevia.sdk.BaseClassWrapper;
import com.ibm.norbevia.sdk.CRNConnect;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

public class ReportSpec extends HttpServlet {
	
	private static final long serialVersionUID = 1L;
	public static final String COPYRIGHT = "Copyright Example Vendor 2010,2011.";

	/**
	 * The lookup depends on which parameters are present. With neither storeid nor package the
	 * report is found by name alone, and with package but no storeid it is found by package and
	 * name. With storeid it is found by id, and name and package are ignored. Only a format
	 * exactly equal to "JSON" gives JSON output.
	 */
	protected void doGet(HttpServletRequest req, HttpServletResponse resp)
			throws ServletException, IOException {
		
		// This must run before the first getParameter call, because parameters are decoded with
		// the encoding in force when they are first read.
		if (req.getCharacterEncoding() == null)
			req.setCharacterEncoding("UTF-8");
		
		// setup logger
		Logger logger = getLogger();
		// This relies on getLogger installing exactly one handler, a MemoryHandler.
		MemoryHandler memory = (MemoryHandler) logger.getHandlers()[0];
		
		logger.info("ReportSpec.doGet() called with parameters: " + req.getQueryString());
		
		CRNConnect connection = new CRNConnect(req, memory);
		String storeId = req.getParameter("storeid");
		String reportName = req.getParameter("name");
		String format = (req.getParameter("format") == null ? "XML" : req.getParameter("format"));
		String package0 = req.getParameter("package");
		
		BaseClassWrapper reportObject = null;
		String reportSpec = null;
		try {
			if(storeId == null && package0 == null) {
				reportObject = ReportUtilities.getReportWrapperByName(connection, reportName);
				reportSpec = ReportUtilities.getReportContentsAsXML(connection, reportObject);
			} else if(storeId == null) {
				reportObject = ReportUtilities.getReportFullyQualified(connection, package0, reportName);
				reportSpec = ReportUtilities.getReportContentsAsXML(connection, reportObject);				
			} else {
				reportObject = ReportUtilities.getReportWrapperById(connection, storeId);
				reportSpec = ReportUtilities.getReportContentsAsXML(connection, reportObject);
			}
			
			String screenTip = ReportUtilities.getScreenTip(reportObject);
			String description = ReportUtilities.getDescription(reportObject);
			String reportStoreId =  ReportUtilities.getStoreId(reportObject);
			
			// Screen tip, description and store id come from the looked-up object rather than from
			// the spec, so they appear only in JSON output.
			if(format.equals("JSON")) {
				JSONObject jsonObject = transformSpecToJSON(reportSpec, req, logger);
				jsonObject.put("screenTip", screenTip);
				jsonObject.put("description", description);
				jsonObject.put("storeId", reportStoreId);
				
				reportSpec = jsonObject.toString();
			
				logger.info(jsonObject.toString());
				resp.setContentType("text/json; charset=UTF-8");
			} else {
				resp.setContentType("text/xml; charset=UTF-8");
			}

		} catch (EmptyResultsException e) {
			// This catch must stay ahead of the generic one because EmptyResultsException is a
			// RuntimeException. It sets a status and reason and writes no body.
			resp.setStatus(500, "Report not found on server");
			return;
		} catch (Exception e) {				
			logger.log(Level.SEVERE, "Exception retrieving report spec from server: "+e.toString(), e);
			// This also catches a spec without DUN elements. Logging at SEVERE pushes the buffered
			// log records to the console.
			resp.sendError(500, Messages.getMessage("ERROR_RETRIEVING_REPORT"));
			return;
		}

		resp.getWriter().println(reportSpec);
		logger.info("ReportSpec.doGet() complete.");

	}

	protected void doPost(HttpServletRequest req, HttpServletResponse resp) throws ServletException, IOException {}
	
	/**
	 * Later warnings overwrite earlier ones because they share the key "Warning".
	 */
	private JSONObject transformSpecToJSON(String spec, HttpServletRequest req, Logger logger) throws DocumentException, UnsupportedEncodingException {
			
		// remove namespace on tag <report xmlns="">
		int namespaceIndex = spec.indexOf("xmlns");
		// Deletes the first xmlns attribute so that the unprefixed XPath queries below match
		// element names.
		int endOfNamespaceIndex = spec.indexOf("\"", namespaceIndex + 8);
		String specNoNamespace = spec.substring(0, namespaceIndex) + spec.substring(endOfNamespaceIndex + 1);
		
		// get the XML document
		logger.info("Load spec document.");
		SAXReader reader = new SAXReader();
		// do not resolve external entities
		try {
			// Stops the parser from loading external general and parameter entities. A parser that
			// rejects these features surfaces as a DocumentException.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (SAXException e) {
			throw new DocumentException(e);
		}
		Document doc = reader.read(new ByteArrayInputStream(specNoNamespace.getBytes("UTF-8")));
		
		JSONObject json = new JSONObject();
		
		// check report type - true if report is monitor
		boolean isMonitor = isGeneratedByMonitorTooling(doc);
		if(!isMonitor)
			json.put("Warning", Messages.getMessage("NON_MONITOR_REPORT", req));
		
		// report name
		Node reportName = doc.selectSingleNode("//reportName");
		json.put("reportName", reportName.getText());
		
		// path and package
		Node modelPath = doc.selectSingleNode("//report/modelPath");
		// Example: "/content/package[@name='Sales']/model[@name='m']" has its first slash at 0 and
		// is cut at "/model", giving path "/content/package[@name='Sales']". The last two single
		// quotes in that path then enclose the package, "Sales".
		String mp = modelPath.getText();
		int modelPos = mp.indexOf("/model");
		int start = (mp.contains("/") ? mp.indexOf("/") : 0);
		String path = mp.substring(start, modelPos);
		json.put("path", path);
		
		int stop = path.lastIndexOf("'");
		json.put("package", path.substring(path.lastIndexOf("'", stop-1)+1, stop));
		
		JSONArray rows = new JSONArray();
		JSONArray columns = new JSONArray();
		JSONArray measures = new JSONArray();
		List listAllDataItems = doc.selectNodes("//report//queries//dataItemLevelSet |  //report//queries//dataItemMeasure | //report//queries//dataItemHierarchySet | //report//queries//dataItemSetExpression");		
		for(int i=0; i< listAllDataItems.size(); i++) {
			Element root = (Element) listAllDataItems.get(i);
			
			try {
				// Measure is tested first, so an item that also qualifies as a row or column lands
				// only in measures. Items matching none of the three are left out.
				if(isMeasure(doc, root)) {
					measures.add(getDataItemInfo(doc, root));
				} else if(isRow(doc, root)) {
					rows.add(getDataItemInfo(doc, root));
				} else if(isColumn(doc, root)) {				
					columns.add(getDataItemInfo(doc, root));
				}				
			} catch (Exception e) {
				// A failing item adds a warning, and the loop moves on to the next item.
				logger.log(Level.SEVERE, "Exception formatting report spec as JSON: "+e.toString(), e);
				json.put("Warning", Messages.getMessage("NON_MONITOR_REPORT", req));
			}
		}
		
		if(listAllDataItems.isEmpty())
			json.put("Warning", Messages.getMessage("NON_MONITOR_REPORT", req));

		// TODO get a real namespace value
		namespace: {
			/**
			 * rows, columns and measures are stored only when a DUN element exists. The namespace
			 * is the first token of the first DUN text split on '[', '.' and ']', so
			 * "[Sales].[Time]" gives "Sales".
			 */
			List namespaces = doc.selectNodes("//query//DUN");
			Element namespaceElement = null;
			if(namespaces != null && !namespaces.isEmpty()) {
				namespaceElement = (Element) namespaces.get(0);
				
				String namespaceText = new StringTokenizer(namespaceElement.getText(), "[.]").nextToken();
				json.put("rows", rows);
				json.put("columns", columns);
				json.put("measures", measures);
				json.put("namespace", namespaceText);
			} else {
				throw new RuntimeException("No DUN elements found in report spec.");
			}
						
		}

		return json;
	}
	
	/**
	 * Returns true only when all five checks hold: exactly two named elements reference Query1,
	 * there is exactly one query, that query is named Query1, and both a v2_combinationChart and a
	 * crosstab are present.
	 */
	boolean isGeneratedByMonitorTooling(Document doc) {
		// heuristic check for the layout produced by the monitor tooling
		boolean isMonitor = true;
		
		if(doc.selectNodes("//*[@refQuery='Query1']/@name/..").size() != 2)
			isMonitor = false;
		
		if(doc.selectNodes("//queries/query").size() != 1)
			isMonitor = false;
		
		if(doc.selectSingleNode("//queries/query[@name='Query1']") == null)
			isMonitor = false;
		
		if(doc.selectSingleNode("//v2_combinationChart") == null)
			isMonitor = false;
		
		if(doc.selectSingleNode("//crosstab") == null)
			isMonitor = false;
		
		return isMonitor;
	}
	
	/**
	 * The item name is placed inside a single-quoted XPath literal. Returns true when any element
	 * under crosstabRows refers to the item.
	 */
	boolean isRow(Document doc, Element root) {
		String name = root.attributeValue("name");
		String xPath = "//crosstabRows//*[@refDataItem='"+name+"']";
		List<?> xml = doc.selectNodes(xPath);
		return !(xml.isEmpty());
	}
	
	boolean isColumn(Document doc, Element root) {
		String name = root.attributeValue("name");
		String xPath = "//crosstabColumns//*[@refDataItem='"+name+"']";
		List<?> xml = doc.selectNodes(xPath);
		return !(xml.isEmpty());
	}
	
	/**
	 * Returns true when the item is referenced both under crosstabColumns and inside a v2_bar.
	 * Otherwise it returns true when a defaultChartMeasure or v2_defaultChartMeasure refers to it.
	 */
	boolean isMeasure(Document doc, Element root) {
		String name = root.attributeValue("name");
		String xPath = "//crosstabColumns//*[@refDataItem='"+name+"']";
		List<?> xml = doc.selectNodes(xPath);
		List<?> xml2 = doc.selectNodes("//v2_bar//*[@refDataItem='"+name+"']");
		if(!xml.isEmpty() && !xml2.isEmpty())
			return true;
		else {
			return !(doc.selectNodes("//defaultChartMeasure[@refDataItem='"+name+"'] | //v2_defaultChartMeasure[@refDataItem='"+name+"']").isEmpty());
		}
	}
	
	/**
	 * The path is the HUN text for set and hierarchy items and the MUN text for measures. Set
	 * expressions are told apart by the texts "D to D Query", "YTD Query" and "MTD Query", checked
	 * in that order.
	 */
	private JSONObject getDataItemInfo(Document doc, Element root) {
		String name = root.attributeValue("name");		
		String type = root.getName();
		Element e = root.element("expression");
		String expressionText = (e == null ? null : e.getText());

		JSONObject attributes = new JSONObject();
		attributes.put("name", name);
		if(type.equals("dataItemSetExpression") && expressionText.contains("D to D Query")) {
			// date range expression
			attributes.put("path", root.element("dmHierarchy").element("HUN").getText());
			attributes.put("type", "range");
			
			// The end member of the range is read from the companion dataItemMember named "D to D
			// Query for " plus this item's name.
			Element e2 = (Element) doc.selectSingleNode("//dataItemMember[@name='D to D Query for "+name+"']");
			String xPathMember = e2.element("dmMember").element("MUN").getText();
			
			int allIndex = xPathMember.indexOf("[all]");

			String frequency = null;
			String stringYear = "2011";
			String stringMonth = "01";
			String stringDay = "01";
			
			// date members following "->[all]" in the MUN
			String dateWhithAll = xPathMember.substring((xPathMember.indexOf("->[all]")+"->[all]".length()));
			StringTokenizer st = new StringTokenizer(dateWhithAll, "[.]");
			// The greedy first pattern removes everything up to the last '(', and the second
			// removes from the first comma onward, so "f(6, x)" leaves "6", the period count.
			expressionText = expressionText.replaceFirst(".*\\(", "");
			expressionText = expressionText.replaceFirst(",.*$", "");
			int calendarUnit = 0;
			
			if(st.hasMoreElements()) {
				frequency = "Yearly";
				stringYear = st.nextToken();
				calendarUnit = GregorianCalendar.YEAR;
			}
			if(st.hasMoreTokens()) {
				frequency = "Monthly";
				stringMonth = st.nextToken();
				calendarUnit = GregorianCalendar.MONTH;
			}
			if(st.hasMoreTokens()) {
				frequency = "Daily";
				stringDay = st.nextToken();
				calendarUnit = GregorianCalendar.DAY_OF_MONTH;
			}

			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
			GregorianCalendar to = new GregorianCalendar(Integer.parseInt(stringYear), Integer.parseInt(stringMonth)-1, Integer.parseInt(stringDay));
			String toString = format.format(to.getTime());
			
			// The count is negated and increased by one, then added in the finest unit found. With
			// a count of 6 and Monthly frequency, "from" lands five months before "to", so the
			// range covers six months inclusive.
			int i = Integer.parseInt("-"+expressionText);
			i += 1;
			to.add(calendarUnit, i);
			String fromString = format.format(to.getTime());
			attributes.put("frequency", frequency);
			attributes.put("from", fromString);
			attributes.put("to", toString);			
		} else if(type.equals("dataItemSetExpression") && expressionText.contains("YTD Query")) {
			attributes.put("path", root.element("dmHierarchy").element("HUN").getText());
			attributes.put("type", "YTD"); // year to date
		} else if(type.equals("dataItemSetExpression") && expressionText.contains("MTD Query")) {
			attributes.put("path", root.element("dmHierarchy").element("HUN").getText());
			attributes.put("type", "MTD"); // month to date
		} else if(type.equals("dataItemMeasure")) {
			attributes.put("path", root.element("dmMember").element("MUN").getText());
			attributes.put("type", "measure");
		} else {
			attributes.put("path", root.element("dmHierarchy").element("HUN").getText());
			attributes.put("type", "hierarchy");
		}
		
		return attributes;
	}

	/**
	 * A new anonymous logger is built on each call. Its MemoryHandler holds up to 100 records and
	 * passes them to the console only when a SEVERE record arrives. Parent handlers are turned off
	 * so records are not printed twice.
	 */
	private Logger getLogger() {
		Logger logger = Logger.getAnonymousLogger();
		Handler[] handlers = logger.getHandlers();
		for(Handler h: handlers)
			logger.removeHandler(h);
		
		ConsoleHandler realHandler = new ConsoleHandler();
		realHandler.setFormatter(new LogFormatter(Report.class.getName()));
		logger.addHandler(new MemoryHandler(realHandler, 100, Level.SEVERE));

		logger.setUseParentHandlers(false);

		return logger;
	}
		
}
