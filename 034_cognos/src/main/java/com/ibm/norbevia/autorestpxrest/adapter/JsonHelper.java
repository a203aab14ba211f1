package com.ibm.norbevia.autorestpxrest.adapter;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Iterator;

/**
 * Reads the options ("#name" members) of a schema's JSON nodes; option names match regardless of case.
 */
public class JsonHelper
{
  /** The member of an object node of this name (any case), or null. */
  public static JsonNode getOptionNode(JsonNode node, String name)
  {
    if (node == null || !node.isObject())
      return null;
    // The exact name is tried first. Otherwise the first member, in field order, that matches
    // regardless of case is used.
    JsonNode value = node.get(name);
    if (value != null)
      return value;
    for (Iterator<String> it = node.fieldNames(); it.hasNext(); ) {
      String key = it.next();
      if (key.equalsIgnoreCase(name))
        return node.get(key);
    }
    return null;
  }

  /** An option's text, or null. */
  public static String getOption(JsonNode node, String name)
  {
    JsonNode value = getOptionNode(node, name);
    // JSON null, objects and arrays count as no option; numbers and booleans give their text.
    return value == null || value.isNull() || value.isContainerNode() ? null : value.asText();
  }

  public static JsonNode getNode(JsonNode node, String name)
  {
    return getOptionNode(node, name);
  }

  public static String getString(JsonNode node, String name)
  {
    return getOption(node, name);
  }

  public static Integer getInteger(JsonNode node, String name)
  {
    String text = getOption(node, name);
    try {
      // Text that is not an integer after trimming gives null, the same as a missing option.
      return text == null ? null : Integer.valueOf(text.trim());
    } catch (NumberFormatException e) {
      return null;
    }
  }
}
