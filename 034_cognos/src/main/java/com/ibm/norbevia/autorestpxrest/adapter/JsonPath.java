package com.ibm.norbevia.autorestpxrest.adapter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A path into a JSON body: members separated by '/', and "[n]" for an array's element (for example
 * "filter/city" or "[0]/id").
 */
public class JsonPath
{
  private final List<String> steps;

  private JsonPath(List<String> steps)
  {
    this.steps = steps;
  }

  public static JsonPath parse(String path)
  {
    List<String> steps = new ArrayList<>();
    // Empty steps are dropped, so "/a//b/" is the same path as "a/b".
    for (String step : path.split("/"))
      if (!step.isEmpty())
        steps.add(step);
    return new JsonPath(steps);
  }

  private static boolean isIndex(String step)
  {
    return step.startsWith("[") && step.endsWith("]");
  }

  private static int index(String step)
  {
    // "[x]" throws NumberFormatException.
    return Integer.parseInt(step.substring(1, step.length() - 1).trim());
  }

  /** The node at this path below the root, or null. */
  public JsonNode get(JsonNode root)
  {
    JsonNode node = root;
    for (String step : steps) {
      if (node == null)
        return null;
      // Jackson's get returns null for a missing member, an out-of-range index or the wrong node
      // kind, and that ends the walk.
      node = isIndex(step) ? node.get(index(step)) : node.get(step);
    }
    return node;
  }

  /** Sets the value at this path, making the objects and arrays on the way. */
  public void set(ContainerNode<?> root, JsonNode value)
  {
    JsonNode node = root;
    for (int i = 0; i < steps.size(); i++) {
      String step = steps.get(i);
      boolean last = i == steps.size() - 1;
      // A node missing on the way is made as an array when the next step is an index, else as an
      // object.
      JsonNode next = last ? value
        : (isIndex(steps.get(i + 1)) ? JsonUtil.MAPPER.createArrayNode() : JsonUtil.MAPPER.createObjectNode());
      if (isIndex(step)) {
        // Meeting the other kind of node, e.g. an index step on an object, throws
        // ClassCastException.
        ArrayNode array = (ArrayNode)node;
        int index = index(step);
        // Pads with nulls up to the index, so "[3]" on an empty array gives
        // [null,null,null,value].
        while (array.size() <= index)
          array.addNull();
        // An existing container is kept and walked into; a scalar in the way is replaced.
        if (!last && array.get(index).isContainerNode())
          next = array.get(index);
        array.set(index, next);
      } else {
        ObjectNode object = (ObjectNode)node;
        if (!last && object.get(step) != null && object.get(step).isContainerNode())
          next = object.get(step);
        object.set(step, next);
      }
      node = next;
    }
  }
}
