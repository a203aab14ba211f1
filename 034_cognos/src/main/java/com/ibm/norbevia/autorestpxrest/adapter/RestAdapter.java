/*
 * Loads a connection's tables when it is opened and answers queries on them with HTTP requests.
 * open authenticates, then reads table specs from the Config schema (an http(s) URI, a file: URI
 * or a local path) and scans the Sample endpoint into one more table. Both kinds of table go into
 * the shared tables list that getTables hands out. select takes a table's first path, fills its
 * URI template from the filter and lets a builder chosen by the verb split the request into
 * requests. It then turns each answer, whether JSON, CSV or XML, into rows. tableSpec writes a
 * scan as the same kind of JSON spec that loadSchema hands to RestTable.
 */
package com.ibm.norbevia.autorestpxrest.adapter;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.ibm.norbevia.autorestphoenix.api.ErrorCodes;
import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.MetaSchema;
import com.ibm.norbevia.autorestphoenix.api.MetaTable;
import com.ibm.norbevia.autorestphoenix.api.Request;
import com.ibm.norbevia.autorestphoenix.api.core.ContentFormat;
import com.ibm.norbevia.autorestphoenix.api.core.HttpMethod;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import com.ibm.norbevia.autorestphoenix.api.core.PagingInfo;
import com.ibm.norbevia.autorestphoenix.api.core.RestResponse;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaElement;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaField;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetaPath;
import com.ibm.norbevia.autorestphoenix.api.props.PropertyBag;
import com.ibm.norbevia.autorestphoenix.api.query.AndExpression;
import com.ibm.norbevia.autorestphoenix.api.query.ComparisonExpression;
import com.ibm.norbevia.autorestphoenix.api.query.Query;
import com.ibm.norbevia.autorestphoenix.api.query.QueryExpression;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;
import com.ibm.norbevia.autorestphoenix.api.zephyr.RestPath;
import com.ibm.norbevia.autorestpxrest.scanner.SampleUriScanner;
import com.ibm.norbevia.autorestpxrest.scanner.ScanOptions;
import com.ibm.norbevia.autorestpxrest.scanner.ScanResult;
import com.ibm.norbevia.autorestpxrest.scanner.ScannedField;
import com.ibm.norbevia.autorestpxrest.scanner.TabularScanner;
import com.ibm.norbevia.autorestpxrest.scanner.TypeInfo;
import com.ibm.norbevia.autorestpxrest.scanner.XmlScanner;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicNameValuePair;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The connector's adapter: a connection's tables come from its schema file (Config, a JSON object
 * of table specs) or from scanning its sample URI (Sample, named by Table); a query becomes requests
 * (filters as query parameters of a GET or members of a POST body) whose answers give the rows.
 */
public class RestAdapter extends AdapterContext
{
  /**
   * Name of both the schema and the loader context; every table is built into this one schema.
   */
  public static final String DEFAULT_SCHEMA = "AUTOREST";

  /**
   * Filled by open, Config tables first and the Sample table after them, and handed out as is by
   * getTables.
   */
  private final List<RestTable> tables = new ArrayList<>();
  private final SampleUriScanner scanner = new SampleUriScanner();
  /**
   * Set by open; getScanOptions, and so scanTable and tableSpec, need open to have run first.
   */
  private LoaderContext loaderContext;
  private MetaSchema schema;

  public RestAdapter(PropertyBag options)
  {
    super(options);
  }

  @Override
  public void open()
  {
    // The context and schema are made before loading, since every RestTable built below is placed
    // in this schema.
    loaderContext = new LoaderContext(DEFAULT_SCHEMA, new ScanOptions(settings));
    schema = new MetaSchema(DEFAULT_SCHEMA, loaderContext);
    // Authentication comes before any request, including the GET that may fetch the Config schema.
    getAuth().authenticate(this);
    try {
      // Both options may be set, giving the schema's tables and then the sample table; with
      // neither, the adapter has no tables.
      String config = settings.getString("Config");
      if (config != null)
        loadSchema(config);
      String sample = settings.getString("Sample");
      if (sample != null)
        tables.add(scanTable(new SampleEndpoint(settings.getString("Table"), sample)));
    } catch (IOException | URISyntaxException e) {
      // Checked errors from reading the schema or parsing the sample URI leave open wrapped by the
      // exception factory.
      throw ExceptionFactory.wrap(e);
    }
  }

