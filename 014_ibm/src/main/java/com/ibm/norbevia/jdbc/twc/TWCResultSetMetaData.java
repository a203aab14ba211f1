/*
 * Answers JDBC column metadata from a list of ColumnInfo that is fixed when the object is built,
 * usually by fromBoundedColumns from a query's projected columns and the catalog and schema
 * queried. Every per-column method first passes its index through column(), which turns the JDBC
 * number into a list position and throws a SQLException with the invalid-column state for any
 * index outside 1 to the column count. The answers describe read-only results: no column is
 * writable, auto-increment or currency.
 */
package com.ibm.norbevia.jdbc.twc;

import com.ibm.norbevia.jdbc.twc.messages.TWCMessageKeys;
import com.ibm.norbevia.jdbc.twc.messages.TWCMessageUtil;
import com.ibm.norbevia.jdbc.twc.messages.TWCSQLState;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Catalog;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Column;
import com.ibm.norbevia.jdbc.twc.metadata.generated.Schema;
import com.ibm.norbevia.jdbc.twc.sqlparser.BoundedColumn;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The columns of a result set, one ColumnInfo each, numbered from 1.
 */
public class TWCResultSetMetaData implements ResultSetMetaData, TWCMessageKeys {

    private final List<ColumnInfo> columns;

    TWCResultSetMetaData(List<ColumnInfo> someColumns) {
        // Copying the caller's list and then wrapping it means later changes to that list don't
        // reach this metadata, and nothing can change the columns through it.
        this.columns = Collections.unmodifiableList(new ArrayList<>(someColumns));
    }

    /** The metadata of a query's projected columns, bound to the catalog and schema queried. */
    static TWCResultSetMetaData fromBoundedColumns(Catalog catalog, Schema schema, List<BoundedColumn> boundedColumns) {
        final List<ColumnInfo> infos = new ArrayList<>();
        for (BoundedColumn bc : boundedColumns) {
            final Column c = bc.getColumn();
            // A null precision or scale becomes -1, the same value Column uses when the spec
            // leaves them out. Display size reuses precision, so a column without a precision
            // reports a display size of -1.
            final int precision = (null == c.getPrecision()) ? -1 : c.getPrecision();
            final int scale = (null == c.getScale()) ? -1 : c.getScale();
            // Only an explicit false for nullable gives NO_NULLS; null or true gives NULLABLE.
            // Signed is true only for INTEGER and FLOAT, so SMALLINT and BIGINT report unsigned. A
            // null catalog, null schema, or a table that is null or has no name each become an
            // empty string rather than null.
            infos.add(new ColumnInfo.Builder()
                    .setDataType(c.getDatatype())
                    .setPrecision(precision)
                    .setScale(scale)
                    .setDisplaySize(precision)
                    .setNullConstraint(Boolean.FALSE.equals(c.getNullable())
                            ? ColumnInfo.NullConstraint.NO_NULLS : ColumnInfo.NullConstraint.NULLABLE)
                    .setSigned(Column.Datatype.INTEGER == c.getDatatype() || Column.Datatype.FLOAT == c.getDatatype())
                    .setCatalog(null == catalog ? "" : catalog.getName().value())
                    .setSchema(null == schema ? "" : schema.getName().value())
                    .setTable(null == bc.getTable() || null == bc.getTable().getName() ? "" : bc.getTable().getName())
                    .setColumnName(c.getName())
                    .setColumnAlias(bc.getColumnIdentifier().getAlias())
                    .setSearchable(true)
                    .build());
        }
        return new TWCResultSetMetaData(infos);
    }

    /**
     * For example, with 3 columns an index of 0 or 4 throws, and an index of 3 reads list position
     * 2.
     */
    private ColumnInfo column(int column) throws SQLException {
        if (column < 1 || column > columns.size()) {
            throw new SQLException(TWCMessageUtil.getMessage(MSG_INVALID_COLUMN_INDEX, column),
                    TWCSQLState.INVALID_COLUMN.getState());
        }
        return columns.get(column - 1);
    }

    @Override
    public int getColumnCount() throws SQLException {
        return columns.size();
    }

    @Override
    public boolean isAutoIncrement(int column) throws SQLException {
        // The call only checks the index, so an out-of-range index still throws even though the
        // answer is fixed; the other fixed answers below do the same.
        column(column);
        return false;
    }

    @Override
    public boolean isCaseSensitive(int column) throws SQLException {
        // Only VARCHAR columns count as case-sensitive; dates, numbers and booleans don't.
        return Column.Datatype.VARCHAR == column(column).getDataType();
    }

    @Override
    public boolean isSearchable(int column) throws SQLException {
        return column(column).isSearchable();
    }

    @Override
    public boolean isCurrency(int column) throws SQLException {
        column(column);
        return false;
    }

    @Override
    public int isNullable(int column) throws SQLException {
        return column(column).getNullContraint().getNullConstraint();
    }

    @Override
    public boolean isSigned(int column) throws SQLException {
        return column(column).isSigned();
    }

    @Override
    public int getColumnDisplaySize(int column) throws SQLException {
        return column(column).getDisplaySize();
    }

    @Override
    public String getColumnLabel(int column) throws SQLException {
        // The label is the alias that fromBoundedColumns takes from the query's column identifier,
        // so it can differ from getColumnName.
        return column(column).getColumnAlias();
    }

    @Override
    public String getColumnName(int column) throws SQLException {
        return column(column).getColumnName();
    }

    @Override
    public String getSchemaName(int column) throws SQLException {
        return column(column).getSchemaName();
    }

    @Override
    public int getPrecision(int column) throws SQLException {
        return column(column).getPrecision();
    }

    @Override
    public int getScale(int column) throws SQLException {
        return column(column).getScale();
    }

    @Override
    public String getTableName(int column) throws SQLException {
        return column(column).getTableName();
    }

    @Override
    public String getCatalogName(int column) throws SQLException {
        return column(column).getCatalogName();
    }

    @Override
    public int getColumnType(int column) throws SQLException {
        return column(column).getColumnTypeJDBC();
    }

    @Override
    public String getColumnTypeName(int column) throws SQLException {
        return column(column).getColumnTypeName();
    }

    @Override
    public boolean isReadOnly(int column) throws SQLException {
        column(column);
        return true;
    }

    @Override
    public boolean isWritable(int column) throws SQLException {
        column(column);
        return false;
    }

    @Override
    public boolean isDefinitelyWritable(int column) throws SQLException {
        column(column);
        return false;
    }

    @Override
    public String getColumnClassName(int column) throws SQLException {
        // Only DATE, FLOAT and INTEGER have their own classes. SMALLINT, BIGINT, BOOLEAN, VARCHAR
        // and NULL all fall to the default and report String.
        switch (column(column).getDataType()) {
            case DATE:
                return java.sql.Date.class.getName();
            case FLOAT:
                return Double.class.getName();
            case INTEGER:
                return Integer.class.getName();
            default:
                return String.class.getName();
        }
    }

    @Override
    public <T> T unwrap(Class<T> iface) throws SQLException {
        // The cast succeeds only when isWrapperFor found this object to be an instance of iface.
        // Any other interface, or a null one, ends in a SQLException.
        if (isWrapperFor(iface)) {
            return iface.cast(this);
        }
        throw new SQLException(TWCMessageUtil.getMessage(MSG_NO_WRAPPER, iface));
    }

    @Override
    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        // A null iface gives false here instead of throwing.
        return null != iface && iface.isInstance(this);
    }
}
