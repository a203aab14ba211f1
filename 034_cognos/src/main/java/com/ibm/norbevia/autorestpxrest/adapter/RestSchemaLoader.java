package com.ibm.norbevia.autorestpxrest.adapter;

import com.ibm.norbevia.autorestphoenix.api.ExceptionFactory;
import com.ibm.norbevia.autorestphoenix.api.RestContext;
import com.ibm.norbevia.autorestphoenix.api.SchemaProfile;
import com.ibm.norbevia.autorestphoenix.api.core.ConfigLog;
import com.ibm.norbevia.autorestphoenix.api.core.HttpAction;
import com.ibm.norbevia.autorestphoenix.api.core.HttpMethod;
import com.ibm.norbevia.autorestphoenix.api.core.JsonUtil;
import com.ibm.norbevia.autorestphoenix.api.core.OperationType;
import com.ibm.norbevia.autorestphoenix.api.core.StatusRule;
import com.ibm.norbevia.autorestphoenix.api.core.TraceLog;
import com.ibm.norbevia.autorestphoenix.api.metadata.ColumnContainer;
import com.ibm.norbevia.autorestphoenix.api.metadata.ComplexKind;
import com.ibm.norbevia.autorestphoenix.api.metadata.ComplexMode;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetadataElement;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetadataItem;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetadataLoader;
import com.ibm.norbevia.autorestphoenix.api.metadata.MetadataMap;
import com.ibm.norbevia.autorestphoenix.api.type.DataType;
import com.ibm.norbevia.autorestphoenix.api.zephyr.PathSpec;
import com.ibm.norbevia.autorestpxrest.profiles.jira.JiraSchemaProfile;
import com.ibm.norbevia.autorestpxrest.scanner.SampleUriScanner;
import com.ibm.norbevia.autorestpxrest.scanner.ScanOptions;
import com.ibm.norbevia.autorestpxrest.scanner.ScanResult;
import com.ibm.norbevia.autorestpxrest.scanner.ScannedField;
import com.fasterxml.jackson.databind.JsonNode;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import com.ibm.norbevia.phoenix.api.core.TimeFormat;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class RestSchemaLoader implements AdapterConstants {
    
    public static final String AUTHENTICATION_KEY = "#authentication";

    public static final String REAUTHENTICATION_KEY = "#reauthentication";

    public static final String DESCRIPTION_KEY = "#description";

    protected final LoaderContext                         context;

    protected final SampleUriScanner                      scanner = new SampleUriScanner();
    
    private static final String POST_KEY="#post";
    private static final String PATH_KEY="#path";


    private final static String[]                         OAUTH_URI_FIELDS = new String[] {
        "AuthURI", "LogoffURI", "RedirectURI", "TokenURI" };

    private static final Map<String, Class<? extends SchemaProfile>> SCHEMA_PROFILES;
        static {
            SCHEMA_PROFILES = new HashMap<>();
            SCHEMA_PROFILES.put("JiraSchema", JiraSchemaProfile.class);

        }
    
    public RestSchemaLoader(LoaderContext context) {
        this.context = context;
    }

    boolean load(RestContext restContext, ScanOptions defaultScanOptions, MetadataLoader mLoader, JsonNode jSchema) {
        
        // initialize connection attributes
        TraceLog trace = restContext.traceLog;
        
        if(restContext.getMetaMap() == null) {
            restContext.setMetaMap(new MetadataMap(restContext, context));
        }

        URI baseUri = null;

        // sampling the server URI root to find authentication schemes
        if (((AdapterContext)restContext).getBaseUri() != null) {
            baseUri = ((AdapterContext)restContext).getBaseUri();
        }

        // accept extra table for sampling
        String tableName = null;
        String requestLine = restContext.getAttributes().getString("Sample");
        tableName = restContext.getAttributes().getString("Table");

        SampleEndpoint extraEndpoint = null;
        if (tableName != null || requestLine != null) {
            try {
                extraEndpoint = new SampleEndpoint(tableName, requestLine);
                String scheme = extraEndpoint.getUri().getScheme();
                // in secure mode the extra table cannot use a local scheme
                if (restContext.isSecureMode() 
                        && (JsonUtil.isEmpty(scheme) 
                                || scheme.equals("file") 
                                || scheme.equals("res")
                                )) {
                    throw ExceptionFactory.create(9818);
                }
            } catch (URISyntaxException e) {
                throw ExceptionFactory.create(trace, e, 9805);
            }
        }
        
        if (jSchema != null) {
            applyAuthentication(jSchema, (AdapterContext)restContext);
        }

        // Invoke the profiles system
        String hostname = null;
        if(baseUri != null){
            try{
                // Credentials and the hostname must be set before authenticating and before the
                // profile loader runs against the base URI.
                applyAuthCredentials(restContext, jSchema);
                hostname = JsonHelper.getString(jSchema, "#hostname");
                if ( !JsonUtil.isEmpty(hostname) ) {
                    context.setHostname(hostname);
                }
                if(restContext.getAuth().authenticationPending()) {
                    restContext.getAuth().authenticate(restContext);
                }
                mLoader.load(restContext, context, baseUri.toString(), jSchema, SCHEMA_PROFILES);
            } catch (IOException e){
                throw ExceptionFactory.create(e);
            }
        }

        JsonNode jTableSchema = jSchema;
        
        // Look for a #schema section under the root node
        if (jSchema != null && jSchema.has("#schema")) {
            jTableSchema = jSchema.get("#schema"); 
        }
        // if hostname is already found from profile system... just move on
        // otherwise, extract it from the schema and if it exists, set it in the context
        if (hostname==null) {
            hostname = JsonHelper.getString(jSchema, "#hostname");
            if ( !JsonUtil.isEmpty(hostname) ) {
                context.setHostname(hostname);
            }
            applyAuthCredentials(restContext, jSchema);
        }

        applySettings(jSchema, trace);

        {
            // Extract #http section, if provided
            JsonNode jStatusMappings = JsonHelper.getNode(jSchema, "#http");
            if (jStatusMappings != null && jStatusMappings.isArray()) {
                applyHttpStatusMappings(jStatusMappings);
            }
        }

        if (trace.isEnabled()) {
            trace.begin();
            if (hostname != null) {
                trace.put("hostname", hostname);
            }
            trace.log(Level.FINE, "RestLoader.initialize");
        }

        List<SampleEndpoint> sampleEndpoints = new ArrayList<SampleEndpoint>();

        ArrayList<MetadataElement> units = null;

        if (jSchema == null) {
            // when no schema is provided, the tables are built by sampling
            units = new ArrayList<MetadataElement>();
        } else {
            // A schema given without table entries is an error, not a reason to fall back to
            // sampling.
            if (jTableSchema == null || !jTableSchema.isObject() || jTableSchema.size() == 0) {
                throw ExceptionFactory.create(9819);
            }

            // Store the schema for later access
            context.addSchema(new RestSchemaWrapper(null, jSchema));

            // Build relational metadata tree
            units = buildUnits(jTableSchema, context.getRootName(), context.getRootSchema(), sampleEndpoints,
                    trace);

        }

        // The extra endpoint goes last, after the endpoints queued by the schema.
        if (extraEndpoint != null) {
            sampleEndpoints.add(extraEndpoint);
        }
        // Authentication is retried here because the profile path only runs when a base URI
        // exists.
        if(restContext.getAuth().authenticationPending()) {
            restContext.getAuth().authenticate(restContext);
        }
        // Sample the endpoints to infer columns
        for (SampleEndpoint endPoint : sampleEndpoints) {
            sampleTable(restContext, jTableSchema, context.getRootName(), endPoint, defaultScanOptions, trace, units);
        }

        this.context.setUnits(units);

        return true;
    }

    /**
     * Parse the #description, #version, #syntax, #fixeddelay and #rename settings into the context.
     * @param jSchema - pointer to the root node of the schema.
     * @param configLog - trace logging log
     */
    protected void applySettings(JsonNode jSchema, ConfigLog configLog) {
        String description = JsonHelper.getString(jSchema, DESCRIPTION_KEY);
        if ( !JsonUtil.isEmpty(description) ) {
            context.setDescription(description);
        }

        String version = JsonHelper.getString(jSchema, "#version");
        if ( !JsonUtil.isEmpty(version) ) {
            context.setVersion(version);
        }

        String syntax = JsonHelper.getString(jSchema, "#syntax");
        if ( !JsonUtil.isEmpty(syntax) ) {
            try {
                context.setSyntaxType(SyntaxType.valueOf(syntax.toUpperCase()));
            } catch (IllegalArgumentException e) {
                // An unknown #syntax falls back to RESTY rather than failing.
                context.setSyntaxType(SyntaxType.RESTY); // Use default if the value is not recognized
            }
        }

        Integer fixedDelay = JsonHelper.getInteger(jSchema, "#fixeddelay");
        // Fixed delays below -1 are ignored.
        if (fixedDelay != null && fixedDelay.intValue() >= -1) {
            context.setFixedDelay(fixedDelay);
        }
        
        String renamePattern = JsonHelper.getString(jSchema, "#rename");
        if (!JsonUtil.isEmpty(renamePattern)) {
            try {
                Pattern renamePair = Pattern.compile(renamePattern);
                context.setRenamePattern(renamePair);
            } catch (PatternSyntaxException e) {
                // renamePattern syntax is invalid; ignore
            }
        }

        if (configLog.isEnabled()) {
            configLog.begin();
            if (description != null)
                configLog.put("description", description);
            // Report the requested syntax and the one in effect
            configLog.put("syntax", (syntax == null ? "" : syntax + "->") + context.getSyntaxLabel());
            if (version != null)
                configLog.put("version", version);
            if (fixedDelay != null)
                configLog.put("fixeddelay", fixedDelay); //$NON-NLS-1$
            if (renamePattern != null)
                configLog.put("rename", renamePattern); //$NON-NLS-1$
            configLog.log(Level.FINE, "RestLoader.initialize");
        }
    }

    /**
     * Load any #authentication and #reauthentication properties.
     * @param jSchema - pointer to the root node of the schema.
     * @param settings - receives the authentication configurations
     */
    protected void applyAuthentication(JsonNode jSchema, AuthSettings settings) {
        JsonNode jAuth = jSchema.get(AUTHENTICATION_KEY);
        AuthConfig baseAuth = null;
        AuthConfigParser authParser = new AuthConfigParser();

        if (jAuth != null) {
            baseAuth = authParser.parse(jAuth);
            settings.setAuth(baseAuth);
        }

        jAuth = jSchema.get(REAUTHENTICATION_KEY);
        if (jAuth != null) {
            AuthConfig reauth = authParser.parse(jAuth);
            // If scopes not provided for reauth, then copy them in from baseAuth
            if ((reauth.getScopes() == null || reauth.getScopes().length == 0) && baseAuth != null) {
                reauth.setScopes(baseAuth.getScopes());
            }
            settings.setReauth(reauth);
        }
    }

    /**
     * Samples a REST endpoint and merges the inferred columns into the metadata tree.
     * When no URI is given, it is built from the first path of the matching schema operation.
     * 
     * @param restContext - the REST context
     * @param jSchema - pointer to the root node of the schema.
     * @param defaultSchemaName - name of the default table
     * @param endPoint - info about the REST table to be sampled
     * @param scanOptions - attribute settings for the scan (default or table-specific)
     * @param trace - REST Handlers trace logger
     * @param units - the known tables
     */
    protected void sampleTable (RestContext restContext, JsonNode jSchema, String defaultSchemaName, SampleEndpoint endPoint, ScanOptions scanOptions, 
    		TraceLog trace, ArrayList<MetadataElement> units) {

        // Sampling section ------------------------------------------------------------------

        URI endpointUri = endPoint.getUri();
        // table name given for the endpoint, if any
        String schemaName = endPoint.getTableName();
        // find a path definition for the endpoint from the #schema if it is not provided by the table element 
        if (endpointUri != null && schemaName == null) {
            if (jSchema != null) {
                schemaName = findEndpointKey(endpointUri, jSchema, restContext);
            }
            if (schemaName == null) {
                schemaName = endPoint.getDefaultTableName();
            }
        }

        if (schemaName != null && trace.isEnabled()) {
            trace.begin();
            trace.put("tableName", schemaName);
            trace.log(Level.FINE, "RestLoader.sample");
        }

        // access/create the representation of the collection of columns/parameters of this schema/API
        RestTable2 endpointCollection = null;
        // A table is only created when a URI is present; for a name alone an existing table is
        // looked up.
        if (schemaName != null || endpointUri != null) {
            String defaultSchemaOrPathName = defaultSchemaName;

            endpointCollection = findOrCreateTable(units, schemaName, defaultSchemaOrPathName, endpointUri != null);
        }

        ScanResult scannedResult = null;
        RestTable pathCollection = null;

        if (schemaName != null) {
            pathCollection = findPathOperation(units, schemaName, defaultSchemaName);
        }

        HttpMethod httpMethod = endPoint.getMethod();

        // no URI given: build it from the first path of the matching schema operation
        if (pathCollection != null && endpointUri == null) {
        	String samplePath;
            try {
                samplePath = pathCollection.getPaths()[0].getPath();
                httpMethod = pathCollection.getPaths()[0].getOperation();

                List<NameValuePair> params = null;
                // split off the query string, if any
                int questionMark = samplePath.indexOf('?');
                if (questionMark > -1) {
                    String[] pairs = JsonUtil.split((CharSequence) samplePath.substring(questionMark + 1), '&');
                    // rebuild the path without the query string
                    samplePath = samplePath.substring(0, questionMark);
                    // restore the query string vars in a list
                    params = new LinkedList<NameValuePair>();
                    for (String pair : pairs) {
                        int equals = pair.indexOf('=');
                        if (equals == -1) {
                            params.add(new BasicNameValuePair(pair, "")); //$NON-NLS-1$
                        } else {
                            params.add(new BasicNameValuePair(pair.substring(0, equals), pair.substring(equals + 1)));
                        }
                    }
                }
                // rebuild the URI
                endpointUri = restContext.buildUri(samplePath, params, context).build();
                // Log the uri to be used
                if (trace.isEnabled()) {
                    trace.begin();
                    trace.put("uri", endpointUri.toString());
                    trace.log(Level.FINE, "RestLoader.assumed"); //$NON-NLS-1$
                }

            } catch (URISyntaxException e) {
                // The exception is created but not thrown, so a bad path leaves the URI null and
                // nothing is sampled.
                ExceptionFactory.create(e);
            }
        }

        if(endpointUri != null) {
            
            try {
                // The start time is only taken when the table has a name, so an unnamed sample
                // reports a duration measured from 0.
                long start = 0;
                if (schemaName != null && trace.isEnabled()) {
                    trace.begin();
                    trace.put("uri", endpointUri.toString());
                    trace.put("tableName", schemaName);
                    trace.log(Level.FINE, "RestLoader.sampling"); //$NON-NLS-1$
                    start = System.currentTimeMillis();
                }
                scannedResult = scanner.scanSampleUri(restContext, endPoint, pathCollection, scanOptions);
                if (trace.isEnabled()) {
                    long duration = System.currentTimeMillis() - start;
                    trace.begin();
                    trace.put("duration", TimeFormat.formatDuration(duration));
                    trace.log(Level.FINE, "RestLoader.sampled"); //$NON-NLS-1$
                }
            } catch (IOException e) {
                throw ExceptionFactory.create(e, "Unable to scan " + endpointUri.toString());
            }
        }

        RestTable scannedPath = null;

        // build a path item for this (endpoint) path
        if (endpointUri != null) {
            scannedPath = buildPath(schemaName, endPoint.getPathSuffix(), httpMethod, endpointCollection, scannedResult, trace);
        }

        if (scannedPath != null) {
            mergeScanResult(scannedResult, scannedPath, trace);
        }
    }

    protected RestTable buildPath(String pathKey, String path, HttpMethod method, RestTable2 endpointCollection, ScanResult scan, TraceLog trace) {
        // find or setup a path
        RestTable pathItem = null;
        String pathName = stripSchemaPrefix(pathKey);

        // reuse an existing path item of that name
        if (endpointCollection.childCount() !=0) {
            pathItem = (RestTable)endpointCollection.findChild(pathName);
        }

        if (pathItem == null) {
            // insert a new path item in the tree
            pathItem = new RestTable(endpointCollection);
            pathItem.setName(pathName);

            // The path is cut at the first '?' or '#', then prefixed with the method and followed
            // by the scan suffix, for the trace.
            int stopQuery = path.indexOf('?');
            int stopAnchor = path.indexOf('#');
            int stop = minNonNegative(stopQuery, stopAnchor, path.length());
            String partPath = (stop == path.length()) ? path : path.substring(0, stop);
            path = method.toString() 
                    + ' ' 
                    + partPath
                    + (scan.getSuffix()==null?"":(' ' + scan.getSuffix()));

            // add to the path to the list of paths to be generated
            String pathURI = path;
            PathSpec pathSpec = new PathSpec(null, pathURI, false);
            pathItem.setPaths(new PathSpec[] { pathSpec });

            // The paths found by the scan replace the single path set just above.
            pathItem.setPaths(scan.getPaths());
            endpointCollection.addChild(pathItem);
            
            if (trace.isEnabled()) {
                trace.begin();
                trace.put("path", pathURI);
                trace.log(Level.FINE, "RestLoader.built"); //$NON-NLS-1$
            }
        }
        return pathItem;
    }

    protected void mergeScanResult(ScanResult scan, RestTable parameterItem, TraceLog trace) {
        // reset the key path information from the scan
        parameterItem.setKeyPaths(scan.getRoot().getKeyPaths());

        // are there specific fields in the scan results
        Collection<ScannedField> columns = null;

        // For a keyed root, the columns come from its value child: the root itself when that child
        // is keyed or array-like, the union's members, or the child alone.
        if (scan.getRoot().isKeyed()) {
            ScannedField keyColumnPlaceholder = scan.getRoot().getChild(false);
            if (keyColumnPlaceholder == null) {
                columns = null;
            } else if ((keyColumnPlaceholder.isKeyed() || keyColumnPlaceholder.isArrayLike())) {
                columns = new LinkedList<ScannedField>();
                columns.add(scan.getRoot());
            } else if (keyColumnPlaceholder.isUnion()) {
                columns = keyColumnPlaceholder.getChildren();
            } else {
                columns = new LinkedList<ScannedField>();
                columns.add(keyColumnPlaceholder);
            }

        } else if (scan.getRoot().isMap()) {
            columns = new LinkedList<ScannedField>();
            columns.add(scan.getRoot());
        } else {
            columns = scan.getRoot().getChildren();
        }

        if(columns != null) {
            buildColumns(parameterItem, columns);
        }

        if (trace.isEnabled()) {
            trace.begin();
            if (scan.getRoot().isMap()) {
                trace.put("mapkey", scan.getRoot().getMapInfo().toString());
            }
            trace.log(Level.FINE, "RestLoader.merged"); //$NON-NLS-1$
        }

        // renumber any missing ordinals
        parameterItem.assignMissingOrdinals();
        
        if(columns != null) {
            applyNestedTypes(parameterItem, columns);
        }
    }
    
    /**
     * Finds the top-level table with the given name (exact match first, then ignoring case).
     * When no name can be derived, the default name is used; when no table is found, one may be created.
     * 
     * @param roots - list of known tables
     * @param tableName - potential name for the table
     * @param defaultName - default name for the table if one isn't provided
     * @param createIfNull - create a new table if one doesn't exist
     * @return corresponding RestTable2 for the tableName passed in
     */
    private RestTable2 findOrCreateTable (ArrayList<MetadataElement> roots, String tableName, String defaultName, boolean createIfNull) {

        RestTable2 foundTable = null;
        RestTable2 nameMatchIgnoreCaseTable = null;

        // keep only the identifier characters before the dot
        String table2Name = toIdentifier(tableName);
        if (table2Name == null) {
            table2Name = defaultName;
        }

        for (MetadataElement ele : roots) {
            if (ele.getName().equals(table2Name)) {
                foundTable = (RestTable2) ele;
                break;
            }
            // use it if no exact match is found
            if (nameMatchIgnoreCaseTable == null && ele.getName().equalsIgnoreCase(table2Name)) {
                nameMatchIgnoreCaseTable = (RestTable2) ele;
            }
        }
        // use more lenient matching if exact match not found
        if (foundTable == null && nameMatchIgnoreCaseTable != null) {
            foundTable = nameMatchIgnoreCaseTable;
        }
        // no table found and table should be created
        if (foundTable == null && createIfNull) {
            foundTable = new RestTable2(this.context);
            foundTable.setName(table2Name);
            foundTable.setTopLevel(true);
            roots.add(foundTable);
        }
        return foundTable;
    }

    /**
     * @param items - all previous user set tables/API end points
     * @param pathName - the endpoint path
     * @param defaultSchema - the table name used when the path has no prefix
     * @return corresponding RestTable path schema to the given pathName
     */
    private RestTable findPathOperation(ArrayList<MetadataElement> items, String pathName, String defaultSchema) {

        RestTable foundPath = null;

        String table2Name = null;
        String pathLabel = null;
        // "schema.path" is split on the first dot; without a dot the name is the path and the
        // default schema holds it.
        int dot = pathName.indexOf('.');
        if (dot == -1) {
            table2Name = pathName;
            pathLabel = defaultSchema;
        } else {
            table2Name = pathName.substring(dot + 1);
            pathLabel = pathName.substring(0, dot);
        }

        MetadataElement foundTable2 = null;
        MetadataElement nameMatchIgnoreCaseTable2 = null;

        for (MetadataElement ele : items) {
            if (ele.getName().equals(pathLabel)) {
                foundTable2 = ele;
                break;
            }
            // use it if no exact match is found
            if (nameMatchIgnoreCaseTable2 == null && ele.getName().equalsIgnoreCase(pathLabel)) {
                nameMatchIgnoreCaseTable2 = ele;
            }
        }
        if (foundTable2 == null) {
            if (nameMatchIgnoreCaseTable2 != null) {
                foundTable2 = nameMatchIgnoreCaseTable2;
            } else {
                return null;
            }
        }
        // flag operation not found when is no children in the table
        if (foundTable2.getItems().isEmpty())
            return null;

        // lookup by exact name before resorting to a case-insensitive search
        foundPath = (RestTable) foundTable2.findChild(table2Name);
        if (foundPath != null) {
            return foundPath;
        }

        for (int i = 0; i < foundTable2.childCount(); i++) {
            if (foundTable2.getItemAt(i).getName().equalsIgnoreCase(table2Name)) {
                foundPath = (RestTable) foundTable2.getItemAt(i);
                return foundPath;
            }
        }
        return null;
    }

    /**
     * Processes the columns of a scanned record of the schema
     * 
     * @param parent
     *            -- either a {@link RestTable} or a {@link ComplexColumn} representing the containing table or
     *            structure
     * @param fieldSchemas
     *            -- a collection of {@link ScannedField} representing the subfields of the container
     */
    protected void buildColumns(ColumnContainer parent, Collection<ScannedField> fieldSchemas) {
        MetadataItem column;
        ItemMetadata baseColumn;
        ComplexColumn complexColumn;
        int countColumn = -1;

        // if we are dealing with a map, replace the collection with the column representing values
        // sometimes (wrongly) a list of rows is being passed as a map.  In that case the size should be 2
        if (parent != parent.getRoot() && ((ComplexColumn)parent).getKind() == ComplexKind.MAP
                        && parent.getChildren().size() == 2) {
            Iterator<ScannedField> iterator = fieldSchemas.iterator();
            ScannedField map = iterator.next();
            // get the values if present
            fieldSchemas = new LinkedList<ScannedField>();
            fieldSchemas.add(map);
            countColumn++;
        }

        if (fieldSchemas == null)
            return;
        for (ScannedField field : fieldSchemas) {
            countColumn++;
            
            column = findExistingColumn(parent, field, countColumn);
            
            baseColumn = null;
            complexColumn = null;
     
            ItemMetadata previousPlaceHolder = null;

            // A placeholder column met by a complex field is rebuilt as a complex column and later
            // swapped in at the placeholder's position.
            if (column != null && column.isPlaceholder() && field.getType().isComplex()) {
                previousPlaceHolder = (ItemMetadata) column;
                column = null;
            }
            

            // New column to create
            if (column == null) {
                int arraySize = 0;
                switch (field.getType()) {
                    case List:
                        switch (field.getOptions().mode) {
                            case 0:
                                break;
                            case 1:
                                // multi value even when array of 1 element
                                arraySize = field.getSize();
                                break;
                            default:
                                // Only check statistics when not forced to be normalized
                                // collect arrays to flatten into columns when statistics indicate
                                // - they have the same size in all collected samples, and
                                // - they are nested deeply enough
                                if (field.getFirst() == field.getSize() && field.getNesting()>= 5) {
                                    arraySize = field.getSize();
                                }
                                break;
                        }
                        // Create the list column; its mapping strategy is chosen later in applyListType
                        complexColumn = new ComplexColumn(parent, ComplexKind.LIST, arraySize);
                        break;
                    case Null:
                        baseColumn = new ItemMetadata(parent, "varchar");
                        break;
                    case Map:
                        complexColumn = new ComplexColumn(parent, ComplexKind.MAP, 0);
                        // add the column describing the map entries
                        ItemMetadata col = new ItemMetadata(complexColumn, field.getMapInfo().getType()
                                .toString());
                        col.setName((field.getMapInfo().getName() == null) ? "" : field.getMapInfo().getName()); //$NON-NLS-1$
                        complexColumn.addChild(col);
                        col.setTypeDetails(field.getMapInfo().getType().toString(),
                                field.getMapInfo().getLength(), field.getMapInfo().getScale());
                        col.setKey(false);
                        break;
                    case UDT:
                        complexColumn = new ComplexColumn(parent, ComplexKind.UDT, 0);
                        break;
                    case Set:
                    case Tuple:
                    case Variant:
                    case Position:
                    case Hierarchy:
                    case Simple:
                    case Row:
                        break;
                    default:
                        baseColumn = new ItemMetadata(parent, field.getType().toString());
                        break;
                }
                // Types with no case that creates a column (Set, Tuple, Variant, and the others
                // listed) leave both columns null, so this branch needs baseColumn to be set.
                if (complexColumn == null) {
                    baseColumn.setName(field.getName());
                    parent.addChild(baseColumn);
                } else {
                    // A map with an empty name is given the name "~".
                    if (complexColumn.kind == ComplexKind.MAP && JsonUtil.isEmpty(field.getName())) {
                        complexColumn.setName("~");
                    } else {
                        complexColumn.setName(field.getName());
                    }
                    if (previousPlaceHolder == null) {
                        parent.addChild(complexColumn);
                    } else {
                        parent.replaceChild(previousPlaceHolder, complexColumn);
                    }
                }
            } else {
                if (column.isComplex()) {
                    complexColumn = (ComplexColumn) column;
                } else {
                    baseColumn = (ItemMetadata) column;
                }
            }

            if (baseColumn != null) {

                if (field.isKey()) {
                    baseColumn.setKey(true);
                }
                // A field that is optional is marked nullable.
                if (field.isOptional()) {
                    baseColumn.setNullable(true);
                }

                int maxLen = field.getLength();
                int maxScale = field.getScale();

                switch (field.getType()) {
                    case LongVarChar:
                    case Clob:
                        // The sampled length is scaled by the char factor and raised to the clob
                        // minimum; an existing precision is kept when larger.
                        maxLen = (int) (maxLen * field.getOptions().charFactor);
                        maxLen = Math.max(field.getOptions().minClob, maxLen);
                        // fields used for filtering may already have length over the minimum
                        if (baseColumn.getPrecision() != null)
                            maxLen = Math.max(maxLen, baseColumn.getPrecision());
                        break;
                    case LongVarBinary:
                    case Blob:
                        maxLen = (int) (maxLen * field.getOptions().binaryFactor);
                        maxLen = Math.max(field.getOptions().minBlob, maxLen);
                        // fields used for filtering may already have length over the minimum
                        if (baseColumn.getPrecision() != null)
                            maxLen = Math.max(maxLen, baseColumn.getPrecision());
                        break;

                    case Binary:
                    case VarBinary:
                        maxLen = (int) (maxLen * field.getOptions().binaryFactor);
                        maxLen = Math.max(field.getOptions().minBinary, maxLen);
                        // fields used for filtering may already have length over the minimum
                        if (baseColumn.getPrecision() != null)
                            maxLen = Math.max(maxLen, baseColumn.getPrecision());
                        break;
                    case Bit:
                        // Bit lengths below 2 become 1; longer ones are raised to the binary
                        // minimum.
                        if (maxLen < 2)
                            maxLen = 1;
                        else
                            maxLen = Math.max(field.getOptions().minBinary, maxLen);
                        // fields used for filtering may already have length over the minimum
                        if (baseColumn.getPrecision() != null)
                            maxLen = Math.max(maxLen, baseColumn.getPrecision());
                        break;
                    case GUID:
                        // A GUID is always 36 characters long.
                        maxLen = 36;
                        break;
                    case Char:
                    case NVarChar:
                    case VarCharIgnoreCase:
                    case VarChar:
                        maxLen = (int) (maxLen * field.getOptions().charFactor);
                        // The char minimum is only applied when the longest sampled value is under
                        // 32 characters.
                        if (field.getMaxLength() < 32)
                            maxLen = Math.max(field.getOptions().minChar, maxLen);
                        
                        // fields used for filtering may already have length over the minimum
                        if (baseColumn.getPrecision() != null) {
                           maxLen = Math.max(maxLen, baseColumn.getPrecision());
                        } 
                        break;
                    case Date:
                        // A date is always given length 10 and scale 0, whatever the sample
                        // reported.
                        maxLen = 10;
                        maxScale = 0;
                        break;
                    case Time:
                        if (baseColumn.getScaleHint() != null) {
                            maxScale = Math.max(maxScale, baseColumn.getFractionDigits());
                        }

                        // adjust for the number of fraction digits
                        maxScale = clamp(maxScale, 0, 9);
                        // Time length is 8 for hh:mm:ss, plus a dot and the fraction digits, so a
                        // scale of 3 gives 9 + 3 = 12.
                        maxLen = maxScale == 0 ? 8 : (9 + maxScale);

                        break;
                    case TimeWithTimeZone:
                        if (baseColumn.getScaleHint() != null) {
                            maxScale = Math.max(maxScale, baseColumn.getFractionDigits());
                        }

                        // adjust for the number of fraction digits
                        maxScale = clamp(maxScale, 0, 9);
                        // With a zone the time grows by 6 characters: 14 without fraction, 15 +
                        // scale with one, so scale 3 gives 18.
                        maxLen = maxScale == 0 ? 14 : (15 + maxScale);

                        break;
                    case Timestamp:
                        if (baseColumn.getScaleHint() != null) {
                            maxScale = Math.max(maxScale, baseColumn.getFractionDigits());
                        }

                        // adjust for the number of fraction digits
                        maxScale = clamp(maxScale, 0, 9);
                        // Timestamp length is 19 for the date and time, plus a dot and the
                        // fraction digits, so a scale of 6 gives 26.
                        maxLen = maxScale == 0 ? 19 : (20 + maxScale);

                        break;
                    case TimestampWithTimeZone:

                        if (baseColumn.getScaleHint() != null) {
                            maxScale = Math.max(maxScale, baseColumn.getFractionDigits());
                        }

                        maxScale = clamp(maxScale, 0, 9);
                        // Timestamp with zone is 25 without fraction, 26 + scale with one, so
                        // scale 9 gives 35.
                        maxLen = maxScale == 0 ? 25 : (26 + maxScale);
                        break;
                    case Decimal:
                    case Numeric:
                        // if precision is defined use it as minimum
                        if (baseColumn.getDefinedLength() != null) {
                            maxLen = Math.max(maxLen, baseColumn.getDefinedLength());
                        }

                        // if scale defined as factional digits use the max of the two
                        if (baseColumn.getScaleHint() != null) {
                            maxScale = Math.max(maxScale, baseColumn.getFractionDigits());
                        }

                    // Decimal and Numeric fall through to here; they only adjust length and scale
                    // before the type details are set.
                    default:
                        break;
                }
                // A Null field keeps the varchar type it was created with, since no type details
                // are written for it.
                if(field.getType() != DataType.Null) {
                    baseColumn.setTypeDetails(field.getType().toString(), maxLen, maxScale);
                }
            }
            
            applyFilter(field,field,baseColumn);


            // recurse into the nested fields of complex columns
            if (complexColumn != null) {
                    buildColumns(complexColumn, field.getChildren());
            }
        }
    }

    /**
     * Look for an existing column that match the given field schema
     * 
     * @param parent
     *            -- either a {@link RestTable} or a {@link ComplexColumn} representing the containing table or
     *            structure
     * @param fieldSchema
     *            -- a {@link ScannedField} holding the subfields details of the column
     * @param columnIndex
     *            -- the position of the column in the row
     * @return {@link MetadataItem} representing the found column; NULL if none was found
     */
    protected MetadataItem findExistingColumn(ColumnContainer parent, ScannedField fieldSchema, int columnIndex) {
        MetadataItem column = null;

        // find existing column by ordinal position in the row, for unnamed fields
        if (fieldSchema.getName().equals("")) {
            column = (columnIndex < parent.getChildren().size()) ? parent.getChildAt(columnIndex) : null;
            // check if existing column is flexible
            if (column != null && column.isFlexible()) {
                // use existing flexible column
            } else {
                column = null;
            }
        } else {
            // look for column by name or by matching the pattern in the column name
            if (fieldSchema.getName().startsWith("~")) {
                // match fields using the pattern provided after the leading tilde
                for (MetadataItem item : parent.getChildren()) {
                    if (!item.getName().isEmpty() && !item.isFlexible()) {
                        // does the exiting column match the current field schema
                        if (item.getName().equals(fieldSchema.getName())) {
                            column = item;
                            break;
                        } else if (item.getName().startsWith("~")
                                && Pattern.matches(item.getName().substring(1), fieldSchema.getName())) {
                            column = item;
                            break;
                        }
                    }
                }
            } else {
                // find named column
                column = parent.findChildByName(fieldSchema.getName());
            }
        }

        return column;
    }

    /**
     * Chooses the mapping mode of a list column from the scan statistics, then applies
     * the same to the nested columns
     * 
     * @param fieldSchema
     * @param complexColumn
     */
    protected void applyListType(ScannedField fieldSchema, ComplexColumn complexColumn) {
        if (fieldSchema.getType() == DataType.List) {
            int arraySize = 0;
            int minSize = 0;
            switch (fieldSchema.getOptions().mode) {
                case 0:
                    break;
                case 1:
                    // multi value even when array of 1 element
                    arraySize = fieldSchema.getSize();
                    break;
                default:
                    // Only check statistics when not forced to be normalized
                    // collect arrays to flatten into columns when statistics indicate
                    // - they have the same size in all collected samples, and
                    // - they are nested deeply enough
                    if (fieldSchema.getFirst() == fieldSchema.getSize() && fieldSchema.getNesting()>= 5) {
                        arraySize = fieldSchema.getSize();
                        minSize = arraySize;
                    }
                    break;
            }
            // The mode starts as UNWIND or NORMALIZE, but JSONIFY wins when there is nothing
            // nested, and FLATTEN when the deep, fixed-size child is itself an array.
            ComplexMode mode = complexColumn.unwrap(true) ? ComplexMode.UNWIND : ComplexMode.NORMALIZE;
            if (fieldSchema.getNesting() == 0 || fieldSchema.getChild(false) == null) {
                // if there are no nested values on the field, just JSON stringify it
                mode = ComplexMode.JSONIFY;
            } else if (fieldSchema.getNesting() >= 5 && arraySize > 0
                            && arraySize <= 12) {
                ScannedField subarray = fieldSchema.getChild(false);
                // flatten when the nested value is a collection
                if (subarray != null && subarray.isArrayLike()) {
                    mode = ComplexMode.FLATTEN;
                }
                minSize = arraySize;
            }

            complexColumn.setMode(mode, minSize);
            
            complexColumn.setCounts(fieldSchema.getFirst(), fieldSchema.getSize(), fieldSchema.getNesting());
        }
        // A UDT with no scanned children is stored as JSON text.
        if (fieldSchema.getType() == DataType.UDT && fieldSchema.getChildren() == null) {
            complexColumn.setMode(ComplexMode.JSONIFY, 0);
        }

        applyNestedTypes(complexColumn, fieldSchema.getChildren());

    }

    /**
     * Apply types to nested columns under a complex container
     * @param container
     * @param nestedFields
     */
    protected void applyNestedTypes(ColumnContainer container, Collection<ScannedField> nestedFields) {
        if(nestedFields == null) {
            return;
        }
        // The index is never advanced, so unnamed fields are all matched against position 0.
        int index = 0;
        ComplexColumn c;
        MetadataItem col;
        for (ScannedField nestedField : nestedFields) {
            col = findExistingColumn(container, nestedField, index);
            if (col instanceof ComplexColumn) {
                c = (ComplexColumn) col;
                applyListType(nestedField, c);
            }

        }
    }
    
    protected void applyFilter(ScannedField fieldSchema, ScannedField scan, ItemMetadata baseColumn) {
        // A filter is only recorded on simple columns that carry a filter key; the sampled value
        // becomes an "eq" filter.
        if (baseColumn != null && fieldSchema.getFilterKey() != null ) {
            // set the filter mapping information if available
            baseColumn.setFilterKind(fieldSchema.getFilterKind());
            baseColumn.setFilterKey(fieldSchema.getFilterKey());
            baseColumn.addFilter("eq",scan.getValue());
        }
    }

    /**
     * Find the path keys from the schema based on the URI
     * @param origUri - the URI to look up
     * @param jTables - the schema tree
     * @param restContext - used to resolve the schema paths to URIs
     * @return the key of the matching table, or null
     */
    private String findEndpointKey(URI origUri, JsonNode jTables, RestContext restContext) {
        String pathName = null;

        String origUriString = origUri.toString();

        // Without a servername the schema paths are resolved to full URIs before comparing
        boolean fullQualifyUri = !restContext.getServerSettings().hasKey("servername"); //$NON-NLS-1$

        for (Iterator<Map.Entry<String, JsonNode>> i = jTables.fields(); i.hasNext();) {
            Map.Entry<String, JsonNode> e = i.next();

            // lookup parameterItem for #path
            JsonNode pathLink = JsonHelper.getNode(e.getValue(), PATH_KEY);
            if (pathLink == null) {
                continue;
            }

            // a single #path
            if (pathLink.isValueNode()) {
                String sResolvedPath = PathSpec.resolve(context.getPathResolver(), pathLink.asText(), false).text;
                // see the above note on the purpose of the fullQualifyUri variable
                if (fullQualifyUri) {
                    try {
                        sResolvedPath = restContext.buildUri(sResolvedPath, null, context).build().toString();
                    } catch (URISyntaxException e1) {
                        // the path is then compared as it is
                    }
                }
                // The first table whose #path, or any entry of a #path array, equals the URI
                // exactly wins; others are not looked at.
                if (origUriString.equals(sResolvedPath)) {
                    pathName = e.getKey();
                    return pathName;
                }
                continue;
            }

            if (pathLink.isArray()) {
                // loop to test different endpoints under the same path name in the #key
                for (int n = 0; n < pathLink.size(); n++) {
                    String sResolvedPath = PathSpec.resolve(context.getPathResolver(), pathLink.get(n).asText(),
                                    false).text;
                    // see the above note on the purpose of the fullQualifyUri variable
                    if (fullQualifyUri) {
                        try {
                            sResolvedPath = restContext.buildUri(sResolvedPath, null, context).build()
                                            .toString();
                        } catch (URISyntaxException ex) {
                            // the path is then compared as it is
                        }
                    }
                    if (origUriString.equals(sResolvedPath)) {
                        pathName = e.getKey();
                        return pathName;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Generate list of elements (tables) for the metadata tree corresponding
     * to the list of endpoints in the schema; endpoints without columns are queued for sampling
     * 
     * @param jTables
     */
    private ArrayList<MetadataElement> buildUnits(JsonNode jTables, String defaultSchema,
                    RestSchemaWrapper restSchema, List<SampleEndpoint> sampleEndpoints, TraceLog trace) {

        ArrayList<MetadataElement> units = new ArrayList<MetadataElement>();

        RestTable2 t2;
        ArrayList<MetadataElement> tables = null;
        RestTable pathTable;
        JsonNode jTableSchema;
        String fullPath;

        // collect the schema names given as prefixes of the table keys
        Set<String> schemaNames = new HashSet<String>();
        String schemaName;
        Iterator<String> itKeys = jTables.fieldNames();
        String headTableName = null;
        while (itKeys.hasNext()) {
            // Keys without a dotted prefix, or whose prefix has no identifier characters, fall
            // under the default schema name.
            schemaName = toIdentifier(itKeys.next());
            if (schemaName == null) {
                schemaName = defaultSchema;
            }
            schemaNames.add(schemaName);
            if (schemaName.equals(defaultSchema)) {
                headTableName = defaultSchema;
            }
        }

        // When the default schema does not appear, an arbitrary one of the HashSet becomes the
        // top-level table.
        if (headTableName == null) {
            headTableName = schemaNames.iterator().next();
        }

        // one table per schema name, holding the paths of that schema
        for (String keyName : schemaNames) {
            tables = new ArrayList<MetadataElement>();
            t2 = new RestTable2(this.context);
            t2.setName(keyName);

            for (Iterator<Map.Entry<String, JsonNode>> i = jTables.fields(); i.hasNext();) {
                Map.Entry<String, JsonNode> e = i.next();

                schemaName = toIdentifier(e.getKey());
                if (schemaName == null) {
                    schemaName = headTableName;
                }
                // if this table is in the working key, add to the tables
                if (keyName.equals(schemaName)) {
                    pathTable = new RestTable(t2, stripSchemaPrefix(e.getKey()), e.getValue(), restSchema);
                    fullPath = e.getKey();
                    // filter out identifiers starting with the pound
                    if (fullPath.startsWith("#")) {
                        continue;
                    }

                    // the path has columns
                    if (!pathTable.getChildren().isEmpty()) {
                        tables.add(pathTable);
                    } else {
                        // endpoint only
                        jTableSchema = e.getValue();
                        // Check for sampling
                        SampleEndpoint endPoint = createSample(fullPath, jTableSchema, trace);
                        if (endPoint != null) {
                            sampleEndpoints.add(endPoint);
                        }
                    }

                }
            }
            // add the table to the key if any path is present
            if (!tables.isEmpty()) {
                t2.setChildren(tables);
                if (keyName.equals(headTableName)) {
                    t2.setTopLevel(true);
                }
                units.add(t2);
            }
        }

        return units;
    }

    /**
     * Build a new endpoint to be sampled for a table of the schema
     * 
     * @param pathName
     *            The schema name of a table
     * @param jTableSchema
     *            The meta data for the table
     * @param trace
     *            REST Handlers trace logger
     * @return The SampleEndpoint spec to sample; null when the table has no usable path
     */
    protected SampleEndpoint createSample(String pathName, JsonNode jTableSchema, TraceLog trace) {
        String spec;
        if (jTableSchema.isTextual()) {
            spec = jTableSchema.textValue();
        } else if (jTableSchema.isArray() && jTableSchema.size() >= 1 && jTableSchema.get(0).isTextual()) {
            spec = jTableSchema.get(0).textValue();
        } else {
            if (!jTableSchema.has(PATH_KEY) || !jTableSchema.get(PATH_KEY).isTextual()) {
                return null;
            }
            spec = jTableSchema.get(PATH_KEY).textValue();
        }
        if (JsonUtil.isEmpty(spec)) {
            return null;
        }
        HttpMethod method = null;
        String requestBody = null;

        // Extract optional method at the start
        int space = spec.indexOf(' ');
        // A leading word is only taken as the method when it names an HttpMethod; otherwise it
        // stays in the path.
        if (space > 0) {
            method = space > 0 ? parseMethod(spec.substring(0, space).trim()) : null;
            if (method != null)
                spec = spec.substring(space + 1);
        }
        if (method == null) {
            // default to post if it has a #post in it
            method = jTableSchema.has(POST_KEY) ? HttpMethod.POST : HttpMethod.GET;
        }

        // Extract optional POST body at the end
        space = spec.lastIndexOf(' ');
        if (space > 0) {
            requestBody = spec.substring(space + 1).trim();
            if (requestBody.isEmpty())
                requestBody = null;
            spec = spec.substring(0, space);
        }

        try {
            SampleEndpoint endpoint = new SampleEndpoint(pathName, spec, method, requestBody);
            endpoint.setHeaders(RestTable.readHeaders(jTableSchema));
            // The #post section replaces the body only for methods other than GET.
            if (method != HttpMethod.GET && jTableSchema.has(POST_KEY)) {
                endpoint.setBody(jTableSchema.get(POST_KEY).toString());

            }
            return endpoint;
        } catch (URISyntaxException e) {
            if (trace.isEnabled()) {
                trace.beginMessage("Invalid URI to sample");
                trace.put("uri", jTableSchema.textValue());
                trace.put("tableName", pathName);
                trace.log(Level.FINE, "RestLoader.sampling"); //$NON-NLS-1$
            }
            // quietly ignore the problem table
            return null;
        }
    }

    public HttpMethod parseMethod(String param) {
        try {
            return param == null ? null : HttpMethod.valueOf(param);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Only the part before the first dot counts; a name with no dot, or none of its characters
     * valid in a Java identifier, gives null.
     */
    private static String toIdentifier(String name) {
        int dot = name.indexOf('.');
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < dot; i++) {
            char ch = name.charAt(i);
            if (sb.length() == 0) {
                if (Character.isJavaIdentifierStart(ch)) {
                    sb.append(ch);
                }
            } else {
                if (Character.isJavaIdentifierPart(ch)) {
                    sb.append(ch);
                }
            }
        }
        return (sb.length() == 0) ? null : sb.toString();
    }

    /**
     * Everything after the first dot is kept, so "s.a.b" gives "a.b".
     */
    private static String stripSchemaPrefix(String param) {
        int dot = param.indexOf('.');
        return (dot == -1) ? param : param.substring(dot + 1);
    }

    protected void applyAuthCredentials(RestContext restContext, JsonNode jSchema) {
        switch (restContext.getAuth().getType()) {
            case Parameter: {
                // find the auth parameter name
                String param = restContext.getServerSettings().getString("AuthParam");
                // The connection's AuthParam setting wins over the schema's #AuthParam.
                if (jSchema != null && JsonUtil.isEmpty(param)) {
                    param = JsonHelper.getString(jSchema, "#AuthParam");
                }

                if (!JsonUtil.isEmpty(param)) {
                    context.putAuthOption("AuthParam", param);
                }
                break;
            }
            case Basic:
            case Header: {
                // find auth header name to use with the auth header
                String header = restContext.getServerSettings().getString("AuthHeader");
                // The connection's AuthHeader setting wins over the schema's #AuthHeader.
                if (JsonUtil.isEmpty(header)) {
                    header = JsonHelper.getString(jSchema, "#AuthHeader");
                }

                if (!JsonUtil.isEmpty(header)) {
                    context.putAuthOption("AuthHeader", header);
                }
                break;
            }
            case OAuth2: {
                applyOAuth2Settings(jSchema);
                break;
            }
            default: {
            }

        }

    }

    /**
     * Copies the OAuth2 scopes and URIs from the schema into the auth options.
     * @param jSchema
     */
    private void applyOAuth2Settings(JsonNode jSchema) {

        String[] scopes = null;
        // read scopes into a list
        JsonNode jScope = JsonHelper.getNode(jSchema, "#scope");
        if (jScope != null && jScope.isTextual()) {
            // "scope" is a single string, with scope values separated by spaces
            String allScopes = jScope.asText().trim();
            scopes = JsonUtil.split(allScopes, 0, ' ', -1, true);
        } else if (jScope != null && jScope.isArray() ) {
            // "scope" is an array of scope value strings
            scopes = readStringArray(jScope);
        }

        if(scopes != null) {
            context.putAuthOption("scope", scopes);
        }
        
        // copy OAuth URI parameters from schema, into auth object, for OAuth handler to use
        for (String uriField: OAUTH_URI_FIELDS) {
            JsonNode uriNode = JsonHelper.getNode(jSchema, "#" + uriField);
            if (uriNode != null && uriNode.isTextual()) {
                context.putAuthOption(uriField, uriNode.asText());
            }
        }

    }

    private String[] readStringArray (JsonNode jScopeArray) {
        List<String> vals = new LinkedList<String>();
        for (int i=0; i<jScopeArray.size(); i++) {
            if (jScopeArray.get(i).isTextual()) {
                String cell = jScopeArray.get(i).asText().trim();
                if (!cell.isEmpty()) {
                    vals.add(cell);
                }
            }
        }
        return vals.toArray(new String[vals.size()]);
    }

    /**
     * The array contains objects of format: #code, #operation, #match, #action, #message. Translate the values in
     * the rule array to a map we can easily access during loading. The map is keyed by operation ordinal * 1000
     * plus the status code.
     */
    private void applyHttpStatusMappings(JsonNode jStatusMappings) {
        HashMap<Integer, List<StatusRule>> rules = new HashMap<Integer, List<StatusRule>>();

        for (int i = 0; i < jStatusMappings.size(); i++) {
            JsonNode jRule = jStatusMappings.get(i);
            if (jRule.isObject()) {
                // Check for required fields
                Integer code = JsonHelper.getInteger(jRule, "#code");
                // Rules without a code in the range 100 to 599, or without a recognized #action,
                // are skipped.
                if (code == null || code.intValue() < 100 || code.intValue() >= 600)
                    continue;

                HttpAction action = HttpAction.parse(JsonHelper.getString(jRule, "#action"));
                if (action == null)
                    continue;

                // Extract optional fields
                OperationType operation = OperationType.parse(JsonHelper.getString(jRule, "#operation"));
                String matchString = JsonHelper.getString(jRule, "#match");
                // An empty #match is treated the same as no #match: the rule then has no byte
                // pattern.
                byte[] matchBytes = matchString == null || matchString.isEmpty() ? null : matchString
                                .getBytes(JsonUtil.CHARSET);
                String message = JsonHelper.getString(jRule, "#message");

                // Create a rule for each relevant operation type
                OperationType[] ops = operation == null ? OperationType.values()
                                : new OperationType[] { operation };
                for (OperationType opType : ops) {
                    // Rule key is the status code plus 1000 times the operation ordinal, so 404
                    // for the operation of ordinal 2 gives 2404; codes are limited to 100..599, so
                    // keys of different operations never collide.
                    int key = code + (opType.ordinal() * 1000);
                    List<StatusRule> list = rules.get(key);
                    if (list == null) {
                        list = new LinkedList<StatusRule>();
                        rules.put(key, list);
                    }
                    list.add(new StatusRule(null, matchBytes, action, message));
                }
            }
        }

        // The status rules of the context are only replaced when at least one rule was valid.
        if (rules.size() > 0) {
            context.setStatusRules(rules);
        }
    }

    /**
     * @return the smallest of the non-negative values, or -1 when there is none
     */
    private static int minNonNegative(int first, int second, int third) {
        int min = Integer.MAX_VALUE;
        if (first > -1 && first < min) {
            min = first;
        }
        if (second > -1 && second < min) {
            min = second;
        }
        if (third > -1 && third < min) {
            min = third;
        }
        return min == Integer.MAX_VALUE ? -1 : min;
    }

    // limits the value to the range [min, max]
    private static int clamp(int value, int min, int max) {
        return value > max ? max : value < min ? min : value;
    }

}