  @Override
  public List<RestTable> getTables()
  {
    // The list itself is returned, so a caller that changes it changes the adapter's tables.
    return tables;
  }

  public ScanOptions getScanOptions()
  {
    return loaderContext.getOptions();
  }

  /** Tables of a schema file or URI: every member not starting with '#' (or of its "#schema" member) is a table spec. */
  void loadSchema(String config) throws IOException, URISyntaxException
  {
    byte[] bytes;
    // An http: or https: config is fetched with a GET as JSON, a file: URI is turned into a path,
    // and anything else is read as a local file path.
    if (config.startsWith("http:") || config.startsWith("https:"))
      bytes = doREST(new HttpGet(config), OperationType.SELECT, null, ContentFormat.JSON, "RestAdapter.config").getContent().getBytes();
    else
      bytes = Files.readAllBytes(config.startsWith("file:") ? Paths.get(new URI(config)) : Paths.get(config));
    JsonNode root = JsonUtil.MAPPER.readTree(bytes);
    // A root with a "#schema" member keeps its tables there, with options beside them:
    // {"#pagesize":"limit","#schema":{"orders":{…}}} gives the single table orders.
    JsonNode specs = root.has("#schema") ? root.get("#schema") : root;
    // An absent, non-object or empty set of specs is rejected before any table is added.
    if (specs == null || !specs.isObject() || specs.size() == 0)
      throw ExceptionFactory.create(9819);
    // Paging is read from the root, not from the "#schema" member, and the same wrapper is given
    // to every table built below.
    RestSchemaWrapper paging = new RestSchemaWrapper(null, root);
    for (Iterator<Map.Entry<String, JsonNode>> it = specs.fields(); it.hasNext(); ) {
      Map.Entry<String, JsonNode> spec = it.next();
      // Members starting with '#' are options, not tables.
      if (!spec.getKey().startsWith("#"))
        tables.add(new RestTable(schema, spec.getKey(), spec.getValue(), paging));
    }
  }

  /** Scans a sample endpoint into a table. */
  public RestTable scanTable(SampleEndpoint endpoint) throws IOException
  {
    // Scans with the options built in open.
    ScanResult scan = scanner.scan(this, endpoint, null, getScanOptions());
    // Without a Table option, the name comes from the URI's last path segment.
    String name = endpoint.getTableName() != null ? endpoint.getTableName() : endpoint.getDefaultTableName();
    // A scanned table gets no paging wrapper, unlike tables from a schema file.
    return new RestTable(schema, name, tableSpec(scan), null);
  }

