/*
 * Runs the file-system archive plugin on a temporary directory registered as the alias root named
 * archive. Report outputs are written through writeData and read back through named queries.
 * connect opens a connection to fs:archive under folder outputs for one tenant, output builds the
 * metadata and bytes of one output, and query runs a named query and collects one property of each
 * result. All tests share the one directory and the one report ID, so each test uses its own
 * tenant and output IDs.
 */
package com.ibm.norbevia.cm.fileSystemPlugin;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantIDProvider;
import com.ibm.norbevia.cm.fileSystemPlugin.query.ReportOutputQuery;
import com.ibm.norbevia.cm.repositoryplugincommon.RepositoryPluginCommonErrors;
import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cm.repositoryPluginAPI.DataObject;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.DataDescriptor;
import com.norbevia.cm.repositoryPluginFramework.DefaultQueryParameters;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.stream.Stream;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The file-system archive plugin on a temporary alias root, as the content manager uses it. */
class FileSystemArchivePluginTest {

    /**
     * Because the field is static, JUnit creates one directory for the whole class and removes it
     * after the last test.
     */
    @TempDir
    static Path archive;

    /**
     * Every output is written under this single report store ID, so only tenants and output IDs
     * keep the tests apart.
     */
    private static final String REPORT = "i0123456789ABCDEF0123456789ABCDEF";

    /** The content manager's configuration names the alias root "archive" and its folder. */
    @BeforeAll
    static void configureAliasRoot() throws Exception {
        Element result = DocumentHelper.createElement("queryResult");
        Element item = result.addElement("item").addElement("aliasRoots").addElement("value").addElement("item");
        item.addElement("name").setText("archive");
        item.addElement("unixURI").setText(archive.toUri().toString());
        item.addElement("windowsURI").setText(archive.toUri().toString());
        CCLConfigurationFactory.getInstance().init(result);
    }

    /**
     * ROOT names the folder under the alias root. The configuration supplier returns null, and the
     * connection is tested when it opens.
     */
    private static RepositoryConnection connect(String tenant) throws RepositoryException {
        Properties props = new Properties();
        props.setProperty("ROOT", "outputs");
        props.setProperty("connectionTenantID", tenant);
        props.setProperty("testRepositoryConnection", "true");
        return new FileSystemArchivePlugin().getConnection("fs:archive", () -> null, props);
    }

    /**
     * The output ID is used as both documentObjectID and reportOutputStoreID. Callers change
     * single properties afterwards, such as documentObjectClass for an image, by adding them
     * again.
     */
    private static DataDescriptor output(String outputID, String locale, String text, Calendar time, String tenant) {
        DataDescriptor d = new DataDescriptor();
        d.addProperty("documentObjectClass", "output");
        d.addProperty("documentObjectID", outputID);
        d.addProperty("reportStoreID", REPORT);
        d.addProperty("reportSearchPath", "/content/folder[@name='Sales']/report[@name='Q1 & Q2']");
        d.addProperty("reportVersionDefaultName", "2024-03-05T10:15:30");
        d.addProperty("executionTime", time);
        d.addProperty("reportOutputStoreID", outputID);
        d.addProperty("defaultName", "Q1 & Q2");
        d.addProperty("defaultDescription", "Sales by quarter");
        d.addProperty("locale", locale);
        d.addProperty("format", "CSV");
        d.addProperty("contentType", "text/csv");
        d.addProperty("userTenantID", tenant);
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        d.addProperty("data", new DataObject(new ByteArrayInputStream(bytes), bytes.length));
        return d;
    }

    /**
     * Parameters come in name and value pairs, so an odd count reads past the end of the array.
     * Each result row gives one value of the named property, kept as an Object.
     */
    private static List<Object> query(RepositoryConnection c, String name, String property, Object... params) throws RepositoryException {
        IQueryParameters p = new DefaultQueryParameters();
        for (int i = 0; i < params.length; i += 2) {
            p.add((String) params[i], params[i + 1]);
        }
        IQueryResultObjects objects = c.queryObjects(name, p, new Properties()).getObjects();
        List<Object> values = new ArrayList<Object>();
        while (objects.next()) {
            values.add(objects.getPropertyValue(property));
        }
        return values;
    }

    /**
     * Takes a month from 1 to 12 and converts it to Calendar's zero-based month, so a month of 3
     * becomes index 2, Calendar.MARCH.
     */
    private static Calendar day(int year, int month, int day) {
        return new GregorianCalendar(year, month - 1, day);
    }

