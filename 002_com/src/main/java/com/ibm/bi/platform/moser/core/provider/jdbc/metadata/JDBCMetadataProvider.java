/*
 * Reads database metadata over a JMD connection built from JDBCProviderProperties and turns it
 * into catalog/schema maps, table-name lists or a single physical Module. Each public import
 * method opens its own connection in try-with-resources, runs the MoserJDBCImporter held by the
 * instance, and funnels errors into the caller's exception list, returning an empty collection or
 * null instead of throwing. Import specs come from generateJMDImportSpec, which hands the importer
 * the same JMDException list the caller later inspects and reports. getPhysicalModule additionally
 * retries in iterative mode and converts the model tree into Module objects with Jackson, then
 * fills in data source names, catalogs and identifiers.
 */
package com.ibm.bi.platform.moser.core.provider.jdbc.metadata;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.module.SimpleModule;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.DataSource;
import com.ibm.bi.platform.moser.common.generated.metadata.ForeignKey;
import com.ibm.bi.platform.moser.common.generated.metadata.Index;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.provider.ProviderProperties;
import com.ibm.bi.platform.moser.common.provider.metadata.IMetadataProvider;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.BaseObjectTypeDeserializer;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.FkColumnDeserializer;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.IndexedColumnDeserializer;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.JDBCTraceHandler;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.JMDConnectionFactory;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.MoserCommandBlockExecutor;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.MoserMDImportProgressCallback;
import com.ibm.bi.platform.moser.core.metadata.provider.jdbc.PrimaryKeyColumnDeserializer;
import com.ibm.bi.platform.moser.core.provider.jdbc.JDBCProviderProperties;
import com.ibm.bi.platform.moser.core.tasks.BaseMoserTask;
import com.ibm.bi.platform.moser.core.tasks.TaskStatus;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;
import com.ibm.norbevia.jmd.connection.IJMDConnection;
import com.ibm.norbevia.jmd.exception.JMDException;
import com.ibm.norbevia.jmd.importer.JDBCImporter;
import com.ibm.norbevia.jmd.model.AttributeType;
import com.ibm.norbevia.jmd.model.IJMDModel;
import com.ibm.norbevia.jmd.model.JMDModelObject;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

public class JDBCMetadataProvider implements IMetadataProvider {

    /**
     * JSON keys and condition values read from each table filter object by buildTableFilter.
     */
    private static final String CONDITION = "condition";

    private static final String CONTAINS = "contains";
    
    private static final String ENDS_WITH = "endsWith";

    private static final String MATCHES = "matches";

    private static final String STARTS_WITH = "startsWith";
    
    private static final String VALUE = "value";

    /**
     * Separator used when building data source names and module identifiers in
     * postProcessPhysicalModule.
     */
    private static final String DOT = ".";
    
    /**
     * Catalog name stored by extractCatalogSchemas for a catalog without a name;
     * getFilterFromPattern maps this same string back to its marker, so such a key can be passed
     * back in as a catalog.
     */
    private static final String NULL_CATALOG = "null"; // $NON-NLS-1$

    /**
     * One importer per provider instance, shared by every import call made through it.
     */
    private MoserJDBCImporter jdbcImporter;

    /**
     * Shared with the progress callback in getPhysicalModule and checked by throwIfCancelled
     * there, so cancelling this status stops that import.
     */
    private final TaskStatus status;

    /**
     * Only used to build the progress callback in getPhysicalModule.
     */
    private final Locale productLocale;

    /**
     * May be null; it is passed unchanged to every JMDConnectionFactory.create call.
     */
    private MoserCommandBlockExecutor cmdBlockExecutor;

    /**
     * Constructor. Default Locale is CANADA.
     */
    public JDBCMetadataProvider() {
        // Uses a fresh TaskStatus, Locale.CANADA and no command block executor.
        this(new TaskStatus(), Locale.CANADA, null);
    }

    /**
     * Constructor.
     * 
     * @param status.
     *            The job status.
     * @param productLocale
     *            The product Locale
     */
    public JDBCMetadataProvider(TaskStatus status, Locale productLocale) {
    	this(status, productLocale, null);	
    }     

