/*
 * Builds the result for a query on exactly one bound table by fetching one HTTP response per row
 * and merging it with column values already stored in the table metadata. The constructor sorts
 * columns into two groups: remote columns have no stored values and are fetched, and local columns
 * are read from their value lists. It also writes the CSV header. execute walks each row index,
 * calls constructURI and executeRequest from the parent class when any remote column is projected,
 * and appends the local values. It then parses the whole text with CSVParser and wraps the rows in
 * a TWCResultSet. lines is an instance field that execute appends to, so a second execute on the
 * same instance adds its rows after the earlier ones.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.avro.AvroRowWalker;
import com.ibm.norbevia.jdbc.twc.csv.CSVParser;
import com.ibm.norbevia.jdbc.twc.csv.CSVSchema;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Table;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import com.ibm.norbevia.jdbc.twc.sqlparser.BoundedColumn;
import com.ibm.norbevia.jdbc.twc.sqlparser.BoundedTable;
import com.ibm.norbevia.jdbc.twc.sqlparser.TWCSQLParserWrapper;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringJoiner;
import java.util.TreeSet;
import java.util.function.Predicate;
import java.util.function.Supplier;
import java.util.stream.Collectors;

class HttpInMemoryProcessor extends HttpProcessor {

  private static final Logger LOGGER = LoggerFactory.getLogger(HttpInMemoryProcessor.class);

  private static final String COMMA_STR = ",";

  private static final String LEFT_BRACKET_STR = "[";

  private static final String RIGHT_BRACKET_STR = "]";

  private static final String DOUBLE_QUOTE_STR = "\"";

  /**
   * Literal select-list items are dropped from both projected sets here; they reach the result set
   * separately through getProjectedLiterals in constructResultSet.
   */
  private static final Predicate<? super BoundedColumn> IS_NOT_LITERAL_COLUMN_LAMBDA =
      bc -> !bc.getColumnIdentifier().isLiteral();

  /**
   * A column is remote when its value list is null or empty; a column with values is served
   * locally, where row i takes the value at index i.
   */
  private static final Predicate<? super Column> IS_REMOTE_COLUMN_LAMBDA =
      c -> (c.getValues() == null || c.getValues().isEmpty());

  /**
   * Sets built with this factory iterate by ordinal, which keeps header names and row fields in
   * column order. Two columns with the same ordinal collapse into one entry, since a TreeSet
   * treats comparator-equal elements as duplicates.
   */
  private static final Supplier<TreeSet<Column>> COLUMN_TREE_SET_FACTORY_LAMBDA =
      // @formatter:off
          () -> new TreeSet<>(Comparator.comparingInt(Column::getOrdinal));
      // @formatter:on

  private final int numOfRows;

  /**
   * Holds every remote column of the table, not only the projected ones. Each response body is
   * split into fields against this list.
   */
  private final List<Column> remoteColumns;

  private final Set<Column> projectedRemoteColumns;

  private final Set<Column> projectedLocalColumns;

  /**
   * Holds the CSV text: the header goes in first, then execute adds one line per row.
   */
  private final StringJoiner lines;

  private final CloseableHttpClient httpClient;

  HttpInMemoryProcessor(TWCSQLParserWrapper parser, CloseableHttpClient theHttpClient) {
    this.httpClient = theHttpClient;
    List<Table> currentTables = parser.getBoundedTables().values().
        stream().
        map(BoundedTable::getTable).
        collect(Collectors.toList());
    // Exactly one bound table passes this check; zero, or more than one, throws.
    if (currentTables.size() != 1) {
      // @formatter:off
      final String errorMessage =
      TWCMessageUtil.getMessage("0086", 
                                     1, 
                                     currentTables.stream().
                                                   map(Table::getName).
                                                   collect(Collectors.joining(",", "[", "]")));
      // @formatter:on
      throw new IllegalStateException(errorMessage);
    }
    final Table currentTable = currentTables.get(0);
    // The row count is the number of relative paths. execute reads parser.getURIs().get(i) for
    // each row, so the parser's URI list needs at least this many entries.
    this.numOfRows = currentTable.getRelativePaths().size();
    this.remoteColumns =
        currentTable.getColumns().stream().filter(IS_REMOTE_COLUMN_LAMBDA).collect(Collectors.toList());
    // Sorted in place by ordinal, so the header names and split response fields line up position
    // by position.
    this.remoteColumns.sort(Comparator.comparingInt(Column::getOrdinal));

    this.projectedRemoteColumns =
        parser.getBoundedColumns().stream().filter(IS_NOT_LITERAL_COLUMN_LAMBDA).map(BoundedColumn::getColumn)
            .filter(IS_REMOTE_COLUMN_LAMBDA)
            .collect(Collectors.toCollection(COLUMN_TREE_SET_FACTORY_LAMBDA));

    this.projectedLocalColumns =
        parser.getBoundedColumns().stream().filter(IS_NOT_LITERAL_COLUMN_LAMBDA)
            .map(BoundedColumn::getColumn)
            .filter(IS_REMOTE_COLUMN_LAMBDA.negate()).
            collect(Collectors.toCollection(COLUMN_TREE_SET_FACTORY_LAMBDA));

    // The header lists every remote column name, but only when at least one remote column is
    // projected. The projected local names follow, in the order execute writes fields.
    final StringJoiner sj = new StringJoiner(HttpInMemoryProcessor.COMMA_STR);
    if (!this.projectedRemoteColumns.isEmpty()) {
      for (Column remoteColumn : this.remoteColumns) {
        sj.add(remoteColumn.getName());
      }
    }
    for (Column localColumn : this.projectedLocalColumns) {
      sj.add(localColumn.getName());
    }
    final String header = sj.toString();

    // Lines are joined with the platform line separator, and the header is always the first line.
    this.lines = new StringJoiner(System.lineSeparator());
    this.lines.add(header);
  }

  @Override
  public TWCResultSet execute(String connectionId,
                              Statement statement,
                              QueryStatus status,
                              TWCConnectionString connStr,
                              TWCSQLParserWrapper parser) throws Exception {
    // A one-element array lets executeRequest update the flag for the caller. When a response sets
    // it, the next row's request is sent with the X-Next-Token header.
    final boolean[] requiresPagination = new boolean[] { false };

    for (int i = 0; i < this.numOfRows; i++) {
      final StringJoiner line = new StringJoiner(HttpInMemoryProcessor.COMMA_STR);

      if (!this.projectedRemoteColumns.isEmpty()) {
        final String uriSTR = parser.getURIs().get(i);
        // constructURI appends the API key query parameter to the row's URI.
        final URI uri = constructURI(uriSTR, connStr);

        ResponseEntityStruct response = null;
        try {
          LOGGER.info("QueryId: {} - Accessing '{}' for results.", status.getRequestId(), uriSTR);
          // strictMode is false here, so the parent class is lenient about error bodies that
          // mention postalKey.
          response = executeRequest(this.httpClient, uri, requiresPagination, uriSTR, false);
          final String responseAsAString = EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);

          // With a single remote column, the whole body becomes one quoted field, so any commas in
          // it stay inside that field.
          if (this.remoteColumns.size() == 1) {
            line.add(cleanseCSVValue(responseAsAString));
          } else {
            // String.split drops trailing empty strings, and pieces beyond the number of remote
            // columns are ignored. For example, with two columns, the body "a,b,c" yields the
            // fields a and b.
            final String[] splittedResponse = responseAsAString.split(HttpInMemoryProcessor.COMMA_STR);
            for (int counter = 0; (counter < splittedResponse.length) && (counter < this.remoteColumns.size()); counter++) {
              line.add(cleanseCSVValue(splittedResponse[counter]));
            }
            // One empty field is added for each missing value. For example, with 3 columns
            // and body "a", the line gets a, "" and "" (three fields).
            for (int pad = splittedResponse.length; pad < this.remoteColumns.size(); pad++) {
              line.add("");
            }
          }
        } finally {
          // Each row's response is consumed and closed here, on success or failure, before the
          // next request.
          if (null != response) {
            response.closeQuietly();
          }
        }
      }
      if (!this.projectedLocalColumns.isEmpty()) {
        for (Column projectedLocalColumn : this.projectedLocalColumns) {
          List<String> values = projectedLocalColumn.getValues();
          // A local column with fewer values than rows contributes an empty field from that row
          // on.
          if (i < values.size()) {
            line.add(cleanseCSVValue(projectedLocalColumn.getValues().get(i)));
          } else {
            line.add("");
          }
        }
      }
      this.lines.add(line.toString());
    }
    final String csvPayload = this.lines.toString();
    // The schema order is projected remote columns, then projected local columns, each group
    // sorted by ordinal.
    final List<Column> allProjectedNonLiteralColumns = new ArrayList<>();
    allProjectedNonLiteralColumns.addAll(this.projectedRemoteColumns);
    allProjectedNonLiteralColumns.addAll(this.projectedLocalColumns);
    final CSVSchema csvSchema = CSVParser.toCSVSchema(allProjectedNonLiteralColumns);
    CSVParser csvParser = new CSVParser(csvSchema, null, null, false);
    InputStream bais = new ByteArrayInputStream(csvPayload.getBytes(StandardCharsets.UTF_8));
    // The payload is encoded and decoded as UTF-8, so the bytes match the charset name given to
    // the parser.
    csvParser.parse(bais, StandardCharsets.UTF_8.toString());
    final List<Object[]> rawResults = csvParser.getRows();
    final List<List<Object>> results = new LinkedList<>();
    for (Object[] rawResult : rawResults) {
      // Each parsed row array is wrapped as a fixed-size List view and not copied.
      results.add(Arrays.asList(rawResult));
    }
    return constructResultSet(connectionId, status.getRequestId(), statement, csvSchema, parser, results);
  }

  /**
   * Wraps the parsed rows in a TWCResultSet. The result set uses metadata built from the bound
   * columns, a mapping from bound columns to CSV positions, and the projected literals with their
   * ordinal positions.
   */
  private TWCResultSet constructResultSet(String connId,
                                          String requestId,
                                          Statement statement,
                                          CSVSchema csvSchema,
                                          TWCSQLParserWrapper parser,
                                          List<List<Object>> results) throws SQLException {
    boolean errorThrown = false;
    final List<String> avroIds = new LinkedList<>();
    AvroRowWalker rowWalker = null;
    TWCResultSet twcRS = null;
    try {
      final List<BoundedColumn> boundedColumns = parser.getBoundedColumns();
      final TWCResultSetMetaData rsMeta = TWCResultSetMetaData.fromBoundedColumns(parser.getCatalog(),
                                                                                  parser.getSchema(),
                                                                                  boundedColumns);
      final int[] projectedColsMapping = csvSchema.boundedColumnsMapping(boundedColumns);
      final Map<String, Integer> csvColsMapping = csvSchema.csvColumnNames2RowIdxs();
      // With no rows, the result set gets an empty iterator and a null walker. Otherwise a walker
      // is built over the empty avroIds list, and the rows come from results.
      if (results.isEmpty()) {
        twcRS = new TWCResultSet(requestId,
                                 connId,
                                 rsMeta,
                                 Collections.<List<Object>>emptyList().iterator(),
                                 statement,
                                 rowWalker,
                                 parser,
                                 projectedColsMapping,
                                 csvColsMapping,
                                 parser.getProjectedLiterals(),
                                 parser.getProjectedLiteralsOrdinalPositions(),
                                 null,
                                 avroIds);
      } else {
        rowWalker = new AvroRowWalker(avroIds, csvSchema);
        twcRS = new TWCResultSet(requestId,
                                 connId,
                                 rsMeta,
                                 results.iterator(),
                                 statement,
                                 rowWalker,
                                 parser,
                                 projectedColsMapping,
                                 csvColsMapping,
                                 parser.getProjectedLiterals(),
                                 parser.getProjectedLiteralsOrdinalPositions(),
                                 null,
                                 avroIds);
      }
    } catch (SQLException sqle) {
      // An SQLException is rethrown unchanged so its message is not wrapped twice. Only other
      // exceptions set errorThrown.
      throw sqle;
    } catch (Exception e) {
      errorThrown = true;
      throw new SQLException(TWCMessageUtil.getMessage("0046",
                                                       "Failed to construct avro-row-walker."),
                             e);
    } finally {
      // The walker is closed only when a non-SQL failure occurred after it was created. Close
      // errors are swallowed so the original exception propagates.
      if (errorThrown) {
        if (null != rowWalker) {
          try {
            rowWalker.close();
          } catch (Exception e) {
            // Ignore
          }
        }
      }
    }
    return twcRS;
  }

  /**
   * Quotes a value for CSV: it doubles each embedded double quote, then wraps the result in
   * quotes, so a"b becomes "a""b". replaceAll reads its pattern as a regex, but a double quote has
   * no special meaning there. A null input throws NullPointerException.
   */
  static String cleanseCSVValue(String input) {
    // Double escape "
    return HttpInMemoryProcessor.DOUBLE_QUOTE_STR
        + input.replaceAll(HttpInMemoryProcessor.DOUBLE_QUOTE_STR,
                           HttpInMemoryProcessor.DOUBLE_QUOTE_STR + HttpInMemoryProcessor.DOUBLE_QUOTE_STR)
        + HttpInMemoryProcessor.DOUBLE_QUOTE_STR;
  }
}
