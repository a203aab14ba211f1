/*
 * Runs the CMIS repository plugin end to end against an AtomPub server started once for the class.
 * connect builds a connection from a user, password, root folder and the configuration from
 * configuration(). archive writes one output's metadata and bytes through writeData, and query
 * runs a named query and joins the requested columns of each row into one string. The small
 * records implement the plugin's configuration interfaces with only the values the tests need, and
 * Metadata ties each repository property to a metadata property of the written descriptor. All
 * tests share the one server and its /Archive folder, so the tests that write use their own report
 * IDs to keep their query results apart.
 */
package com.ibm.norbevia.cm.CMISRepository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.norbevia.cm.repository.plugin.configuration.IConfigurationCondition;
import com.norbevia.cm.repository.plugin.configuration.IQueryConfiguration;
import com.norbevia.cm.repository.plugin.configuration.IQueryOptionalClause;
import com.norbevia.cm.repository.plugin.configuration.IQueriesConfiguration;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryConnectionConfiguration;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectProperty;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryObjectType;
import com.norbevia.cm.repository.plugin.configuration.IRepositoryQueryParameterConfiguration;
import com.norbevia.cm.repository.plugin.configuration.IWriteConfiguration;
import com.norbevia.cm.repository.plugin.configuration.RepositoryPropertyType;
import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.DataObject;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IPropertyValueHandler;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.IRepositoryHttpClientFactory;
import com.norbevia.cm.repositoryPluginAPI.OperationResultSuccess;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnectionProperties;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.DefaultQueryParameters;
import com.ibm.norbevia.cm.ecm.util.CMISRepositoryErrors;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.apache.commons.httpclient.HttpClient;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import stubs.cmis.CmisAtomServer;

/**
 * The CMIS repository plugin (FileNet provider) against the AtomPub stand-in: the test does the
 * content manager's part, giving the connection configuration (a folder per report holding the
 * NorbeviaOutput documents, and the queries) and the metadata of each output it archives.
 */
class CMISRepositoryPluginTest {

    /**
     * The record components are named like the interface's getters, so the generated accessors
     * getName() and getType() implement IRepositoryQueryParameterConfiguration directly.
     */
    record Param(String getName, RepositoryPropertyType getType) implements IRepositoryQueryParameterConfiguration {}

    /**
     * Every Prop built in this class passes null for the associated and enclosed object types. The
     * value handler decides which metadata value a property carries.
     */
    record Prop(String getPropertyName, String getPropertyMetadataName, RepositoryPropertyType getPropertyType,
            IPropertyValueHandler getPropertyValueHandler, IRepositoryObjectType getAssociatedPropertyObjectType,
            IRepositoryObjectType getEnclosedObjectType) implements IRepositoryObjectProperty {}

    /**
     * An object type in the write tree: a folder flag, properties keyed by repository name, child
     * types, and an optional condition on the descriptor that decides whether the type applies.
     */
    record Type(String getName, boolean isFolder, Map<String, IRepositoryObjectProperty> getProperties,
            List<IRepositoryObjectType> getChildObjectTypes, IConfigurationCondition getCondition) implements IRepositoryObjectType {
        /**
         * No property supplies a location description for these types.
         */
        public String getLocationDescriptionPropName() { return null; }
        /**
         * A type has a condition exactly when one was given, so the report folder type (null) has
         * none and the output type has one.
         */
        public boolean hasCondition() { return getCondition != null; }
    }

