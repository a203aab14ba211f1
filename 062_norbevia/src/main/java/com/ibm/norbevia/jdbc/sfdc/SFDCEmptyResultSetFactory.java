package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableColumn;
import com.ibm.norbevia.cdms.ds.sforce.request.SForceResultSet;
import com.ibm.norbevia.jdbc.sfdc.util.DataType;

import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;

/**
 * <p>
 * <code>SFDCEmptyResultSetFactory</code> is a utility class that constructs
 * an empty <code>SFDCResultSet</code>.
 * 
 */
abstract class SFDCEmptyResultSetFactory {
  private static final String EMPTY_STR = "";
  
  /**
   * Constructs an empty <code>SFDCResultSet</code>.
   * @param queryId of the empty result set (used for cancelling query)
   * @param connectionId of the result set (used for cancelling query)
   * @param statement that executed the query
   * @return empty result set
   * @throws SQLException
   */
  static SFDCResultSet constructEmptyResultSet(final String queryId, final String connectionId,
      final Statement statement) throws SQLException 
  {    
    // Build an empty SFDC ResultSet with a single placeholder column
    SForceTableColumn[] columns = new SForceTableColumn[1];
    // One VARCHAR column is needed because result set metadata is built from a column list; the
    // sizes are placeholders, since no row is ever read.
    columns[0] = new SForceTableColumn.Builder().setColumnName("empty_result_set")
         .setTable(EMPTY_STR).setCatalog(EMPTY_STR)
         .setDataType(DataType.VARCHAR)
         .setIsNillable(true).setIsIdLookup(false)
         .setLength(255).setDigits(8).setPrecision(50)
         .setScale(0).build();
    SFDCResultSetMetaData resultSetMeta = new SFDCResultSetMetaData(Arrays.asList(columns));
    SForceResultSet sForceResult = new SForceResultSet();
    // A null statement is passed even though a statement parameter is accepted, and queryId and
    // connectionId are not used, so the empty set is tied to no statement.
    return new SFDCResultSet(null, sForceResult, resultSetMeta);
  }
}
