/*
 * Builds an XML report specification with crosstab and chart layout from a JSON request body, then
 * saves it to a content server through CRNConnect or writes it back in the response. doGet and
 * doPost both parse the body with getInputJSONData and pass it to createReport. createReport loads
 * a seed spec from the web application, or fetches an existing report when the request has path
 * info, and then edits it in a fixed order: report name, model path, optional migration of names
 * to metadata paths, query data items, crosstab rows and columns with matching chart nodes,
 * header, description cell, measures and drill rules. The layout steps park old nodes in a
 * temporary root child named "scratchpad" so addCrossTabNode and addChartNode can reuse them by
 * data item name, and they remove it when done. Each request builds its own logger, whose
 * MemoryHandler is handed to CRNConnect.
 */
package com.ibm.norbevia.authoring;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import org.apache.axis.AxisFault;
import com.ibm.norbevia.messages.properties.Messages;
import com.ibm.norbevia.report.ReportUtilities;
import com.ibm.norbevia.sdk.CRNConnect;
import com.ibm.norbevia.sdk.ViewPackages;
import com.ibm.norbevia.sdk.report.ReportObject;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;

import javax.servlet.ServletException;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.rpc.ServiceException;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;
import org.xml.sax.SAXException;

/**
 * Servlet implementation class Report
 */
public class Report extends HttpServlet
{
	private static final long serialVersionUID = 1L;
	public static final String COPYRIGHT = "Copyright Example Vendor 2010,2014.";

	/**
	 * Service request to generate new report.
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		// Defaults the request encoding to UTF-8 when the client sent none; this must run before
		// any parameter is read, because the encoding only applies to reads made after it is set.
		if (request.getCharacterEncoding() == null)
		{
			request.setCharacterEncoding("UTF-8");
		}

		Logger logger = getLogger();
		// getLogger installs exactly one handler, a MemoryHandler, so index 0 is that handler; the
		// cast depends on getLogger having just run.
		MemoryHandler memoryHandler = (MemoryHandler) logger.getHandlers()[0];

		logger.info("Report:doGet() called. ");

		String pathInfo = request.getPathInfo();
		// The body is parsed even for GET; with no Content-Length this yields an empty JSONObject,
		// so later lookups return null rather than failing here.
		JSONObject jsonData = getInputJSONData(request, logger);
		logger.info("Report:doGet() input data is: " + toLogString(jsonData));

		// The mere presence of a "reports" query parameter, with any value including an empty one,
		// switches from building a report to listing existing ones.
		String returnReports = request.getParameter("reports"); // list of reports

		String responseString = null;
		try
		{
			if (returnReports == null)
			{
				// Unlike doPost, this connection is built from the request and the memory handler
				// only, not from the JSON credentials.
				CRNConnect cc = new CRNConnect(request, memoryHandler);

				Document doc = createReport(request, response, cc, logger, jsonData);

				responseString = doc.asXML();
			}
			else
			{
				CRNConnect cc = new CRNConnect(request, memoryHandler);

				// List of existing reports on server
				String reportList = ReportUtilities.getReports(cc, null);
				// Wraps the server's report list in an XHTML page; the newline replacement below
				// turns each line break into a visible <br/> in a browser.
				responseString =
					"<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Transitional//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-transitional.dtd\">"
						+ "<HTML><HEAD><TITLE>Norbevia Report List</TITLE></HEAD><BODY>" + reportList + " </BODY></HTML>";
				responseString = responseString.replace("\n", "<br/>\n");
			}
		}
		catch (Exception e)
		{
			// The client receives a bare 500 with no body, and the stack trace goes only to
			// standard error.
			e.printStackTrace();
			response.sendError(500);
			return;
		}

		logger.info("Report:doGet() complete, no errors.");
		// Both branches are sent as text/xml, including the HTML report list.
		response.setContentType("text/xml");
		response.getWriter().println(responseString);
	}

	/**
	 * Parses the whole body in one call through the request's character reader, using the request
	 * encoding, instead of reading Content-Length bytes as getInputJSONData does.
	 */
	private JSONObject getJSONInputData(HttpServletRequest req) throws IOException
	{
		BufferedReader in = req.getReader();
		JSONObject arrayObj = JSONObject.parse(in);
		return arrayObj;
	}

	/**
	 * Builds the report, then saves it on the server unless the JSON carries a "doGet" key, in
	 * which case the spec XML itself is written back to the client.
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		Logger logger = getLogger();
		MemoryHandler memHandler = (MemoryHandler) logger.getHandlers()[0];

		logger.info("Publishing new report.");

		JSONObject jsonData = getInputJSONData(request, logger);
		CRNConnect crnConnect = null;
		logger.info("Incoming data is: " + toLogString(jsonData));
		// The "user" and "password" values are passed on as the third and fourth CRNConnect
		// arguments.
		String package_value = (String) jsonData.get("user");
		String searchPath_value = (String) jsonData.get("password");
		// A connection is opened before createReport only when that step needs the server: path
		// info means an existing report is fetched by store ID, and "migration" means clean()
		// reads package metadata; otherwise crnConnect is still null during createReport.
		if (request.getPathInfo() != null || jsonData.get("migration") != null)
		{
			crnConnect =
				new CRNConnect((String) jsonData.get("CM_URL"), (String) jsonData.get("nosso"), package_value, searchPath_value, request, memHandler);
		}

		try
		{
			Document reportDoc = createReport(request, response, crnConnect, logger, jsonData);

			// True when the "doGet" key is absent; any value under that key, including false,
			// makes the report be returned instead of published.
			boolean doGet = jsonData.get("doGet") == null;
			if (doGet)
			{
				// The connection is created lazily here when neither path info nor migration
				// required it earlier.
				if (crnConnect == null)
				{
					crnConnect =
						new CRNConnect((String) jsonData.get("CM_URL"), (String) jsonData.get("nosso"), package_value, searchPath_value, request,
							memHandler);
				}
				String reportName = (String) jsonData.get("reportName");
				String packageName = (String) jsonData.get("package");
				// Only the "%3A" escape is decoded, so "a%3Ab" becomes "a:b"; any other percent
				// escape stays as literal text in the package name.
				packageName = packageName.replaceAll("%3A", ":");
				String xml = reportDoc.asXML();
				publish(request, crnConnect, logger, packageName, xml, reportName);
				// A failure setting the screen tip or description is only logged, so the request
				// still succeeds after the report has been saved.
				try
				{
					ReportUtilities.setScreenTipAndDescription(crnConnect, ReportUtilities.getReportFullyQualified(crnConnect, packageName, reportName),
						(String) jsonData.get("screenTip"), (String) jsonData.get("description"));
				}
				catch (Exception e)
				{
					logger.log(Level.SEVERE, "Exception updating screentip or description for process: " + reportName, e);
				}
			}
			else
			{
				logger.info(".. report not published, 'doGet' flag set by client");
				// Puts the first report element into the report schema namespace; the replaceAll
				// below then strips any empty xmlns="" declarations from the serialized text so
				// child elements inherit that default namespace.
				Element el = (Element) reportDoc.selectSingleNode("//report");
				el.addNamespace("", "http://developer.norbevia.com/schemas/report/7.0/");
				String reportAsXml = new String(reportDoc.asXML()).replaceAll(" xmlns=\"\"", "");
				response.setContentType("text/xml; charset=UTF-8");
				response.getWriter().println(reportAsXml);
			}
		}
		catch (Exception e)
		{
			// The error text is returned in a "status" response header together with status 500;
			// no body is written.
			logger.log(Level.SEVERE, "Exception handling request doPost for /Report with message: " + e.toString(), e);
			response.setHeader("status", e.toString());
			response.setStatus(500);
		}
		finally
		{
			// Strip off the Memory Handler.
			Handler[] handlers = logger.getHandlers();
			// Removes every handler from this request's logger; records held in the MemoryHandler
			// that no SEVERE record pushed are never printed.
			for (Handler handler : handlers)
			{
				logger.removeHandler(handler);
			}
		}
	}

	/**
	 * Reads exactly Content-Length bytes as UTF-8 JSON, turns "%20" into spaces, and normalizes
	 * "package", "path", "description" and "screenTip" to single strings so later code can cast
	 * them to String.
	 */
	private JSONObject getInputJSONData(HttpServletRequest req, Logger logger) throws IOException
	{
		int dataLength = req.getContentLength();
		// getContentLength returns -1 when the length is unknown, as with a chunked body, so such
		// a body is treated as no input and an empty object is returned.
		if (dataLength < 1)
		{
			logger.info("getInputJSONData did not find any input");
			return new JSONObject();
		}
		// Example
		// {
		// "CM_URL": "http://norbevia.example:9080/p2pd",
		// "from": "2009-12-24",
		// "package": "default",
		// "nonos": "<token>",
		// "to": "2011-12-24",
		// "user": "user1",
		// "bucket": "0",
		// "menu": "tree",
		// "reportName": "Test5",
		// "description": "Everything 2",
		// "password": "<password>"
		// }
		// rows (JSONArray)
		// columns (JSONArray)
		// measures (JSONArray)

		ServletInputStream inputJson = req.getInputStream();
		logger.info("Starting getInputJSONData with inputJson: " + inputJson);
		ByteArrayOutputStream received = new ByteArrayOutputStream();
		// The buffer is at most 8192 bytes and never larger than the body; for a 20000-byte body,
		// reads are capped at 8192, 8192 and then the remaining 3616 bytes.
		byte[] buffer = new byte[Math.min(dataLength, 8192)];
		int remaining = dataLength;
		int bytesRead = 0;
		// readLine stops at each newline or when the requested count is reached, and returns -1 at
		// end of stream, which ends the loop even when fewer bytes than announced arrive.
		while (remaining > 0 && (bytesRead = inputJson.readLine(buffer, 0, Math.min(buffer.length, remaining))) > 0)
		{
			received.write(buffer, 0, bytesRead);
			remaining -= bytesRead;
		}
		// Decoding happens only after all bytes are collected, so a multibyte UTF-8 character
		// split across two reads is still decoded correctly.
		String jsonPostData = new String(received.toByteArray(), 0, received.size(), "UTF-8");
		logger.info("preconverted string length: " + jsonPostData.length());
		JSONObject jsondata = null;
		// Only "%20" is decoded, and it is decoded before parsing, so it affects keys and values
		// alike; other percent escapes are left as they are.
		jsonPostData = jsonPostData.replace("%20", " ");
		logger.info("converted string length: " + jsonPostData.length());
		jsondata = JSONObject.parse(jsonPostData);

		// handle JSONArray progressively
		String pkg = getJSONSingleValue(jsondata.get("package"));
		String path = getJSONSingleValue(jsondata.get("path"));
		if (path == null)
		{
			// A missing path is derived from the package name, so package "default" gives
			// /content/package[@name='default']; a missing package yields the text "null" inside
			// the quotes.
			path = "/content/package[@name='" + pkg + "']";
		}
		// Writing the normalized strings back lets later steps cast these entries straight to
		// String.
		jsondata.put("package", pkg);
		jsondata.put("path", path);
		// An empty array or a non-string first element throws inside getJSONSingleValue; the catch
		// then leaves the original "description" value in place.
		try
		{
			pkg = getJSONSingleValue(jsondata.get("description"));
			jsondata.put("description", pkg);
		}
		catch (Exception idc)
		{
			// silent continue..
		}
		// The same normalization as for "description"; on failure the original "screenTip" value
		// is kept.
		try
		{
			pkg = getJSONSingleValue(jsondata.get("screenTip"));
			jsondata.put("screenTip", pkg);
		}
		catch (Exception idc)
		{
			// silent continue..
		}
		String inputData = jsondata.toString();
		return jsondata;
	}

