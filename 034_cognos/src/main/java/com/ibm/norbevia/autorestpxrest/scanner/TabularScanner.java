/*
 * Turns an answer into a tree of ScannedField nodes. scan tries the bytes as JSON first; an object
 * or array is walked recursively, children are created by member name, and leaf values go to
 * observe, so a field's type widens as samples arrive. Any other answer is split as CSV by
 * parseCsv, with its first row naming the columns. Fields merge by name, so the members of every
 * object element of an array land on one shared child. The root passed in is filled and returned,
 * so several answers can be scanned into the same root in turn.
 */
package com.ibm.norbevia.autorestpxrest.scanner;

import com.fasterxml.jackson.databind.JsonNode;
import com.ibm.norbevia.autorestphoenix.api.core.CoreUtils;
import com.ibm.norbevia.autorestphoenix.api.core.ResponseContent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Scans an answer into fields: JSON (objects, arrays of objects or values), or CSV text whose first
 * line names the columns.
 */
public class TabularScanner
{
  public ScannedField scan(ResponseContent content, ScannedField root)
  {
    JsonNode json;
    try {
      json = CoreUtils.JSON_MAPPER.readTree(content.getBytes());
    } catch (IOException e) {
      // A parse failure is not an error here: json stays null and the content goes the CSV way.
      json = null;
    }
    // A scalar JSON answer such as 42 also takes the CSV path.
    if (json != null && (json.isObject() || json.isArray()))
      scan(json, root);
    else
      scanCsv(content.toString(), root);
    return root;
  }

  /** A JSON value into a field: objects by member, arrays by element. */
  void scan(JsonNode node, ScannedField field)
  {
    if (node.isObject()) {
      field.setObject();
      // Each member recurses into the child of that name, created on first sight and kept in
      // first-seen order by the LinkedHashMap in ScannedField.
      for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext(); ) {
        Map.Entry<String, JsonNode> member = it.next();
        scan(member.getValue(), field.child(member.getKey()));
      }
    } else if (node.isArray()) {
      // Object elements feed the array field's own children rather than one child per element, so
      // [{"a":1},{"a":2.5}] yields one child a whose type merges both samples; scalar elements are
      // observed on the array field itself.
      field.setArray();
      for (JsonNode element : node)
        if (element.isObject())
          for (Iterator<Map.Entry<String, JsonNode>> it = element.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> member = it.next();
            scan(member.getValue(), field.child(member.getKey()));
          }
        else
          field.observe(element);
    } else
      field.observe(node);
  }

  private void scanCsv(String text, ScannedField root)
  {
    List<List<String>> rows = parseCsv(text);
    // The root is marked an array even for empty text, so an empty answer gives an array field
    // with no children.
    root.setArray();
    if (rows.isEmpty())
      return;
    List<String> header = rows.get(0);
    // Every header column gets a child before any row is read, so a column with no data still
    // appears, with no type.
    for (String column : header)
      root.child(column);
    // Short rows leave their missing columns alone and values past the header are dropped; observe
    // ignores empty strings, so a blank cell does not change a column's type.
    for (List<String> row : rows.subList(1, rows.size()))
      for (int i = 0; i < header.size() && i < row.size(); i++)
        root.child(header.get(i)).observe(row.get(i));
  }

  /** Lines of comma-separated values; "quoted" values may hold commas, "" and line breaks. */
  public static List<List<String>> parseCsv(String text)
  {
    List<List<String>> rows = new ArrayList<>();
    List<String> row = new ArrayList<>();
    StringBuilder value = new StringBuilder();
    // While quoted is true, commas and line breaks are kept as text instead of ending a value or a
    // row.
    boolean quoted = false;
    for (int i = 0; i < text.length(); i++) {
      char c = text.charAt(i);
      if (quoted) {
        // A doubled quote inside quotes is one literal quote, and the second is skipped, so "a""b"
        // gives a"b.
        if (c == '"' && i + 1 < text.length() && text.charAt(i + 1) == '"') {
          value.append('"');
          i++;
        } else if (c == '"')
          quoted = false;
        else
          value.append(c);
      } else if (c == '"')
        quoted = true;
      else if (c == ',') {
        row.add(value.toString());
        value.setLength(0);
      } else if (c == '\n' || c == '\r') {
        // CRLF is consumed as one break, so it does not yield an extra empty row.
        if (c == '\r' && i + 1 < text.length() && text.charAt(i + 1) == '\n')
          i++;
        row.add(value.toString());
        value.setLength(0);
        // A line holding one empty value is not added, so blank lines vanish.
        if (!(row.size() == 1 && row.get(0).isEmpty()))
          rows.add(row);
        row = new ArrayList<>();
      } else
        value.append(c);
    }
    // Flushes a last line that has no trailing break; text ending in a break leaves value and row
    // empty, so nothing is added.
    if (value.length() > 0 || !row.isEmpty()) {
      row.add(value.toString());
      rows.add(row);
    }
    return rows;
  }
}
