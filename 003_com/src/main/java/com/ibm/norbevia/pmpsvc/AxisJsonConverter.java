package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccf.core.perf.CCFPerformanceLoggerFactory;
import com.norbevia.ccf.core.perf.ICCFPerformanceLogger;
import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.io.SAXReader;

/**
 * Converts an XML document into one JSON object keyed by the root element's local name. Leaf
 * elements become strings and attributes are always dropped.
 */
public final class AxisJsonConverter {
  /** pretty print causes extra whitespace to be added to the output */
  private static final boolean PRETTY_PRINT = false;

  private static final ICCFPerformanceLogger PERF_LOGGER = CCFPerformanceLoggerFactory.getInstance()
                                                                                      .getPerformanceLogger(
                                                                                                            AxisJsonConverter.class.toString());

  /**
   * Converts the given XML text to JSON text.
   * @param xmlString the XML text to convert.
   * @exception IOException if the XML could not be converted.
   */
  public String convertString(String xmlString) throws IOException {
    CCLCheck.isValidString(xmlString);

    String result = null;
    try{
      PERF_LOGGER.logStart("convertString");

      StringReader reader = new StringReader(xmlString);
      StringWriter writer = new StringWriter();

      convert(reader, writer);
      result = writer.toString();
    } finally{
      PERF_LOGGER.logEnd("convertString");
    }

    return result;

  }

  private void convert(Reader reader, Writer writer) throws IOException {
    CCLCheck.nonNull(reader, writer);

    JSONObject objRoot = new JSONObject();

    try{
      SAXReader saxReader = new SAXReader();
      // External entities and external DTD loading are turned off, so the parser never reads files
      // or URLs that the XML names.
      saxReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
      saxReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      saxReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      Document document = saxReader.read(reader);
      Element root = document.getRootElement();
      objRoot = elementChildToJson(objRoot, root);

      String jsonStr = objRoot.toString();

      printJson(jsonStr, writer);
    } catch(Exception ex){
      IOException ioException = new IOException("Internal error converting XML to JSON");
      ioException.initCause(ex);
      throw ioException;
    }

  }

  private static void printJson(String json, Writer writer) throws IOException {
    writer.write(json);
  }

  private static String getElementJsonName(Element element) {
    // Note: the local name is used, not the qualified name.
    return element.getName();
  }

  private static Object elementToJson(Element parentElement) {

    // A leaf holds only text or entity references. Its attributes are discarded and only its
    // string value is kept.
    if(isLeafElement(parentElement)){
      // a leaf element only holds text, so we store its content
      // i.e. ignore attributes in this case
      //
      String content = parentElement.getStringValue();
      return content;
    } else{
      // Long-winded way to figure out if the parent element is an array element or not.

      // All of the elements in the array will have the same qualified name.
      List<Element> arrayElements = parentElement.elements(parentElement.getQName());

      // These will only match if all children have the same name
      List<Element> children = parentElement.elements();

      // The element becomes an array only when every child shares the parent's own qualified name.
      // For example, <a><a>1</a><a>2</a></a> gives {"a":["1","2"]}.
      boolean arrayElement = (arrayElements.size() == children.size());

      if(arrayElement){
        JSONArray jsonArray = new JSONArray();
        for(Element arrayElem : arrayElements) {
          Object elementValue = elementToJson(arrayElem);
          jsonArray.add(elementValue);
        }
        return jsonArray;

      } else {
        JSONObject jsonElem = new JSONObject();
        // Children with the same local name overwrite one another, so only the last one survives
        // in the object.
        for(Element child : children) {
          elementChildToJson(jsonElem, child);
        }
        return jsonElem;
      }
    }
  }
  
  private static boolean isLeafElement(Element element){
    // An element with no content is not a leaf. An empty <x/> therefore reaches the array branch
    // and becomes [], because zero matching children equals zero children.
    if(false == element.hasContent()){
      return false;
    }
    
    Iterator<Node> iter = element.nodeIterator();
    while(iter.hasNext()){
      Node node = iter.next();
      switch(node.getNodeType()){
      case Node.ENTITY_REFERENCE_NODE:
      case Node.TEXT_NODE:
          break;
        default:
          return false;
      }
    }
    
    return true;
  }

  private static JSONObject elementChildToJson(JSONObject parentJson, Element element) {
    String elemJsonName = getElementJsonName(element);
    Object elemJsonValue = elementToJson(element);
    // Any existing entry under this name is replaced.
    parentJson.put(elemJsonName, elemJsonValue);

    return parentJson;
  }
}