    /**
     * Constructor.
     * 
     * @param status.
     *            The job status.
     * @param productLocale
     *            The product Locale
     * @param cmdBlockExecutor
     *            The command block executor
     */
    public JDBCMetadataProvider(TaskStatus status, Locale productLocale, MoserCommandBlockExecutor cmdBlockExecutor) {
        // The importer is created here rather than passed in, so each provider instance has its
        // own.
        jdbcImporter = new MoserJDBCImporter();        
        this.status = status;
        this.productLocale = productLocale;
        this.cmdBlockExecutor = cmdBlockExecutor; 
    }

    /**
     * Constructor.
     * 
     * @param cmdBlockExecutor
     *            The command block executor
     */
    public JDBCMetadataProvider(MoserCommandBlockExecutor cmdBlockExecutor) {
        // Same defaults as the no-argument constructor, but with the given executor.
        this(new TaskStatus(), Locale.CANADA, cmdBlockExecutor);
    }

    @Override
    public Map<String, List<String>> getCatalogsAndSchemas(ProviderProperties providerProperties, List<Exception> exceptions) {
        // The cast requires JDBC provider properties; other ProviderProperties make it throw
        // ClassCastException, which is not caught because it happens before the try.
        JDBCProviderProperties jdbcProperties = (JDBCProviderProperties) providerProperties;
        IJMDModel jModel = null;
        List<JMDException> jmdException = new ArrayList<JMDException>();

        // The connection is closed when the try ends, whether the import returned, failed or was
        // cancelled.
        try (IJMDConnection connection = JMDConnectionFactory.create(jdbcProperties.getUrl(), jdbcProperties.getDriverClass(),
                jdbcProperties.getProperties(), jdbcProperties.getUncertifiedAllowed(), JDBCTraceHandler.createTracehandler(this), cmdBlockExecutor)) {

            if (LoggerAdapter.isDebugEnabled(this)) {
                StringBuilder builder = new StringBuilder("Calling JDBCImporter.getCatalogsSchemas() with connection: {"); //$NON-NLS-1$
                builder.append(connection.toString());
                builder.append("}"); //$NON-NLS-1$
                LoggerAdapter.debug(this, builder.toString());
            }

            // Importer errors may be added to jmdException here as well as thrown; both paths end
            // up in the caller's list through the finally block.
            jModel = jdbcImporter.getCatalogsAndSchemas(connection, jmdException);

            if (LoggerAdapter.isDebugEnabled(this)) {
                StringBuilder builder = new StringBuilder("Results from calling JDBCImporter.getCatalogsSchemas(): "); //$NON-NLS-1$
                builder.append(jModel.toString());
                LoggerAdapter.debug(this, builder.toString());
            }

            // The return value is computed before the finally block runs, so the exceptions are
            // appended to the caller's list after the result is ready but before it is returned.
            return extractCatalogSchemas(jModel);

        } catch (JMDException e) {
            // A thrown JMDException is collected with the recorded ones so it is logged as a
            // warning and reported in the finally block, not added twice.
            jmdException.add(e);
            return Collections.emptyMap();
        } catch (Exception mse) {
            // Any other failure, including one from creating or closing the connection, goes
            // straight into the caller's list without the warning log.
            exceptions.add(mse);
            return Collections.emptyMap();
        } finally {
            logExceptions(jmdException, "Exception from calling JDBCImporter.getCatalogsSchemas()"); //$NON-NLS-1$
            exceptions.addAll(jmdException);
        }
    }