  /**
   * The table spec of a scan: its path ("[POST ]uri rows-path"), a member per column found (nested
   * objects nested, arrays as JSON text) and one per value of the request, bound to it.
   */
  public ObjectNode tableSpec(ScanResult scan)
  {
    ObjectNode spec = JsonUtil.MAPPER.createObjectNode();
    SampleEndpoint endpoint = scan.getEndpoint();
    spec.put("#path", (endpoint.getMethod() == HttpMethod.GET ? "" : endpoint.getMethod().name() + ' ')
      + endpoint.getPathSuffix() + (scan.getSuffix() == null ? "" : ' ' + scan.getSuffix()));
    if (endpoint.getHeaders() != null) {
      ObjectNode headers = spec.putObject("#headers");
      for (NameValuePair h : endpoint.getHeaders())
        headers.put(h.getName(), h.getValue());
    }
    ScannedField root = scan.getRoot();
    // A root that is itself a value becomes a column named value; its children are still added
    // after it.
    if (root.isValue())
      spec.put("value", typeText(root));
    for (ScannedField field : root.getChildren())
      addColumn(spec, field);
    for (ScannedField.Literal literal : root.getLiterals()) {
      // Names lose every character outside letters, digits and underscore ("page-size" becomes
      // "page_size"), and the value seen in the sample becomes the column's default.
      ObjectNode column = spec.putObject(literal.name.replaceAll("[^A-Za-z0-9_]", "_"));
      // Only numeric literals get an inferred type; other kinds, or a number for which inference
      // gives null, become varchar sized by the literal's length.
      TypeInfo type = literal.type == com.fasterxml.jackson.databind.node.JsonNodeType.NUMBER
        ? com.ibm.norbevia.autorestpxrest.scanner.TypeInferrer.inferNumber(literal.value) : null;
      column.put("#type", type == null ? "varchar(" + getScanOptions().varcharSize(literal.value.length()) + ")" : typeText(type, 0));
      column.put("#parameter", literal.path);
      column.put("#default", literal.value);
    }
    return spec;
  }

  /**
   * Objects recurse into nested spec objects, so the spec's nesting mirrors the JSON; arrays are
   * kept whole as JSON text, and anything else gets a type string.
   */
  private void addColumn(ObjectNode spec, ScannedField field)
  {
    if (field.isObject()) {
      ObjectNode nested = spec.putObject(field.getName());
      for (ScannedField child : field.getChildren())
        addColumn(nested, child);
    } else if (field.isArray())
      spec.put(field.getName(), "JSON");
    else
      spec.put(field.getName(), typeText(field));
  }

  private String typeText(ScannedField field)
  {
    // A field seen with no type falls back to varchar at the size the options give for length 0.
    return field.getType() == null ? "varchar(" + getScanOptions().varcharSize(0) + ")" : typeText(field.getType(), field.getMaxLength());
  }

  /**
   * Temporal types carry their fractional scale, so Timestamp at scale 3 gives "timestamp(3)";
   * types without a case below are written as their bare lower-case name.
   */
  private String typeText(TypeInfo type, int maxLength)
  {
    switch (type.type) {
    case VarChar:
      return "varchar(" + getScanOptions().varcharSize(maxLength) + ")";
    case Decimal:
      return "decimal(" + type.precision + ',' + type.scale + ')';
    case Time:
    case TimeWithTimeZone:
    case Timestamp:
    case TimestampWithTimeZone:
      return type.type.name().toLowerCase(Locale.ROOT) + '(' + type.scale + ')';
    case Binary:
      return "binary(" + type.precision + ')';
    default:
      return type.type.name().toLowerCase(Locale.ROOT);
    }
  }

