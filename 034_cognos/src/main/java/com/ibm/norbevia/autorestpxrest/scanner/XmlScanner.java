/*
 * Reads an answer as XML, converts its document element into a Jackson tree with toJson, and hands
 * that tree to TabularScanner's JSON walk, so XML answers end up in the same ScannedField shapes
 * as JSON ones. The top element is wrapped in an object keyed by its tag name, making the root an
 * object with that element as its single child. Any parse or conversion failure surfaces as
 * IllegalArgumentException.
 */
package com.ibm.norbevia.autorestpxrest.scanner;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.api.core.ResponseContent;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Scans an XML answer: an element is an object of its attributes and child elements, repeated
 * children are an array, and an element with text only is a value.
 */
public class XmlScanner
{
  public ScannedField scan(ResponseContent content, ScannedField root)
  {
    try {
      DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      // With this feature set, any DOCTYPE declaration makes parse fail, which lands in the catch
      // below.
      f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
      Element top = f.newDocumentBuilder().parse(new ByteArrayInputStream(content.getBytes())).getDocumentElement();
      ObjectNode json = JsonUtil.MAPPER.createObjectNode();
      // For example, <items><item>1</item></items> becomes {"items":{"item":"1"}}.
      json.set(top.getTagName(), toJson(top));
      new TabularScanner().scan(json, root);
      return root;
    } catch (Exception e) {
      throw new IllegalArgumentException("The answer is not XML: " + e.getMessage(), e);
    }
  }

  /** An element as JSON. */
  public static JsonNode toJson(Element element)
  {
    ObjectNode node = JsonUtil.MAPPER.createObjectNode();
    NamedNodeMap attributes = element.getAttributes();
    for (int i = 0; i < attributes.getLength(); i++)
      node.put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
    boolean hasElements = false;
    for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling())
      if (n instanceof Element) {
        hasElements = true;
        Element child = (Element)n;
        JsonNode value = toJson(child);
        JsonNode seen = node.get(child.getTagName());
        // The first child with a tag is stored as it is; a second one turns it into an array of
        // both, and later ones append, so <a><b>1</b><b>2</b></a> gives {"b":["1","2"]} while a
        // single <b> stays a plain value.
        if (seen == null)
          node.set(child.getTagName(), value);
        else if (seen.isArray())
          ((ArrayNode)seen).add(value);
        else
          node.set(child.getTagName(), JsonUtil.MAPPER.createArrayNode().add(seen).add(value));
      }
    // A leaf without attributes becomes its trimmed text; with attributes, any text goes under
    // "value" beside them. Text mixed with child elements is dropped.
    if (!hasElements) {
      String text = element.getTextContent().trim();
      if (attributes.getLength() == 0)
        return JsonUtil.MAPPER.getNodeFactory().textNode(text);
      if (!text.isEmpty())
        node.put("value", text);
    }
    return node;
  }
}
