/*
 * Builds the result for a query on exactly one bound table whose rows are read as Avro data
 * through AvroRowWalker over the parser's URIs, with no HTTP requests. execute checks the table
 * count, builds a CSV schema from all of the table's columns, and passes it to constructResultSet.
 * constructResultSet maps bound columns to schema positions, opens the walker, and hands its
 * iterator to TWCResultSet. If construction fails with a non-SQL exception, it closes the walker.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.avro.AvroRowWalker;
import com.ibm.norbevia.jdbc.twc.csv.CSVParser;
import com.ibm.norbevia.jdbc.twc.csv.CSVSchema;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Table;
import com.ibm.norbevia.jdbc.twc.sqlparser.BoundedColumn;
import com.ibm.norbevia.jdbc.twc.sqlparser.BoundedTable;
import com.ibm.norbevia.jdbc.twc.sqlparser.TWCSQLParserWrapper;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

class LocalAvroProcessor implements QueryProcessor {

  private static final String COMMA_STR = ",";

  private static final String LEFT_BRACKET_STR = "[";

  private static final String RIGHT_BRACKET_STR = "]";

  @Override
  public TWCResultSet execute(String connectionId,
                              Statement statement,
                              QueryStatus status,
                              TWCConnectionString connStr,
                              TWCSQLParserWrapper parser) throws Exception {
    List<Table> currentTables = parser.getBoundedTables().values().
        stream().
        map(BoundedTable::getTable).
        collect(Collectors.toList());
    // Only the first table is used. Exactly one bound table passes this check; zero, or more than
    // one, throws.
    if (currentTables.isEmpty() || currentTables.size() > 1) {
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
    // Copies every column of the table, not only the projected ones, so the schema covers the full
    // row. projectedColsMapping later selects the projected columns.
    final List<Column> columns = new ArrayList<Column>(currentTable.getColumns());
    final CSVSchema csvSchema = CSVParser.toCSVSchema(columns);
    return constructResultSet(connectionId, status.getRequestId(), statement, csvSchema, parser);
  }

  private TWCResultSet constructResultSet(String connId,
                                          String requestId,
                                          Statement statement,
                                          CSVSchema csvSchema,
                                          TWCSQLParserWrapper parser) throws SQLException {
    boolean errorThrown = false;
    // avroIds stays empty here; the walker is fed the parser's URIs instead.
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
      // The walker is created before the result set, so a failure while constructing TWCResultSet
      // can close it in finally.
      rowWalker = new AvroRowWalker(parser.getURIs(), csvSchema);
      twcRS = new TWCResultSet(requestId,
                               connId,
                               rsMeta,
                               rowWalker.iterator(),
                               statement,
                               rowWalker,
                               parser,
                               projectedColsMapping,
                               csvColsMapping,
                               parser.getProjectedLiterals(),
                               parser.getProjectedLiteralsOrdinalPositions(),
                               null,
                               avroIds);
    } catch (SQLException sqle) {
      // An SQLException from the metadata or mapping calls passes through unchanged. Only other
      // exceptions set errorThrown, and only those close the walker.
      throw sqle;
    } catch (Exception e) {
      errorThrown = true;
      throw new SQLException(TWCMessageUtil.getMessage("0046",
                                                       "Failed to construct avro-row-walker."),
                             e);
    } finally {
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
    // On success, the walker stays open and passes to the returned result set.
    return twcRS;
  }
}
