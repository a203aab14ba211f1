package com.ibm.norbevia.jdbc.adaptor.resultset;

import com.ibm.norbevia.jdbc.adaptor.AdaptorFactory;
import com.ibm.norbevia.jdbc.adaptor.BaseMetadataMapper;
import com.ibm.norbevia.jdbc.adaptor.BaseResultSetAdaptor;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

/**
 * A metadata result set (getColumns, getTypeInfo, getProcedureColumns and the like) whose data type,
 * precision and scale columns report what the factory's metadata mapper makes of them, so that the
 * metadata agrees with the ResultSetMetaData of the adaptor. All other columns pass through.
 * <p>
 * The adaptor property adaptor.wrap.metadata.resultset.&lt;method&gt; turns it on for that method;
 * its value names the columns: comma separated role=column pairs with the roles type, typeName,
 * precision and scale, and the column given by its label or 1-based index, e.g.
 * {@code type=DATA_TYPE,typeName=TYPE_NAME,precision=COLUMN_SIZE,scale=DECIMAL_DIGITS}.
 */
public class MetadataResultSet extends BaseResultSetAdaptor {

    /**
     * The columns of a metadata result set that hold the type, its name, precision and scale.
     */
    public static class RSInfo {

        /**
         * Role names are case-sensitive keys; a later pair for the same role replaces an earlier
         * one.
         */
        private final Map<String, String> columns = new HashMap<String, String>();

        public RSInfo(String spec) {
            for (String pair : spec.split(",")) {
                int eq = pair.indexOf('=');
                // A pair without '=', or with nothing before it, is skipped; an empty spec names
                // no columns.
                if (eq > 0) {
                    columns.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
                }
            }
        }

        /** The column of the role, as its label or index; null when none is named. */
        public String getColumn(String role) {
            return columns.get(role);
        }
    }

    private final RSInfo info;
    /**
     * -1 means the role is not named or its label is not in the result set, so it is never mapped.
     */
    private int typeColumn = -1;
    private int typeNameColumn = -1;
    private int precisionColumn = -1;
    private int scaleColumn = -1;
    /**
     * Columns are resolved once, on the first read, from the wrapped set's metadata.
     */
    private boolean resolved;

    public MetadataResultSet(ResultSet rs, AdaptorFactory factory, RSInfo info) {
        super(rs, factory);
        this.info = info;
    }

    public static ResultSet wrapResultSet(ResultSet rs, AdaptorFactory factory, RSInfo info) {
        return new MetadataResultSet(rs, factory, info);
    }

    private void resolve() throws SQLException {
        if (!resolved) {
            ResultSetMetaData md = rs.getMetaData();
            typeColumn = indexOf(md, info.getColumn("type"));
            typeNameColumn = indexOf(md, info.getColumn("typeName"));
            precisionColumn = indexOf(md, info.getColumn("precision"));
            scaleColumn = indexOf(md, info.getColumn("scale"));
            resolved = true;
        }
    }

    private static int indexOf(ResultSetMetaData md, String column) throws SQLException {
        if (column == null || column.isEmpty()) {
            return -1;
        }
        // A value starting with a digit is taken as a 1-based index without checking it against
        // the column count; Integer.parseInt throws NumberFormatException for text such as "2x".
        if (Character.isDigit(column.charAt(0))) {
            return Integer.parseInt(column);
        }
        for (int i = 1; i <= md.getColumnCount(); i++) {
            // Labels match ignoring case, and the first match wins.
            if (column.equalsIgnoreCase(md.getColumnLabel(i))) {
                return i;
            }
        }
        return -1;
    }

    private int intAt(int column) throws SQLException {
        // A column with no role reads as 0, as does SQL NULL through getInt.
        return column > 0 ? rs.getInt(column) : 0;
    }

    /**
     * The mapped value of a type, precision or scale column of the current row; null for any other
     * column, or when the driver's value is SQL NULL.
     */
    private Integer mapped(int column) throws SQLException {
        resolve();
        // The typeName column is only an input to the mapper and always passes through.
        if (column <= 0 || (column != typeColumn && column != precisionColumn && column != scaleColumn)) {
            return null;
        }
        // Reads the asked column only to learn through wasNull whether it is SQL NULL; a NULL
        // value passes through unmapped.
        rs.getObject(column);
        if (rs.wasNull()) {
            return null;
        }
        int type = intAt(typeColumn);
        String typeName = typeNameColumn > 0 ? rs.getString(typeNameColumn) : null;
        int precision = intAt(precisionColumn);
        int scale = intAt(scaleColumn);
        // wasNull reports on the last column read, which would otherwise be the scale column;
        // re-reading the asked column makes a caller's wasNull refer to it.
        rs.getObject(column);
        BaseMetadataMapper mapper = factory.getMetadataMapper();
        if (column == typeColumn) {
            return mapper.mapType(type, typeName, precision, scale);
        }
        if (column == precisionColumn) {
            return mapper.mapPrecision(type, typeName, precision, scale);
        }
        return mapper.mapScale(type, typeName, precision, scale);
    }

    @Override
    public int getInt(int columnIndex) throws SQLException {
        Integer value = mapped(columnIndex);
        return value != null ? value : rs.getInt(columnIndex);
    }

    @Override
    public int getInt(String columnLabel) throws SQLException {
        // By-label reads resolve the index on the wrapped set, so they are mapped like by-index
        // reads.
        return getInt(rs.findColumn(columnLabel));
    }

    @Override
    public short getShort(int columnIndex) throws SQLException {
        Integer value = mapped(columnIndex);
        // shortValue narrows a mapped value outside the short range: 70000 becomes 4464.
        return value != null ? value.shortValue() : rs.getShort(columnIndex);
    }

    @Override
    public short getShort(String columnLabel) throws SQLException {
        return getShort(rs.findColumn(columnLabel));
    }

    @Override
    public long getLong(int columnIndex) throws SQLException {
        Integer value = mapped(columnIndex);
        return value != null ? value.longValue() : rs.getLong(columnIndex);
    }

    @Override
    public long getLong(String columnLabel) throws SQLException {
        return getLong(rs.findColumn(columnLabel));
    }

    @Override
    public String getString(int columnIndex) throws SQLException {
        Integer value = mapped(columnIndex);
        // A mapped value is given as its decimal text.
        return value != null ? value.toString() : rs.getString(columnIndex);
    }

    @Override
    public String getString(String columnLabel) throws SQLException {
        return getString(rs.findColumn(columnLabel));
    }

    @Override
    protected Object getObjectImpl(int columnIndex) throws SQLException {
        Integer value = mapped(columnIndex);
        return value != null ? value : rs.getObject(columnIndex);
    }

    @Override
    protected Object getObjectImpl(String columnLabel) throws SQLException {
        return getObjectImpl(rs.findColumn(columnLabel));
    }
}
