package com.ibm.norbevia.internal.camaaa.configtest;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The configuration tool's Test action (ConfigTestExample) on AAA sections: one with a legacy
 * namespace served by the CAM_LPSvr stand-in, and one whose SiteMinder namespace maps to a missing
 * namespace.
 */
class ConfigurationTasksTest
{
    @TempDir
    File dir;

    private String run(String theInstance, String theNode, String theUser, String thePassword, boolean theSuccess) throws Exception
    {
        File config = new File(dir, "AAA.xml");
        // The Norbevia instance with disableCM always comes first. theInstance is appended inside
        // the same authProvider instances element, and may be empty.
        Files.write(config.toPath(), ("<crn:parameters xmlns:crn=\"http://developer.norbevia.com/schemas/crconfig/1/\">"
            + "<crn:parameter name=\"AAA\" opaque=\"true\"><crn:value><crn:instances name=\"authProvider\">"
            + "<crn:instance class=\"Norbevia\" name=\"Norbevia\"><crn:parameter name=\"disableCM\"><crn:value>true</crn:value>"
            + "</crn:parameter></crn:instance>" + theInstance + "</crn:instances></crn:value></crn:parameter></crn:parameters>")
            .getBytes(StandardCharsets.UTF_8));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        boolean ok = ConfigTestExample.run(config, theNode, theUser, thePassword, new PrintStream(out, true, "UTF-8"));
        String report = out.toString("UTF-8");
        // Compared exactly, so a test can require failure; the full report is shown when it
        // differs.
        assertTrue(ok == theSuccess, report);
        return report;
    }

    /** The service and namespace tasks pass; the logon task logs on and shows the account, a wrong password fails. */
    @Test
    void validConfiguration() throws Exception
    {
        // The directory file path is made absolute because the configuration is written to the
        // temporary folder, not the working directory.
        String legacy = "<crn:instance class=\"Series7\" name=\"Legacy\"><crn:parameter name=\"id\"><crn:value>lps</crn:value></crn:parameter>"
            + "<crn:parameter name=\"directoryFile\"><crn:value>" + new File("src/test/resources/lps/directory.txt").getAbsolutePath()
            + "</crn:value></crn:parameter></crn:instance>";
        String report = run(legacy, "security", null, null, true);
        assertTrue(report.contains("Namespace test successful.") && report.contains("authentication service"), report);

        // The same configuration, now tested at the namespace node, with credentials that answer
        // the logon prompt.
        report = run(legacy, "security/AAA/authProvider/Legacy", "bob", "builder", true);
        assertTrue(report.contains("email: bob@example.com") && report.contains("Admins"), report);
        report = run(legacy, "security/AAA/authProvider/Legacy", "bob", "wrong", false);
        assertTrue(report.contains("The provided credentials are invalid."), report);
    }

    /** The auth provider node itself, with no namespace after it, is reported as a node that is not found. */
    @Test
    void authProviderNodeWithoutNamespace() throws Exception
    {
        // No namespace instance at all, and a node that ends at authProvider.
        String report = run("", "security/AAA/authProvider", null, null, false);
        assertTrue(report.contains("Could not find config node: \"security/AAA/authProvider\"."), report);
    }

    /** A SiteMinder user directory that maps to a namespace that is not configured is reported. */
    @Test
    void missingNamespace() throws Exception
    {
        // The user directory names the nsID corporate, and no namespace instance has that id.
        String report = run("<crn:instance class=\"SiteMinder\" name=\"Portal\"><crn:parameter name=\"id\"><crn:value>portal</crn:value>"
            + "</crn:parameter><crn:instances name=\"policyServer\"><crn:instance class=\"policyServer\" name=\"PS\">"
            + "<crn:instances name=\"userDirectory\"><crn:instance class=\"userDirectory\" name=\"Corporate\">"
            + "<crn:parameter name=\"nsID\"><crn:value>corporate</crn:value></crn:parameter></crn:instance></crn:instances>"
            + "</crn:instance></crn:instances></crn:instance>", "security", null, null, false);
        assertTrue(report.contains("maps to the namespace \"corporate\", which is not configured."), report);
    }
}