    @Override
    public List<String> getTables(ProviderProperties providerProperties, List<Exception> exceptions, Map<String, Object> cancelJob) {
        JDBCProviderProperties jdbcProperties = (JDBCProviderProperties) providerProperties;
        IJMDModel jModel = null;
        List<JMDException> jmdException = new ArrayList<JMDException>();

        try (IJMDConnection connection = JMDConnectionFactory.create(jdbcProperties.getUrl(), jdbcProperties.getDriverClass(),
                jdbcProperties.getProperties(), jdbcProperties.getUncertifiedAllowed(), JDBCTraceHandler.createTracehandler(this), cmdBlockExecutor)) {

            // No progress callback is given, so listing tables reports no progress.
            JDBCImporter.ImportSpec jmdImportSpec = generateJMDImportSpec(jdbcProperties, connection, null, jmdException);

            // Overrides the option chosen in generateJMDImportSpec, so only tables are imported
            // here regardless of the primary/foreign key setting.
            jmdImportSpec.setImportOption(JDBCImporter.ImportOption.TABLES);

            if (LoggerAdapter.isDebugEnabled(this)) {
                StringBuilder builder = new StringBuilder("Calling JDBCImporter.importTables() with jmdSpec: {"); //$NON-NLS-1$
                builder.append(jmdImportSpec.toString());
                builder.append("}"); //$NON-NLS-1$
                LoggerAdapter.debug(this, builder.toString());
            }

            jModel = jdbcImporter.importTables(jmdImportSpec, cancelJob);

            if (LoggerAdapter.isDebugEnabled(this)) {
                StringBuilder builder = new StringBuilder("Results from calling JDBCImporter.importTables(): "); //$NON-NLS-1$
                builder.append(jModel.toString());
                LoggerAdapter.debug(this, builder.toString());
            }

            return extractTables(jModel);

        } catch (JMDException e) {
            jmdException.add(e);
            return Collections.emptyList();
        } catch (Exception mse) {
            exceptions.add(mse);
            return Collections.emptyList();
        } finally {
            logExceptions(jmdException, "Exception from calling JDBCImporter.importTables()"); //$NON-NLS-1$
            exceptions.addAll(jmdException);
        }
    }

    @Override
    public Module getPhysicalModule(ProviderProperties providerProperties, List<Exception> exceptions, Map<String, Object> cancelJob) {
        // Because this check sits outside the try, an Exception it throws reaches the caller
        // directly, whereas the same check near the end is inside the try and lands in the
        // exceptions list.
        BaseMoserTask.throwIfCancelled(status, "import database metadata"); //$NON-NLS-1$
        JDBCProviderProperties jdbcProperties = (JDBCProviderProperties) providerProperties;
        // Built before connecting so the start, failure and end messages all name the same data
        // source, catalog and schema.
        String logMessage = buildLogMessage(jdbcProperties);
        IJMDModel jModel = null;
        List<JMDException> jmdException = new ArrayList<JMDException>();

        try (IJMDConnection connection = JMDConnectionFactory.create(jdbcProperties.getUrl(), jdbcProperties.getDriverClass(),
                jdbcProperties.getProperties(), jdbcProperties.getUncertifiedAllowed(), JDBCTraceHandler.createTracehandler(this), cmdBlockExecutor)) {

            LoggerAdapter.info(this, "Start importing " + logMessage); //$NON-NLS-1$
            MoserMDImportProgressCallback progressCallback = new MoserMDImportProgressCallback(status, productLocale);
            // The spec shares jmdException with this method, so after importTables the list holds
            // whatever errors the importer recorded.
            JDBCImporter.ImportSpec jmdImportSpec = generateJMDImportSpec(jdbcProperties, connection, progressCallback, jmdException);

            if (LoggerAdapter.isDebugEnabled(this)) {
                StringBuilder builder = new StringBuilder("Calling JDBCImporter.importTables() with jmdSpec: {"); //$NON-NLS-1$
                builder.append(jmdImportSpec.toString());
                builder.append("}"); //$NON-NLS-1$
                LoggerAdapter.debug(this, builder.toString());
            }

            jModel = jdbcImporter.importTables(jmdImportSpec, cancelJob);

            // An empty first result ends the import without trying iterative mode.
            if (modelIsEmpty(jModel)) {
                LoggerAdapter.error(this, "The metadata provider returned an empty model for " + logMessage); //$NON-NLS-1$
                return null;
            }

            // Retry only when the importer recorded errors and the model has no usable table
            // columns; a model without columns but also without errors is rejected below without a
            // retry.
            if (!jmdException.isEmpty() && allColumnMissing(jModel)) {
                // retry the import in iterative mode
                jmdImportSpec.setImportMode(JDBCImporter.ImportMode.ITERATIVE);
                // reset the exceptions and the feedback
                jmdException.clear();
                if(cancelJob != null){
                    cancelJob.clear();
                }
                // The first run's recorded errors were cleared, so only the retry's errors are
                // logged and reported.
                jModel = jdbcImporter.importTables(jmdImportSpec, cancelJob);
            }

            if (LoggerAdapter.isDebugEnabled(this)) {
                StringBuilder builder = new StringBuilder("Results from calling JDBCImporter.importTables(): "); //$NON-NLS-1$
                builder.append(jModel.toString());
                LoggerAdapter.debug(this, builder.toString());
            }

            // After this check the model has exactly one catalog with exactly one schema and at
            // least one table with children.
            if (modelIsEmpty(jModel) || allColumnMissing(jModel)) {
                LoggerAdapter.error(this, "The metadata provider returned an empty model for " + logMessage); //$NON-NLS-1$
                return null;
            }

            List<JMDModelObject> children = jModel.getRoot().getChildren();

            if (children.size() != 1 || children.get(0).getChildren().size() != 1) {
                LoggerAdapter.error(this, "The metadata provider returned multiple models for " + logMessage); //$NON-NLS-1$
                return null;
            }

            BaseMoserTask.throwIfCancelled(status, "import database metadata"); //$NON-NLS-1$
            // The catalog's children are its schemas; with one schema createModules yields one
            // Module, which is returned.
            return createModules(children.get(0), jdbcProperties).get(0);

        } catch (JMDException e) {
            jmdException.add(e);
            return null;
        } catch (Exception mse) {
            exceptions.add(mse);
            return null;
        } finally {
            // Runs on every outcome, so "End importing" is also logged after a null return or a
            // failure.
            logExceptions(jmdException, "Exception from calling JDBCImporter.importTables()"); //$NON-NLS-1$
            exceptions.addAll(jmdException);
            LoggerAdapter.info(this, "End importing " + logMessage); //$NON-NLS-1$
        }
    }