	/**
	 * Builds an XPath string literal for any text: without a single quote it is wrapped in single
	 * quotes, else without a double quote in double quotes; with both it becomes a concat() call,
	 * so a'b"c yields concat('a',"'",'b"c'). A null value becomes the literal 'null'.
	 */
	private static String xpathLiteral(Object value)
	{
		String text = String.valueOf(value);
		if (text.indexOf('\'') < 0)
			return "'" + text + "'";
		if (text.indexOf('"') < 0)
			return "\"" + text + "\"";
		StringBuilder sb = new StringBuilder("concat(");
		int start = 0;
		int idx;
		while ((idx = text.indexOf('\'', start)) >= 0)
		{
			sb.append('\'').append(text, start, idx).append("',\"'\",");
			start = idx + 1;
		}
		sb.append('\'').append(text.substring(start)).append("')");
		return sb.toString();
	}

	/**
	 * Returns a String as is, the first element of a JSONArray cast to String, and null for
	 * anything else including null; an empty array throws IndexOutOfBoundsException.
	 */
	private String getJSONSingleValue(Object value)
	{
		if (value instanceof String)
			return (String) value;
		if (value instanceof JSONArray)
			return (String) ((JSONArray) value).get(0);
		return null;
	}

	// Copy of the input data for logging, with the password masked
	private String toLogString(JSONObject jsonData)
	{
		// A shallow copy, so the caller's object keeps the real password; only the top-level
		// "password" key is masked.
		JSONObject copy = new JSONObject();
		copy.putAll(jsonData);
		if (copy.containsKey("password"))
		{
			copy.put("password", "****");
		}
		return copy.toString();
	}

	/**
	 * Loads or fetches the spec and applies the edits in order; migration must rewrite rows,
	 * columns and measures before addAllDataInputs and the layout steps, because those read each
	 * item's resolved "path" and "levels".
	 */
	private Document createReport(HttpServletRequest request, HttpServletResponse response, CRNConnect crnConnect, Logger logger, JSONObject jsondata)
		throws IOException, DocumentException, ServiceException
	{
		logger.info("Creating report");
		// Get Report Spec document to modify.
		Document doc;
		String storeID = request.getPathInfo();

		doc = getInitialReportSpec(request, response, crnConnect, logger, jsondata);

		// Only a spec built from the seed gets a new model path; a report fetched by store ID
		// keeps its own.
		boolean setPackage = (storeID == null);

		logger.info("Update report");
		// Update input parameters
		String reportName = (String) jsondata.get("reportName");
		setReportName(doc, reportName, logger);
		if (setPackage)
		{
			setPackage(doc, (String) jsondata.get("package"), (String) jsondata.get("path"), logger);
		}
		if (jsondata.get("migration") != null)
		{
			clean(jsondata, crnConnect);
		}

		addAllDataInputs(doc, jsondata, crnConnect);

		addLayoutRows(doc, jsondata, logger);
		addLayoutColumns(doc, jsondata, logger);
		// Migrated reports lose the page header, while other reports get the report name as header
		// text.
		if (jsondata.get("migration") == null)
		{
			addHeader(doc, reportName, logger);
		}
		else
		{
			removeHeader(doc);
		}
		addDescription(doc, jsondata, logger);
		addMeasures(doc, jsondata, logger);
		addDrillRules(doc, jsondata);

		logger.info("Report spec modified. Deploy to server.");
		return doc;
	}

	/**
	 * Fetches the package metadata once, replaces rows, columns and measures with copies whose
	 * items are resolved against it, and adds an InstancesCount measure when no item of type
	 * "measure" remains in any of the three arrays, so the report still has a measure.
	 */
	private JSONObject clean(JSONObject jsondata, CRNConnect crnConnect) throws MalformedURLException, ServiceException, AxisFault
	{
		String pkg = (String) jsondata.get("package");
		String namespace = (String) jsondata.get("namespace");

		ReportObject ro = new ReportObject(crnConnect, null, null);
		Document metadata = ro.getMetadata(crnConnect, pkg);

		JSONArray rows2clean = (JSONArray) jsondata.get("rows");
		JSONArray rows2 = clean(metadata, pkg, namespace, rows2clean, crnConnect);
		jsondata.put("rows", rows2);

		JSONArray cols2clean = (JSONArray) jsondata.get("columns");
		JSONArray cols2 = clean(metadata, pkg, namespace, cols2clean, crnConnect);
		jsondata.put("columns", cols2);

		JSONArray meas2clean = (JSONArray) jsondata.get("measures");
		JSONArray meas2 = clean(metadata, pkg, namespace, meas2clean, crnConnect);
		boolean noValidMeasures = noMeasureData(rows2, cols2, meas2);
		if (noValidMeasures)
		{
			JSONObject defaultValidMeasure = new JSONObject();
			defaultValidMeasure.put("type", "measure");
			defaultValidMeasure.put("name", "InstancesCount");
			meas2.add(defaultValidMeasure);
		}
		jsondata.put("measures", meas2);
		return jsondata;
	}

	/**
	 * Returns true when no item in any of the three arrays has type "measure"; a null array counts
	 * as empty.
	 */
	boolean noMeasureData(JSONArray rows2, JSONArray cols2, JSONArray meas2)
	{
		boolean validMeasure = false;
		if (rows2 == null)
		{
			rows2 = new JSONArray();
		}
		if (cols2 == null)
		{
			cols2 = new JSONArray();
		}
		if (meas2 == null)
		{
			meas2 = new JSONArray();
		}
		Iterator iter = rows2.iterator();
		while (iter.hasNext())
		{
			JSONObject obj = (JSONObject) iter.next();
			if (((String) obj.get("type")).equals("measure"))
			{
				validMeasure = true;
			}
		}
		iter = cols2.iterator();
		while (iter.hasNext())
		{
			JSONObject obj = (JSONObject) iter.next();
			if (((String) obj.get("type")).equals("measure"))
			{
				validMeasure = true;
			}
		}
		iter = meas2.iterator();
		while (iter.hasNext())
		{
			JSONObject obj = (JSONObject) iter.next();
			if (((String) obj.get("type")).equals("measure"))
			{
				validMeasure = true;
			}
		}
		boolean noValidMeasures = !validMeasure;
		return noValidMeasures;
	}

	/**
	 * Returns a null array unchanged; otherwise items that migrate cannot find in the metadata are
	 * dropped, and any item named "Measures" is dropped and replaced, once, by every measure of
	 * the namespace appended after the resolved items.
	 */
	private JSONArray clean(Document metadata, String pkg, String namespace, JSONArray array2clean, CRNConnect crnConnect) throws MalformedURLException,
		ServiceException, AxisFault
	{
		if (array2clean == null)
		{
			return array2clean;
		}
		JSONArray array = new JSONArray();
		boolean hadMeasures = false;
		Iterator iterator = array2clean.iterator();
		while (iterator.hasNext())
		{
			JSONObject data = (JSONObject) iterator.next();
			String name = (String) data.get("name");
			String type = (String) data.get("type");
			if (name.equals("Measures"))
			{ // there should be at most one
				hadMeasures = true;
				continue;
			}
			JSONObject valid = migrate(metadata, pkg, namespace, data, crnConnect);
			if (valid == null)
			{
				continue;
			}
			array.add(valid);
		}
		if (hadMeasures)
		{
			// This fetches the package metadata again from the server rather than reusing the
			// document passed in.
			JSONArray nsMeasures = getMeasuresForNamespace(crnConnect, pkg, namespace);
			iterator = nsMeasures.iterator();
			while (iterator.hasNext())
			{
				JSONObject nsMeasure = (JSONObject) iterator.next();
				String measureName = (String) nsMeasure.get("measure");
				// These entries get type and name but no path, so addDataInput later resolves
				// their path through migrate.
				nsMeasure.put("type", "measure");
				nsMeasure.put("name", measureName);
				nsMeasure.remove("measure");
				array.add(nsMeasure);
			}
		}
		return array;
	}

