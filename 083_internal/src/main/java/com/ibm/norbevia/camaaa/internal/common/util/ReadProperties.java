package com.ibm.norbevia.camaaa.internal.common.util;

import com.norbevia.cclcfgapi.CCLConfigurationFactory;
import com.norbevia.cclcfgapi.ICCLConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.util.Properties;

/**
 * This is a class to read the AAA properties file.
 */
@SuppressWarnings("nls")
public class ReadProperties {
    private static final String AAA_PROPERTIES_FILE = "/configuration/AAA.properties";
    private static ICCLConfiguration cclConfig = CCLConfigurationFactory.getInstance();
    private static final String TRACE_SETTIG_TRUE_VALUE = "true";
    private boolean traceException = false;
    private boolean traceLogic = false;
    private PrintStream printStream = null;
    private Properties properties = null;

    /**
     * Constructor.
     * 
     */
    public ReadProperties() {
        // If the file is missing, properties stays null and checkTraceSetting is never run, so
        // every trace flag remains false.
        getProperties();
    }

    /**
     * Constructor.
     * 
     * @param properties
     */
    public ReadProperties(Properties properties) {
        this.properties = properties;
        checkTraceSetting();
    }

    /**
     * Get properties from the properties file and store them in a properties variable.
     */
    private void getProperties() {
        String configPath = cclConfig.resolveEffectivePath("..");
        // The file is read from configuration/AAA.properties under the parent of the effective
        // path.
        File propertiesFile = new File(configPath + AAA_PROPERTIES_FILE);
        try {
            // The stream is never closed here.
            FileInputStream fileIS = new FileInputStream(propertiesFile);
            properties = new Properties();
            properties.load(fileIS);
            checkTraceSetting();
        }
        catch (FileNotFoundException e) {
        }
        catch (IOException e) {
            // Read errors go to standard error, and the trace flags stay false.
            e.printStackTrace();
        }
    }

    /**
     * Read the trace flags from the properties.
     */
    private void checkTraceSetting() {
        // trace.debug turns on both logic and exception tracing and overrides the two finer flags.
        if (tracePropertyEnabled("trace.debug")) {
            traceLogic = true;
            traceException = true;
        }
        else {
            traceLogic = tracePropertyEnabled("trace.debug.logic");
            traceException = tracePropertyEnabled("trace.debug.exception");
        }
    }

    /**
     * Get the path/file to the trace file name.
     * 
     * @return The String path/file to the trace file name.
     * @throws FileNotFoundException 
     */
    public String getTraceFileName() throws FileNotFoundException {
        // Throws NullPointerException if the properties file was never loaded.
        return properties.getProperty("trace.output");
    }

    /**
     * Open the trace file for writting.
     * @throws FileNotFoundException
     */
    private void getTraceFileStream() throws FileNotFoundException {
        String traceFileName = getTraceFileName();
        // An already open stream is kept, so the file is opened only once per instance.
        if (traceFileName != null && printStream == null) {
            // PrintStream(String) truncates an existing file.
            printStream = new PrintStream(traceFileName);
        }
    }

    /**
     * Test if a specific property is true.
     * 
     * @param property the name of the property to test.
     * @return true if and only if the named property is set to "true", ignoring case.
     */
    private boolean tracePropertyEnabled(String property) {
        // Any value other than a case-insensitive "true", including absence, counts as disabled.
        String tructValue = properties.getProperty(property);
        return (tructValue != null && tructValue.equalsIgnoreCase(TRACE_SETTIG_TRUE_VALUE));
    }

    /**
     * Test trace is enabled or not.
     * 
     * @return true if and only if logic tracing is enabled.
     */
    public boolean traceLogicEnabled() {
        return traceLogic;
    }

    /**
     * Log an exception if trace is enable.
     * 
     * @param except the Throwable object to print.
     */
    public void logTraceException(Throwable except) {
        if (traceException) {
            if (printStream == null) {
                try {
                    getTraceFileStream();
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // If trace.output is unset or cannot be opened, printStream stays null and
            // nothing is printed.
            if (printStream != null) {
                except.printStackTrace(printStream);
            }
        }
    }

    /**
     * Print a string of logic trace if trace is enable.
     * 
     * @param traceStr to be print.
     */
    public void logTraceLogic(String traceStr) {
        if (traceLogic) {
            if (printStream == null) {
                try {
                    getTraceFileStream();
                }
                catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Nothing is printed when no trace file could be opened.
            if (printStream != null) {
                printStream.println(traceStr);
            }
        }
    }
}
