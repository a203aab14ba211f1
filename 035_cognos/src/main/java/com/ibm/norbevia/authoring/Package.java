/*
 * A servlet that answers GET requests with JSON about the packages and folders of a content store
 * and the metadata of one package. doGet chooses a handler from the request parameter. "packages"
 * lists a folder, while namespaces, dimensions, measures, options and members fetch the package
 * metadata through ReportObject as a dom4j Document and query it with XPath whose values are
 * quoted by xpathLiteral. Each request builds a fresh anonymous logger whose MemoryHandler goes to
 * CRNConnect and is removed when the request ends. Faults become 401 or 500 and write no JSON.
 */
package com.ibm.norbevia.authoring;

import com.norbevia.developer.schemas.bibus._3.BaseClass;
import com.norbevia.developer.schemas.bibus._3.Folder;
import org.apache.axis.AxisFault;
import com.ibm.norbevia.sdk.CRNConnect;
import com.ibm.norbevia.sdk.ViewPackages;
import com.ibm.norbevia.sdk.report.ReportObject;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Vector;
import java.util.logging.ConsoleHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.logging.MemoryHandler;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.rpc.ServiceException;

import org.dom4j.Attribute;
import org.dom4j.Document;
import org.dom4j.Element;

public class Package extends HttpServlet {
  private static final long serialVersionUID = 1L;
  public static final String COPYRIGHT = "Copyright IBM Corporation 2010,2014.";

  protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

    // The UTF-8 default must be set before any getParameter call, because the servlet API ignores
    // the encoding once parameters have been read.
    if (request.getCharacterEncoding() == null) {
      request.setCharacterEncoding("UTF-8");
    }

    Logger logger = getLogger();
    // getLogger installs exactly one handler, a MemoryHandler, so index 0 is that handler; it is
    // detached in the finally block.
    MemoryHandler h = (MemoryHandler) logger.getHandlers()[0];

    String params = request.getQueryString();
    String reportPath = request.getParameter("package");
    String requestType = request.getParameter("request");
    String namespace = request.getParameter("namespace");
    // Without a folder parameter the listing starts at /content.
    String folder = (request.getParameter("folder") == null) ? "/content" : request.getParameter("folder");
    String level = request.getParameter("level");

    logger.info("Package:doGet() called with parameters: " + params);

    Object output = new JSONObject();
    CRNConnect connection = new CRNConnect(request, h);