    /**
     * Check whether the model lacks a single catalog and schema, or none of its tables has columns.
     * 
     * @param jModel
     *            The JMDModel to check.
     * @return true if the model cannot be used to initialize a module.
     */
    private static boolean allColumnMissing(IJMDModel jModel) {
        // get catalogs
        List<JMDModelObject> catalogs = jModel.getRoot().getChildren();

        // skip if not single catalog
        if (catalogs.size() != 1) {
            // More than one catalog, or none, counts as unusable even if tables have columns.
            return true;
        }

        // get schemas
        List<JMDModelObject> schemas = catalogs.get(0).getChildren();

        // skip if not single schema
        if (schemas.size() != 1) {
            return true;
        }
        // Returns false at the first table with any children; if every table has null or empty
        // children, or there are no tables, the loop ends and true is returned.
        for (JMDModelObject table : schemas.get(0).getChildren()) {
            if (table.getChildren() == null || table.getChildren().isEmpty()) {
                continue;
            }
            return false;
        }
        return true;
    }

    /**
     * Create a list of new {@link Module} objects, where each list item maps to a given physical model.
     * 
     * @param catalogObj
     *            The JMDModelObject representing the catalog.
     * @param jdbcProperties
     *            The metadata provider properties for supplementing the returned modules with additional data, if required.
     * @return All modules for the catalog for further processing.
     */
    private static List<Module> createModules(JMDModelObject catalogObj, JDBCProviderProperties jdbcProperties) {
        // The data source name may be null; postProcessPhysicalModule then leaves cmDataSource
        // unset and starts generated names with the separator.
        String dataSourceName = jdbcProperties.getDataSource();
        String catalogName = catalogObj.getAttributes().getString(AttributeType.NAME);
        if (catalogName == null) {
            // An empty catalog name keeps the later string concatenation and isEmpty check from
            // dealing with null.
            catalogName = ""; // $NON-NLS-1$
        }
        // parse the model tree
        ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
                                                .configure(DeserializationFeature.ACCEPT_SINGLE_VALUE_AS_ARRAY, true);

        // Custom deserializers for the model object types.
        SimpleModule module = new SimpleModule();
        // Deserializers registered for a type apply to every value of that type in this
        // conversion, so PrimaryKeyColumnDeserializer handles all String fields, not only key
        // columns.
        module.addDeserializer(BaseObjectType.class, new BaseObjectTypeDeserializer())
              .addDeserializer(Index.IndexedColumn.class, new IndexedColumnDeserializer())
              .addDeserializer(String.class, new PrimaryKeyColumnDeserializer())
              .addDeserializer(ForeignKey.FkColumn.class, new FkColumnDeserializer());
        mapper.registerModule(module);
        // Unknown properties are ignored and single values are accepted where arrays are expected,
        // so loosely shaped model trees still convert; each element is expected to be a Module, as
        // the casts below rely on it.
        List<BaseObjectType> modelList = mapper.convertValue(catalogObj.getChildren(), new TypeReference<List<BaseObjectType>>() {
        });

        return postProcessPhysicalModules(dataSourceName, catalogName, modelList);

    }
    