	/**
	 * Selects the name attribute of every measure under any folder named after the namespace in
	 * the metadata response and returns one {"measure": name} object per match, in document order.
	 */
	private JSONArray getMeasuresForNamespace(CRNConnect crnConnect, String pkg, String namespace) throws MalformedURLException, ServiceException, AxisFault
	{
		JSONArray measures = new JSONArray();
		// add in all measures from the given namespace
		ReportObject ro = new ReportObject(crnConnect, null, null);
		Document doc = ro.getMetadata(crnConnect, pkg);
		String path = "//ResponseRoot//folder[@name=" + xpathLiteral(namespace) + "]//measure/@name";
		List nodes = doc.selectNodes(path);
		for (int i = 0; i < nodes.size(); i++)
		{
			Attribute attr = (Attribute) nodes.get(i);
			JSONObject measure = new JSONObject();
			measure.put("measure", attr.getValue());
			measures.add(measure);
		}
		return measures;
	}

	/**
	 * @param request
	 * @param response
	 * @param crnConnect
	 * @param logger
	 * @param jsondata
	 * @return spec
	 * @throws IOException
	 * @throws DocumentException
	 */
	private Document getInitialReportSpec(HttpServletRequest request, HttpServletResponse response, CRNConnect crnConnect, Logger logger,
		JSONObject jsondata) throws IOException, DocumentException
	{
		// Returns the parsed spec that createReport edits; with no path info it is the seed file,
		// otherwise the server's copy of an existing report.
		Document doc;
		String reportXML = null;

		String storeID = request.getPathInfo();
		// Generate the new document.
		if (storeID == null)
		{
			// The seed is read from /WEB-INF/reports in the web application by loadReportSpec.
			String seedSpec = "single_dim_spec.xml";
			reportXML = loadReportSpec(request, response, seedSpec);
		}
		else
		{
			// substring(1) drops the leading slash of the path info, so "/abc" looks up store ID
			// "abc"; the package and report name are passed along to the same lookup.
			reportXML =
				ReportUtilities.getReportByStoreIdOrName(crnConnect, storeID.substring(1), (String) jsondata.get("package"),
					(String) jsondata.get("reportName"));
			// Namespaces are removed so the unprefixed XPath expressions used by every later step
			// match the spec's elements.
			reportXML = ReportUtilities.removeNamespace(reportXML);
		}

		logger.info("Load spec document.");
		// Load the new Document without resolving external entities
		SAXReader reader = new SAXReader();
		try
		{
			// Both external entity features are switched off before parsing; a parser that rejects
			// either feature causes a DocumentException instead of a parse without them.
			reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
			reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (SAXException e)
		{
			throw new DocumentException(e);
		}
		// The string is encoded as UTF-8 bytes so the parser reads the same characters that were
		// loaded.
		doc = reader.read(new ByteArrayInputStream(reportXML.getBytes("UTF-8")));
		return doc;
	}

	/**
	 * Finds or creates Query1 and its selection, then adds one data item per entry of rows,
	 * columns and measures in that order; a missing array is treated as empty.
	 */
	private Document addAllDataInputs(Document doc, JSONObject jsondata, CRNConnect crnConnect) throws AxisFault
	{
		Element query;
		Element projection;
		query = null;
		projection = null;

		String expression = "/report//query[@name='Query1']";
		query = (Element) doc.selectSingleNode(expression);
		if (query == null)
		{
			// A new Query1 goes under the first queries element of the spec.
			query = ((Element) doc.selectSingleNode("//queries")).addElement("query");
			query.addAttribute("name", "Query1"); // should be unique
		}

		Element selection;

		expression = "/report//query[@name='Query1']//selection";
		selection = (Element) doc.selectSingleNode(expression);
		if (selection == null)
		{
			selection = query.addElement("selection");
		}

		JSONArray list = (JSONArray) jsondata.get("rows");
		if (list == null) // missing input
		{
			list = new JSONArray(); // create empty array
		}
		Iterator i = list.iterator();
		while (i.hasNext())
		{
			JSONObject obj = (JSONObject) i.next();
			addDataInput(jsondata, doc, selection, obj, crnConnect);
		}
		list = (JSONArray) jsondata.get("columns");
		if (list == null) // missing input
		{
			list = new JSONArray(); // create empty array
		}
		i = list.iterator();
		while (i.hasNext())
		{
			JSONObject obj = (JSONObject) i.next();
			addDataInput(jsondata, doc, selection, obj, crnConnect);
		}
		list = (JSONArray) jsondata.get("measures");
		if (list == null) // missing input
		{
			list = new JSONArray(); // create empty array
		}
		i = list.iterator();
		while (i.hasNext())
		{
			JSONObject obj = (JSONObject) i.next();
			addDataInput(jsondata, doc, selection, obj, crnConnect);
		}
		return doc;
	}

	/**
	 * Adds one data item to the selection according to its "type", first replacing any selection
	 * child with the same name so an edited report does not end up with duplicate item names.
	 */
	private void addDataInput(JSONObject jsondata, Document doc, Element selection, JSONObject obj, CRNConnect crnConnect) throws AxisFault
	{
		String type = (String) obj.get("type"); // measure, hierarchy, member, dimension, range,
		// period (MTD, YTD)
		String name = (String) obj.get("name");
		String path = (String) obj.get("path");

		String pkg = (String) jsondata.get("package");
		String namespace = (String) jsondata.get("namespace");
		// An item without a path is resolved from the package metadata, which costs one metadata
		// fetch per such item.
		if (path == null)
		{
			obj = migrate(pkg, namespace, obj, crnConnect);
		}

		// remove everything that has the same name and then add it..
		String expression = "/report//query[@name='Query1']//selection/*[@name=" + xpathLiteral(name) + "]";
		Node old = doc.selectSingleNode(expression);
		if (old != null)
		{
			Element parent = old.getParent();
			parent.remove(old);
		}
		Calendar dateObj = Calendar.getInstance();
		int date = dateObj.get(Calendar.YEAR);
		int month = dateObj.get(Calendar.MONTH);
		int day = dateObj.get(Calendar.DAY_OF_MONTH);

		// Any type not handled below throws a RuntimeException naming the item, which fails the
		// whole request.
		if (type.equals("hierarchy"))
		{
			addHierarchy(doc, selection, obj);
		}
		else if (type.equals("measure"))
		{
			addMeasure(doc, selection, obj);
		}
		else if (type.equals("member"))
		{
			addMember(doc, selection, obj);
		}
		else if (type.equals("dimension"))
		{
			addDimension(jsondata, doc, selection, obj, crnConnect);
		}
		else if (type.equals("range"))
		{
			String from = (String) obj.get("from");
			String to = (String) obj.get("to");
			String frequency = (String) obj.get("frequency");

			// Monthly and yearly ranges are snapped to the first day of the month or year, so
			// counting below compares period starts.
			Calendar fromCal = StringAsDate(from, frequency);
			Calendar toCal = StringAsDate(to, frequency);

			// count the periods between from and to
			int count = 0;
			// Counts periods with both ends included, stepping one calendar unit at a time because
			// months and years differ in length; mid-November to early February snaps to the first
			// of each month and counts November, December, January and February, giving 4.
			if (frequency.toLowerCase().equals(("monthly")))
			{
				long startms = fromCal.getTimeInMillis();
				long endms = toCal.getTimeInMillis();
				while (startms <= endms)
				{
					// have to move month by month..
					fromCal.add(Calendar.MONTH, 1);
					count++;
					startms = fromCal.getTimeInMillis();
				}
			}
			else if (frequency.toLowerCase().equals(("daily")))
			{
				long startms = fromCal.getTimeInMillis();
				long endms = toCal.getTimeInMillis();
				while (startms <= endms)
				{
					// have to move day by day..
					fromCal.add(Calendar.DATE, 1);
					count++;
					startms = fromCal.getTimeInMillis();
				}
			}
			else if (frequency.toLowerCase().equals(("yearly")))
			{
				long startms = fromCal.getTimeInMillis();
				long endms = toCal.getTimeInMillis();
				while (startms <= endms)
				{
					// have to move year by year..
					fromCal.add(Calendar.YEAR, 1);
					count++;
					startms = fromCal.getTimeInMillis();
				}
			}

			// Any frequency other than monthly, daily or yearly leaves count at 0 and expression
			// null.
			expression = null;
			if (frequency.toLowerCase().equals(("monthly")))
			{
				// The helper member points at the to-date period with a 1-based month, so an end
				// date in March of year Y gives "<month path>->[all].[Y].[3]".
				JSONObject monthLevel = getLevel(obj, "Month");
				String monthPath = (String) monthLevel.get("path");
				expression = monthPath + "->[all].[" + toCal.get(Calendar.YEAR) + "].[" + (toCal.get(Calendar.MONTH) + 1) + "]";
			}
			else if (frequency.toLowerCase().equals(("daily")))
			{
				JSONObject dayLevel = getLevel(obj, "Day");
				String dayPath = (String) dayLevel.get("path");
				expression = dayPath + "->[all].[" + toCal.get(Calendar.YEAR) + "].[" + (toCal.get(Calendar.MONTH) + 1) + "].[" + toCal.get(Calendar.DATE) + "]";
			}
			else if (frequency.toLowerCase().equals(("yearly")))
			{
				JSONObject yearLevel = getLevel(obj, "Year");
				String yearPath = (String) yearLevel.get("path");
				expression = yearPath + "->[all].[" + toCal.get(Calendar.YEAR) + "]";
			}
			// The set expression applies lastPeriods to count and the helper member, e.g. count 4
			// and item name Time give "lastPeriods (4, [D to D Query for Time])".
			String memberName = "D to D Query for " + name;
			String dimRef = "lastPeriods (" + count + ", [" + memberName + "])";
			addDataItemExpression(doc, selection, obj, dimRef, memberName, expression);
		}
		else if (type.equals("YTD"))
		{
			JSONObject yearLevel = getLevel(obj, "Year");
			String yearPath = (String) yearLevel.get("path");
			JSONObject monthLevel = getLevel(obj, "Month");
			String monthPath = (String) monthLevel.get("path");

			// The member is a #...# macro evaluated when the report runs: it builds the current
			// year and month member from $current_timestamp, and substitute('^0', ...) strips the
			// leading zero so month 03 becomes [3], matching the range branch's naming.
			String memberName = "Dynamic YTD Query";
			expression =
				"#'" + monthPath + "->[all].[' +\ttimestampMask($current_timestamp,'yyyy')+'].[' + substitute('^0', '', timestampMask($current_timestamp,'mm'))+']'#";
			String dimRef = "periodsToDate (" + yearPath + ", [" + memberName + "])";
			addDataItemExpression(doc, selection, obj, dimRef, memberName, expression);
		}
		else if (type.equals("MTD"))
		{
			JSONObject monthLevel = getLevel(obj, "Month");
			String monthPath = (String) monthLevel.get("path");
			JSONObject dayLevel = getLevel(obj, "Day");
			String dayPath = (String) dayLevel.get("path");
			// Same macro scheme as YTD, one level deeper: the current day member is built with
			// leading zeros stripped from month and day, and periodsToDate works over the month
			// level.
			String memberName = "Dynamic MTD Query";
			expression =
				"#'"
					+ dayPath
					+ "->[all].[' + timestampMask($current_timestamp,'yyyy')+'].[' + substitute('^0', '', timestampMask($current_timestamp,'mm'))+'].['+ substitute('^0', '', timestampMask($current_timestamp,'dd')) +']'#";
			String dimRef = "periodsToDate (" + monthPath + ", [" + memberName + "])";
			addDataItemExpression(doc, selection, obj, dimRef, memberName, expression);
		}
		else
		{
			throw new RuntimeException("Invalid data item: " + obj.toString());
		}
	}

	// Returns a date representation as a Calendar object from a string that is in YYYY-MM-DD form.
	private static Calendar StringAsDate(String dateString)
	{
		StringTokenizer st = new StringTokenizer(dateString, "-");

		int year;
		int month;
		int day;
		String temp;
		temp = st.nextToken();
		year = Integer.parseInt(temp);
		temp = st.nextToken();
		// Calendar months are zero-based, so "-12-" becomes 11; a string with fewer than three
		// dash-separated parts throws NoSuchElementException, and extra parts are ignored.
		month = Integer.parseInt(temp) - 1;
		temp = st.nextToken();
		day = Integer.parseInt(temp);

		return new GregorianCalendar(year, month, day);
	}

	/**
	 * Same parsing as the one-argument form, but the frequency is compared case-insensitively and
	 * monthly and yearly values are snapped to the start of their period before the calendar is
	 * built.
	 */
	private static Calendar StringAsDate(String dateString, String freq)
	{
		StringTokenizer st = new StringTokenizer(dateString, "-");

		String sYear;
		String sMonth;
		String sDay;
		sYear = st.nextToken();
		sMonth = st.nextToken();
		sDay = st.nextToken();
		
		// Monthly and yearly keep only month and year precision; yearly also resets the month, so
		// every date in a year maps to the same 1 January.
		if ((freq.toLowerCase().equals(("yearly"))) || (freq.toLowerCase().equals(("monthly"))))
		{
			sDay = "1";
		}
		if ((freq.toLowerCase().equals(("yearly"))))
		{
			sMonth = "1";
		}
		int year = Integer.parseInt(sYear);
		int month = Integer.parseInt(sMonth) - 1;
		int day = Integer.parseInt(sDay);

		return new GregorianCalendar(year, month, day);
	}

	/**
	 * Removes the first pageHeader and pageFooter, but only from the header's parent; a footer
	 * under a different parent is not a child there and stays in place.
	 */
	private Document removeHeaderAndFooter(Document doc)
	{
		// page header
		Element parent = (Element) doc.selectSingleNode("//pageHeader/..");

		Element header = (Element) doc.selectSingleNode("//pageHeader");
		Element footer = (Element) doc.selectSingleNode("//pageFooter");
		if (parent != null && header != null)
		{
			parent.remove(header);
		}
		if (parent != null && footer != null)
		{
			parent.remove(footer);
		}
		return doc;
	}

	/**
	 * Removes the first pageHeader wherever it sits; used for migrated reports in place of
	 * addHeader.
	 */
	private Document removeHeader(Document doc)
	{
		// page header
		Element header = (Element) doc.selectSingleNode("//pageHeader");
		if (header != null)
		{
			Element parent = header.getParent();
			parent.remove(header);
		}
		return doc;
	}

	/**
	 * Sets the header text in one of three ways: an existing staticValue under pageHeader gets the
	 * new text, a pageHeader without one is left untouched, and with no pageHeader a new one is
	 * built under the first page element.
	 */
	private Document addHeader(Document doc, String textString, Logger logger)
	{
		// page header
		Element toSet = (Element) doc.selectSingleNode("//pageHeader//staticValue"); // static value name
		if (toSet != null)
		{
			logger.info("Header information exists. Update only.");
			toSet.setText(textString);
			return doc;
		}
		else
		{
			if (doc.selectSingleNode("//pageHeader") != null)
			{
				logger.info("Header created outside of current tooling, not changed.");
				return doc;
			}
		}
		Element page = (Element) doc.selectSingleNode("//page");
		Element pageHeader = page.addElement("pageHeader");
		Element contents = pageHeader.addElement("contents");
		Element block = contents.addElement("block");

		Element style = block.addElement("style");
		style = style.addElement("defaultStyles");
		style = style.addElement("defaultStyle");
		style.addAttribute("refStyle", "ta");

		Element text = block.addElement("contents");
		text = text.addElement("textItem");

		style = text.addElement("style");
		style = style.addElement("defaultStyles");
		style = style.addElement("defaultStyle");
		style.addAttribute("refStyle", "tt");

		text = text.addElement("dataSource");
		text = text.addElement("staticValue");
		text.addText(textString);

		// additional info to help table layout
		style = pageHeader.addElement("style");
		Element defaultStyles = style.addElement("defaultStyles");
		Element defaultStyle = defaultStyles.addElement("defaultStyle");
		defaultStyle.addAttribute("refStyle", "ph");

		Element cssElement = style.addElement("CSS");
		cssElement.addAttribute("value", "padding-bottom:10px");

		// page footer not required currently
		return doc;
	}

	/**
	 * Writes the description, or an empty string when there is none, into the staticValue of the
	 * first colSpan-2 table cell, adding a new row under the first tableRows element when no such
	 * cell exists.
	 */
	private Document addDescription(Document doc, JSONObject jsondata, Logger logger)
	{
		String description = getDescription(jsondata, logger);
		if (description == null)
		{
			description = "";
		}
		Element toSet = (Element) doc.selectSingleNode("//tableRows/tableRow//tableCell[@colSpan='2']//staticValue"); // static
		// value
		// name
		if (toSet != null)
		{
			toSet.setText(description);
		}
		else
		{
			Element layout = (Element) doc.selectSingleNode("//tableRows");
			Element row = layout.addElement("tableRow");
			Element cellsSet = row.addElement("tableCells");
			Element cell = cellsSet.addElement("tableCell");
			cell.addAttribute("colSpan", "2");
			Element cont = cell.addElement("contents");
			Element text = cont.addElement("textItem");
			Element ds = text.addElement("dataSource");
			Element strText = ds.addElement("staticValue");
			strText.setText(description);
		}
		return doc;
	}

	/**
	 * Returns the client's description unchanged unless the report is migrated and has a range
	 * column; then the description becomes the range in the form "from - to".
	 */
	private String getDescription(JSONObject jsonData, Logger logger)
	{
		// use the colSpan two cell for footer information..
		String description = (String) jsonData.get("description");
		boolean migrated = jsonData.get("migration") != null;
		// if migrated create from columns range from/to
		try
		{
			if (!migrated)
			{
				return description;
			}
			JSONArray colArray = (JSONArray) jsonData.get("columns");
			JSONObject range = getRangeItem(colArray);
			if (range == null)
			{
				return description;
			}
			String froms = (String) range.get("from");
			String tos = (String) range.get("to");
			// The one-argument parse keeps the original day, so daily ranges show the exact dates;
			// daily formats as yyyy-MM-dd, monthly as yyyy-MM and yearly as yyyy.
			Calendar from = StringAsDate(froms);
			Calendar to = StringAsDate(tos);
			String freq = ((String) range.get("frequency")).toLowerCase();
			SimpleDateFormat sdf = null;
			if (freq.equals("daily"))
			{
				sdf = new SimpleDateFormat("yyyy-MM-dd");
			}
			else if (freq.equals("monthly"))
			{
				sdf = new SimpleDateFormat("yyyy-MM");
			}
			else if (freq.equals("yearly"))
			{
				sdf = new SimpleDateFormat("yyyy");
			}
			description = sdf.format(from.getTime()) + " - " + sdf.format(to.getTime());
		}
		catch (Exception e)
		{
			logger.log(Level.INFO, "Exception generating date footer for migrated report.", e);
		}
		return description;
	}

	/**
	 * Returns the first column entry whose type is "range", or null for a null array or no match.
	 */
	private JSONObject getRangeItem(JSONArray columnArray)
	{
		if (columnArray == null)
		{
			return null;
		}
		Iterator iter = columnArray.iterator();
		while (iter.hasNext())
		{
			JSONObject obj = (JSONObject) iter.next();
			if (((String) obj.get("type")).equals("range"))
			{
				return obj;
			}
		}
		return null;
	}

	/**
	 * Adds a dataItemSetExpression named after the item with the given set expression, plus a
	 * helper dataItemMember named memberName whose path is the member expression; any earlier
	 * helper with that name is removed first so repeated edits don't keep stale ones.
	 */
	private Document addDataItemExpression(Document doc, Element selection, JSONObject obj, String exp, String memberName, String path)
	{
		String name = (String) obj.get("name");

		String xpath = "/report//query[@name='Query1']//dataItemMember[@name=" + xpathLiteral(memberName) + "]";
		Element remove = (Element) doc.selectSingleNode(xpath);
		if (remove != null)
		{
			Element parent = remove.getParent();
			parent.remove(remove);
		}

		Element add = selection.addElement("dataItemSetExpression").addAttribute("name", (String) obj.get("name"));
		add.addElement("expression").setText(exp);

		Element element = null;

		element = add.addElement("dmDimension");
		// The dimension reference is the item's path up to its last dot, e.g. "[C].[D].[H]" gives
		// "[C].[D]".
		String dun = getDUNFromElement(obj);
		element.addElement("DUN").setText(dun);
		element.addElement("itemCaption").setText((String) obj.get("name"));

		element = add.addElement("dmHierarchy");
		element.addElement("HUN").setText((String) obj.get("path"));
		element.addElement("itemCaption").setText((String) obj.get("name"));

		JSONObject memberObj = new JSONObject();
		memberObj.put("name", memberName);
		memberObj.put("path", path);
		// addMember splits on '#', '\'', '[', '.' and ']', so even a #'...'# macro expression
		// yields cube, dimension and hierarchy as its first three tokens.
		addMember(doc, selection, memberObj);

		String debug = doc.asXML();

		return doc;
	}

	/**
	 * Searches the item's "levels" array, filled by migrate, for an exact name match; throws
	 * INVALID_PARAMETERS when the array is missing and returns null when no level matches.
	 */
	private JSONObject getLevel(JSONObject obj, String name)
	{
		// loop through levels for name, structure should be here...
		JSONArray levels = (JSONArray) obj.get("levels");
		if (levels == null)
		{
			throw new RuntimeException(Messages.getMessage("INVALID_PARAMETERS"));
		}
		for (int i = 0; i < levels.size(); i++)
		{
			JSONObject level = (JSONObject) levels.get(i);
			String levelName = (String) level.get("name");
			if (levelName.equals(name))
			{
				return level;
			}
		}
		return null;
	}

	/**
	 * Resolves the item through the metadata regardless of any path it carries, then uses the
	 * parent element's path as the dimension reference and the hierarchy's own path as the
	 * hierarchy reference.
	 */
	private Document addDimension(JSONObject jsondata, Document doc, Element selection, JSONObject obj, CRNConnect crnConnect) throws AxisFault
	{
		String pkg = (String) jsondata.get("package");
		String namespace = (String) jsondata.get("namespace");
		String name = (String) obj.get("name");

		JSONObject migrate = migrate(pkg, namespace, obj, crnConnect);
		String path = (String) migrate.get("path");
		String parentPath = (String) migrate.get("parent path");

		Element add = selection.addElement("dataItemHierarchySet").addAttribute("rootMembersOnly", "true").addAttribute("name", name);

		Element element = null;
		element = add.addElement("dmDimension");
		element.addElement("DUN").setText(parentPath);
		element.addElement("itemCaption").setText(name);

		element = add.addElement("dmHierarchy");
		element.addElement("HUN").setText(path);
		element.addElement("itemCaption").setText(name);

		return doc;
	}

	/**
	 * Add a hierarchy to the selection.
	 * 
	 * @param doc
	 * @param selection
	 * @param obj
	 * @return
	 */

	private Document addHierarchy(Document doc, Element selection, JSONObject obj)
	{
		String name = (String) obj.get("name");
		String path = (String) obj.get("path");

		String dun = path.substring(0, path.lastIndexOf('.'));
		String dunCaption = getLastToken(dun, "[.]");

		Element add = selection.addElement("dataItemHierarchySet").addAttribute("rootMembersOnly", "true").addAttribute("name", name);
		Element element = add.addElement("dmDimension");
		element.addElement("DUN").setText(dun);
		element.addElement("itemCaption").setText(dunCaption);

		element = add.addElement("dmHierarchy");
		element.addElement("HUN").setText(path);
		element.addElement("itemCaption").setText(name);
		return selection.getDocument();
	}

	private String getDUNFromElement(JSONObject obj)
	{
		String path = (String) obj.get("path");
		// fragile use of path value may be incorrect on input
		String dun = path.substring(0, path.lastIndexOf('.'));
		return dun;
	}

	/**
	 * Move all current rows from current location to a temporary location in doc's root element.
	 * 
	 * For equivalent of modal dialog with retained content for Cancel button, remove is better operation.
	 * 
	 * @param doc
	 * @param jsondata
	 * @return
	 */
	private Document addLayoutRows(Document doc, JSONObject jsondata, Logger logger)
	{
		// Rebuilds the crosstab rows and the bar chart nodes from the "rows" array; with no rows
		// both are removed and nothing else changes.
		String debug = doc.asXML();

		// get rows from client input
		JSONArray rows = (JSONArray) jsondata.get("rows");
		logger.info("Add/update row information for document.");
		if (rows == null || rows.isEmpty())
		{
			// remove old rows and v2 cross tab
			// crosstabRows
			Element row = (Element) doc.selectSingleNode("//crosstab/crosstabRows");
			if (row != null)
			{
				Element parent = row.getParent();
				parent.remove(row);
			}
			// v2 chart nodes
			Element nodes = (Element) doc.selectSingleNode("//v2_combinationChart//v2_bar/chartNodes");
			if (nodes != null)
			{
				nodes.getParent().remove(nodes);
			}
			return doc;
		}
		// do we want to preserve old rows
		// create scratch pad
		Element root = doc.getRootElement();
		// Old row nodes are parked here so addCrossTabNode and addChartNode can move existing
		// members with the same data item name back in instead of building new ones.
		Element scratchpad = root.addElement("scratchpad");
		Element row = null;
		try
		{
			row = (Element) doc.selectSingleNode("//crosstab/crosstabRows");
			Element crosstab = (Element) doc.selectSingleNode("//crosstab");
			// move returns the old parent, so row becomes the crosstab element; when there are no
			// old rows, move throws NullPointerException on the null source and the catch falls
			// back to the first crosstab.
			row = move(row, scratchpad);
		}
		catch (NullPointerException e)
		{
			// crosstab and row are optional elements.
			row = (Element) doc.selectSingleNode("//crosstab");
		}
		// create a new crosstabRows element
		row = row.addElement("crosstabRows");
		debug = doc.asXML();
		JSONObject current, previous;
		for (int i = 0; i < rows.size(); i++)
		{
			current = (JSONObject) rows.get(i);
			String name = (String) current.get("name");
			String type = (String) current.get("type");
			String ptype = null;
			if (i == 0)
			{
				ptype = "n/a";
			}
			else
			{
				previous = (JSONObject) rows.get(i - 1);
				ptype = (String) previous.get("type");
			}
			if (i == 0)
			{ // initial content
				// Rows get edge locations e1, e2, ... in input order; only new nodes use them,
				// since a reused member keeps its own.
				addCrossTabNode(row, name, "e" + (i + 1), logger);
			}
			else if (type.equals("measure") && ptype.equals("measure"))
			{
				Element lastNode = (Element) doc.selectSingleNode("//crosstabRows//crosstabNode[not(crosstabNestedNodes)]");
				addCrossTabNode(lastNode.getParent(), name, "e" + (i + 1 + rows.size()), logger);
			}
			else
			{
				Element lastNode = (Element) doc.selectSingleNode("//crosstabRows//crosstabNode[not(crosstabNestedNodes)]");
				Element n2 = lastNode.addElement("crosstabNestedNodes");
				addCrossTabNode(n2, name, "e" + (i + 1), logger);
			}
		}
		debug = doc.asXML();

		// remove scratch pad
		Element parent = scratchpad.getParent();
		// Removing the scratchpad discards every old row node that was not reused.
		parent.remove(scratchpad);

		// summary chart

		Element chartScratchPad = null;
		Element nodes = null;

		// Note: Summary chart can be derived from the crosstab, except
		// crosstab must not reference Measures nodes
		// v2_combinationChart > v2_bar > chartNodes
		nodes = (Element) doc.selectSingleNode("//v2_combinationChart//v2_bar/chartNodes");
		// do we want to preserve old rows
		// create scratch pad
		chartScratchPad = root.addElement("scratchpad");
		try
		{
			nodes = (Element) doc.selectSingleNode("//v2_combinationChart//v2_bar/chartNodes");
			Element crosstab = (Element) doc.selectSingleNode("//v2_combinationChart//v2_bar");
			nodes = move(nodes, chartScratchPad);
		}
		catch (NullPointerException e)
		{
			// crosstab and row are optional elements.
			nodes = (Element) doc.selectSingleNode("//v2_combinationChart//v2_bar");
		}
		// create a new chartNodes
		nodes = nodes.addElement("chartNodes");
		debug = doc.asXML();
		// Chart nodes for rows are added flat, one per row in input order, with no nesting.
		for (int i = 0; i < rows.size(); i++)
		{
			current = (JSONObject) rows.get(i);
			String refDataItem = (String) current.get("name");
			addChartNode(nodes, refDataItem, logger);
		}
		// remove scratch pad
		parent = chartScratchPad.getParent();
		parent.remove(chartScratchPad);
		return doc;
	}

	/**
	 * Move element from incorrect location to correct location retaining child content.
	 * 
	 * @param source
	 * @param location
	 * @return parent
	 */
	private Element move(Element source, Element location)
	{
		// getParent should exist, no validation here..
		Element parent = source.getParent();
		parent.remove(source);

		location.add(source);
		return parent;
	}

	/**
	 * Fetches the package metadata from the server on every call and resolves the item against it.
	 */
	private JSONObject migrate(String pkg, String namespace, JSONObject obj, CRNConnect crnConnect) throws AxisFault
	{
		ReportObject ro = new ReportObject(crnConnect, null, null);
		Document doc = ro.getMetadata(crnConnect, pkg);
		return migrate(doc, pkg, namespace, obj, crnConnect);
	}

	/**
	 * Looks up the item under the namespace folder, as a hierarchy named like its dimension or as
	 * a measure, and returns null when nothing matches.
	 */
	private JSONObject migrate(Document doc, String pkg, String namespace, JSONObject obj, CRNConnect crnConnect)
	{
		// do migration here (from non path to path specified parameters
		doc.asXML();
		String name = (String) obj.get("name");
		String type = (String) obj.get("type");

		String path =
			"//folder[@name=" + xpathLiteral(namespace) + "]//dimension[@name=" + xpathLiteral(name) + "]/hierarchy[@name=" + xpathLiteral(name)
				+ "]";
		if (type.equals("measure"))
		{
			path = "//folder[@name=" + xpathLiteral(namespace) + "]//measure[@name=" + xpathLiteral(name) + "]";
		}
		Element el = (Element) doc.selectSingleNode(path);
		if (el == null)
		{
			return null;
		}
		String attr = el.attributeValue("_ref"); // path attribute get path name from?
		// The found element's _ref becomes "path" and its parent's _ref becomes "parent path",
		// which addDimension reads as the dimension reference.
		obj.put("path", attr);
		Element parent = el.getParent();
		attr = parent.attributeValue("_ref");
		obj.put("parent path", attr);

		String levelPath = path + "//level";
		// Every level below the match is recorded as a name and path pair in "levels", which
		// getLevel searches for the Year, Month and Day levels; the key is left out when there are
		// no levels.
		List list = doc.selectNodes(levelPath);
		if (list == null || list.isEmpty())
		{
			return obj;
		}
		JSONArray levelArray = new JSONArray();
		obj.put("levels", levelArray);
		for (int i = 0; i < list.size(); i++)
		{
			el = (Element) list.get(i);
			String ln = el.attributeValue("name");
			String lp = el.attributeValue("_ref");
			JSONObject levObj = new JSONObject();
			levObj.put("name", ln);
			levObj.put("path", lp);
			levelArray.add(levObj);
		}
		return obj;
	}

	/**
	 * Lays out two or more measures as crosstab column nodes and bar chart nodes.
	 */
	private Document addLayoutMeasures(Document doc, JSONArray measures, JSONObject jsondata, Logger logger)
	{
		// get columns from client input
		JSONArray cols = (JSONArray) jsondata.get("columns");
		// get rows from client input
		JSONArray rows = (JSONArray) jsondata.get("rows");
		// index for measures
		int offset = rows != null ? rows.size() : 0;
		offset += cols != null ? cols.size() : 0;

		JSONObject jsonObj = null;
		JSONObject rowObj = null;
		String colType = "dimension";
		if (cols != null && !cols.isEmpty())
		{
			jsonObj = (JSONObject) cols.get(cols.size() - 1);
			colType = (String) jsonObj.get("type");
		}

		Element column = (Element) doc.selectSingleNode("//crosstab/crosstabColumns");
		Element lastColumn;
		Element lastNode;
		boolean newColumn = (column == null);
		if (newColumn)
		{
			// add crosstabColumns node
			column = (Element) doc.selectSingleNode("//crosstab");
			lastColumn = column.addElement("crosstabColumns");
		}
		else
		{
			lastNode = (Element) doc.selectSingleNode("//crosstab/crosstabColumns//crosstabNode[not(crosstabNestedNodes)]");
			// Measures become siblings of the last column's leaf node when that column is itself a
			// measure, and nest under it otherwise.
			if (colType.equals("measure"))
			{
				lastColumn = lastNode.getParent();
			}
			else
			{
				lastColumn = lastNode.addElement("crosstabNestedNodes");
			}
		}
		for (int i = 0; i < measures.size(); i++)
		{
			jsonObj = (JSONObject) measures.get(i);
			String name = (String) jsonObj.get("name");
			String type = (String) jsonObj.get("type");
			addCrossTabNode(lastColumn, name, "e" + (i + 1 + offset), logger);
		}

		Element nodes = (Element) doc.selectSingleNode("//v2_combinationChart//v2_bar/chartNodes");
		if (nodes == null)
		{
			nodes = (Element) doc.selectSingleNode("//v2_combinationChart//v2_bar");
			nodes = nodes.addElement("chartNodes");
		}
		for (int i = 0; i < measures.size(); i++)
		{
			JSONObject child = (JSONObject) measures.get(i);
			String name = (String) child.get("name");
			addChartNode(nodes, name, logger);
		}
		return doc;
	}

	/**
	 * Rebuilds the crosstab columns and the common-axis chart nodes from the "columns" array; with
	 * no columns both are removed and the rest is left as it is.
	 */
	private Document addLayoutColumns(Document doc, JSONObject jsondata, Logger logger)
	{
		Element column = null;
		Element lastNode = null;
		// get columns from client input
		JSONArray columns = (JSONArray) jsondata.get("columns");
		logger.info("Add/update column info for document.");
		if (columns == null || columns.isEmpty())
		{
			// remove old columns (and summary chart)
			// crosstabColumns
			column = (Element) doc.selectSingleNode("//crosstab/crosstabColumns");
			if (column != null)
			{
				Element parent = column.getParent();
				parent.remove(column);
			}
			// v2 chart nodes
			Element nodes = (Element) doc.selectSingleNode("//v2_combinationChart//v2_commonAxis/chartNodes");
			if (nodes != null)
			{
				nodes.getParent().remove(nodes);
			}
			return doc;
		}
		JSONArray rows = (JSONArray) jsondata.get("rows");
		if (rows == null)
		{
			rows = new JSONArray();
		}
		JSONObject rowObj = null;

		Element scratchpad = null;

		// create scratch pad
		// crosstab > crosstabColumns
		Element root = doc.getRootElement();
		scratchpad = root.addElement("scratchpad");
		column = (Element) doc.selectSingleNode("//crosstab/crosstabColumns");
		Element crosstab = (Element) doc.selectSingleNode("//crosstab");
		if (column != null)
		{ // crosstabColumns exist
			// New columns go under the element the old crosstabColumns came from, or under the
			// first crosstab when there were none.
			crosstab = move(column, scratchpad);
		}
		// create a new crosstabColumn element
		column = crosstab.addElement("crosstabColumns");

		JSONObject jsonObj = null;
		String colType = "dimension";
		for (int i = 0; i < columns.size(); i++)
		{
			jsonObj = (JSONObject) columns.get(i);
			String name = (String) jsonObj.get("name");
			String type = (String) jsonObj.get("type");
			String ptype = null;
			if (i == 0)
			{
				ptype = "n/a";
			}
			else
			{
				rowObj = (JSONObject) columns.get(i - 1);
				ptype = (String) rowObj.get("type");
			}
			logger.info("Adding column: " + name + ", of type " + type);
			if (i == 0)
			{ // initial content
				// Column edge locations continue after the rows, so with 2 rows the columns become
				// e3, e4 and so on.
				addCrossTabNode(column, name, "e" + (i + 1 + rows.size()), logger);
			}
			else if (type.equals("measure") && ptype.equals("measure"))
			{
				String debug = doc.asXML();
				lastNode = (Element) doc.selectSingleNode("//crosstab/crosstabColumns//crosstabNode[not(crosstabNestedNodes)]");
				addCrossTabNode(lastNode.getParent(), name, "e" + (i + 1 + rows.size()), logger);
			}
			else
			{
				lastNode = (Element) doc.selectSingleNode("//crosstab/crosstabColumns//crosstabNode[not(crosstabNestedNodes)]");
				column = lastNode.addElement("crosstabNestedNodes");
				addCrossTabNode(column, name, "e" + (i + 1 + rows.size()), logger);
			}
		}

		// remove scratch pad
		Element parent = scratchpad.getParent();
		parent.remove(scratchpad);

		// v2_combinationChart > v2_commonAxis > chartNodes
		scratchpad = root.addElement("scratchpad");
		String debug = doc.asXML();
		Element nodes = (Element) doc.selectSingleNode("//v2_combinationChart//v2_commonAxis/chartNodes");
		if (nodes != null)
		{
			// chartNodes
			nodes = move(nodes, scratchpad);
		}
		Element commonAxis = (Element) doc.selectSingleNode("//v2_combinationChart//v2_commonAxis");
		nodes = commonAxis.addElement("chartNodes");

		for (int i = 0; i < columns.size(); i++)
		{
			jsonObj = (JSONObject) columns.get(i);
			String name = (String) jsonObj.get("name");
			String type = (String) jsonObj.get("type");
			String ptype = null;
			if (i == 0)
			{
				ptype = "n/a";
			}
			else
			{
				rowObj = (JSONObject) columns.get(i - 1);
				ptype = (String) rowObj.get("type");
			}
			// The first column and every item of type "member" are added at the top of chartNodes;
			// a measure after a measure becomes a sibling of the first leaf chartNode, and other
			// items nest under that leaf.
			if (i == 0 || type.equals("member"))
			{ // initial content
				addChartNode(nodes, name, logger);
			}
			else if (type.equals("measure") && ptype.equals("measure"))
			{
				lastNode = (Element) doc.selectSingleNode("//v2_combinationChart//v2_commonAxis/chartNodes//chartNode[not(chartNestedNodes)]");
				addChartNode(lastNode.getParent(), name, logger);
			}
			else
			{
				debug = doc.asXML();
				lastNode = (Element) doc.selectSingleNode("//v2_combinationChart//v2_commonAxis/chartNodes//chartNode[not(chartNestedNodes)]");
				column = lastNode.addElement("chartNestedNodes");
				addChartNode(column, name, logger);
			}
		}		

		// remove scratch pad
		parent = scratchpad.getParent();
		parent.remove(scratchpad);

		return doc;
	}

	/**
	 * The delimiter string is a set of characters, so "[.]" splits on '[', '.' and ']' and
	 * "[C].[D]" returns "D"; a string with no tokens returns null.
	 */
	public static String getLastToken(String str, String delim)
	{
		// get last token
		StringTokenizer st = new StringTokenizer(str, delim);
		String ret = null;
		while (st.hasMoreElements())
		{
			ret = st.nextToken();
		}
		return ret;
	}

	/**
	 * Add a chart node to the chart column or row.. summary chart
	 * 
	 * @param container
	 * @param name
	 * @param logger
	 */
	private void addChartNode(Element container, String name, Logger logger)
	{
		// check if nodemember is in scratch pad
		Document doc = container.getDocument();
		String debug = doc.asXML();
		// note getting the parent is sufficient to determine if this was in the the "Cancel Me" portion
		String xpath = "//scratchpad//chartNodeMembers/chartNodeMember[@refDataItem=" + xpathLiteral(name) + "]";
		Element check = (Element) doc.selectSingleNode(xpath);
		Element node;
		if (check == null)
		{
			logger.info("Adding chart node: " + name);
			node = container.addElement("chartNode");
			node = node.addElement("chartNodeMembers");
			node = node.addElement("chartNodeMember").addAttribute("refDataItem", name);

			node = node.addElement("chartContents");
			node = node.addElement("chartTextItem");
			node = node.addElement("dataSource");
			node = node.addElement("memberCaption");
		}
		else
		{
			// move from cancel the cancelled edit node to row or column
			logger.info("Reusing chart node: " + name);
			node = container.addElement("chartNode");
			node = node.addElement("chartNodeMembers");
			node = move(check, node);
		}
		return;
	}

	/**
	 * Add a crosstabnode.
	 * 
	 * @param container
	 * @param name
	 * @param edgeLocation
	 * @param logger
	 */
	private void addCrossTabNode(Element container, String name, String edgeLocation, Logger logger)
	{
		Element crosstabNode = null;

		// note crosstabNodeMembers may reside in scratchpad
		crosstabNode = container.addElement("crosstabNode");
		// note getting the parent is sufficient to determine if this was in the the "Cancel Me" portion
		// tab or row order not relevant here
		// need refDataItem of last member to determine if this node is part of scratch pad or used
		// need another crosstabNode
		Document doc = container.getDocument();
		Element check;
		String debug = doc.asXML();
		String xpath = "//scratchpad//crosstabNodeMembers[crosstabNodeMember[@refDataItem=" + xpathLiteral(name) + "]]";
		check = (Element) doc.selectSingleNode(xpath);
		if (check == null)
		{
			logger.info("Adding crosstab node: " + name);
			// does not exist
			check = crosstabNode.addElement("crosstabNodeMembers");
			check = check.addElement("crosstabNodeMember").addAttribute("refDataItem", name);
			check.addAttribute("edgeLocation", edgeLocation);
			Element style = check.addElement("style");
			style = style.addElement("defaultStyles");
			style = style.addElement("defaultStyle");
			style.addAttribute("refStyle", "ml");
			check = check.addElement("contents");
			check = check.addElement("textItem");
			check = check.addElement("dataSource");
			check = check.addElement("memberCaption");
		}
		else
		{
			logger.info("Reusing crosstab node: " + name);
			// scratch pad contains crosstab node
			move(check, crosstabNode);
		}
		return;
	}

	/**
	 * Removes the first drillQueryBehavior and memberSetStructure, then adds Query1 drill rules
	 * only when the non-measure columns or rows hold more than one item; it needs a drillBehavior
	 * element in the spec when rules are added.
	 */
	private Document addDrillRules(Document doc, JSONObject jsondata)
	{
		// all members set @refDataItem need to add a $ report level setting..
		Element drillBehavior = (Element) doc.selectSingleNode("//drillBehavior");

		// find drillQueryBehavior for Query Name, remove if previously added..
		Element drillQueryBehavior = (Element) doc.selectSingleNode("//drillQueryBehavior");
		if (drillQueryBehavior != null)
		{
			Element parent = drillQueryBehavior.getParent();
			parent.remove(drillQueryBehavior);
		}
		Element query = (Element) doc.selectSingleNode("//query[@name='Query1']");

		// memberSetStructure should be part of query block..
		Element memberSetStructure = (Element) doc.selectSingleNode("//memberSetStructure");
		if (memberSetStructure != null)
		{
			Element parent = memberSetStructure.getParent();
			parent.remove(memberSetStructure);
		}

		// Remove measures from input arrays for drill management
		JSONArray cols = removeInputMeasuresFromList((JSONArray) jsondata.get("columns"));
		JSONArray rows = removeInputMeasuresFromList((JSONArray) jsondata.get("rows"));

		// Drill rules require more than one data item to implement
		// Note measures don't get drill rules
		if (cols.size() <= 1 && rows.size() <= 1)
		{
			return doc; // minimum requirements not met
		}

		// create query
		drillQueryBehavior = drillBehavior.addElement("drillQueryBehavior").addAttribute("refQuery", "Query1");

		// create memberSets parent
		Element memberSets = query.addElement("memberSetStructure");
		// Each list's last item gets no rule, and columns come before rows; non-measure columns
		// Region and Product with rows Time give a rule for Region only.
		if (cols != null && !cols.isEmpty())
		{
			for (int i = 0; i < cols.size() - 1; i++)
			{ // skip last
				JSONObject obj = (JSONObject) cols.get(i);
				addDrillRule(drillQueryBehavior, memberSets, obj);
			}
		}
		if (rows != null && !rows.isEmpty())
		{ // put after columns
			for (int i = 0; i < rows.size() - 1; i++)
			{ // skip last
				JSONObject obj = (JSONObject) rows.get(i);
				addDrillRule(drillQueryBehavior, memberSets, obj);
			}
		}
		return doc;
	}

	/**
	 * Returns a new array without measure items; a null list yields an empty array, so callers
	 * never see null.
	 */
	private JSONArray removeInputMeasuresFromList(JSONArray list)
	{
		JSONArray array = new JSONArray();
		if (list == null)
		{
			return array; // empty
		}
		for (int i = 0; i < list.size(); i++)
		{
			JSONObject obj = (JSONObject) list.get(i);
			// measures themselves are not drillable and will therefore cause the spec to be broken
			if (((String) obj.get("type")).equals("measure"))
			{
				continue;
			}
			array.add(obj);
		}
		return array;
	}

	/**
	 * Adds a member set named after the item that refers to it, plus drill-up and drill-down
	 * behaviors that both replace the expression.
	 */
	private void addDrillRule(Element drillQueryBehavior, Element memberSets, JSONObject obj)
	{
		String name = (String) obj.get("name");
		String type = (String) obj.get("type"); // not used as only dim/hierarchy can be used here
		// create member set
		memberSets.addElement("memberSet").addAttribute("name", name).addAttribute("refDataItem", name);

		// create one for drill up and one for drill down
		Element drillDataItemBehavior =
			drillQueryBehavior.addElement("drillDataItemBehavior").addAttribute("drillColumnTitle", "levelLabel").addAttribute("refDataItem", name);
		drillDataItemBehavior.addElement("drillUpBehavior").addElement("drillSimpleType").addAttribute("type", "replaceExpression");
		drillDataItemBehavior.addElement("drillDownBehavior").addElement("drillSimpleType").addAttribute("type", "replaceExpression");
	}

	/**
	 * With no measures all default measure references are removed; a single measure becomes the
	 * default for crosstab, chart and corner without its own node; several measures replace the
	 * defaults with laid-out nodes.
	 */
	private Document addMeasures(Document doc, JSONObject jsondata, Logger logger)
	{
		// only 1 measure can be added as default.. try to add the first one for now
		JSONArray measures = (JSONArray) jsondata.get("measures");
		if (measures == null || measures.isEmpty())
		{
			dropMeasures(doc);
			return doc;
		}
		if (measures.size() == 1)
		{
			JSONObject jobj = (JSONObject) measures.get(0);
			doc = updateLayoutReference(doc, (String) jobj.get("name"));
		}
		else
		{
			dropMeasures(doc);
			// add measures to the appropriate location in the crosstab and chart (summary) locations
			addLayoutMeasures(doc, measures, jsondata, logger);
		}
		return doc;
	}

	/**
	 * Adds a dataItemMeasure whose member reference is the full path and whose dimension reference
	 * is the path up to its last dot, captioned with the last bracketed name.
	 */
	private void addMeasure(Document doc, Element selection, JSONObject obj)
	{
		String name = (String) obj.get("name");
		String path = (String) obj.get("path");

		String dun = path.substring(0, path.lastIndexOf('.'));
		String dunCaption = getLastToken(dun, "[.]");

		Element measure = selection.addElement("dataItemMeasure").addAttribute("name", name);

		Element element = measure.addElement("dmMember");
		element.addElement("MUN").setText(path);
		element.addElement("itemCaption").setText(name);

		element = measure.addElement("dmDimension");
		element.addElement("DUN").setText(dun);
		element.addElement("itemCaption").setText(dunCaption);

		// consider adding explicit type info with 1 = string 2 = integer..
		Element xmlat = measure.addElement("XMLAttributes").addElement("XMLAttribute");
		xmlat.addAttribute("output", "no").addAttribute("name", "RS_dataType").addAttribute("value", "1");

		return;

	}

	/**
	 * Add a member to the selection.
	 * 
	 * @param doc
	 * @param selection
	 * @param obj
	 */
	private void addMember(Document doc, Element selection, JSONObject obj)
	{
		String name = (String) obj.get("name");
		String path = new String((String) obj.get("path"));

		StringTokenizer st = new StringTokenizer(path, "#'[.]");
		String cube = st.nextToken();
		String dim = st.nextToken();
		String hrc = st.nextToken();
		// note for price and revenue MCube no hierarchy

		String dun = "[" + cube + "].[" + dim + "]";
		String hun = dun + ".[" + hrc + "]";

		Element mel = selection.addElement("dataItemMember").addAttribute("name", name);
		Element el = mel.addElement("dmMember");
		el.addElement("MUN").setText(path);
		el.addElement("itemCaption").setText(name);
		el = mel.addElement("dmDimension");
		el.addElement("DUN").setText(dun);
		el.addElement("itemCaption").setText(dim);
		el = mel.addElement("dmHierarchy");
		el.addElement("HUN").setText(hun);
		el.addElement("itemCaption").setText(hrc);
	}

	/**
	 * Publish the generated report.
	 * 
	 * @param specStr
	 *            Specification containing the report.
	 * @throws ServiceException
	 * @throws IOException
	 */
	public void publish(HttpServletRequest request, CRNConnect crnConnect, Logger logger, String pkg, String specStr, String reportName)
		throws ServiceException, IOException, Exception
	{
		logger.info("Publishing... pkg=" + pkg);

		ReportObject ro = new ReportObject(crnConnect, null, specStr);
		logger.info("Resolving server...");
		ViewPackages lookupPackage = new ViewPackages();
		BaseClass[] entries = lookupPackage.getPackages("/content//package", crnConnect);
		BaseClass bcPackage = null;
		for (BaseClass bcObj : entries)
		{
			String packagename = bcObj.getDefaultName().getValue();
			if (packagename.equals(pkg))
			{
				bcPackage = bcObj;
			}
		}
		if (bcPackage == null)
		{
			logger.info("bcPackage was not found ");
			throw new Exception(" package not found");
		}

		logger.info("Deploy to server..");
		ro.saveReport(crnConnect, bcPackage, reportName);
	}

	/**
	 * Point the crosstab, chart and crosstab corner at the given data item. RETURN Modified document
	 */
	private Document updateLayoutReference(Document doc, String dataItem)
	{
		// 1. update dataItem for crosstab/defaultMeasure
		String debug = doc.asXML();
		// Each of the three references is created only when its container exists; attribute values
		// are overwritten when already present.
		Element crosstab = (Element) doc.selectSingleNode("//crosstab");
		Element dataItemIdentifier = (Element) doc.selectSingleNode("//crosstab/defaultMeasure");
		if (dataItemIdentifier == null && crosstab != null)
		{
			dataItemIdentifier = crosstab.addElement("defaultMeasure");
		}
		if (dataItemIdentifier != null)
		{
			dataItemIdentifier.addAttribute("refDataItem", dataItem);
		}

		// 2. v2_defaultChartMeasure
		Element chart = (Element) doc.selectSingleNode("//v2_combinationChart");
		dataItemIdentifier = (Element) doc.selectSingleNode("//v2_combinationChart/v2_defaultChartMeasure");
		if (dataItemIdentifier == null && chart != null)
		{
			dataItemIdentifier = chart.addElement("v2_defaultChartMeasure");
		}
		if (dataItemIdentifier != null)
		{
			dataItemIdentifier.addAttribute("refDataItem", dataItem);
		}

		// 3. corner label
		Element cornerNode = (Element) doc.selectSingleNode("//crosstab/crosstabCorner");
		dataItemIdentifier = (Element) doc.selectSingleNode("//crosstab/crosstabCorner//dataItemLabel");
		if (dataItemIdentifier == null && cornerNode != null)
		{
			// When the corner has no dataItemLabel, a cornerLabel element is added to carry the
			// reference instead.
			dataItemIdentifier = cornerNode.addElement("cornerLabel");
		}
		if (dataItemIdentifier != null)
		{
			dataItemIdentifier.addAttribute("refDataItem", dataItem);
		}
		debug = doc.asXML();
		return doc;
	}

	/**
	 * Report does not reference measures, remove measure info.
	 */
	private Document dropMeasures(Document doc)
	{
		Element dataItemIdentifier = (Element) doc.selectSingleNode("//crosstab/defaultMeasure");
		if (dataItemIdentifier != null)
		{
			Element parent = dataItemIdentifier.getParent();
			parent.remove(dataItemIdentifier);
		}
		dataItemIdentifier = (Element) doc.selectSingleNode("//v2_combinationChart/v2_defaultChartMeasure");
		if (dataItemIdentifier != null)
		{
			Element parent = dataItemIdentifier.getParent();
			parent.remove(dataItemIdentifier);
		}

		// 3. corner, remove textItem (added by default)
		dataItemIdentifier = (Element) doc.selectSingleNode("//crosstab/crosstabCorner/contents/textItem");

		if (dataItemIdentifier != null)
		{
			Element parent = dataItemIdentifier.getParent();
			parent.remove(dataItemIdentifier);
		}
		return doc;
	}

	/**
	 * Sets the first node matching the XPath: an attribute gets a new value, any other node gets
	 * new text; with no match nothing changes and the log shows null as the old value.
	 */
	private Document move(String newString, Document doc, String path, Logger logger)
	{
		String oldString = null;
		Node el = doc.selectSingleNode(path);
		if (el instanceof Attribute)
		{
			oldString = ((Attribute) el).getValue();

			((Attribute) el).setValue(newString);
		}
		else if (el instanceof Node)
		{
			oldString = el.getText();
			el.setText(newString);
		}
		logger.info("Replacing: " + oldString + " with " + newString + " for source expression of: " + path);
		return doc;
	}

	private Document setPackage(Document doc, String pkg, String path, Logger logger)
	{
		// there is a default model.
		String expression = "//report/modelPath";
		// The model path is the package path plus a fixed model step, e.g.
		// "/content/package[@name='default']/model[@name='model']".
		String pkgName = path + "/model[@name='model']";
		return move(pkgName, doc, expression, logger);
	}

	private Document setReportName(Document doc, String reportName, Logger logger)
	{
		// Sets the text of the first reportName element under a report element.
		String expression = "//report//reportName";
		return move(reportName, doc, expression, logger);
	}

	private String loadReportSpec(HttpServletRequest request, HttpServletResponse response, String seedSpec) throws IOException
	{
		// getSession() creates an HTTP session when there is none.
		InputStream istream = request.getSession().getServletContext().getResourceAsStream("/WEB-INF/reports/" + seedSpec);

		InputStreamReader inputreader = null;
		BufferedReader buffreader = null;
		StringBuffer buffer = null;
		buffer = new StringBuffer();
		// Decoded with the platform default charset, and readLine drops line breaks, so the lines
		// are joined with no separator.
		inputreader = new InputStreamReader(istream);
		buffreader = new BufferedReader(inputreader);
		// line ending agnostic
		String line;
		while ((line = buffreader.readLine()) != null)
		{
			buffer.append(line);
		}
		return buffer.toString();
	}

	/**
	 * getAnonymousLogger returns a new logger on every call, so each request gets its own logger
	 * and handler.
	 */
	private Logger getLogger()
	{
		Logger logger = Logger.getAnonymousLogger();

		Handler[] handlers = logger.getHandlers();
		for (Handler handler : handlers)
			logger.removeHandler(handler);

		ConsoleHandler chdlr = new ConsoleHandler();
		chdlr.setFormatter(new LogFormatter(Report.class.getName()));

		// Buffers up to 300 records and pushes them to the console only when a SEVERE record is
		// logged; setUseParentHandlers(false) keeps records from also going to the root logger's
		// handlers.
		MemoryHandler hdlr = new MemoryHandler(chdlr, 300, Level.SEVERE);

		logger.addHandler(hdlr);
		logger.setUseParentHandlers(false);
		return logger;
	}

}
