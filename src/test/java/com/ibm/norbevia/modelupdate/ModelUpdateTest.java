/*
 * Runs ModelUpdate's main against the example model folder and an XSLT file, then checks the
 * rewritten model.out.xml in a JUnit temporary folder. The run helper puts each test's own options
 * first and appends the fixed input, output and stylesheet options, so a test passes only what it
 * varies. The help run and the -modelfile runs are started as separate java processes with the
 * same compiled classes, and their exit codes are checked. After each test, the file handlers that
 * a run adds to a shared logger are removed and closed.
 */
package com.ibm.norbevia.modelupdate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.logging.Handler;
import java.util.logging.Logger;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModelUpdateTest {

    /**
     * Both paths are relative, so these tests resolve them against the working directory and
     * expect to run from the project root.
     */
    private static final String XSLT = "-xsltfile=101_modelupdate/FMMD_ModelUpdate.xsl";
    private static final String INPUT = "-inputlocation=examples/modelupdate";

    @TempDir
    Path out;

    // Each run adds a log file handler to the same logger; closing them lets the next run reuse the log file.
    @AfterEach
    void closeLogHandlers() {
	Logger logger = Logger.getLogger("com.norbevia.modelupdate.UpdateModelXSLT");
	for (Handler h : logger.getHandlers()) {
	    logger.removeHandler(h);
	    h.close();
	}
    }

    /**
     * Builds options followed by the three fixed options, so run("-shift=upper") passes four
     * arguments, then reads the result that main wrote into the temporary folder.
     */
    private String run(String... options) throws Exception {
	String[] args = new String[options.length + 3];
	System.arraycopy(options, 0, args, 0, options.length);
	args[options.length] = INPUT;
	args[options.length + 1] = "-outputlocation=" + out;
	args[options.length + 2] = XSLT;
	ModelUpdate.main(args);
	return Files.readString(out.resolve("model.out.xml"));
    }

    @Test
    void upperShiftsTheQueryObjectNames() throws Exception {
	String model = run("-shift=upper");
	// After an upper shift the last check expects at least one name, Orders, to keep its mixed
	// case.
	assertTrue(model.contains("<sql type=\"norbevia\">SELECT ORDER_ID, ORDER_DATE FROM ORDERS</sql>"), model);
	assertTrue(model.contains("<name>GET_RETURNS</name>"), model);
	assertTrue(model.contains("<name>TAX_RATE</name>"), model);
	assertTrue(model.contains("<name>Orders</name>"), model);
    }

    @Test
    void lowerShiftsTheQueryObjectNames() throws Exception {
	String model = run("-shift=lower");
	assertTrue(model.contains("<sql type=\"norbevia\">select customer_id, customer_name from customers</sql>"), model);
	assertTrue(model.contains("<name>get_returns</name>"), model);
	assertTrue(model.contains("<name>tax_rate</name>"), model);
    }

    @Test
    void dataSourceNameLimitsTheShift() throws Exception {
	// With -datasourcename only the SalesDB objects change: the ORDERS query and GET_RETURNS are
	// upper case, while the customer query and Tax_Rate keep their case.
	String model = run("-shift=upper", "-datasourcename=SalesDB");
	assertTrue(model.contains("SELECT ORDER_ID, ORDER_DATE FROM ORDERS"), model);
	assertTrue(model.contains("<name>GET_RETURNS</name>"), model);
	assertTrue(model.contains("Select Customer_Id, Customer_Name from Customers"), model);
	assertTrue(model.contains("<name>Tax_Rate</name>"), model);
    }

    // -h ends the program with System.exit, so it runs in its own JVM.
    @Test
    void helpPrintsTheUsage() throws Exception {
	// Finds the java launcher of the running JVM and the folder or jar holding ModelUpdate, so the
	// child process runs the same classes.
	String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
	String classes = Paths.get(ModelUpdate.class.getProtectionDomain().getCodeSource().getLocation().toURI())
		.toString();
	Process p = new ProcessBuilder(java, "-cp", classes, ModelUpdate.class.getName(), "-h")
		.directory(out.toFile()).redirectErrorStream(true).start();
	String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	// The -h run is expected to exit with status 1.
	assertEquals(1, p.waitFor());
	assertTrue(text.contains("-shift=upper/lower.  Shift object names in the model file"), text);
	assertTrue(text.contains("-h. This help information."), text);
    }

    @Test
    void missingInputFolderIsReported() {
	Exception e = assertThrows(Exception.class, () -> ModelUpdate.main(new String[] { "-shift=upper",
		"-inputlocation=" + out.resolve("missing"), "-outputlocation=" + out, XSLT }));
	// The message is matched exactly, trailing newline included.
	assertEquals("The input location is not valid or not read-able\n", e.getMessage());
    }

    // A -modelfile run in its own JVM, as ModelUpdate keeps its options in static fields.
    private int runModelFile(Path dir, String... options) throws Exception {
	String java = Paths.get(System.getProperty("java.home"), "bin", "java").toString();
	String classes = Paths.get(ModelUpdate.class.getProtectionDomain().getCodeSource().getLocation().toURI())
		.toString();
	// Five fixed slots precede the options: launcher, -cp, class path, class name and stylesheet.
	// The stylesheet is made absolute because the child runs in dir, not the project root.
	String[] cmd = new String[options.length + 5];
	cmd[0] = java;
	cmd[1] = "-cp";
	cmd[2] = classes;
	cmd[3] = ModelUpdate.class.getName();
	cmd[4] = "-xsltfile=" + Paths.get("101_modelupdate/FMMD_ModelUpdate.xsl").toAbsolutePath();
	System.arraycopy(options, 0, cmd, 5, options.length);
	Process p = new ProcessBuilder(cmd).directory(dir.toFile()).redirectErrorStream(true).start();
	// The merged output is read to its end before waitFor, so the child cannot block on a full
	// output pipe.
	p.getInputStream().readAllBytes();
	return p.waitFor();
    }

    @Test
    void modelFileIsNotOverwrittenNorTheWorkingFolderWalked() throws Exception {
	// The model is copied to models/ and also to cwd/sub. The child runs in cwd, so a walk of its
	// working folder would find the sub copy.
	Path model = Files.createDirectories(out.resolve("models")).resolve("model.xml");
	Files.copy(Paths.get("examples/modelupdate/model.xml"), model);
	Path cwd = Files.createDirectories(out.resolve("cwd/sub"));
	Files.copy(model, cwd.resolve("model.xml"));
	Path result = Files.createDirectories(out.resolve("result"));
	String text = Files.readString(model);

	// With only -outputfileextension and no output location, the run exits with 1 and the source
	// model keeps its exact text.
	assertEquals(1, runModelFile(cwd.getParent(), "-shift=upper", "-modelfile=" + model, "-outputfileextension=.xml"));
	assertEquals(text, Files.readString(model));

	// With an output location the run succeeds and writes model.out.xml there. No sub folder
	// appears, so cwd/sub/model.xml was not processed.
	assertEquals(0, runModelFile(cwd.getParent(), "-shift=upper", "-modelfile=" + model, "-outputlocation=" + result));
	assertTrue(Files.exists(result.resolve("model.out.xml")));
	assertTrue(Files.notExists(result.resolve("sub")));
    }
}
