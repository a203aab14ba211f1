/*
 * Reports the columns of a result set to JDBC callers from a list of described Salesforce columns,
 * copied once at construction. Every per-column method first goes through the private column
 * lookup, which turns the 1-based JDBC index into a list position or throws. Types come from the
 * column's DataType through MetadataUtils, and getColumnClassName, isSigned and isCaseSensitive
 * all derive their answers from that same JDBC type code.
 */
package com.ibm.norbevia.jdbc.sfdc;

import com.ibm.norbevia.cdms.ds.sforce.introspect.objects.SForceTableColumn;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCMessageUtil;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLErrorCode;
import com.ibm.norbevia.jdbc.sfdc.messages.SFDCSQLState;
import com.ibm.norbevia.jdbc.sfdc.util.MetadataUtils;

import java.math.BigDecimal;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * The columns of a SFDC result set, in select-list order: each one a described Salesforce field
 * (or a metadata column) whose DataType gives its JDBC type.
 *
 * @see ResultSetMetaData
 */
public class SFDCResultSetMetaData implements ResultSetMetaData
{
  private final List<SForceTableColumn> columns;

  public SFDCResultSetMetaData(List<SForceTableColumn> theColumns)
  {
    // The list is copied, so later changes to the caller's list do not change the reported
    // columns; a null list fails here with a NullPointerException.
    columns = new ArrayList<SForceTableColumn>(theColumns);
  }

  private SForceTableColumn column(int column) throws SQLException
  {
    // JDBC indexes start at 1: with three columns, index 3 reads list position 2, while 0 and 4
    // throw with the out-of-bounds error code.
    if (column <= 0 || column > columns.size())
    {
      throw new SQLException(SFDCMessageUtil.getMessage("0016", column),
          SFDCSQLState.INVALID_COLUMN.getState(), SFDCSQLErrorCode.OUT_OF_BOUNDS_COLUMN_INDEX.getErrorCode());
    }
    return columns.get(column - 1);
  }

  public int getColumnCount() throws SQLException
  {
    return columns.size();
  }

  public String getColumnLabel(int column) throws SQLException
  {
    return column(column).getName();
  }

  public String getColumnName(int column) throws SQLException
  {
    return column(column).getName();
  }

  public String getTableName(int column) throws SQLException
  {
    return column(column).getTable();
  }

  public int getColumnType(int column) throws SQLException
  {
    // The same mapping drives getColumnClassName, isSigned and isCaseSensitive, so a change to it
    // changes all four answers.
    return MetadataUtils.inferDataTypeAsJDBC(column(column).getDataType());
  }

  public String getColumnTypeName(int column) throws SQLException
  {
    return column(column).getDataType().value();
  }

  public int getPrecision(int column) throws SQLException
  {
    // Precision and display size are both the column size from MetadataUtils.
    return MetadataUtils.getColumnSize(column(column));
  }

  public int getScale(int column) throws SQLException
  {
    return MetadataUtils.getDecimalDigits(column(column));
  }

  public int getColumnDisplaySize(int column) throws SQLException
  {
    return MetadataUtils.getColumnSize(column(column));
  }

  public int isNullable(int column) throws SQLException
  {
    return column(column).isNillable() ? columnNullable : columnNoNulls;
  }

  public String getColumnClassName(int column) throws SQLException
  {
    // Maps the JDBC type to the Java class that values are reported as; any type not listed, such
    // as VARCHAR or NVARCHAR, falls to String.
    switch (getColumnType(column))
    {
      case Types.BOOLEAN:   return Boolean.class.getName();
      case Types.INTEGER:   return Integer.class.getName();
      case Types.BIGINT:    return Long.class.getName();
      case Types.DOUBLE:    return Double.class.getName();
      case Types.DECIMAL:
      case Types.NUMERIC:   return BigDecimal.class.getName();
      case Types.DATE:      return java.sql.Date.class.getName();
      case Types.TIME:      return java.sql.Time.class.getName();
      case Types.TIMESTAMP:
      case Types.TIMESTAMP_WITH_TIMEZONE: return java.sql.Timestamp.class.getName();
      default:              return String.class.getName();
    }
  }

  public boolean isSigned(int column) throws SQLException
  {
    // Only the numeric types are signed; BOOLEAN, text, dates and times all give false.
    switch (getColumnType(column))
    {
      case Types.INTEGER:
      case Types.BIGINT:
      case Types.DOUBLE:
      case Types.DECIMAL:
      case Types.NUMERIC:
        return true;
      default:
        return false;
    }
  }

  public boolean isCaseSensitive(int column) throws SQLException
  {
    int type = getColumnType(column);
    return Types.VARCHAR == type || Types.NVARCHAR == type;
  }

  public boolean isAutoIncrement(int column) throws SQLException
  {
    // The lookup is called only so that a bad index throws here as it does in every other method;
    // its result is not needed.
    column(column);
    return false;
  }

  public boolean isSearchable(int column) throws SQLException
  {
    column(column);
    return true;
  }

  public boolean isCurrency(int column) throws SQLException
  {
    // String.valueOf makes the native type comparable as text, and a null native type becomes
    // "null", which gives false.
    return "currency".equals(String.valueOf(column(column).getNativeType()));
  }

  /** Salesforce has neither schemas nor catalogs. */
  public String getSchemaName(int column) throws SQLException
  {
    // Validates the index, then reports an empty name.
    column(column);
    return "";
  }

  public String getCatalogName(int column) throws SQLException
  {
    column(column);
    return "";
  }

  /** The driver only reads. */
  public boolean isReadOnly(int column) throws SQLException
  {
    column(column);
    return true;
  }

  public boolean isWritable(int column) throws SQLException
  {
    column(column);
    return false;
  }

  public boolean isDefinitelyWritable(int column) throws SQLException
  {
    column(column);
    return false;
  }

  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    if (isWrapperFor(iface))
    {
      // Only this object itself is handed out; it is never unwrapped to a delegate.
      return iface.cast(this);
    }
    throw new SQLException(SFDCMessageUtil.getMessage("0009", iface), SFDCSQLState.JAVA_FUNCTION.getState(),
        SFDCSQLErrorCode.INVALID_UNWRAP.getErrorCode());
  }

  public boolean isWrapperFor(Class<?> iface) throws SQLException
  {
    return iface.isInstance(this);
  }
}
