/*
 * Turns a query filter into a single POST request whose headers and JSON body carry the filter
 * values. build seeds both maps with defaults from the selected items' metadata, then visits the
 * filter: comparisons, in-lists and boolean items add values to fields already seeded, while like,
 * is-null, function, between and not expressions null both maps. It then writes each non-null
 * header value, builds the JSON body from the field map using the keys as JsonPath paths, and
 * returns a one-element list; with nulled maps the request carries neither headers nor body from
 * the filter.
 */
package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.core.HttpMethod;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.Request;
import com.ibm.norbevia.autorestphoenix.api.metadata.DataItem;
import com.ibm.norbevia.autorestphoenix.api.query.AndExpression;
import com.ibm.norbevia.autorestphoenix.api.query.BetweenExpression;
import com.ibm.norbevia.autorestphoenix.api.query.BooleanItemExpression;
import com.ibm.norbevia.autorestphoenix.api.query.ComparisonExpression;
import com.ibm.norbevia.autorestphoenix.api.query.FunctionExpression;
import com.ibm.norbevia.autorestphoenix.api.query.InExpression;
import com.ibm.norbevia.autorestphoenix.api.query.IsNullExpression;
import com.ibm.norbevia.autorestphoenix.api.query.LikeExpression;
import com.ibm.norbevia.autorestphoenix.api.query.NotExpression;
import com.ibm.norbevia.autorestphoenix.api.query.OrExpression;
import com.ibm.norbevia.autorestphoenix.api.query.QueryExpression;
import com.ibm.norbevia.autorestphoenix.api.query.QueryExpressionVisitor;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;
import com.ibm.norbevia.autorestphoenix.api.type.JsonContent;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ContainerNode;
import com.fasterxml.jackson.databind.node.POJONode;
import com.fasterxml.jackson.databind.node.TextNode;
import com.fasterxml.jackson.databind.util.RawValue;
import org.apache.http.entity.ContentType;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PostBodyBuilder extends QueryExpressionVisitor
  implements RequestBuilder
{

  private final AdapterContext adapterContext;

  /**
   * JSON body fields keyed by path, seeded in build; filter values only land on keys seeded there.
   * Null means the filter was dropped.
   */
  private Map<String, TypedValue> jsonValuesByName;

  /**
   * Header values keyed by header name; a filter value replaces the seeded default, and null
   * values are never sent.
   */
  private Map<String, String> stringValuesByName;

  public PostBodyBuilder(AdapterContext adapterContext)
  {
    this.adapterContext = adapterContext;
  }

  private static String getFieldName(ItemMetadata metadata, int operator)
  {
    return metadata.getParameterName(operator);
  }

  @Override
  public List<Request> build(Request request, RequestContext requestContext, QueryExpression filter)
  {
    List requests = new LinkedList();

    this.stringValuesByName = new HashMap();
    this.jsonValuesByName = new HashMap();

    // The returned list holds this new POST request, not the incoming one.
    HttpRequest httpRequest = new HttpRequest(HttpMethod.POST, request);

    DataItem[] items = requestContext.getQuery().getSelection().getItems();
    // Each selected item seeds at most one entry, checked in order: header items, then items with
    // an operator-30 name, which become list fields holding the default if there is one, then
    // items with an operator-21 name. Booleans start as "false".
    for (DataItem item : items)
    {
      ItemMetadata metadata = (ItemMetadata)item.getMetadata();
      if (metadata.isHeader()) {
        String fieldName = getFieldName(metadata, 21);
        if (metadata.getDataType().isBoolean()) {
          this.stringValuesByName.put(fieldName, "false");
        } else {
          this.stringValuesByName.put(fieldName, metadata.getDefaultValue());
        }
      }
      else if (metadata.hasParameterName(30)) {
        String fieldName = getFieldName(metadata, 30);
        // Strips the format suffix so the key matches the stripped names the visit methods pass to
        // addFieldValue.
        int separator = fieldName.indexOf(',');
        if (separator > -1) {
          fieldName = fieldName.substring(0, separator);
        }
        LinkedList defaultValues = new LinkedList();
        if (metadata.getDefaultValue() != null) {
          defaultValues.add(metadata.getDefaultValue());
        }
        this.jsonValuesByName.put(fieldName, new TypedValue(defaultValues, metadata.getDataType()));
      }
      else if (metadata.hasParameterName(21))
      {
        String fieldName = getFieldName(metadata, 21);
        int separator = fieldName.indexOf(',');
        if (separator > -1) {
          fieldName = fieldName.substring(0, separator);
        }
        if (metadata.getDataType().isBoolean()) {
          this.jsonValuesByName.put(fieldName, new TypedValue("false", metadata.getDataType()));
        } else {
          this.jsonValuesByName.put(fieldName, new TypedValue(metadata.getDefaultValue(), metadata.getDataType()));
        }
      }
    }

    JsonNode body = null;
    if (filter != null) {
      filter.accept(this);
    }
    // Headers whose value is null, such as an item with no default, are left off.
    if (this.stringValuesByName != null) {
      for (Map.Entry entry : this.stringValuesByName.entrySet()) {
        if (entry.getValue() != null) {
          httpRequest.setHeader((String)entry.getKey(), (String)entry.getValue());
        }
      }
    }
    if (this.jsonValuesByName != null) {
      body = buildJsonObject(this.jsonValuesByName);
    }
    // When no field has a value, buildJsonObject returns null and the request gets neither body
    // nor content type.
    if (body != null) {
      httpRequest.setHeader("Content-Type", ContentType.APPLICATION_JSON.toString());
      httpRequest.setBody(JsonContent.of(body));
    }
    requests.add(httpRequest);
    return requests;
  }

  /**
   * The root type comes from whichever non-empty key the HashMap yields first: "[0]" or "/[0]"
   * makes an array, "name" an object. Empty values are skipped, and null is returned when all are
   * empty.
   */
  protected JsonNode buildJsonObject(Map<String, TypedValue> valuesByName)
  {
    ContainerNode containerNode = null;

    for (Map.Entry entry : valuesByName.entrySet()) {
      TypedValue typedValue = (TypedValue)entry.getValue();
      if (typedValue.isEmpty())
        continue;
      // a path starting with an index needs an array as root
      if (containerNode == null) {
        if ((((String)entry.getKey()).startsWith("[")) || (((String)entry.getKey()).startsWith("/[")))
          containerNode = JsonUtil.MAPPER.createArrayNode();
        else {
          containerNode = JsonUtil.MAPPER.createObjectNode();
        }
      }
      JsonPath.parse((String)entry.getKey()).set(containerNode, buildValueNode(typedValue));
    }
    return containerNode;
  }

  /**
   * Strings, dates, times and timestamps become quoted JSON text; any other type is written
   * verbatim as raw JSON, so a numeric "5" appears as 5 but a string "5" as "5".
   */
  protected JsonNode buildValueNode(TypedValue typedValue) {
    if (typedValue == null) {
      return null;
    }
    DataType dataType = typedValue.getDataType();
    if (dataType.isString() || dataType.isDate() || dataType.isTime() || dataType.isTimestamp()) {
      return new TextNode(typedValue.value);
    }
    return new POJONode(new RawValue(typedValue.value));
  }

  @Override
  public void visit(AndExpression andExpression)
  {
    for (int i = 0; i < andExpression.getOperandCount(); i++)
      andExpression.getOperand(i).accept(this);
  }

  /**
   * Unlike the GET builder, each operand of an or-expression adds its value to its field, so
   * alternatives on one field accumulate there.
   */
  @Override
  public void visit(OrExpression orExpression)
  {
    for (int i = 0; i < orExpression.getOperandCount(); i++)
      orExpression.getOperand(i).accept(this);
  }

  /**
   * Adds the value to the JSON field of that name. A name not found among JSON fields is written
   * only if it is a known header; other names are ignored.
   */
  private void addFieldValue(String fieldName, String value)
  {
    TypedValue typedValue = this.jsonValuesByName.get(fieldName);
    if (typedValue == null) {
      // A header value is overwritten by each call, so the last one written is sent.
      if (this.stringValuesByName.containsKey(fieldName))
        this.stringValuesByName.put(fieldName, value);
    }
    else typedValue.addValue(value);
  }

  /**
   * Picks the field by operator, falling back to the operator-30 name for operator 21, so that
   * operator can also fill a list field seeded from operator 30. Any operator with a name is
   * accepted here.
   */
  @Override
  public void visit(ComparisonExpression comparison)
  {
    DataItem item = comparison.getItemExpression().getItem();
    ItemMetadata metadata = (ItemMetadata)item.getMetadata();
    String fieldName = metadata.getParameterName(comparison.getOperator());
    if ((fieldName == null) && (comparison.getOperator() == 21))
      fieldName = metadata.getParameterName(30);
    if (fieldName == null) {
      return;
    }
    Object value = comparison.getValue(this.adapterContext, metadata.getTargetType());
    if (value == null) {
      return;
    }
    // a field name may carry a value format after a comma
    String format = null;
    int separator = fieldName.indexOf(',');
    if (separator > -1) {
      format = fieldName.substring(separator + 1);
      fieldName = fieldName.substring(0, separator);
    }
    String formattedValue = ValueFormatter.format(item.getValueType(), value, format, false);

    if (this.jsonValuesByName == null) {
      return;
    }
    addFieldValue(fieldName, formattedValue);
    comparison.getItemExpression().accept(this);
  }

  /**
   * Unlike comparisons, a missing field name for the in operator throws code 9826 instead of being
   * ignored. Each value is added to the same field separately.
   */
  @Override
  public void visit(InExpression inExpression)
  {
    DataItem item = inExpression.getItemExpression().getItem();
    ItemMetadata metadata = (ItemMetadata)item.getMetadata();
    String fieldName = getFieldName(metadata, inExpression.getOperator());
    if (fieldName == null) {
      throw ExceptionFactory.create(9826);
    }

    Object[] values = inExpression.getValues(this.adapterContext, metadata.getTargetType());
    if ((values == null) || (values.length == 0)) {
      return;
    }
    String format = null;
    int separator = fieldName.indexOf(',');
    if (separator > -1) {
      format = fieldName.substring(separator + 1);
      fieldName = fieldName.substring(0, separator);
    }
    if (this.jsonValuesByName == null) {
      return;
    }
    for (int j = 0; j < values.length; j++) {
      addFieldValue(fieldName, ValueFormatter.format(item.getValueType(), values[j], format, false));
    }
    inExpression.getItemExpression().accept(this);
  }

  /**
   * Like, is-null, function, between and not cannot be expressed in the body, so each nulls both
   * maps and build then sends neither filter headers nor a body.
   */
  @Override
  public void visit(LikeExpression likeExpression)
  {
    this.jsonValuesByName = null;
    this.stringValuesByName = null;
  }

  @Override
  public void visit(IsNullExpression isNullExpression)
  {
    this.jsonValuesByName = null;
    this.stringValuesByName = null;
  }

  @Override
  public void visit(FunctionExpression functionExpression)
  {
    this.jsonValuesByName = null;
    this.stringValuesByName = null;
  }

  @Override
  public void visit(BetweenExpression betweenExpression)
  {
    this.jsonValuesByName = null;
    this.stringValuesByName = null;
  }

  /**
   * A bare boolean item adds "true" to its operator-21 field; the format suffix is stripped from
   * the name and not used.
   */
  @Override
  public void visit(BooleanItemExpression booleanItemExpression)
  {
    ItemMetadata metadata = (ItemMetadata)booleanItemExpression.getItem().getMetadata();
    if (!metadata.getDataType().isBoolean())
      return;
    String fieldName = getFieldName(metadata, 21);
    if (fieldName == null) {
      return;
    }
    int separator = fieldName.indexOf(',');
    if (separator > -1) {
      fieldName = fieldName.substring(0, separator);
    }

    if (this.jsonValuesByName == null) {
      return;
    }
    addFieldValue(fieldName, "true");
  }

  @Override
  public void visit(NotExpression notExpression)
  {
    this.jsonValuesByName = null;
    this.stringValuesByName = null;
  }
}
