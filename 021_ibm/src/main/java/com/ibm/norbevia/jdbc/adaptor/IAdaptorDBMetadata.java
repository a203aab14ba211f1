package com.ibm.norbevia.jdbc.adaptor;

import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * 
 * Rather then extending our existing database metadata adaptor, this interface
 * is to clearly demarcate the methods available for customer override to
 * customize their DatabaseMetaData implementation so as to work well with
 * Norbevia.
 */
public interface IAdaptorDBMetadata extends DatabaseMetaData {
    /**
     * Returns synonym information for the given catalog, schema pattern, name pattern and types.
     */
    public ResultSet getSynonyms(final String catalog,
                                 final String schemaPattern,
                                 final String namePattern,
                                 final String[] types) throws SQLException;

    public ResultSet getFunctions(final String catalog,
                                  final String schemaPattern,
                                  final String functionNamePattern) throws SQLException;

    /**
     * 
     * gets driver function parameter information is an implementation specific
     * manner rather then a strict JDBC implementation.
     * 
     * @param catalog
     * @param schemaPattern
     * @param functionNamePattern
     * @param parameterNamePattern
     * @return the function parameter information
     * @throws SQLException
     */
    public ResultSet getFunctionColumns(final String catalog,
                                        final String schemaPattern,
                                        final String functionNamePattern,
                                        final String parameterNamePattern) throws SQLException;

    /**
     * Maps a table name to the table type this adaptor reports for it.
     */
    public String getEffectiveTableType(final String tableName);

    /**
     * determines if OIDC is supported by the JDBC driver
     * 
     * @return true if OIDC is supported, and false otherwise
     */
    public boolean isOIDCSupported();

    /**
     * Determines what OIDC related property key name the driver expects
     * 
     * @param propertyName
     *            the property name that reflects OIDC
     * @return the key name that the driver will accept
     */
    public String getOIDCKey(String propertyName);
    
    /**
     * Returns the default catalog and schema pair the driver should use to query the database
     * 
     * @return default catalog and schema pair
     */
    public String[] getDefaultCatalogSchemaName(String dbName) throws SQLException;
    
    /**
     * 
     * @param catalog
     * @param schemaPattern
     * @param tableNamePattern
     * @param parameterNamePattern
     * @return the table parameter information
     * @throws SQLException
     */
    ResultSet getTableParameters(String catalog, String schemaPattern,
          String tableNamePattern, String parameterNamePattern)
          throws SQLException;
}
