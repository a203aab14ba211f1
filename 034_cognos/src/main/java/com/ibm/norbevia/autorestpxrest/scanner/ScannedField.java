package com.ibm.norbevia.autorestpxrest.scanner;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.JsonNodeType;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaElement;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaField;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;
import com.ibm.norbevia.autorestpxrest.adapter.RestTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What a scan found at one place of the sampled answers: a value (with the type that holds every
 * sample), an object (its members) or an array (the members of its elements, or their values). The
 * request's own values that the answer rests on are kept as literals.
 */
public class ScannedField
{
  private final String name;
  private final ScanOptions options;
  private boolean object, array;
  private TypeInfo type;
  private int maxLength;
  private final Map<String, ScannedField> children = new LinkedHashMap<>();
  private final List<Literal> literals = new ArrayList<>();

  /** A value of the request: a column bound to a query or body parameter, with its sample value. */
  public static class Literal
  {
    public final String name, path, value;
    public final JsonNodeType type;

    Literal(String name, String path, String value, JsonNodeType type)
    {
      this.name = name;
      this.path = path;
      this.value = value;
      this.type = type;
    }
  }

  public ScannedField(String name, ScanOptions options)
  {
    this.name = name;
    this.options = options;
  }

  /** A scan that starts from a table's columns. */
  public ScannedField(RestTable root, ScanOptions options)
  {
    // The table's fields are seeded by native name so that later samples merge into the declared
    // types. VarChar fields start maxLength at their precision, so a rescan never makes them
    // shorter.
    this(root.getName(), options);
    object = true;
    for (MetaElement e : root.getChildren())
      if (e.isField()) {
        MetaField f = (MetaField)e;
        ScannedField child = child(f.getNativeName());
        child.type = new TypeInfo(f.getDataType(), f.getPrecision(), f.getScale());
        child.maxLength = f.getDataType() == DataType.VarChar ? f.getPrecision() : 0;
      }
  }

  public String getName() { return name; }
  public boolean isObject() { return object; }
  public boolean isArray() { return array; }
  public boolean isValue() { return !object && !array; }
  public TypeInfo getType() { return type; }
  public int getMaxLength() { return maxLength; }
  public boolean hasSingleChild() { return children.size() == 1; }
  /**
   * There must be at least one child; with none, next() throws NoSuchElementException.
   */
  public ScannedField getOnlyChild() { return children.values().iterator().next(); }
  public Collection<ScannedField> getChildren() { return children.values(); }
  public List<Literal> getLiterals() { return literals; }
  public ScanOptions getOptions() { return options; }

  ScannedField child(String childName)
  {
    // A child is reused by name, so the same member across array elements or CSV rows merges into
    // one field, kept in first-seen order.
    return children.computeIfAbsent(childName, n -> new ScannedField(n, options));
  }

  void setObject() { object = true; }
  void setArray() { array = true; }

  /** A sample value: its type is inferred and merged into what was seen before. */
  void observe(JsonNode value)
  {
    // Null and missing values add nothing: they neither lengthen nor type the field.
    if (value == null || value.isNull() || value.isMissingNode())
      return;
    String text = value.asText();
    maxLength = Math.max(maxLength, text.length());
    // The new type is merged into the one seen so far, so the result holds every sample. The first
    // sample's type is kept as it is, since it merges with null.
    type = infer(text, value.getNodeType()).merge(type);
  }

  void observe(String text)
  {
    // Empty CSV text counts as no value, whereas an empty JSON string is observed as VARCHAR(0).
    if (text == null || text.isEmpty())
      return;
    maxLength = Math.max(maxLength, text.length());
    type = infer(text, JsonNodeType.STRING).merge(type);
  }

  private TypeInfo infer(String text, JsonNodeType nodeType)
  {
    // Strings are tried as timestamp, date, time, GUID and then binary (only with detectBinary).
    // The first that matches wins. Anything unmatched becomes VARCHAR of the text's length.
    TypeInfo t = null;
    if (nodeType == JsonNodeType.BOOLEAN)
      t = new TypeInfo(DataType.Boolean, 1, 0);
    else if (nodeType == JsonNodeType.NUMBER)
      t = TypeInferrer.inferNumber(text);
    else if (nodeType == JsonNodeType.STRING) {
      t = TypeInferrer.inferTimestamp(text, options);
      if (t == null)
        t = TypeInferrer.inferDate(text);
      if (t == null)
        t = TypeInferrer.inferTime(text);
      if (t == null)
        t = TypeInferrer.inferGuid(text);
      if (t == null && options.detectBinary)
        t = TypeInferrer.inferBinary(text);
    }
    return t != null ? t : new TypeInfo(DataType.VarChar, text.length(), 0);
  }

  /** A value of the request: a query parameter, a member of the JSON body, or a given parameter. */
  public void addLiteral(String literalName, String path, String value, JsonNodeType literalType)
  {
    literals.add(new Literal(literalName, path, value, literalType));
  }
}
