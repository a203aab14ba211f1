/*
 * Builds a TWCResultSet that has one nullable VARCHAR column and no rows, tied to the given query
 * id, connection id and statement.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

abstract class TWCEmptyResultSetFactory
{
  private static final String EMPTY_STR = "";

  static TWCResultSet constructEmptyResultSet(final String queryId,
                                              final String connectionId,
                                              final Statement statement) throws SQLException
  {
    // A single placeholder column gives the metadata exactly one entry: named "empty_result_set",
    // precision and display size 50, scale 0, with empty table and catalog names.
    final ColumnInfo[] columns = new ColumnInfo[1];
    columns[0] = new ColumnInfo.Builder().setColumnName("empty_result_set")
                                         .setTable(EMPTY_STR)
                                         .setCatalog(EMPTY_STR)
                                         .setDataType(Column.Datatype.VARCHAR)
                                         .setPrecision(50)
                                         .setScale(0)
                                         .setDisplaySize(50)
                                         .setNullConstraint(ColumnInfo.NullConstraint.NULLABLE)
                                         .build();
    final TWCResultSetMetaData resultSetMeta = new TWCResultSetMetaData(Arrays.asList(columns));
    final List<List<Object>> rows = new ArrayList<List<Object>>();
    // The iterator comes from a new empty list, so it has no elements from the start.
    final Iterator<List<Object>> resultsIterator = rows.iterator();

    return new TWCResultSet(queryId, connectionId, resultSetMeta, resultsIterator, statement, null, null, null, null, null, null, null, null);
  }
}