    /**
     * Fills in each Module's data sources and sets its identifier to the catalog name followed by
     * its schema suffix, e.g. catalog "CAT" and schema "S1" give identifier "CAT.S1".
     */
    private static List<Module> postProcessPhysicalModules(String dataSourceName, String catalogName, List<BaseObjectType> modelList) {
        List<Module> physicalModels = new ArrayList<Module>();
        for (BaseObjectType modelBase : modelList) {
            String modelSchema = postProcessPhysicalModule(dataSourceName, catalogName, modelBase);
            ((Module) modelBase).setIdentifier(catalogName + modelSchema);
            physicalModels.add((Module) modelBase);
        }

        return physicalModels;
    }
        
    /**
     * Returns a suffix with the separator before each non-empty schema of the module's data
     * sources, e.g. schemas "A" and "B" give ".A.B".
     */
    private static String postProcessPhysicalModule(String dataSourceName, String catalogName, BaseObjectType modelBase) {
        StringBuilder modelSchema = new StringBuilder();
        for (DataSource ds : ((Module) modelBase).getDataSource()) {
            // An existing cmDataSource is kept; only a missing one is filled from the provider's
            // data source name.
            if (ds.getCmDataSource() == null && dataSourceName != null) {
                ds.setCmDataSource(dataSourceName);
            }
            // A generated name is data source, catalog and schema joined by the separator, e.g.
            // "sales", "CAT", "S1" give "sales.CAT.S1"; with a null data source, empty catalog and
            // schema "S1" it is "..S1".
            if (ds.getName() == null) {
                StringBuilder sb = new StringBuilder();
                if (dataSourceName != null) {
                    sb.append(dataSourceName);
                }
                sb.append(DOT);
                sb.append(catalogName);
                sb.append(DOT);
                final String dsSchema = ds.getSchema() != null ? ds.getSchema() : "";
                sb.append(dsSchema);
                ds.setName(sb.toString());
            }

            // Only add a catalog name if it was specified.
            if (!catalogName.isEmpty()) {
                ds.setCatalog(catalogName);
            }

            // Data sources with a null or empty schema add nothing to the identifier suffix.
            if (ds.getSchema() != null && !ds.getSchema().isEmpty()) {
                modelSchema.append(DOT);
                modelSchema.append(ds.getSchema());
            }
        }
        return modelSchema.toString();
    }    

    /**
     * Generate the JMD importSpec for the metadata providers.
     * The importSpec is used to call the JMD importTables() API.
     * 
     * @param jdbcProperties
     *          used to get import context and configure the importSpec            
     * @param connection
     *          The JMD connection for the JDBC
     * @param callback
     *          The callback for reporting progress
     * @param jmdException
     *          The list of JMDExceptions that arose when getting the model   
     * @return the importSpec.
     */    
    private static JDBCImporter.ImportSpec generateJMDImportSpec(JDBCProviderProperties jdbcProperties, 
            IJMDConnection connection, MoserMDImportProgressCallback callback, List<JMDException> jmdException) {

        // Create a JMD importSpec
        JDBCImporter.ImportSpec jmdImportSpec = new JDBCImporter.ImportSpec();    
        // Null or "null" catalog, schema and table values become the marker from
        // getFilterFromPattern; any other value is passed unchanged.
        jmdImportSpec.setCatalog(getFilterFromPattern(jdbcProperties.getCatalog()));
        jmdImportSpec.setSchema(getFilterFromPattern(jdbcProperties.getSchema()));
        jmdImportSpec.setTable(getFilterFromPattern(jdbcProperties.getTable()));
        // Adds the included or excluded table settings from the properties to the spec before the
        // import option is set.
        MoserJDBCImporter.setInOrExcludedTablesImportSpec(jmdImportSpec, jdbcProperties);    
        jmdImportSpec.setImportOption(jdbcProperties.getImportPrimaryForeignKeys()  ? JDBCImporter.ImportOption.TABLES_COLUMNS_KEYS
                                     : JDBCImporter.ImportOption.TABLES_COLUMNS);    
        // The importer records errors into this list instead of only throwing, so callers must
        // inspect it after the import.
        jmdImportSpec.setExceptions(jmdException);
        jmdImportSpec.setConnection(connection);
        // May be null, as getTables passes no callback.
        jmdImportSpec.setCallback(callback);
        // Both values fall back to the MoserConfig defaults when the properties do not set them.
        jmdImportSpec.setBulkLoadThreshold(jdbcProperties.getBulkLoadThreshold());
        jmdImportSpec.setImportMode(jdbcProperties.getImportMode());

        return jmdImportSpec;
    }       

