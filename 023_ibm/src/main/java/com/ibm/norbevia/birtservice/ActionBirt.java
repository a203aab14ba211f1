package com.ibm.norbevia.birtservice;

import com.norbevia.pogo.bibus.CommandExecutionException;
import com.norbevia.pogo.contentmanager.CMClass;
import com.norbevia.pogo.contentmanager.ContentManagerQueryCommand;
import com.norbevia.pogo.contentmanager.coordinator.ActiveCmFinder;
import com.ibm.norbevia.birtservice.common.InvokeUtils;
import com.ibm.norbevia.birtservice.soap.Option;
import com.ibm.norbevia.birtservice.soap.OptionSimpleListValue;
import com.ibm.norbevia.birtservice.soap.OptionSimpleValue;
import com.ibm.norbevia.birtservice.soap.OptionValue;
import com.ibm.norbevia.birtservice.soap.Parameter;
import com.ibm.norbevia.birtservice.soap.ParameterValue;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.dom4j.Element;
import org.dom4j.Node;
import org.dom4j.xpath.DefaultXPath;

/**
 * One step of running a BIRT report. The first action takes what the request asks for (the
 * report's search path, its output formats and locales, its parameter values); each following
 * action (such as RunBirt) goes on from the one before it, with the same BIRT engine.
 *
 * The engine is the adapter class of the BIRT report engine (BirtAdapterB.jar), loaded from the
 * jars of the engine path and the Java library path that the service's configuration gives,
 * and driven by reflection. The report designs are the files
 * {@code <dataPath>/<report name>.rptdesign}.
 */
public class ActionBirt {

    /** The BIRT engine's adapter class. */
    static final String ENGINE_CLASS = "com.norbevia.birtadapter.BirtAdapter";

    static final String DESIGN_EXTENSION = ".rptdesign";

    /** The bus output format names of each BIRT output format (0 HTML, 1 PDF, 2 XLS, 3 XML, 4 layout data). */
    static final String[][] FORMAT_NAMES = {
        { "HTML", "HTMLFragment", "XHTML" }, { "PDF" }, { "spreadsheetML", "XLS", "singleXLS", "xlsxData", "XLWA" },
        { "XML" }, { "layoutDataXML" } };

    private static final Pattern NAME_STEP = Pattern.compile("\\[@name=(?:'([^']*)'|\"([^\"]*)\")\\]\\s*$");

    /**
     * Static settings are shared by every action; designBase takes dataPath when an action is
     * constructed.
     */
    private static String birtEnginePath = "";
    private static String javaLibPath = "";
    private static String dataPath = "";
    private static String listBoxTextBoxComboDefaultLocationPath = "";
    protected static boolean isThirdPartyXSSCheckingEnabled;
    private static ClassLoader engineLoader;

    /** The BIRT engine (an instance of ENGINE_CLASS) once the design is open. */
    protected Object birt;
    /** The output formats asked for, by their number. */
    protected boolean[] formats = new boolean[FORMAT_NAMES.length];
    /** The report's search path. */
    protected String object;
    /** The request's CAM element, for the content manager queries. */
    protected Element camInfo;
    /** The folder of the report designs. */
    protected String designBase;
    /** The gateway's script name, which the report's links start with. */
    protected String scriptName;
    protected String contentLocale;
    protected ArrayList<String> outputLocales = new ArrayList<String>();
    protected ArrayList<Parameter> parameters;
    protected String previousBackURL;

    /** A failure that the service answers with its message of the COG-BIRT-ERRORS bundle. */
    public static class BirtServiceException extends Exception {
        private static final long serialVersionUID = 1L;
        private final String code;