    /**
     * A named query whose text holds ${name} placeholders matching its parameter map, and whose
     * properties map result columns to metadata names. Prerequisite names list queries whose
     * values feed this one.
     */
    record QueryConf(String getName, String getQueryText, Map<String, IRepositoryQueryParameterConfiguration> getParameters,
            Map<String, IRepositoryObjectProperty> getProperties, List<String> getPrerequisiteQueryNames) implements IQueryConfiguration {
        /**
         * Shorter form for queries without prerequisites; it passes an empty prerequisite list.
         */
        QueryConf(String getName, String getQueryText, Map<String, IRepositoryQueryParameterConfiguration> getParameters,
                Map<String, IRepositoryObjectProperty> getProperties) {
            this(getName, getQueryText, getParameters, getProperties, List.of());
        }
        /**
         * No query here configures optional clauses, a condition parameter, subsequent queries or
         * a result processor.
         */
        public Map<String, IQueryOptionalClause> getOptionalClauses() { return Map.of(); }
        public String getConditionParameterName() { return null; }
        public List<String> getSubsequentQueryNames() { return List.of(); }
        public String getResultProcessorName() { return null; }
    }

    /**
     * The root object type of the write tree, plus character mappings; the configuration maps / to
     * _, a character the report name Sales/Europe contains.
     */
    record Write(IRepositoryObjectType getRootObjectType, Map<String, String> getCharacterMappings) implements IWriteConfiguration {}

    /**
     * configuration() passes queries::get as the IQueriesConfiguration, so queries are looked up
     * by name in that map.
     */
    record Config(IQueriesConfiguration getQueryConfiguration, IWriteConfiguration getWriteConfiguration) implements IRepositoryConnectionConfiguration {}

    /** A property's value is the metadata property of that name. */
    record Metadata(String name) implements IPropertyValueHandler {
        /**
         * A missing metadata property gives null instead of failing on the second getProperty
         * call.
         */
        public Object getValue(IDataDescriptor metadata) {
            return metadata.getProperty(name) == null ? null : metadata.getProperty(name).getValue();
        }
        /**
         * Writes the value back under the same metadata name by adding a new descriptor property.
         */
        public void setValue(IDataDescriptor metadata, Object value) {
            metadata.addProperty(new DataDescriptorProperty(name, value));
        }
    }

    /**
     * Shared by all tests. startRepository starts it with port argument 0, and connect reads its
     * base URI.
     */
    private static CmisAtomServer server;

    /**
     * Creates the account connect logs in with, registers the output document type that the output
     * type and the queries name, and creates the /Archive folder connect passes as ROOT.
     */
    @BeforeAll
    static void startRepository() throws Exception {
        server = CmisAtomServer.start(0);
        server.addUser("archiver", "secret");
        server.addType("NorbeviaOutput", "cmis:document");
        server.createFolder("/Archive");
    }

    /**
     * Stops the shared server once, after the last test.
     */
    @AfterAll
    static void stopRepository() {
        server.stop();
    }

    /**
     * Builds properties from flat triples of repository name, metadata name and type. For example,
     * props("Format", "format", s) gives one entry, Format, whose handler reads metadata property
     * format. The argument count must be a multiple of three; with four arguments the second pass
     * reads index 4 and throws ArrayIndexOutOfBoundsException.
     */
    private static Map<String, IRepositoryObjectProperty> props(Object... nameMetadataType) {
        // LinkedHashMap keeps the properties in the order the triples were given.
        Map<String, IRepositoryObjectProperty> props = new LinkedHashMap<>();
        for (int i = 0; i < nameMetadataType.length; i += 3) {
            String metadata = (String) nameMetadataType[i + 1];
            props.put((String) nameMetadataType[i], new Prop((String) nameMetadataType[i], metadata,
                (RepositoryPropertyType) nameMetadataType[i + 2], new Metadata(metadata), null, null));
        }
        return props;
    }