    @Test
    void storesQueriesReadsAndDeletesAReportVersion() throws Exception {
        // The empty tenant matches the empty userTenantID given to both outputs below.
        RepositoryConnection c = connect("");
        Calendar time = new GregorianCalendar(2024, Calendar.MARCH, 5, 10, 15, 30);
        c.writeData(output("iAAAA0000000000000000000000000001", "en-us", "region,total\nnorth,10\n", time, ""), new Properties());
        c.writeData(output("iAAAA0000000000000000000000000002", "fr-fr", "region,total\nnord,10\n", time, ""), new Properties());

        // Both outputs share one execution time, so they form a single version. That version is
        // found by a range spanning the time and not by the following month's range.
        List<Object> inMarch = query(c, "getReportVersionsBetweenTime", "versionObjectID", "reportStoreID", REPORT,
                "afterCreationTime", day(2024, 3, 1), "beforeCreationTime", day(2024, 3, 31), "maxCount", 10, "skipItems", 0);
        assertEquals(1, inMarch.size());
        assertTrue(query(c, "getReportVersionsBetweenTime", "versionObjectID", "reportStoreID", REPORT,
                "afterCreationTime", day(2024, 4, 1), "beforeCreationTime", day(2024, 4, 30), "maxCount", 10, "skipItems", 0).isEmpty());

        List<Object> outputs = query(c, "getReportOutputs", "repositoryObjectId", "reportStoreID", REPORT, "maxCount", 10, "skipItems", 0);
        assertEquals(2, outputs.size());
        // The outputs listed by report equal, in the same order, those listed by that one version.
        assertEquals(outputs, query(c, "getVersionOutputs", "repositoryObjectId", "versionObjectID", inMarch.get(0), "maxCount", 10, "skipItems", 0));

        // Picks the en-us output by finding the locale text inside its repository object ID.
        String english = null;
        for (Object id : outputs) {
            if (String.valueOf(id).contains("en-us")) {
                english = String.valueOf(id);
            }
        }
        List<Object> content = query(c, "getOutputContent", "contentStream", "outputObjectID", english);
        try (InputStream in = (InputStream) content.get(0)) {
            assertArrayEquals("region,total\nnorth,10\n".getBytes(StandardCharsets.UTF_8), in.readAllBytes());
        }

        // After clean, the report's outputs query returns nothing.
        c.clean();
        assertTrue(query(c, "getReportOutputs", "repositoryObjectId", "reportStoreID", REPORT, "maxCount", 10, "skipItems", 0).isEmpty());
    }

    /** A report outputs query run again without a locale list lists the outputs of every locale. */
    @Test
    void aReportOutputQueryRunAgainWithoutALocaleListKeepsNoLocaleFilter() throws Exception {
        RepositoryConnection c = connect("t5");
        c.writeData(output("iFFFF0000000000000000000000000001", "en-us", "a\n", day(2020, 5, 6), "t5"), new Properties());
        c.writeData(output("iFFFF0000000000000000000000000002", "fr-fr", "b\n", day(2020, 5, 6), "t5"), new Properties());
        // The query object is built directly on the connection's archive for tenant t5, so the
        // same instance runs both queries below.
        ReportOutputQuery query = new ReportOutputQuery(((FileSystemArchiveConnection) c).getArchive(), new TenantIDProvider().get("t5"));

        IQueryParameters french = new DefaultQueryParameters();
        french.add("reportStoreID", REPORT);
        french.add("maxCount", 10);
        french.add("skipItems", 0);
        french.add("localeList", List.of("fr-fr"));
        // The locale list keeps only the fr-fr output.
        assertEquals(1, query.executeQuery(french).size());

        IQueryParameters all = new DefaultQueryParameters();
        all.add("reportStoreID", REPORT);
        all.add("maxCount", 10);
        all.add("skipItems", 0);
        // Run again on the same instance without localeList, it returns both outputs, so the fr-fr
        // filter from the first run was not kept.
        assertEquals(2, query.executeQuery(all).size());
    }