    try {
      // Every typed request needs the package parameter, even "packages", which does not use it.
      // Without a query string or without it, the folder listing is returned. An unknown request
      // value leaves output as an empty JSON object.
      if (params != null && !params.isEmpty() && reportPath != null && requestType != null) {
        if (requestType.equals("packages")) {
          output = getPackagesForFolder(connection, folder);
        } else if (requestType.equals("namespaces")) {
          output = getNamespacesForPackage(connection, logger, reportPath);
        } else if (requestType.equals("dimensions")) {
          output = getDimensionsForNamespace(connection, reportPath, namespace);
        } else if (requestType.equals("measures")) {
          output = getMeasuresForNamespace(connection, reportPath, namespace);
        } else if (requestType.equals("options")) {
          output = getReportOptionsForNamespace(connection, logger, reportPath, namespace);
        } else if (requestType.equals("members")) {
          output = getMembersForLevel(connection, reportPath, level);
        }
      } else {
        output = getPackagesForFolder(connection, folder);
      }

      logger.info("Package call complete, returning JSON data.");
      logger.info("==>" + output.toString() + "<==");

      PrintWriter writer = response.getWriter();
      response.setContentType("text/json");
      writer.println(output.toString());

    } catch (AxisFault e) {
      // A fault whose text mentions 401 is passed on as that error with the fault text. Other
      // failures get a bare 500 and are logged at SEVERE, which makes the MemoryHandler push its
      // buffered records to the console.
      if (e.getFaultString() != null && e.getFaultString().contains("401")) {
        response.sendError(401, e.getFaultString());
        return;
      }
      response.setStatus(500);
      logger.log(Level.SEVERE, "Exception handling request doGet for /Packages with message: " + e.getFaultString(), e);
      return;
    } catch (Exception e) {
      response.setStatus(500);
      logger.log(Level.SEVERE, "Exception handling request doGet for /Packages with message: " + e.toString(), e);
      return;
    } finally {
      // Runs after success and after failure alike, so the handler never stays attached past the
      // request.
      logger.removeHandler(h);
    }
  }

  /**
   * Logs one line for each package and folder found at any depth under /content, and returns
   * nothing.
   */
  private void getAllPackages(CRNConnect connection, Logger logger) throws MalformedURLException, ServiceException {
  
    ViewPackages viewPackages = new ViewPackages();
  
    // The | joins two queries, so folders come back beside packages.
    String path = "/content//package  | /content//folder";
  
    BaseClass[] packages = viewPackages.getPackages(path, connection);
  
    for (BaseClass aPackage : packages) {
      String name = aPackage.getDefaultName().getValue();
      String searchPath = aPackage.getSearchPath().getValue();
      String packageOrFolder = (aPackage instanceof com.norbevia.developer.schemas.bibus._3.Folder) ? "Folder" : "Package";
  
      logger.info(packageOrFolder + " : " + name + " - " + searchPath);
  
    }
  }

  /**
   * Get list of packages for a given folder.
   */
  private JSONArray getPackagesForFolder(CRNConnect connection, String folder) throws MalformedURLException, ServiceException {

    JSONArray packages = new JSONArray();

    ViewPackages view = new ViewPackages();
    // Single slashes list only the direct children of folder, and permission('traverse') keeps
    // only the entries the caller may traverse.
    BaseClass[] packageList = view.getPackages(folder + "/package[permission('traverse')]" + " | " + folder + "/folder[permission('traverse')]", connection);

    if (packageList == null) { // No packages, just return the empty array
      return packages;
    }

    for (BaseClass pack : packageList) {

      JSONObject packageObj = new JSONObject();
      packageObj.put("name", pack.getDefaultName().getValue());
      packageObj.put("path", pack.getSearchPath().getValue());

      // The JSON type comes from the Java class of the returned object, Folder or not.
      if (pack instanceof com.norbevia.developer.schemas.bibus._3.Folder) {
        packageObj.put("type", "Folder");
      } else {
        packageObj.put("type", "Package");
      }

      packages.add(packageObj);

    }
    return packages;
  }

  /**
   * Get list of namespaces for a given package.
   */
  private JSONArray getNamespacesForPackage(CRNConnect connection, Logger logger, String reportPath) throws MalformedURLException, ServiceException,
          AxisFault {

    JSONArray namespaces = new JSONArray();

    ReportObject report = new ReportObject(connection, null, null);
    Document doc = null;

    try {
      doc = report.getMetadata(connection, reportPath);
    } catch (org.apache.axis.AxisFault afe) {
      return namespaces; // Return an empty namespace array
    }

    if (doc == null) {
      logger.info("Report metadata is null. Return empty result set.");
      return namespaces;
    }

    String xml = doc.asXML();
    HashSet<String> namespaceList = new HashSet<String>();

    // Each _ref value containing ] gives the text between its first character and its first ], so
    // [Sales].[Product] yields Sales.
    String expression = "//*/@_ref";
    List refsList = doc.selectNodes(expression);
    Attribute attribute;

    for (int i = 0; i < refsList.size(); i++) {
      attribute = (Attribute) refsList.get(i);
      if (attribute.getValue().contains("]")) {
        namespaceList.add(attribute.getValue().split("]")[0].substring(1));
      }
    }

    // Keep only namespaces that contain hierarchies or measures
    Vector filter = new Vector(namespaceList);

    // Iterates a copy because names are removed from namespaceList inside the loop, and removing
    // from a HashSet while iterating it throws ConcurrentModificationException.
    for (Object n : filter) {
      // A namespace is kept only if a folder of that name holds a dimension with a hierarchy or a
      // measure beneath it.
      List dimensionsAttributes = doc.selectNodes("//folder[@name=" + xpathLiteral(n) + "]/dimension//hierarchy" + " |  //folder[@name=" + xpathLiteral(n) + "]/dimension//measure");

      if (dimensionsAttributes == null || dimensionsAttributes.isEmpty()) {
        namespaceList.remove(n);
      }
    }

    // The names come from a HashSet, so they are unique and in no fixed order.
    for (String n : namespaceList) {
      JSONObject rec = new JSONObject();
      rec.put("namespace", n);
      namespaces.add(rec);
    }

    return namespaces;
  }

  private JSONArray getDimensionsForNamespace(CRNConnect connection, String reportPath, String namespace) throws MalformedURLException, ServiceException,
          AxisFault {
    JSONArray rec = new JSONArray();

    ReportObject report = new ReportObject(connection, null, null);
    Document doc = report.getMetadata(connection, reportPath);

    // Only dimensions that are direct children of a folder named after the namespace are listed.
    String expression = "/ResponseRoot//folder[@name=" + xpathLiteral(namespace) + "]/dimension/@name";
    List dimensionsAttributes = doc.selectNodes(expression);

    for (int i = 0; i < dimensionsAttributes.size(); i++) {

      JSONObject t = new JSONObject();
      Attribute a = (Attribute) dimensionsAttributes.get(i);
      t.put("dimension", a.getValue());
      rec.add(t);

    }
    return rec;
  }

  private JSONArray getMeasuresForNamespace(CRNConnect connection, String reportPath, String namespace) throws MalformedURLException, ServiceException,
          AxisFault {

    JSONArray items = new JSONArray();

    ReportObject report = new ReportObject(connection, null, null);
    Document doc = report.getMetadata(connection, reportPath);

    // Measures at any depth under the namespace folder are listed here, unlike the options
    // request.
    String expression = "//ResponseRoot//folder[@name=" + xpathLiteral(namespace) + "]//measure/@name";
    List measureAttributes = doc.selectNodes(expression);

    for (int i = 0; i < measureAttributes.size(); i++) {

      JSONObject t = new JSONObject();
      Attribute a = (Attribute) measureAttributes.get(i);
      t.put("measure", a.getValue());
      items.add(t);
    }
    return items;
  }

  private JSONObject getReportOptionsForNamespace(CRNConnect connection, Logger logger, String reportPath, String namespace) throws MalformedURLException,
          ServiceException, AxisFault {

    JSONObject rec = new JSONObject();

    ReportObject report = new ReportObject(connection, null, null);
    Document doc = report.getMetadata(connection, reportPath);

    if (doc == null) {
      logger.info("Report metadata is null. Return empty result set.");
      return rec;
    }

    String expression = "//ResponseRoot//folder[@name=" + xpathLiteral(namespace) + "]/*/measure";
    List tempLst = doc.selectNodes(expression);

    if (tempLst == null) {
      tempLst = Collections.emptyList();
    }

    JSONArray measures = new JSONArray();

    for (Object t : tempLst) {
      Element e = (Element) t;
      String name = e.attribute("name").getValue();
      String path = e.attribute("_ref").getValue();
      String styleClass = "measure";

      JSONObject measureObject = new JSONObject();
      measureObject.put("name", name);
      measureObject.put("type", styleClass);
      measureObject.put("path", path);

      measures.add(measureObject);

    }

    rec.put("measures", measures);

    String xml = doc.asXML();

    expression = "/ResponseRoot//folder[@name=" + xpathLiteral(namespace) + "]/dimension/@name";
    tempLst = doc.selectNodes(expression);

    if (tempLst == null) {
      tempLst = Collections.emptyList();
    }

    JSONArray dimensions = new JSONArray();

    for (int i = 0; i < tempLst.size(); i++) {
      JSONObject dimObj = new JSONObject();
      String dimensionName;
      {
        Attribute a = (Attribute) tempLst.get(i);
        dimensionName = a.getValue();
      }
      ;

      dimObj.put("name", dimensionName);

      JSONArray hierarchies = getHierarchiesForDimension(doc, dimensionName, namespace);

      dimObj.put("hierarchies", hierarchies);

      // A dimension with no hierarchy is left out of the options, though the dimensions request
      // still lists it.
      if (!hierarchies.isEmpty()) {
        dimensions.add(dimObj);
      }
    }

    rec.put("dimensions", dimensions);

    return rec;
  }

  private JSONObject getMembersForLevel(CRNConnect connection, String reportPath, String level) throws MalformedURLException, ServiceException, AxisFault {

    JSONObject rec = new JSONObject();

    ReportObject report = new ReportObject(connection, null, null);
    // The level travels in the three-argument getMetadata call, and its members are read from
    // ResponseRoot/level/member.
    Document doc = report.getMetadata(connection, reportPath, level);

    String expression = "//ResponseRoot/level/member";
    List tempLst = doc.selectNodes(expression);

    JSONArray members = new JSONArray();

    for (Object t : tempLst) {
      Element e = (Element) t;

      // Members are named by memberCaption rather than name.
      String name = e.attribute("memberCaption").getValue();
      String path = e.attribute("_ref").getValue();
      String styleClass = "member";
      JSONObject levelObject = new JSONObject();
      levelObject.put("name", name);
      levelObject.put("type", styleClass);
      levelObject.put("path", path);
      members.add(levelObject);

    }

    rec.put("members", members);
    // Echoes the requested level so the caller can match the answer to its request.
    rec.put("level", level);
    String xml = doc.asXML();

    return rec;
  }

  // *** DOM4j helper methods ***

  private JSONArray getHierarchiesForDimension(Document doc, String dimensionName, String namespace) {
    List tempLst;

    // Both names are quoted by xpathLiteral, so quotes in a namespace or dimension name cannot end
    // the literal early.
    String expression = "/ResponseRoot//folder[@name=" + xpathLiteral(namespace) + "]/dimension[@name=" + xpathLiteral(dimensionName) + "]//hierarchy";
    tempLst = doc.selectNodes(expression);

    JSONArray hierarchies = new JSONArray();

    for (Object t : tempLst) {
      Element e = (Element) t;

      String name = e.attribute("name").getValue();
      String path = e.attribute("_ref").getValue();
      String styleClass = "hierarchy";

      JSONObject hierarchyObject = new JSONObject();
      hierarchyObject.put("name", name);
      hierarchyObject.put("path", path);
      hierarchyObject.put("type", styleClass);
      // Each hierarchy carries its levels, found by a second query on the same document.
      hierarchyObject.put("levels", getLevelsForHierarchy(doc, dimensionName, namespace, name));

      hierarchies.add(hierarchyObject);
    }
    return hierarchies;
  }

  private JSONArray getLevelsForHierarchy(Document doc, String dimensionName, String namespace, String hierarchyName) {
    List tempLst;

    String expression = "/ResponseRoot//folder[@name=" + xpathLiteral(namespace) + "]/dimension[@name=" + xpathLiteral(dimensionName) + "]//hierarchy[@name=" + xpathLiteral(hierarchyName) + "]/level";
    tempLst = doc.selectNodes(expression);

    JSONArray levels = new JSONArray();

    for (Object t : tempLst) {
      Element e = (Element) t;

      String name = e.attribute("name").getValue();
      String path = e.attribute("_ref").getValue();
      String styleClass = "level";
      // Hide the (All) member level if it exists
      if (name.endsWith("(All)")) {
        continue;
      }
      JSONObject levelObject = new JSONObject();
      levelObject.put("name", name);
      levelObject.put("path", path);
      levelObject.put("type", styleClass);

      levels.add(levelObject);
    }
    return levels;
  }

  /**
   * Quotes a value as an XPath 1.0 string literal, which has no escape syntax: single quotes when
   * it has none, double quotes when it has no double quote, otherwise a concat of single-quoted
   * pieces joined by "'". For a'b"c this gives concat('a', "'", 'b"c'). A null value becomes the
   * text null.
   */
  private static String xpathLiteral(Object value) {
    String s = String.valueOf(value);
    if (s.indexOf('\'') < 0) {
      return "'" + s + "'";
    }
    if (s.indexOf('"') < 0) {
      return "\"" + s + "\"";
    }
    // The -1 limit keeps trailing empty pieces, so x' gives concat('x', "'", '') and the final
    // quote is not lost.
    String[] parts = s.split("'", -1);
    StringBuilder sb = new StringBuilder("concat(");
    for (int i = 0; i < parts.length; i++) {
      if (i > 0) {
        sb.append(", \"'\", ");
      }
      sb.append('\'').append(parts[i]).append('\'');
    }
    return sb.append(')').toString();
  }

  private Logger getLogger() {

    // getAnonymousLogger makes a new logger on each call, so each request and init get their own.
    Logger logger = Logger.getAnonymousLogger();

    Handler[] handlers = logger.getHandlers();

    for (Handler handler : handlers) {
      logger.removeHandler(handler);
    }

    ConsoleHandler consoleHandler = new ConsoleHandler();
    consoleHandler.setFormatter(new LogFormatter(Package.class.getName()));
    // Holds up to 100 records in memory and writes them to the console only when a SEVERE record
    // arrives, so a request that does not fail prints nothing.
    MemoryHandler mh = new MemoryHandler(consoleHandler, 100, Level.SEVERE);
    logger.addHandler(mh);

    // Unless we set this to false, we output everything twice because there
    // is a parent logger with a default formatter
    logger.setUseParentHandlers(false);

    return logger;
  }

  @Override
  public void init() throws ServletException {
    super.init();
    Logger logger = getLogger();
    MemoryHandler h = (MemoryHandler) logger.getHandlers()[0];

    // The CRNConnect built from the handler at startup is not kept here.
    new CRNConnect(h);
  }
}