    /**
     * Builds the configuration used by every connection: a report folder type holding the output
     * document type, and five named queries.
     */
    private static IRepositoryConnectionConfiguration configuration() {
        RepositoryPropertyType s = RepositoryPropertyType.STRING;
        // The output type applies only when documentObjectClass is output, which archive always
        // sets. Its properties store the output ID as cmis:name and the execution time as a
        // DATETIME.
        Type output = new Type("NorbeviaOutput", false, props("cmis:name", "documentObjectID", s, "ReportStoreID", "reportStoreID", s,
            "Format", "format", s, "ExecutionTime", "executionTime", RepositoryPropertyType.DATETIME,
            "cmis:contentStreamMimeType", "contentType", s), List.of(), m -> "output".equals(new Metadata("documentObjectClass").getValue(m)));
        // Each report gets a folder named from its defaultName, with outputs as its child objects.
        Type reportFolder = new Type("cmis:folder", true, props("cmis:name", "defaultName", s), List.of(output), null);
        Map<String, IQueryConfiguration> queries = new LinkedHashMap<>();
        // Orders a report's outputs by cmis:name, which holds the output ID. So iOUT2 (HTML) comes
        // before iOUT3 (CSV) in queriesOutputsBackByAProperty.
        queries.put("getReportOutputs", new QueryConf("getReportOutputs",
            "SELECT cmis:objectId, Format FROM NorbeviaOutput WHERE ReportStoreID = '${reportStoreID}' ORDER BY cmis:name",
            Map.of("reportStoreID", new Param("reportStoreID", s)), props("cmis:objectId", "outputObjectID", s, "Format", "format", s)));
        // This query has no text. getsTheContentOfAnOutput shows it returning the headers and
        // content stream of the object at the path passed as outputObjectID.
        queries.put("getOutputContent", new QueryConf("getOutputContent", null, Map.of(), Map.of()));
        // Names a type the server was never given, so running it returns the repository's
        // invalidArgument error.
        queries.put("getFormerOutputs", new QueryConf("getFormerOutputs",
            "SELECT cmis:objectId FROM FormerOutput WHERE ReportStoreID = '${reportStoreID}'",
            Map.of("reportStoreID", new Param("reportStoreID", s)), props("cmis:objectId", "outputObjectID", s)));
        // Finds an output's report by the output's name. The returned property has no value
        // handler, and its metadata name reportStoreID matches the parameter that
        // getSiblingOutputs needs.
        queries.put("getReportOfOutput", new QueryConf("getReportOfOutput",
            "SELECT ReportStoreID FROM NorbeviaOutput WHERE cmis:name = '${outputStoreID}'", Map.of("outputStoreID", new Param("outputStoreID", s)),
            Map.of("ReportStoreID", new Prop("ReportStoreID", "reportStoreID", s, null, null, null))));
        // Reuses the text of getReportOutputs, but its reportStoreID comes from getReportOfOutput
        // run first. Asking with outputStoreID iOUT7 therefore lists both outputs of report iREP5.
        queries.put("getSiblingOutputs", new QueryConf("getSiblingOutputs", queries.get("getReportOutputs").getQueryText(),
            Map.of("reportStoreID", new Param("reportStoreID", s)), props("Format", "format", s), List.of("getReportOfOutput")));
        // queries::get returns null for an unknown query name. The write tree starts at the report
        // folder type.
        return new Config(queries::get, new Write(reportFolder, Map.of("/", "_")));
    }

    /**
     * Each call creates a new plugin and connection. The configuration supplier builds a new
     * configuration each time it is called.
     */
    private static RepositoryConnection connect(String password) throws RepositoryException {
        Properties p = new Properties();
        p.setProperty("user", "archiver");
        p.setProperty("password", password);
        p.setProperty("ROOT", "/Archive");
        // With this flag set, the connection is tested inside getConnection, which is where the
        // wrong password fails in the first test.
        p.setProperty(RepositoryConnectionProperties.TEST_REPOSITORY_CONNECTION, "true");
        // Each client points at the host, port and scheme the plugin asks for, using https when
        // secure is true.
        IRepositoryHttpClientFactory clients = (host, port, secure) -> {
            HttpClient client = new HttpClient();
            client.getHostConfiguration().setHost(host, port, secure ? "https" : "http");
            return client;
        };
        return new CMISRepositoryPlugin().getConnection(clients, server.getBaseURI(), () -> configuration(), p);
    }

