/*
 * Runs the archival flow end to end against a temporary folder: a new output of a report whose
 * repository rule is Archive gets status ARCHIVED, and its bytes are read back through a separate
 * file-system plugin connection and compared with the CSV text. An output of a report with no rule
 * ends with status NOREPOSITORYRULE instead. The alias root must be configured before archiving so
 * the "fs:archive" URL resolves to the temporary folder.
 */
package com.ibm.norbevia.cm.archiving;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchivePlugin;
import com.norbevia.cm.constants.ArchiveStatus;
import com.norbevia.cm.properties.CMProperty;
import com.norbevia.cm.repositoryPluginAPI.IQueryResultObjects;
import com.norbevia.cm.repositoryPluginAPI.RepositoryConnection;
import com.norbevia.cm.repositoryPluginFramework.DefaultQueryParameters;
import com.norbevia.cm.store.CMStore;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The archival task copies a new output into the file-system repository, as the content manager runs it. */
class ArchivalTaskTest {

    /**
     * JUnit supplies a new empty directory for the test, so no archived files from another run are
     * present.
     */
    @TempDir
    Path archive;

    @Test
    void aNewOutputIsArchivedAndOneWithoutARepositoryRuleIsMarked() throws Exception {
        ArchivalExample.configureAliasRoot(archive);
        CMStore store = new CMStore();
        CMStore.Item version = ArchivalExample.sampleVersion(store);
        CMStore.Item output = ArchivalExample.addOutput(store, version, "iO0000000000000000000000000000001", "region,total\nnorth,10\n");
        ArchivalExample.archiveNewOutput(store, output.getStoreID());
        assertEquals(ArchiveStatus.ARCHIVED, output.get(CMProperty.ARCHIVE_STATUS));

        Properties props = new Properties();
        props.setProperty("connectionTenantID", "");
        RepositoryConnection c = new FileSystemArchivePlugin().getConnection("fs:archive", () -> null, props);
        DefaultQueryParameters p = new DefaultQueryParameters();
        // Outputs are looked up by the report's store ID, the version's parent; maxCount and
        // skipItems request the first page of at most ten.
        p.add("reportStoreID", version.getParent().getStoreID());
        p.add("maxCount", 10);
        p.add("skipItems", 0);
        IQueryResultObjects outputs = c.queryObjects("getReportOutputs", p, new Properties()).getObjects();
        // Advances the cursor to the first row; its repositoryObjectId is the key the content
        // query takes.
        outputs.next();
        DefaultQueryParameters q = new DefaultQueryParameters();
        q.add("outputObjectID", outputs.getPropertyValue("repositoryObjectId"));
        IQueryResultObjects content = c.queryObjects("getOutputContent", q, new Properties()).getObjects();
        content.next();
        // try-with-resources closes the content stream even when the comparison fails.
        try (InputStream in = (InputStream) content.getPropertyValue("contentStream")) {
            assertEquals("region,total\nnorth,10\n", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }

        // a report without a repository rule: its output is not queued, and is marked so
        CMStore.Item other = store.add("iR0000000000000000000000000000002", "Costs", com.norbevia.cm.properties.CMObjectClass.REPORT, null, 0);
        // This report has no folder and no repository rule, unlike the one sampleVersion builds.
        CMStore.Item otherVersion = store.add("iV0000000000000000000000000000002", "version", com.norbevia.cm.properties.CMObjectClass.REPORT_VERSION, other, 0);
        CMStore.Item unruled = ArchivalExample.addOutput(store, otherVersion, "iO0000000000000000000000000000002", "a,b\n");
        ArchivalExample.archiveNewOutput(store, unruled.getStoreID());
        assertEquals(ArchiveStatus.NOREPOSITORYRULE, unruled.get(CMProperty.ARCHIVE_STATUS));
    }
}