    /**
     * Get the filter pattern.
     * 
     * @param pattern.
     *            The Filter pattern.
     * @return The filter pattern, or the match-all filter if the pattern is null or "null".
     */
    public static String getFilterFromPattern(String pattern) {
        // Null and the literal "null" both map to the marker, e.g. "SALES" stays "SALES" while
        // "null" does not; an empty string is returned as it is.
        return (pattern == null) || (NULL_CATALOG.equals(pattern)) ? "\ufffds" : pattern; // $NON-NLS-1$
    }

    /**
     * Extract the catalog schemas from the JMDModel.
     * 
     * @param jModel
     *            The JMDModel to use to extract the catalog schemas.
     * @return Map of catalog to schema list else empty.
     */
    private static Map<String, List<String>> extractCatalogSchemas(IJMDModel jModel) {
        // A null model, a null root or a root without children all yield an empty map.
        if (modelIsEmpty(jModel)) {
            return Collections.emptyMap();
        }

        // A TreeMap keeps the catalogs sorted by name; a repeated catalog name keeps only the last
        // catalog's schemas.
        Map<String, List<String>> catalogSchemas = new TreeMap<String, List<String>>();

        for (JMDModelObject catalog : jModel.getRoot().getChildren()) {
            List<String> schemas = null;
            for (JMDModelObject schema : catalog.getChildren()) {
                // The list is created only on the first schema, so a catalog without schemas maps
                // to null rather than an empty list.
                if (schemas == null) {
                    schemas = new ArrayList<String>();
                }
                String schemaName = schema.getAttributes().getString(AttributeType.NAME);
                schemas.add(schemaName);
            }
            String catalogName = catalog.getAttributes().getString(AttributeType.NAME);
            
            if(catalogName == null) {
            	catalogName = "null"; // $NON-NLS-1$
            }
            
            catalogSchemas.put(catalogName, schemas);
        }

        return catalogSchemas;
    }

    private static boolean modelIsEmpty(IJMDModel jModel) {
        // True for a null model, a null root, or a root that reports no children.
        return jModel == null || jModel.getRoot() == null || !jModel.getRoot().hasChildren() ? true : false;
    }

    /**
     * Extract the tables from the JMDModel.
     * 
     * @param jModel
     *            The JMDModel to use to extract the tables.
     * @return Table list if exists else empty list.
     */
    private static List<String> extractTables(IJMDModel jModel) {
        if (modelIsEmpty(jModel)) {
            return Collections.emptyList();
        }

        // Tables are only read when there is exactly one catalog holding exactly one schema; any
        // other shape returns an empty list even if tables exist.
        List<JMDModelObject> children = jModel.getRoot().getChildren();

        if (children.size() != 1) {
            return Collections.emptyList();
        }

        children = children.get(0).getChildren();

        if (children.size() != 1) {
            return Collections.emptyList();
        }

        List<String> tables = new ArrayList<String>();

        for (JMDModelObject table : children.get(0).getChildren()) {
            // Names are added in the model's order and may be null if a table has no name
            // attribute.
            String tableName = table.getAttributes().getString(AttributeType.NAME);
            tables.add(tableName);
        }

        return tables;
    }

    /**
     * Log the Exceptions raised by the JMD importer.
     * 
     * @param jmdException
     *            The Exceptions raised while importing.
     * @param message
     *            The message to log.
     */
    private void logExceptions(List<JMDException> jmdException, String message) {
        // Logs each exception separately with the same message, so nothing is logged for an empty
        // list.
        for (JMDException e : jmdException) {
            LoggerAdapter.warn(this, message, e);
        }
    }