        public BirtServiceException(String code, String message, Throwable cause) {
            // The exception's message starts with the code, so a fault string carries both.
            super(code + " " + message, cause);
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    /**
     * The first action of a request: the report at {@code object}; the options outputFormat and
     * outputLocale (HTML and the content locale when the request has none); the parameter
     * values; the gateway's script name and the URL to go back to.
     */
    public ActionBirt(String object, Element camInfo, ArrayList<Option> options, ArrayList<Parameter> parameters,
            String scriptName, String backURL, String contentLocale) {
        this.object = object;
        this.camInfo = camInfo;
        // Null arguments become empty values, and a null or empty content locale becomes "en", so
        // later steps need no null checks.
        this.parameters = parameters == null ? new ArrayList<Parameter>() : parameters;
        this.scriptName = scriptName == null ? "" : scriptName;
        this.previousBackURL = backURL == null ? "" : backURL;
        this.contentLocale = contentLocale == null || contentLocale.equals("") ? "en" : contentLocale;
        this.designBase = dataPath;
        for (int i = 0; options != null && i < options.size(); i++) {
            Option option = options.get(i);
            if ("outputFormat".equals(option.getName())) {
                for (String format : values(option.getValue())) {
                    // Names match ignoring case, and unknown names are ignored; "XLS" and
                    // "singleXLS" both select format 2.
                    for (int f = 0; f < FORMAT_NAMES.length; f++) {
                        for (String name : FORMAT_NAMES[f]) {
                            if (name.equalsIgnoreCase(format)) {
                                formats[f] = true;
                            }
                        }
                    }
                }
            } else if ("outputLocale".equals(option.getName())) {
                outputLocales.addAll(values(option.getValue()));
            }
        }
        boolean anyFormat = false;
        for (boolean f : formats) {
            anyFormat |= f;
        }
        // When no format name is recognised, HTML (0) is used.
        if (!anyFormat) {
            formats[0] = true;
        }
        if (outputLocales.isEmpty()) {
            outputLocales.add(this.contentLocale);
        }
    }

    /** The next action, going on from the previous one. */
    public ActionBirt(ActionBirt previousAction) {
        // The formats, locales and parameters are shared with the previous action, not copied, so
        // changes show in both. The engine is also shared: closing it through one action closes it
        // for both, but only that action's field is cleared.
        birt = previousAction.birt;
        formats = previousAction.formats;
        object = previousAction.object;
        camInfo = previousAction.camInfo;
        designBase = previousAction.designBase;
        scriptName = previousAction.scriptName;
        contentLocale = previousAction.contentLocale;
        outputLocales = previousAction.outputLocales;
        parameters = previousAction.parameters;
        previousBackURL = previousAction.previousBackURL;
    }

    /**
     * Any other kind of option value gives no values.
     */
    private static List<String> values(OptionValue value) {
        List<String> out = new ArrayList<String>();
        if (value instanceof OptionSimpleValue) {
            out.add(((OptionSimpleValue) value).getValue());
        } else if (value instanceof OptionSimpleListValue) {
            out.addAll(((OptionSimpleListValue) value).getValues());
        }
        return out;
    }

    public static void setbirtEnginePath(String path) {
        birtEnginePath = path == null ? "" : path;
    }

    public static void setjavaLibPath(String path) {
        javaLibPath = path == null ? "" : path;
    }

    public static void setdataPath(String path) {
        dataPath = path == null ? "" : path;
    }

    public static void setlistBoxTextBoxComboDefaultLocationPath(String path) {
        listBoxTextBoxComboDefaultLocationPath = path == null ? "" : path;
    }

    public static void setIsThirdPartyXSSCheckingEnabled(boolean enabled) {
        isThirdPartyXSSCheckingEnabled = enabled;
    }

    public ArrayList<String> getOutputLocales() {
        return outputLocales;
    }

    public ArrayList<Parameter> getParameters() {
        return parameters;
    }

    public String getpreviousBackURL() {
        return previousBackURL;
    }

    /**
     * Opens the report's design in a new BIRT engine and gives it the request's parameter
     * values; the parameters then hold what the design says of them (type, whether required or
     * multi-valued, default).
     */
    public void openDesign() throws BirtServiceException {
        if (object == null || object.equals("")) {
            throw error("COG-BIRT-0005", null);
        }
        String name = getReportName();
        File design = new File(designBase, name + DESIGN_EXTENSION);
        // A name with a path separator is refused, so the design is always a file directly in
        // designBase. A missing design gives the same error.
        if (name.contains("/") || name.contains("\\") || !design.isFile()) {
            throw error("COG-BIRT-0002", null, name + DESIGN_EXTENSION);
        }
        try {
            // LinkageError is caught too, so a missing or incompatible engine jar becomes
            // COG-BIRT-0001 rather than escaping the service.
            birt = Class.forName(ENGINE_CLASS, true, getEngineLoader()).getDeclaredConstructor().newInstance();
        } catch (Exception | LinkageError e) {
            throw error("COG-BIRT-0001", e, birtEnginePath);
        }
        try {
            InvokeUtils.invokeMethod(birt, "openReportDesign", new Object[] { design.getPath() });
            @SuppressWarnings("unchecked")
            List<String[]> definitions = (List<String[]>) InvokeUtils.invokeMethod(birt, "getParameterDefinitions", null);
            for (String[] definition : definitions) {
                Parameter parameter = findParameter(definition[0]);
                // A design parameter the request did not give is added with no values, so it still
                // shows in the answer.
                if (parameter == null) {
                    parameter = new Parameter(definition[0]);
                    parameters.add(parameter);
                }
                parameter.setDataType(definition[1]);
                parameter.setRequired(Boolean.parseBoolean(definition[2]));
                parameter.setMultiSelect(Boolean.parseBoolean(definition[3]));
                if (definition[4] != null) {
                    ParameterValue defaultValue = new ParameterValue();
                    defaultValue.setUse(definition[4]);
                    defaultValue.setDisplay(definition[4]);
                    parameter.setDefaultValue(defaultValue);
                }
            }
            // Only parameters with values are sent to the engine, including request parameters the
            // design does not define, each as its array of use values in order.
            for (Parameter parameter : parameters) {
                if (parameter.getValues().size() > 0) {
                    String[] uses = new String[parameter.getValues().size()];
                    for (int i = 0; i < uses.length; i++) {
                        uses[i] = parameter.getValues().get(i).getUse();
                    }
                    InvokeUtils.invokeMethod(birt, "setParameterValue", new Object[] { parameter.getName(), uses });
                }
            }
        } catch (Exception e) {
            // After any failure the engine is closed and cleared, so no half-opened engine is left
            // for a following action. String.valueOf turns a null message into "null".
            closeBirtTask();
            throw error("COG-BIRT-0003", e, name, String.valueOf(e.getMessage()));
        }
    }

    private Parameter findParameter(String name) {
        for (Parameter parameter : parameters) {
            if (parameter.getName().equalsIgnoreCase(name)) {
                return parameter;
            }
        }
        return null;
    }

    /** The report's name: the last name step of its search path, else its defaultName in the content store. */
    String getReportName() throws BirtServiceException {
        Matcher m = NAME_STEP.matcher(object);
        // The name step is read from the search path before the content store is asked, so a path
        // ending in a name step needs no content manager.
        if (m.find()) {
            return m.group(1) != null ? m.group(1) : m.group(2);
        }
        CMClass cmClass = getCMClassObject(object, camInfo);
        Node name = cmClass == null ? null : new DefaultXPath("./value").selectSingleNode(cmClass.getPropertyAsElement("defaultName"));
        // An empty or missing defaultName gives COG-BIRT-0002 with the search path.
        if (name == null || name.getText().trim().equals("")) {
            throw error("COG-BIRT-0002", null, object);
        }
        return name.getText().trim();
    }

    /** Closes the engine's report task, if one is open. */
    protected void closeBirtTask() {
        if (birt != null) {
            try {
                // A failure to close is only logged; the field is cleared regardless, so a second
                // call does nothing.
                InvokeUtils.invokeMethod(birt, "close", null);
            } catch (Exception e) {
                BirtServerHandler.cat.warn("  ** [BIRT WRAPPER]: Cannot close the BIRT task", e);
            }
            birt = null;
        }
    }

    /** The storeID of the folder (or package) that holds the object, or "" when the content manager does not say. */
    protected String getParentStoreID(String object) {
        CMClass cmClass = getCMClassObject(object, camInfo);
        if (cmClass == null || cmClass.getPropertyAsElement("parent") == null) {
            return "";
        }
        Node storeID = new DefaultXPath("./value/item/storeID/value").selectSingleNode(cmClass.getPropertyAsElement("parent"));
        return storeID == null ? "" : storeID.getText();
    }

    /**
     * The object of the content store at that search path, with its defaultName, hidden and
     * parent properties, queried as the requester (camInfo); null when the content manager is not
     * configured, cannot be reached or does not find it.
     */
    public static CMClass getCMClassObject(String object, Element camInfo) {
        // The active content manager is looked up again on each call.
        String cm = new ActiveCmFinder().findActiveCM();
        if (cm == null || object == null) {
            return null;
        }
        try {
            ContentManagerQueryCommand cmQuery = new ContentManagerQueryCommand(cm);
            if (camInfo != null) {
                // A clone is added, since a dom4j element that already has a parent cannot be
                // added to another document.
                cmQuery.addCAMElement((Element) camInfo.clone());
            }
            cmQuery.setQueryObject(object);
            cmQuery.addQueryPropertyName("defaultName");
            cmQuery.addQueryPropertyName("hidden");
            cmQuery.addQueryPropertyName("parent");
            cmQuery.execute();
            // The first CMClass in the results is returned. Only CommandExecutionException is
            // caught, so other exceptions reach the caller.
            for (int i = 0; cmQuery.getResultList() != null && i < cmQuery.getResultList().size(); i++) {
                if (cmQuery.getResultList().get(i) instanceof CMClass) {
                    return (CMClass) cmQuery.getResultList().get(i);
                }
            }
        } catch (CommandExecutionException e) {
            BirtServerHandler.cat.warn("  ** [BIRT WRAPPER]: The content manager query of " + object + " failed: " + e.getMessage());
        }
        return null;
    }

    /** The class loader of the BIRT engine: the jars of the engine path and the Java library path. */
    private static synchronized ClassLoader getEngineLoader() {
        // The loader is built once, from the paths as they are at the first call; setting the
        // paths later does not change it.
        if (engineLoader == null) {
            List<URL> jars = new ArrayList<URL>();
            for (String path : new String[] { birtEnginePath, javaLibPath }) {
                // Only .jar files directly in each folder are taken (the suffix is
                // case-sensitive); a path that is not a folder gives none.
                File[] files = path.equals("") ? null : new File(path).listFiles();
                for (int i = 0; files != null && i < files.length; i++) {
                    if (files[i].getName().endsWith(".jar")) {
                        try {
                            jars.add(files[i].toURI().toURL());
                        } catch (java.net.MalformedURLException e) {
                            // a file name is always a URL
                        }
                    }
                }
            }
            // With no jars the service's own loader is used, so the engine class must then be on
            // its classpath. With jars, the service's loader is the parent, so its classes are
            // found first.
            engineLoader = jars.isEmpty() ? ActionBirt.class.getClassLoader()
                : new URLClassLoader(jars.toArray(new URL[0]), ActionBirt.class.getClassLoader());
        }
        return engineLoader;
    }

    BirtServiceException error(String code, Throwable cause, Object... args) {
        return new BirtServiceException(code, getMessage(code, contentLocale, args), cause);
    }

    /**
     * The message of a code in the COG-BIRT-ERRORS bundle of the locale's language (English when
     * there is none), its {n} filled in with the arguments.
     */
    public static String getMessage(String code, String locale, Object... args) {
        // "de_DE", "de-DE" and "DE" all give "de"; a null locale gives "en".
        String language = locale == null ? "en" : locale.split("[-_]")[0].toLowerCase();
        Properties p = new Properties();
        // The first bundle found wins; English is the fallback.
        for (String l : new String[] { language, "en" }) {
            try (InputStream in = ActionBirt.class.getResourceAsStream("/COG-BIRT-ERRORS_" + l + ".properties")) {
                if (in != null) {
                    p.load(new java.io.InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8));
                    break;
                }
            } catch (java.io.IOException e) {
                // try the next
            }
        }
        // An unknown code is used as its own message.
        String message = p.getProperty(code, code);
        // In a MessageFormat pattern a single quote starts quoted text, so a literal apostrophe in
        // a bundle message must be written twice.
        return new MessageFormat(message).format(args);
    }
}
