package com.ibm.norbevia.aurora.api.query.provider.tabular;

import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.IDataSource;
import com.ibm.norbevia.aurora.api.query.IQueryContext;
import com.ibm.norbevia.aurora.api.query.data.IValueTupleIterator;
import com.ibm.norbevia.aurora.api.query.provider.IDataProvider;

import java.util.List;

/**
 * Interface for Relational data provider, which must extend IDataProvider
 */
public interface ITabularDataProvider extends IDataProvider
{
    /**
     * Discover and return the meta data for catalogs
     * 
     * @param dataSource
     * @return a list of catalogs in the datasource 
     */
    List<ICatalogRecord> discoverCatalogs( IDataSource dataSource );
    
    /**
     * Discover and return the meta data for schemas
     * 
     * @param dataSource
     * @return a list of schemas in the datasource
     */
    List<ISchemaRecord> discoverSchemas( IDataSource dataSource );
    
    /**
     * Discover and return the meta data for tables
     * 
     * @param dataSource
     * @param catalog - if <tt>null</tt>, filter condition is not used
     * @param schema - if <tt>empty</tt>, filter condition is not used
     * @param tablePattern - if <tt>empty</tt>, filter condition is not used
     * @param types - if <tt>null</tt>,  filter condition is not used
     * @return a list of tables in the datasource
     */
    List<ITableRecord> discoverTables( IDataSource dataSource, String catalog, String schema, String tablePattern, String[] types );
    
    /**
     * Get the meta data for columns associated with a table
     * 
     * @param dataSource
     * @param catalog  - if <tt>null</tt>, filter condition is not used
     * @param schema - if <tt>empty</tt>, filter condition is not used
     * @param tableName - if <tt>empty</tt>, filter condition is not used
     * @param colPattern - if <tt>empty</tt>, filter condition is not used
     * @return a list of columns in the table
     */
    List<IColumnRecord> discoverColumns( IDataSource dataSource, String catalog, String schema, String tableName, String colPattern );
    
    /**
     * Return the meta data for primary keys
     * <p>
     * <strong>Note:</strong> The returned list contains an {@link IPrimaryKeyRecord} for every column that contains the primary key,
     * even if that column belongs to a multi-column key. These columns are ordered by their <tt>PRIMARY_KEY_SEQUENCE_NUMBER</tt> value.
     * <p>
     * <strong>Note:</strong> MySQL does not support using wildcards in the table name field. To handle this, an empty string will be converted to <tt>null</tt>.
     * 
     * @param dataSource
     * @param catalog - if <tt>null</tt>, filter condition is not used
     * @param schema - if <tt>empty</tt>, filter condition is not used
     * @param tableName - the table name must be supplied, and may not be a wildcard pattern, or an empty string
     * @return a list of primary keys in the datasource
     */
    List<IPrimaryKeyRecord> discoverPrimaryKeys( IDataSource dataSource, String catalog, String schema, String tableName );

    /**
     * Return the meta data describing how the key columns in one or more tables (foreign key columns) reference key columns in another table (primary key columns)
     * <p>
     * <strong>Note:</strong> The returned list contains an {@link ICrossReferenceRecord} for every column that contains the foreign key,
     * even if that column belongs to a multi-column key. These columns are ordered by their <tt>PRIMARY_KEY_SEQUENCE_NUMBER</tt> value.
     * 
     * @param dataSource
     * @param primaryCatalog - the catalog name in which the primary (parent table) keys are defined. Can be <tt>null</tt> to specify tables without a primary key catalog.
     * @param primarySchema - the schema name in which the primary (parent table) keys are defined. Can be empty to exclude schema from the search criteria.
     * @param primaryTable - the name of the table that exports the key. <strong>Note:</strong> This table name must exist in the database or a runtime error will be generated in queries.
     * @param foreignCatalog - the foreign (child table) catalog name in which the primary keys are defined. Can be <tt>null</tt> to specify tables without a primary key catalog.
     * @param foreignSchema - the foreign (child table) schema name in which the primary keys are defined. Can be empty to exclude schema from the search criteria.
     * @param foreignTable - the name of the table that imports/contains the key. <strong>Note:</strong> This table name must exist in the database or a runtime error will be generated in queries.
     * @return a list of cross references in the datasource
     */
    List<ICrossReferenceRecord> discoverCrossReferences( IDataSource dataSource,
                                                         String primaryCatalog,
                                                         String primarySchema,
                                                         String primaryTable,
                                                         String foreignCatalog,
                                                         String foreignSchema,
                                                         String foreignTable );

    /**
     * Get the top number of distinct column values 
     * 
     * @param dataSource
     * @param catalog
     * @param tableName
     * @param columnSetName 
     * @param asc if ( asc == <tt>true</tt> ) order by <strong>ascending order</strong> by column values.  If ( asc == <tt>false</tt> ) order by <strong>
     * descending order</strong> by column values.
     * @param maxResults The limit to impose on the number of distinct values returned.  If ( maxResults == -1 ), there is no limit.  The limit applies regardless of ascending and descending order.
     * @return an iterator of column values in a table  
     */
    IValueTupleIterator queryColumnValues( IDataSource dataSource, String catalog, String tableName, String[] columnSetName, boolean asc, long maxResults );
    
    /**
     * Get sampling the top number of the distinct column values from a TABLE
     * 
     * @param dataSource
     * @param tableName
     * @param catalogName
     * @param columnSetName
     * @param sampleMethod
     * @param samplePercent
     * @param seed
     * @return an iterator of sampled column values
     */
    IValueTupleIterator querySampleData( IDataSource dataSource, String tableName, String catalogName, String[] columnSetName, ESampleAlgorithm sampleMethod, double samplePercent, int seed );
    
    /**
     * Get the statistics of the given columns of a TABLE
     * 
     * @param dataSource
     * @param tableName
     * @param catalogName
     * @param columnSetName
     * @return the statistics of the columns
     */
    IDataItemStats[] queryStats( IDataSource dataSource, String tableName, String catalogName, String[] columnSetName );
    
    // Generic query mechanism
    
    /**
     * Execute a query
     * 
     * @param dataSource
     * @param query
     * @param queryContext
     * @return the result set of the query
     */
    ITabularResultSet query( IDataSource dataSource, String query, IQueryContext queryContext );
    
    /**
     * Execute the update statement.
     * Category of statements includes:
     * -- Data Manipulation Language (DML)
     *      Examples: Insert, Delete, and Update
     * -- Data Definition Language (DDL)
     *      Examples: CREATE TABLE statements, DROP TABLE statements, and GRANT statements
     *      
     *      Return value is number of rows affected
     * 
     * @param dataSource
     * @param statement
     * @param queryContext
     * @return the number of rows affected
     */
    int update( IDataSource dataSource, String statement, IQueryContext queryContext );
    
    /**
     * Submit a batch of commands to the underlying data source.
     * Category of statements includes:
     * -- Data Manipulation Language (DML)
     *      Examples: Insert, Delete, and Update
     * -- Data Definition Language (DDL)
     *      Examples: CREATE TABLE statements, DROP TABLE statements, and GRANT statements
     * If processing stops due to an exception, a <tt>BatchUpdateException</tt> is thrown
     * @param dataSource
     * @param statement
     * @param batch
     * @param queryContext
     * @return the update counts of the commands in the batch
     */
    int[] update( IDataSource dataSource, String statement, List<List<Object>> batch, IQueryContext queryContext );
}