    /**
     * Generate the log message from the JDBC provider parameters for the
     * data source, catalog and schema.
     * 
     * @param jdbcProperties
     *            The JDBC provider properties.
     * @return The log message.
     */
    private static String buildLogMessage(JDBCProviderProperties jdbcProperties){
        String datasource = jdbcProperties.getDataSource();
        String catalog = jdbcProperties.getCatalog();
        String schema = jdbcProperties.getSchema();
        // Only null and the marker count as absent here; any other value, including the literal
        // "null", is logged as given.
        boolean isNoCatalog = catalog == null || catalog.equals("\ufffds");
        boolean isNoSchema = schema == null || schema.equals("\ufffds");
        StringBuilder logMessage = new StringBuilder();
        // E.g. data source "sales", no catalog and schema "S1" give "schema: S1 (datasource:
        // sales)"; with neither set it is "datasource: sales".
        if(isNoSchema && isNoCatalog){
            logMessage.append("datasource: "); // $NON-NLS-1$
            logMessage.append(datasource);
        } else if(isNoSchema){
            logMessage.append("catalog: "); // $NON-NLS-1$
            logMessage.append(catalog);   
            logMessage.append(" (datasource: "); // $NON-NLS-1$
            logMessage.append(datasource);
            logMessage.append(")"); // $NON-NLS-1$
        } else if(isNoCatalog) {
            logMessage.append("schema: "); // $NON-NLS-1$
            logMessage.append(schema);   
            logMessage.append(" (datasource: "); // $NON-NLS-1$
            logMessage.append(datasource);
            logMessage.append(")"); // $NON-NLS-1$
        } else {
            logMessage.append("schema: "); // $NON-NLS-1$
            logMessage.append(schema);        
            logMessage.append(" (catalog: "); // $NON-NLS-1$
            logMessage.append(catalog);    
            logMessage.append(", datasource: "); // $NON-NLS-1$
            logMessage.append(datasource);
            logMessage.append(")"); // $NON-NLS-1$
        }
        
        return logMessage.toString();
    }
    
    /**
     * Build the table filter from a given list of table filters 
     * @param tableFilters   The list of table filters      
     * @return  The constructed table filter
     */
    public static String buildTableFilter(JSONArray tableFilters) {
        // A null array gives the marker string alone, the same result as an array whose filters
        // add nothing.
        if (tableFilters == null) {
            return "\ufffds"; // $NON-NLS-1$
        }
        StringBuilder sb = new StringBuilder();
        for (Object o : tableFilters) {
            // The joiner is appended before every filter after the first non-empty one, including
            // before a filter whose condition turns out to be unknown.
            if (sb.length() > 0) {
                sb.append("\ufffdo"); // $NON-NLS-1$
            }
            // Each element is cast to a JSON object whose condition and value are read as strings.
            JSONObject tableFilter = (JSONObject) o;
            String condition = (String) tableFilter.get(CONDITION);
            String value = (String) tableFilter.get(VALUE);
            // E.g. startsWith "A" gives "A" followed by the marker, and contains "B" gives "B"
            // with the marker on both sides; two such filters are joined by the joiner.
            if (STARTS_WITH.equals(condition)) {
                sb.append(value).append("\ufffds"); // $NON-NLS-1$
            } else if (ENDS_WITH.equals(condition)) {
                sb.append("\ufffds").append(value); // $NON-NLS-1$
            } else if (MATCHES.equals(condition)) {
                // The value is used as given, with no marker added.
                sb.append(value);
            } else if (CONTAINS.equals(condition)) {
                sb.append("\ufffds").append(value).append("\ufffds"); // $NON-NLS-1$ // $NON-NLS-2$
            } else if (sb.length() > 0) {
                // Removes the separator appended for an unknown condition
                sb.delete(sb.length() - "\ufffdo".length(), sb.length()); // $NON-NLS-1$
            }
        }
        // If no filter had a known condition, the marker alone is returned instead of an empty
        // string.
        return sb.length() > 0 ? sb.toString() : "\ufffds"; // $NON-NLS-1$
    }        
}
