/*
 * Command-line entry point that collects options from the arguments, and optionally from an
 * options file, into static fields, then checks them and turns the paths into real paths. main
 * must call processParams first, because every later step reads the static state it fills. The
 * tool then runs UpdateModelXSLT with the chosen stylesheet over a single model file, over an
 * input folder, or over both. Each usage or validation error in option parsing prints help and
 * ends the JVM. Errors found later are thrown as exceptions.
 */
package com.ibm.norbevia.modelupdate;

import java.io.BufferedReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ModelUpdate {
    // params
    private static final String MODELFILE = "-modelfile";
    private static final String SHIFT = "-shift";
    private static final String UPPERCASE = "upper";
    private static final String LOWERCASE = "lower";
    private static final String DATASOURCENAME = "-datasourcename";
    private static final String INPUTLOCATION = "-inputlocation";
    private static final String FILENAME = "-filename";
    private static final String OUTPUTLOCATION = "-outputlocation";
    private static final String OUTPUTFILEEXTENSION = "-outputfileextension";
    private static final String QUERYOBJECT = "-queryobject";
    private static final String DBQUERY = "dbquery";
    private static final String STOREDPROCEDURE = "storedprocedure";
    private static final String FUNCTION = "function";
    private static final String CMDLINEOPTIONSFILE = "-cmdlineoptionsfile";
    private static final String XSLTFILE = "-xsltfile";
    // global variables
    private static String modelFile;

    /**
     * The value non means no -shift option was seen, and processParams rejects that.
     */
    enum ShiftOption {
	non, upper, lower
    };

    private static ShiftOption shiftCase = ShiftOption.non;
    /**
     * Derived from shiftCase once all options are parsed; this flag, not the enum, is what gets
     * passed on.
     */
    private static boolean shiftToUpperCase = false;
    private static List<String> dataSourceNames;
    private static String inputLocation;
    private static String fileName;
    private static String outputLocation;
    private static String outputFileExtension;
    /**
     * Maps each query-object keyword to its xsl:variable snippet; it starts with all three
     * entries, and each -queryobject option removes the entry it names.
     */
    private static Map<String, String> excludeQueryObjects;
    private static String cmdLineOptionsFile;
    private static String xsltFile;

    // xpaths of the three data objects.
    private static String DBQUERY_XPATH = "<xsl:variable name=\"dbQuery_norbevia\" select=\"fm:definition/fm:dbQuery/fm:sql[@type='norbevia']\"/>";
    /**
     * Each snippet is the XSLT variable declaration for one object type, keyed by the matching
     * keyword constant in excludeQueryObjects.
     */
    private static String STOREDPROCEDURE_XPATH = "<xsl:variable name=\"storedProc\" select=\"fm:definition/fm:storedProcedure/fm:dataSourceRef\"/>";
    private static String FUNCTION_XPATH = "<xsl:variable name=\"function\" select=\"fm:dataSourceRef\"/>";

    /**
     * Ends the process with status 1 after printing, so no caller ever resumes after it; every
     * invalid-input branch in setCmdOptions depends on this to stop parsing.
     */
    private static void printUsage() {
	System.out.println("\n");
	System.out
		.println("FMMD_ModelUpdate.bat -shift=upper/lower [-datasourcename=<name>] [-inputlocation=<folder>] [-filename=<name>] [-outputlocation=<folder>] [-outputfileextension=<.out.xml>] [-queryObject=dbquery/storedprocedure/function] [-cmdlineoptionsfile=file] [-xsltfile=< file>] \n");
	System.out.println("\n");
	System.out
		.println("-shift=upper/lower.  Shift object names in the model file to upper-case or to lower-case.  By default, shift to upper-case is used.\n");
	System.out
		.println("-datasourcename=name.  Data source name to be searched.  By default, all data source names are searched.  Option can be repeated for other data source names.\n");
	System.out
		.println("-inputlocation=folder.  Input location to search for a model file. By default, the current working directory is used.\n");
	System.out
		.println("-filename=name.  Name of the model file to be searched.  By default, the name is model.xml\n");
	System.out.println("-outputlocation=folder.  Output location for the output model file.\n");
	System.out
		.println("-outputfileextension=.out.xml.  By default, the extension of the output model file is .out.xml.\n");
	System.out
		.println("-queryobject=dbquery/storedprocedure/function.  Specify a object to be searched.  By default, all objects are searched.  Option can be repeated for other objects.\n");
	System.out.println("-cmdlineoptionsfile=file. The command line options could be added to a file.\n");
	System.out.println("-xsltfile=file. A user's own stylesheet file.\n");

	System.out.println("-h. This help information.\n");
	System.out.println("\n");
	System.out
		.println("Notes. The option -outputfileextesion=.xml is not allowed if the output location is the same as the input location to avoid overwriting the input model file.\n");
	System.out
		.println("Example: FMMD_ModelUpdate.bat -shift=lower -datasourcename=DB2 -datasourcename=Oracle -queryobject=dbquery -queryobject=function");

	System.exit(1);
    }

    /**
     * Each argument must split on "=" into exactly two parts, so "-filename=a=b" is rejected. A
     * key that is in cmdOptions but matches no branch, such as "upper=x", is accepted and sets
     * nothing.
     */
    static void setCmdOptions(List<String> cmdOptions, String[] args) {
	for (int i = 0; i < args.length; i++) {
	    // String.split drops trailing empty strings, so "-filename=" yields one part and fails the
	    // length check.
	    String[] temp = args[i].split("=");
	    if (temp.length != 2) {
		System.out.printf("Invalid entry: %s\n", args[i]);
		printUsage();
	    }

	    if (!cmdOptions.contains(temp[0])) {
		System.out.printf("Invalid command option: %s\n", temp[0]);
		printUsage();
	    }

	    if (temp[0].equals(XSLTFILE))
		xsltFile = temp[1];

	    if (temp[0].equals(MODELFILE))
		modelFile = temp[1];

	    if (temp[0].equals(FILENAME))
		fileName = temp[1];

	    if (temp[0].equals(SHIFT)) {
		if (temp[1].equals(UPPERCASE))
		    shiftCase = ShiftOption.upper;
		else if (temp[1].equals(LOWERCASE))
		    shiftCase = ShiftOption.lower;
		else {
		    System.out.printf("Invalid command line shift option: %s\n", temp[1]);
		    printUsage();
		}
	    }

	    // The option can be repeated, and values accumulate, so dataSourceNames must already
	    // exist; processParams creates it before parsing.
	    if (temp[0].equals(DATASOURCENAME))
		dataSourceNames.add(temp[1]);

	    if (temp[0].equals(INPUTLOCATION))
		inputLocation = temp[1];

	    if (temp[0].equals(OUTPUTLOCATION))
		outputLocation = temp[1];

	    if (temp[0].equals(OUTPUTFILEEXTENSION))
		outputFileExtension = temp[1];

	    // queryobject
	    if (temp[0].equals(QUERYOBJECT)) {
		// The value is checked against the same list as the keys, so "-queryobject=-shift" passes;
		// removing a key that is not in the map then changes nothing.
		if (!cmdOptions.contains(temp[1])) {
		    System.out.printf("Invalid object name: %s\n", temp[1]);
		    printUsage();
		} else {
		    excludeQueryObjects.remove(temp[1]);
		}
	    }

	    // processParams reads the options file only once, after parsing the arguments, so this
	    // option inside the file itself has no further effect.
	    if (temp[0].equals(CMDLINEOPTIONSFILE))
		cmdLineOptionsFile = temp[1];

	}
    }

    private static void processParams(String[] args) throws Exception {
	// One list holds both option keys and the values allowed for -shift and -queryobject, so
	// setCmdOptions can validate keys and values with contains.
	List<String> cmdOptions = new ArrayList<String>();
	cmdOptions.add(MODELFILE);
	cmdOptions.add(SHIFT);
	cmdOptions.add(UPPERCASE);
	cmdOptions.add(LOWERCASE);
	cmdOptions.add(DATASOURCENAME);
	cmdOptions.add(INPUTLOCATION);
	cmdOptions.add(FILENAME);
	cmdOptions.add(OUTPUTLOCATION);
	cmdOptions.add(OUTPUTFILEEXTENSION);
	cmdOptions.add(QUERYOBJECT);
	cmdOptions.add(DBQUERY);
	cmdOptions.add(STOREDPROCEDURE);
	cmdOptions.add(FUNCTION);
	cmdOptions.add(CMDLINEOPTIONSFILE);
	cmdOptions.add(XSLTFILE);

	// default data source names to be searched. Search all data source
	// names unless user want to search for specific data source names.
	dataSourceNames = new ArrayList<String>();

	// default query objects to be searched. Search all objects unless user
	// want to search for specific object.
	excludeQueryObjects = new HashMap<String, String>();
	// All three object types start in the map; the check at the end of processParams clears it
	// when no -queryobject narrowed it.
	excludeQueryObjects.put(DBQUERY, DBQUERY_XPATH);
	excludeQueryObjects.put(STOREDPROCEDURE, STOREDPROCEDURE_XPATH);
	excludeQueryObjects.put(FUNCTION, FUNCTION_XPATH);

	// print out help information
	if (args.length == 1 && args[0].equals("-h")) {
	    printUsage();
	}

	// set command line options
	setCmdOptions(cmdOptions, args);

	// if the configure file is provided, then read in it and treat it as a
	// command line options.
	if (null != cmdLineOptionsFile && !cmdLineOptionsFile.isEmpty()) {
	    // Options from the file are applied after the arguments, so single-valued options in the
	    // file replace those from the arguments, while repeated options add to the lists.
	    Path configPath = Paths.get(cmdLineOptionsFile);
	    if (!Files.exists(configPath) || !Files.isReadable(configPath)) {
		System.out.println(configPath);
		throw new Exception("configure file is not valid or not read-able\n");
	    }

	    List<String> list = readCmdLineOptionsFile(cmdLineOptionsFile);
	    String[] arr = new String[list.size()];
	    arr = list.toArray(arr);

	    setCmdOptions(cmdOptions, arr);
	}

	// if the model file name is not specified, then use the default model.xml
	if (null == fileName)
	    fileName = "model.xml";

	// if the xslt file is not specified, then use the default
	// FMMD_ModelUpdate.xsl
	if (null == xsltFile)
	    xsltFile = "FMMD_ModelUpdate.xsl";

	// check if shift option is given
	if (shiftCase == ShiftOption.non)
	    throw new Exception("Please specify the shift option ( upper or lower )\n");
	// The non case has already thrown above, so only upper and lower remain.
	if (shiftCase == ShiftOption.upper)
	    shiftToUpperCase = true;
	else if (shiftCase == ShiftOption.lower)
	    shiftToUpperCase = false;

	// check if input location is provided.
	if (null == inputLocation && (null == modelFile || modelFile.isEmpty()))
	    inputLocation = Paths.get("").toAbsolutePath().toString();

	// The input location defaults to the working directory only when neither it nor a model file
	// was given. toRealPath resolves links and relative parts, so the string comparisons below
	// compare canonical paths.
	if (null != inputLocation && !inputLocation.isEmpty()) {
	    Path inputPath = Paths.get(inputLocation);
	    if (!Files.exists(inputPath) || !Files.isReadable(inputPath)) {
		System.out.println(inputLocation);
		throw new Exception("The input location is not valid or not read-able\n");
	    }
	    inputLocation = inputPath.toRealPath().toString();
	}

	// check if output location is provided.
	if (null == outputLocation || outputLocation.isEmpty()) {
	    // With no output location given, the model file's parent folder wins over the input
	    // location; for example, -modelfile=sub/m.xml outputs to the real path of sub.
	    if (null != modelFile && !modelFile.isEmpty()) {
		Path modelPath = Paths.get(modelFile);
		modelPath = modelPath.toRealPath();
		modelPath = modelPath.getParent();
		outputLocation = modelPath.toString();
	    } else if (null != inputLocation && !inputLocation.isEmpty()) {
		Path inputPath = Paths.get(inputLocation);
		outputLocation = inputPath.toRealPath().toString();
	    }
	}

	// Runs even when the output location came from a default above, so every output path is
	// checked for write access and made canonical.
	if (null != outputLocation && !outputLocation.isEmpty()) {
	    Path outputPath = Paths.get(outputLocation);
	    if (!Files.exists(outputPath) || !Files.isWritable(outputPath)) {
		System.out.println(outputLocation);
		throw new Exception("The output location is not valid or not write-able\n");
	    }
	    outputLocation = outputPath.toRealPath().toString();
	}

	// check if output file extension is.xml and the input location is the
	// same as output location
	if (null != outputFileExtension && outputFileExtension.equals(".xml")) {
	    // With input and output both at /data, the extension ".xml" is rejected here; a different
	    // folder or extension passes.
	    if (null != inputLocation && inputLocation.equals(outputLocation))
		throw new Exception(
			"-outputfileextension=.xml is not allowed when the output location is same as the input location\n");
	    else if (null == inputLocation) {
		// With only a model file given, its real parent folder stands in for the input location in
		// the same check.
		Path modelPath = Paths.get(modelFile);
		modelPath = modelPath.toRealPath();
		modelPath = modelPath.getParent();
		if (outputLocation.equals(modelPath.toString()))
		    throw new Exception(
			    "-outputfileextension=.xml is not allowed when the output location is same as the input location\n");
	    }
	}

	if (null != modelFile && !modelFile.isEmpty()) {
	    Path modelPath = Paths.get(modelFile);
	    if (!Files.exists(modelPath) || !Files.isReadable(modelPath)) {
		System.out.println(modelPath);
		throw new Exception("The model file is not valid or not read-able: " + modelFile);
	    }
	}

	if (null != xsltFile && !xsltFile.isEmpty()) {
	    Path xsltPath = Paths.get(xsltFile);
	    if (!Files.exists(xsltPath) || !Files.isReadable(xsltPath)) {
		System.out.println(xsltFile);
		throw new Exception("The xslt file is not valid or not read-able: " + xsltFile);
	    }
	}

	// Exactly three entries means no -queryobject was given, and the map is emptied; with
	// -queryobject=dbquery, two entries stay.
	if (excludeQueryObjects.size() == 3)
	    excludeQueryObjects.clear();
    }

    /*
     * If the command line options are provided in a file. Options are
     * separated by whitespace; lines starting with # are ignored.
     * Format: option=value
     */
    static List<String> readCmdLineOptionsFile(String cmdLineOptionsFile) throws Exception {
	ArrayList<String> list = new ArrayList<String>();

	try {
	    BufferedReader readermodel = Files.newBufferedReader(Paths.get(cmdLineOptionsFile),
		    StandardCharsets.UTF_8);
	    String line;
	    while ((line = readermodel.readLine()) != null) {
		line = line.trim();
		if (line.startsWith("#") || line.isEmpty())
		    continue;

		// regrex to split a sentence/line with a quoted substring if
		// any.
		Matcher m = Pattern.compile("(\\S*\".+?\"|\\S*)\\s*").matcher(line);
		// Each match is a run of non-space characters that may end in a quoted part, so
		// -inputlocation="My Models" stays one token; the quotes are then stripped. The final
		// zero-length match gives an empty group, which is skipped.
		while (m.find()) {
		    String option = m.group(1);

		    // remove the quotes if any.
		    option = option.replaceAll("\"", "");
		    if (!option.isEmpty())
			list.add(option);
		}
	    }
	} catch (Exception e) {
	    // Any failure while reading, including a decoding error, is reported with the file name.
	    throw new Exception("The command line options file is not valid or not read-able: "
		    + cmdLineOptionsFile);
	}

	return list;
    }

    /**
     * Checks the xslt and model files again after processParams, then runs one file walk per
     * target that is set.
     */
    public static void main(String[] args) throws Exception {

	processParams(args);

	// check if the xslt file exists.
	if (xsltFile != null && !xsltFile.isEmpty()) {
	    Path xsltPath = Paths.get(xsltFile);
	    if (!Files.exists(xsltPath) || !Files.isReadable(xsltPath)) {
		System.out.println(xsltFile);
		throw new Exception("xslt file is not valid or not read-able\n");
	    }

	    // Files.walkFileTree on a regular file visits only that file, and the input location and
	    // file name passed to UpdateModelXSLT stay null.
	    if (modelFile != null && !modelFile.isEmpty()) {
		Path modelPath = Paths.get(modelFile);
		if (!Files.exists(modelPath) || !Files.isReadable(modelPath)) {
		    System.out.println(modelPath);
		    throw new Exception("model file is not valid or not read-able\n");
		}

		UpdateModelXSLT updateModelXSLT = new UpdateModelXSLT(Paths.get(xsltFile), shiftToUpperCase,
			dataSourceNames, null, null, Paths.get(outputLocation), outputFileExtension,
			excludeQueryObjects);
		Files.walkFileTree(Paths.get(modelFile), updateModelXSLT);
	    }

	    // processParams leaves the input location unset when a model file is given without one, so
	    // this folder walk then does not run.
	    if (inputLocation != null && !inputLocation.isEmpty()) {
		// When a model file and an input location are both set, this walk runs as well as the
		// single-file one.
		UpdateModelXSLT updateModelXSLT = new UpdateModelXSLT(Paths.get(xsltFile), shiftToUpperCase,
			dataSourceNames, inputLocation, fileName, Paths.get(outputLocation),
			outputFileExtension, excludeQueryObjects);
		Files.walkFileTree(Paths.get(inputLocation), updateModelXSLT);
	    }
	}
    }
}