    /** Archives an output of a report, as the content manager's archival task describes it. */
    private static void archive(RepositoryConnection connection, String report, String reportStoreID, String outputStoreID,
            String format, String content) throws RepositoryException {
        // documentObjectClass output satisfies the output type's condition. The other keys are the
        // metadata names read by the properties in configuration().
        DataDescriptor d = new DataDescriptor();
        d.addProperty("documentObjectClass", "output");
        d.addProperty("documentObjectID", outputStoreID);
        d.addProperty("reportStoreID", reportStoreID);
        d.addProperty("defaultName", report);
        d.addProperty("format", format);
        d.addProperty("contentType", "text/html; charset=UTF-8");
        // The month argument of GregorianCalendar is zero-based.
        d.addProperty("executionTime", new GregorianCalendar(2026, 11, 12, 9, 30));
        byte[] data = content.getBytes(StandardCharsets.UTF_8);
        // The content goes in as a DataObject with its UTF-8 byte length. For <p>stock</p> that
        // length is 12, and it comes back as Content-Length.
        d.addProperty("data", new DataObject(new ByteArrayInputStream(data), data.length));
        // Any result other than OperationResultSuccess fails the calling test.
        assertTrue(connection.writeData(d, new Properties()) instanceof OperationResultSuccess);
    }

    /**
     * Runs a named query with one parameter and a maxCount of 10. For each row it joins the
     * requested columns with single spaces, so columns outputObjectID and format give an ID, a
     * space, then HTML.
     */
    private static List<String> query(RepositoryConnection connection, String queryName, String name, String value, String... columns)
            throws RepositoryException {
        DefaultQueryParameters parameters = new DefaultQueryParameters();
        parameters.add(name, value);
        parameters.add("maxCount", 10);
        IQueryResultObjects objects = connection.queryObjects(queryName, parameters, new Properties()).getObjects();
        List<String> rows = new ArrayList<>();
        while (objects.next()) {
            StringBuilder row = new StringBuilder();
            for (String column : columns)
                row.append(row.length() == 0 ? "" : " ").append(objects.getPropertyValue(column));
            rows.add(row.toString());
        }
        return rows;
    }

    @Test
    void connectsToTheRepositoryAndRefusesAWrongPassword() throws Exception {
        // With the right password, getConnection succeeds and validate accepts the given ID.
        assertTrue(connect("secret").validate("idd_5D1E0C3A-0B7E-4C55-9E4A-1F2A3B4C5D6E"));

        // The wrong password already fails in getConnection. The error has the failed-test code,
        // and the repository's refusal appears among the nested messages.
        RepositoryException e = assertThrows(RepositoryException.class, () -> connect("wrong"));
        assertEquals(CMISRepositoryErrors.CRP_OPF.failedToTestConnection, e.getCode());
        assertTrue(e.getAllMessages(null).toString().contains("CRP-REP-0006 The CMIS repository refused the credentials"),
            e.getAllMessages(null).toString());
    }

    @Test
    void putsAReportOutputAsADocumentWithItsMetadataAndReplacesIt() throws Exception {
        // The second archive with the same output ID replaces the first document instead of adding
        // one, so the query still returns a single row, now PDF.
        RepositoryConnection connection = connect("secret");
        archive(connection, "Sales/Europe", "iREP1", "iOUT1", "HTML", "<p>first</p>");
        assertEquals(List.of("HTML"), query(connection, "getReportOutputs", "reportStoreID", "iREP1", "format"));

        archive(connection, "Sales/Europe", "iREP1", "iOUT1", "PDF", "<p>second</p>");
        assertEquals(List.of("PDF"), query(connection, "getReportOutputs", "reportStoreID", "iREP1", "format"));
    }