  /**
   * The rows of a query on a table: its requests are built from its first path with the query's
   * filter (GET: query parameters, POST: body members), and each answer's rows (at the path's rows
   * path) give a value per column; a bound column takes the value its request was sent with.
   */
  @Override
  public List<Object[]> select(Query query)
  {
    RestTable table = (RestTable)query.getTable();
    // Only the table's first path is used for reading.
    RestPath path = table.getPaths()[0];
    // The verb is mapped to an HttpMethod by constant name, so valueOf throws if the names differ.
    HttpMethod method = HttpMethod.valueOf(path.getVerb().name());
    // URI placeholders are filled before the builder runs, so a missing value fails here, before
    // any request is sent.
    HttpRequest request = new HttpRequest(method, fillTemplate(path.getTemplate(), table, query.getFilter()));
    if (table.getHeaders() != null)
      for (NameValuePair h : table.getHeaders())
        request.setHeader(h.getName(), h.getValue());
    // POST carries the filter in a body; every other verb carries it in query parameters.
    RequestBuilder builder = method == HttpMethod.POST ? new PostBodyBuilder(this) : new GetQueryBuilder(this);
    List<Request> requests = builder.build(request, new RequestContext(query, pageParameter(table)), query.getFilter());
    // Each row has one slot per field of getAllFields, in that order.
    List<MetaElement> fields = table.getAllFields();
    List<Object[]> rows = new ArrayList<>();
    for (Request r : requests) {
      HttpRequest http = (HttpRequest)r;
      RestResponse response;
      try {
        // Requests are sent one after another and their rows appended in request order; a URI
        // error ends the whole select.
        response = doREST(http.toHttpRequest(), OperationType.SELECT, null, ContentFormat.JSON, "RestAdapter.select");
      } catch (URISyntaxException e) {
        throw ExceptionFactory.wrap(e);
      }
      for (JsonNode record : records(answer(response), path.getRecordsPath())) {
        Object[] row = new Object[fields.size()];
        for (int i = 0; i < row.length; i++) {
          ItemMetadata field = (ItemMetadata)fields.get(i);
          // A bound column is not read from the answer: it takes its request's value, and when
          // that is null, the filter's equality value or the column's default.
          if (field.isBound()) {
            Object value = http.getItemValue(field);
            row[i] = value != null ? value : boundValue(field, query.getFilter());
          } else
            row[i] = value(JsonPath.parse(nativePath(field)).get(record), field.getDataType());
        }
        rows.add(row);
      }
    }
    return rows;
  }

  /** The page size parameter every request carries when the table pages (WSFetchSize, at most its largest page). */
  private NameValuePair pageParameter(RestTable table)
  {
    // With no paging info or no page size parameter, requests carry no extra parameter.
    PagingInfo paging = table.getPagingInfo();
    if (paging == null || paging.getPageSizeParameter() == null)
      return null;
    // WSFetchSize defaults to 2000 and is capped by a positive maximum: a maximum of 500 gives
    // 500, and a maximum of 0 leaves 2000.
    int size = settings.getInt("WSFetchSize", 2000);
    if (paging.getMaxPageSize() > 0)
      size = Math.min(size, paging.getMaxPageSize());
    return new BasicNameValuePair(paging.getPageSizeParameter(), Integer.toString(size));
  }

  /** The answer as JSON (CSV rows and XML elements as objects). */
  private JsonNode answer(RestResponse response)
  {
    // The first CSV line names the columns, so header "id,name" with the line "7,Ann" gives
    // {"id":"7","name":"Ann"}; cells past the header's width are dropped.
    if (response.getFormat() == ContentFormat.CSV) {
      ArrayNode rows = JsonUtil.MAPPER.createArrayNode();
      List<List<String>> csv = TabularScanner.parseCsv(response.getContent().toString());
      // Starting at min(1, size) skips the header line and gives an empty range when there are no
      // lines at all.
      for (List<String> line : csv.subList(Math.min(1, csv.size()), csv.size())) {
        ObjectNode row = rows.addObject();
        for (int i = 0; i < line.size() && i < csv.get(0).size(); i++)
          row.put(csv.get(0).get(i), line.get(i));
      }
      return rows;
    }
    if (response.getFormat() == ContentFormat.XML)
      try {
        javax.xml.parsers.DocumentBuilderFactory factory = javax.xml.parsers.DocumentBuilderFactory.newInstance();
        // External entities and external DTD loading are switched off before parsing.
        factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
        factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        org.w3c.dom.Element top = factory.newDocumentBuilder()
          .parse(new java.io.ByteArrayInputStream(response.getContent().getBytes())).getDocumentElement();
        // The result is wrapped under the top element's tag, so a records path starts from that
        // element's name.
        return JsonUtil.MAPPER.createObjectNode().set(top.getTagName(), XmlScanner.toJson(top));
      } catch (Exception e) {
        throw ExceptionFactory.wrap(e);
      }
    // Any other format is read as a JSON body.
    return response.getJsonBody();
  }