    /** Paging through a report's outputs one at a time reaches every output of every version. */
    @Test
    void reportOutputsArePagedOneAtATime() throws Exception {
        RepositoryConnection c = connect("t6");
        c.writeData(output("iGGGG0000000000000000000000000001", "en-us", "a\n", day(2019, 4, 5), "t6"), new Properties());
        c.writeData(output("iGGGG0000000000000000000000000002", "fr-fr", "b\n", day(2019, 4, 5), "t6"), new Properties());
        // Three outputs at two execution times give two versions of the report.
        c.writeData(output("iGGGG0000000000000000000000000003", "en-us", "c\n", day(2019, 4, 4), "t6"), new Properties());

        List<Object> all = query(c, "getReportOutputs", "repositoryObjectId", "reportStoreID", REPORT, "maxCount", 10, "skipItems", 0);
        assertEquals(3, all.size());
        for (int i = 0; i < all.size(); i++) {
            // With maxCount 1 and skipItems i, each page holds exactly the i-th item of the full
            // list; for example, skipItems 2 gives the third output.
            assertEquals(List.of(all.get(i)), query(c, "getReportOutputs", "repositoryObjectId", "reportStoreID", REPORT, "maxCount", 1, "skipItems", i));
        }
    }

    @Test
    void aSecondTenantsItemsAreNotVisibleToTheFirst() throws Exception {
        RepositoryConnection first = connect("t1");
        RepositoryConnection second = connect("t2");
        // Only the second tenant writes, and the first tenant's connection sees nothing under the
        // same report ID.
        second.writeData(output("iBBBB0000000000000000000000000001", "en-us", "a,b\n", day(2023, 7, 1), "t2"), new Properties());

        assertEquals(1, query(second, "getReportOutputs", "repositoryObjectId", "reportStoreID", REPORT, "maxCount", 10, "skipItems", 0).size());
        assertTrue(query(first, "getReportOutputs", "repositoryObjectId", "reportStoreID", REPORT, "maxCount", 10, "skipItems", 0).isEmpty());
    }

    @Test
    void aMissingItemGetsThePluginsError() throws Exception {
        RepositoryConnection c = connect("t3");
        c.writeData(output("iCCCC0000000000000000000000000001", "en-us", "a,b\n", day(2022, 1, 2), "t3"), new Properties());
        String id = (String) query(c, "getReportOutputs", "repositoryObjectId", "reportStoreID", REPORT, "maxCount", 10, "skipItems", 0).get(0);
        // Swaps the ID prefix so it names an output that was never written, while the rest of the
        // ID keeps its form.
        String missing = id.replace("iCCCC", "iDDDD");

        RepositoryException e = assertThrows(RepositoryException.class, () -> query(c, "getOutputContent", "contentStream", "outputObjectID", missing));
        assertEquals(RepositoryPluginCommonErrors.CPG_OPF.failedToReadAndParseFile, e.getCode());
        // The file read error comes first and the archive query failure follows, both formatted in
        // English.
        assertEquals(List.of("CPG-OPF-0003 The file could not be read and parsed.", "FRP-OPF-0005 The archive could not be queried."),
                e.message().formatAll(Locale.ENGLISH));
    }

    @Test
    void everyRecipientOfABurstHtmlOutputGetsItsImages() throws Exception {
        RepositoryConnection c = connect("t4");
        String html = "iEEEE0000000000000000000000000001";
        DataDescriptor image = output("iEEEE0000000000000000000000000002", "en-us", "GIF89a", day(2021, 6, 7), "t4");
        // The image is written before the page, as a graphic tied to the HTML output through
        // reportOutputStoreID.
        image.addProperty("documentObjectClass", "graphic");
        image.addProperty("reportOutputStoreID", html);
        c.writeData(image, new Properties());
        DataDescriptor page = output(html, "en-us", "<img src=\"chart.gif\">", day(2021, 6, 7), "t4");
        page.addProperty("format", "HTML");
        // Two recipients, each an item in an XML list.
        page.addProperty("recipients", "<recipients><item>CAMID(\"LDAP:u:alice\")</item><item>CAMID(\"LDAP:u:bob\")</item></recipients>");
        c.writeData(page, new Properties());

        List<Path> imageFolders;
        try (Stream<Path> files = Files.walk(archive)) {
            // Each recipient's copy of the HTML output gets its own folder, named with the output
            // ID followed by _files.
            imageFolders = files.filter(f -> f.endsWith(html + "_files")).toList();
        }
        assertEquals(2, imageFolders.size(), imageFolders.toString());
        for (Path folder : imageFolders) {
            // Each of these folders must hold at least one file, the image.
            assertTrue(folder.toFile().list().length > 0, folder.toString());
        }
    }
}