    @Test
    void queriesOutputsBackByAProperty() throws Exception {
        RepositoryConnection connection = connect("secret");
        archive(connection, "Budget", "iREP2", "iOUT2", "HTML", "a");
        archive(connection, "Budget", "iREP2", "iOUT3", "CSV", "b");
        archive(connection, "Forecast", "iREP3", "iOUT4", "XLSX", "c");

        // The ReportStoreID filter leaves out iREP3's output, and the remaining rows come back in
        // cmis:name order.
        List<String> rows = query(connection, "getReportOutputs", "reportStoreID", "iREP2", "outputObjectID", "format");
        assertEquals(2, rows.size());
        // The object ID column is checked only by its shape.
        assertTrue(rows.get(0).matches("idd_[-0-9A-F]{36} HTML") && rows.get(1).endsWith(" CSV"), rows.toString());
        // A value containing a quote still runs, matches nothing and returns an empty list.
        assertEquals(List.of(), query(connection, "getReportOutputs", "reportStoreID", "it's none", "format"));
    }

    /** A prerequisite query's value, here from a return property without a value handler, fills the next query. */
    @Test
    void aPrerequisiteQueryPassesItsValueToTheNextQuery() throws Exception {
        RepositoryConnection connection = connect("secret");
        archive(connection, "Payroll", "iREP5", "iOUT6", "HTML", "a");
        archive(connection, "Payroll", "iREP5", "iOUT7", "PDF", "b");
        // iOUT7 resolves to report iREP5, whose two outputs come back in name order: iOUT6 (HTML)
        // before iOUT7 (PDF).
        assertEquals(List.of("HTML", "PDF"), query(connection, "getSiblingOutputs", "outputStoreID", "iOUT7", "format"));
    }

    @Test
    void getsTheContentOfAnOutput() throws Exception {
        RepositoryConnection connection = connect("secret");
        archive(connection, "Inventory", "iREP4", "iOUT5", "HTML", "<p>stock</p>");

        DefaultQueryParameters parameters = new DefaultQueryParameters();
        // The ID here is a path under ROOT: the report folder Inventory, then the output ID as the
        // document name.
        parameters.add("outputObjectID", "/Archive/Inventory/iOUT5");
        IQueryResultObjects objects = connection.queryObjects("getOutputContent", parameters, new Properties()).getObjects();
        assertTrue(objects.next());
        @SuppressWarnings("unchecked")
        Map<String, String> headers = (Map<String, String>) objects.getPropertyValue("headers");
        // The charset part of the archived content type does not appear in the Content-Type
        // header. Content-Length is the 12 UTF-8 bytes of the content.
        assertEquals("text/html", headers.get("Content-Type"));
        assertEquals("12", headers.get("Content-Length"));
        try (InputStream in = (InputStream) objects.getPropertyValue("contentStream")) {
            assertEquals("<p>stock</p>", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // The parameter now names an output that was never archived, which gives the not-found
        // message under the query failure code.
        parameters.add("outputObjectID", "/Archive/Inventory/iOUT9");
        RepositoryException e = assertThrows(RepositoryException.class,
            () -> connection.queryObjects("getOutputContent", parameters, new Properties()));
        assertEquals(CMISRepositoryErrors.CRP_OPF.failedToQueryCMIS, e.getCode());
        assertTrue(e.getAllMessages(null).contains("CRP-OPF-0006 The object was not found in the CMIS repository."));
    }

    @Test
    void aQueryNamingAnUnknownTypeGetsThePluginsError() throws Exception {
        RepositoryConnection connection = connect("secret");
        // The server rejects the unknown type. The plugin's own message comes first, and the
        // server's reason follows among the nested messages.
        RepositoryException e = assertThrows(RepositoryException.class,
            () -> query(connection, "getFormerOutputs", "reportStoreID", "iREP1"));
        assertEquals(CMISRepositoryErrors.CRP_OPF.failedToQueryCMIS, e.getCode());
        List<String> messages = e.getAllMessages(null);
        assertEquals("CRP-OPF-0003 The query to the CMIS repository failed.", messages.get(0));
        assertTrue(messages.toString().contains("invalidArgument: the type FormerOutput is unknown"), messages.toString());
        assertFalse(connection.doesTestPermissions());
    }
}