  private static List<JsonNode> records(JsonNode answer, String recordsPath)
  {
    // With no records path, the whole answer is the record set; a null result or JSON null gives
    // no records, an array gives each element, and any other node is one record.
    JsonNode node = recordsPath == null ? answer : JsonPath.parse(recordsPath).get(answer);
    List<JsonNode> records = new ArrayList<>();
    if (node == null || node.isNull())
      return records;
    if (node.isArray())
      node.forEach(records::add);
    else
      records.add(node);
    return records;
  }

  /** A column's native names from the table down, joined by '/'. */
  static String nativePath(MetaElement field)
  {
    // Walks the parents up to the table but not including it, so a field name under an object
    // address gives address/name.
    StringBuilder path = new StringBuilder(field.getNativeName());
    for (MetaElement e = field.getParent(); e != null && !(e instanceof MetaTable); e = e.getParent())
      path.insert(0, e.getNativeName() + '/');
    return path.toString();
  }

  private static Object value(JsonNode node, DataType type)
  {
    // Absent or null nodes give null, and objects and arrays give their JSON text whatever the
    // column type.
    if (node == null || node.isNull() || node.isMissingNode())
      return null;
    if (node.isContainerNode())
      return node.toString();
    // Numbers and booleans reach the converter as such; anything else reaches it as text.
    return type.convert(node.isNumber() ? node.numberValue() : node.isBoolean() ? (Object)node.booleanValue() : node.asText());
  }

  /** A bound column's value: the filter's "column = value" when it has one, else the column's default. */
  private static Object boundValue(MetaField field, QueryExpression filter)
  {
    // The filter's value wins over the default; either one is converted to the column's type.
    Object value = equality(field, filter);
    return field.getDataType().convert(value != null ? value : field.getDefaultValue());
  }

  private static Object equality(MetaField field, QueryExpression filter)
  {
    // Only EQ on this very field counts, alone or inside nested ANDs, where the first match in
    // operand order wins; any other expression gives null.
    if (filter instanceof ComparisonExpression && filter.getOperator() == QueryExpression.EQ && filter.getItem().getMetadata() == field)
      return ((ComparisonExpression)filter).getValue(null, null);
    if (filter instanceof AndExpression)
      for (int i = 0; i < ((AndExpression)filter).getOperandCount(); i++) {
        Object v = equality(field, ((AndExpression)filter).getOperand(i));
        if (v != null)
          return v;
      }
    return null;
  }

  /** The path's URI with each {column} replaced by the filter's value for it (or its default). */
  private String fillTemplate(String template, RestTable table, QueryExpression filter)
  {
    StringBuilder uri = new StringBuilder();
    int from = 0;
    // Each pass copies the text before the next '{' and replaces the placeholder, and from then
    // points past its '}'. Filter id = 42 turns "/users/{id}/orders" into "/users/42/orders". An
    // unclosed '{' ends the loop and is copied as is.
    for (int open = template.indexOf('{'); open >= 0; open = template.indexOf('{', from)) {
      int close = template.indexOf('}', open);
      if (close < 0)
        break;
      uri.append(template, from, open);
      MetaElement field = MetaPath.parse(template.substring(open + 1, close)).resolve(table, true);
      Object value = field instanceof MetaField ? boundValue((MetaField)field, filter) : null;
      // With neither a filter equality nor a default value the URI cannot be built, so the query
      // is refused.
      if (value == null)
        throw ExceptionFactory.create(ErrorCodes.NOT_SUPPORTED_ERROR, new Object[] { "a query of " + table.getName() + " without a value for "
          + template.substring(open + 1, close) });
      // Values are written without pattern or quotes and URL-encoded as UTF-8, so a space becomes
      // '+' and '/' becomes %2F.
      uri.append(URLEncoder.encode(ValueFormatter.format(((MetaField)field).getDataType(), value, null, false), StandardCharsets.UTF_8));
      from = close + 1;
    }
    return uri.append(template.substring(from)).toString();
  }
}
