package com.ibm.norbevia.autorestpxrest.adapter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaContainer;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaField;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;
import com.ibm.norbevia.autorestpxrest.scanner.ScanOptions;

import java.util.Locale;

/**
 * A scalar column of a REST table. A column read from the answer has a native name (its member in
 * a row); a column bound to the request ("#parameter": name, or "#header": name, with its
 * "#default" value) is sent as a query or body parameter or a header, and a "#list" column takes
 * IN values as one comma-separated parameter.
 */
public class ItemMetadata extends MetaField implements RestSpecElement
{
  /** The operator numbers of = and IN. */
  static final int EQUALS = 21, IN_LIST = 30;

  private String binding;
  private boolean header;
  private boolean list;
  private String bindingFormat;
  private String bindingOption;
  private String defaultValue;
  private String formatting;

  public ItemMetadata(MetaContainer owner, String fieldName)
  {
    super(owner);
    this.name = fieldName;
  }

  public ItemMetadata(MetaContainer owner, String name, String typeName, int precision, int scale, JsonNode node)
  {
    super(owner);
    this.name = name;
    this.dataType = DataType.valueOf(typeName);
    this.precision = precision;
    this.scale = scale;
    String parameter = JsonHelper.getOption(node, "#parameter");
    String headerName = JsonHelper.getOption(node, "#header");
    // A node with both "#parameter" and "#header" binds as a parameter. header is true only for a
    // header with no parameter.
    this.binding = parameter != null ? parameter : headerName;
    this.header = parameter == null && headerName != null;
    // Only the text "true", in any case, sets list; a JSON true also reads as "true".
    this.list = "true".equalsIgnoreCase(JsonHelper.getOption(node, "#list"));
    this.defaultValue = JsonHelper.getOption(node, "#default");
  }

  /** The name of the parameter a condition of this operator is sent as, with ",format" when the binding has one; null when it is not sent. */
  public String getParameterName(int operator)
  {
    // An unbound column is never sent.
    if (binding == null)
      return null;
    // For example, binding "date" with format "yyyyMMdd" is sent as "date,yyyyMMdd".
    if (operator == EQUALS)
      return bindingFormat == null ? binding : binding + ',' + bindingFormat;
    // IN is sent only for a "#list" column or one whose binding option is "list"; other operators
    // are not sent.
    if (operator == IN_LIST && (list || "list".equalsIgnoreCase(bindingOption)))
      return binding;
    return null;
  }

  public boolean hasParameterName(int operator) { return getParameterName(operator) != null; }
  public DataType getTargetType() { return dataType; }
  @Override public String getDefaultValue() { return defaultValue; }
  public boolean isHeader() { return header; }
  public boolean isBound() { return binding != null; }
  public String getBinding() { return binding; }
  /** Columns the connector makes itself (none here). */
  public boolean isGenerated() { return false; }
  public void setBindingFormat(String format) { this.bindingFormat = format; }
  public void setBindingOption(String option) { this.bindingOption = option; }
  public void setFormatting(String formatting) { this.formatting = formatting; }
  public String getFormatting() { return formatting; }

  /** The spec text of this column's type, e.g. "varchar(64)" or "decimal(9,2)". */
  public String getTypeSpecText()
  {
    // Locale.ROOT keeps the text the same whatever the default locale is.
    String type = dataType.name().toLowerCase(Locale.ROOT);
    if (precision <= 0 || dataType.isBoolean() || dataType == DataType.Integer || dataType == DataType.BigInt
        || dataType == DataType.Double || dataType == DataType.Date || dataType == DataType.LongVarChar)
      return type;
    // A zero scale is dropped, so precision 9 with scale 0 gives "decimal(9)".
    return type + '(' + precision + (scale > 0 ? "," + scale : "") + ')';
  }

  @Override
  public void writeTo(ObjectNode tableNode, ScanOptions scanOptions)
  {
    // The key is "name=native" only when the names differ, e.g. "city=CityName".
    String key = getNativeName().equals(getName()) ? getName() : getName() + '=' + getNativeName();
    // An unbound column is written as just its type text. A bound one needs an object to hold its
    // binding.
    if (binding == null) {
      tableNode.put(key, getTypeSpecText());
      return;
    }
    ObjectNode node = tableNode.putObject(key);
    node.put("#type", getTypeSpecText());
    node.put(header ? "#header" : "#parameter", binding);
    if (list)
      node.put("#list", true);
    if (defaultValue != null)
      node.put("#default", defaultValue);
  }
}
