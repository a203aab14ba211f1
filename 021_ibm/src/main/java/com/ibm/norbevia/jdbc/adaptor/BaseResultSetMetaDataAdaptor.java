/*
 * Wraps a driver's ResultSetMetaData and answers almost every call by delegating to it unchanged.
 * Column type, precision and scale instead go through the factory's BaseMetadataMapper. Each of
 * those three getters first reads the raw type, type name, precision and scale from the driver,
 * then passes all four to the mapper, so a mapper subclass can base any decision on the full
 * column description. The nested Wrapper lets the factory build this adaptor on demand for driver
 * metadata objects.
 */
package com.ibm.norbevia.jdbc.adaptor;

import java.sql.Connection;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class BaseResultSetMetaDataAdaptor extends AbstractAdaptor implements ResultSetMetaData {

    /**
     * wrapper for a BaseResultSetMetaDataAdaptor
     *
     */
    public final static class Wrapper implements IWrapper {

        /**
         * 
         * wraps the input in the BaseResultSetMetaDataAdaptor
         * 
         */
        public AbstractAdaptor wrap(final Object toWrap,
                                    final AdaptorFactory factory) {
            // The cast requires toWrap to be a ResultSetMetaData; any other object fails here with
            // a ClassCastException.
            return new BaseResultSetMetaDataAdaptor((ResultSetMetaData)toWrap, factory);
        }
    }

    /**
     * instance of this class to delegate to the unwrapped driver
     */
    protected ResultSetMetaData rsmd;

    /**
     * constructor
     * 
     * @param raw
     * @param factory
     */
    public BaseResultSetMetaDataAdaptor(final ResultSetMetaData raw,
                                        final AdaptorFactory factory) {
        // The factory field used by the mapping getters is not declared in this class, so it is
        // inherited from AbstractAdaptor.
        super(factory);
        this.rsmd = raw;
    }

    /**
     * delegates to the wrapped driver metadata
     */
    public boolean isWrapperFor(final Class<?> iface) throws SQLException {
        // Both this and unwrap are answered by the driver object, not by this adaptor, so unwrap
        // yields driver classes.
        return rsmd.isWrapperFor(iface);
    }

    /**
     * delegates to the wrapped driver metadata
     */
    public <T> T unwrap(final Class<T> iface) throws SQLException {
        return rsmd.unwrap(iface);
    }

    public String getCatalogName(final int column) throws SQLException {
        return rsmd.getCatalogName(column);
    }

    public String getColumnClassName(final int column) throws SQLException {
        return rsmd.getColumnClassName(column);
    }

    public int getColumnCount() throws SQLException {
        return rsmd.getColumnCount();
    }

    public int getColumnDisplaySize(final int column) throws SQLException {
        return rsmd.getColumnDisplaySize(column);
    }

    public String getColumnLabel(final int column) throws SQLException {
        return rsmd.getColumnLabel(column);
    }

    public String getColumnName(final int column) throws SQLException {
        return rsmd.getColumnName(column);
    }

    public int getColumnType(final int column) throws SQLException {

        int type = rsmd.getColumnType(column);
        String typeName = rsmd.getColumnTypeName(column);
        int precision = rsmd.getPrecision(column);
        int scale = rsmd.getScale(column);

        BaseMetadataMapper mapper = factory.getMetadataMapper();
        // For example, if the driver reports type 3 named DECIMAL, the base mapper looks up
        // data.type.mapping.3, then data.type.mapping.DECIMAL, and a value of 2 makes this return
        // 2; with neither key set, 3 is returned.
        return mapper.mapType(type, typeName, precision, scale);
    }

    public String getColumnTypeName(final int column) throws SQLException {
        // The name is not mapped, so after an override it can disagree with getColumnType.
        return rsmd.getColumnTypeName(column);
    }

    public int getPrecision(final int column) throws SQLException {
        int type = rsmd.getColumnType(column);
        String typeName = rsmd.getColumnTypeName(column);
        int precision = rsmd.getPrecision(column);
        int scale = rsmd.getScale(column);

        BaseMetadataMapper mapper = factory.getMetadataMapper();
        // The base mapper caps the precision at data.type.max.precision.<type>: with a cap of 4000
        // and a driver value of 32000, 4000 is returned; without the key the value is unchanged.
        return mapper.mapPrecision(type, typeName, precision, scale);
    }

    public int getScale(final int column) throws SQLException {
        int type = rsmd.getColumnType(column);
        String typeName = rsmd.getColumnTypeName(column);
        int precision = rsmd.getPrecision(column);
        int scale = rsmd.getScale(column);

        BaseMetadataMapper mapper = factory.getMetadataMapper();
        // The base mapper returns the driver's scale as is, so only a mapper subclass changes it.
        return mapper.mapScale(type, typeName, precision, scale);
    }

    public String getSchemaName(final int column) throws SQLException {
        return rsmd.getSchemaName(column);
    }

    public String getTableName(final int column) throws SQLException {
        return rsmd.getTableName(column);
    }

    public boolean isAutoIncrement(final int column) throws SQLException {
        return rsmd.isAutoIncrement(column);
    }

    public boolean isCaseSensitive(final int column) throws SQLException {
        return rsmd.isCaseSensitive(column);
    }

    public boolean isCurrency(final int column) throws SQLException {
        return rsmd.isCurrency(column);
    }

    public boolean isDefinitelyWritable(final int column) throws SQLException {
        return rsmd.isDefinitelyWritable(column);
    }

    public int isNullable(final int column) throws SQLException {
        return rsmd.isNullable(column);
    }

    public boolean isReadOnly(final int column) throws SQLException {
        return rsmd.isReadOnly(column);
    }

    public boolean isSearchable(final int column) throws SQLException {
        return rsmd.isSearchable(column);
    }

    public boolean isSigned(final int column) throws SQLException {
        return rsmd.isSigned(column);
    }

    public boolean isWritable(final int column) throws SQLException {
        return rsmd.isWritable(column);
    }

    @Override
    public Connection getConnection() throws SQLException {
        // No connection is exposed through this metadata.
        return null;
    }
}
