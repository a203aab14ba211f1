/*
 * Walks a directory tree of model files and, for each selected file, builds an XSLT stylesheet
 * from a template, then passes it to ModelTransformer, which writes the result into a matching
 * output tree. The stylesheet text is adapted per model: the template's fm prefix is bound to the
 * model's own default namespace, lines listed in excludeQueryObjects are renamed, and the case
 * variables are optionally swapped. outputLocation is shared state: preVisitDirectory appends each
 * directory name to it and postVisitDirectory removes that name again, so files land in the output
 * directory that mirrors their input directory.
 */
package com.ibm.norbevia.modelupdate;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileVisitResult;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.SimpleFileVisitor;
import java.nio.file.attribute.BasicFileAttributes;
import java.util.List;
import java.util.Map;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;

class UpdateModelXSLT extends SimpleFileVisitor<Path> {

	private static Logger LOGGER = Logger.getLogger("com.norbevia.modelupdate.UpdateModelXSLT");
	/**
	 * Only a prefix of the default namespace declaration, so any schema version under this base
	 * URI matches.
	 */
	private static String MODEL_NAMESPACE = "xmlns=\"http://www.developer.norbevia.com/schemas";
	/**
	 * The exact fm prefix declaration in the template that is swapped for the model's namespace.
	 */
	private static String XSLT_NAMESPACE = "xmlns:fm=\"http://www.developer.norbevia.com/schemas/bmt/60/7\"";
	private static String FROM_CASE = "<xsl:variable name=\"FROM_CASE\" select=\"$UPPER_CASE\"/>";
	private static String TO_CASE = "<xsl:variable name=\"TO_CASE\"   select=\"$LOWER_CASE\"/>";
	boolean		shiftToUpperCase;
	
	List<String>	dataSourceNames;
	String			inputLocation;
	String			fileName;
	Path			outputLocation;
	
	String			outputFileExtension;

	Path xsltFile;//path of the 'xslt' file
	Map<String,String>		excludeQueryObjects;
	/**
	 * Stays false until the first preVisitDirectory call, so the walk's starting directory maps to
	 * outputLocation itself rather than a subdirectory.
	 */
	Boolean createDir = false;
	
	UpdateModelXSLT(Path xsltFile,boolean shiftToUpperCase, List<String> dataSourceNames, String inputLocation,String fileName, Path outputLocation,String outputFileExtension,Map<String,String> excludeQueryObjects) {
		super();
		this.xsltFile = xsltFile;
		this.shiftToUpperCase = shiftToUpperCase;
		this.dataSourceNames = dataSourceNames;
		this.inputLocation = inputLocation;
		this.fileName = fileName;
		this.outputLocation = outputLocation;
		this.outputFileExtension = outputFileExtension;
		this.excludeQueryObjects = excludeQueryObjects;
		// With the default, "model.xml" is written as "model.out.xml".
		if(this.outputFileExtension == null || this.outputFileExtension.isEmpty())
			this.outputFileExtension = ".out.xml";
		//set Handlers for logs
		try {
			Handler fihd;
			// The log file path is relative to the working directory; if it cannot be opened, the
			// error is logged and construction continues.
			fihd = new FileHandler( "FMMD_ModelUpdate.log" );
			new ConsoleHandler();
			LOGGER.addHandler(fihd);

			
			LOGGER.setLevel(Level.ALL);
		} catch ( IOException exception ) {
			LOGGER.log(Level.SEVERE,"Error occur in FileHandler.", exception );
		}		
	}

String getxsltString(Path modelFile,Path xslt) {
	StringBuffer strBuffer = new StringBuffer();
	String line;
	String split[];
	String modelNamespace = null;
	try ( BufferedReader readermodel = Files.newBufferedReader(modelFile,StandardCharsets.UTF_8) ) {
		// Reading stops at the first line that yields a namespace, so only the first declaration
		// is used.
		while ((line = readermodel.readLine())!= null && modelNamespace == null) {
			if(line.contains(MODEL_NAMESPACE)){
				// Splitting on spaces isolates the attribute token; renaming xmlns= to xmlns:fm=
				// lets it replace the template's fm declaration.
				split = line.split(" ");
				for(int i=0;i< split.length;i++) {
					if(split[i].contains(MODEL_NAMESPACE)) {
						modelNamespace = split[i];
						modelNamespace = modelNamespace.replaceFirst("xmlns=", "xmlns:fm=");
						break;
					}
						
				}
			}
		}
	}
	catch (Exception e){
		LOGGER.log(Level.WARNING, "Cannot open the model file", e);
	}
	// An empty result tells applyTransform to skip this model.
	if(modelNamespace == null) {
		LOGGER.log(Level.WARNING, "Name space is not found in the model file: " + modelFile);
		return strBuffer.toString();
	}
	//read xslt file and replace the name space
	try ( BufferedReader readerxslt = Files.newBufferedReader(xslt,StandardCharsets.UTF_8) ) {
		while ((line = readerxslt.readLine())!= null) {
			line = line.trim();
			if(line.contains(XSLT_NAMESPACE)) {
				line = line.replaceFirst(XSLT_NAMESPACE, modelNamespace);
				strBuffer.append(line);
			}else if(excludeQueryObjects.containsValue(line)) {
				line = line.replaceAll("fm:sql", "fm:sql_exclude");
				line = line.replaceAll("fm:dataSourceRef", "fm:dataSourceRef_exclude");
				strBuffer.append(line);
			}else {
				//change the SQL case only if user passed shiftcase option
				if(shiftToUpperCase) {
					// Swapping the two variables makes the stylesheet convert from lower to upper
					// case instead of upper to lower.
					if(line.contains(FROM_CASE))	
						line = line.replaceAll("UPPER_CASE", "LOWER_CASE");
					if(line.contains(TO_CASE))
						line = line.replaceAll("LOWER_CASE", "UPPER_CASE");
					strBuffer.append(line);
				}else {
					strBuffer.append(line);
				}
			}
				
		}
	}
	catch (Exception e){
		LOGGER.log(Level.WARNING, "Cannot open xslt file", e);
	}
	return strBuffer.toString();
	}

	void applyTransform(Path modelFile) {
		Path name = modelFile.getFileName();
		String basename = getBaseName(name.toString());
		String outputname = basename + outputFileExtension;
		Path outputFile = outputLocation.resolve(outputname);

		//get xslt string
		String	xsltStr = getxsltString(modelFile,xsltFile);
		// Also empty when the template could not be read before any line was appended.
		if(xsltStr.isEmpty())//return if namespace not found or xslt not read
			return;
		try {
			ModelTransformer xform = new ModelTransformer(xsltStr, shiftToUpperCase,dataSourceNames);
			xform.transform(modelFile.toFile(), outputFile.toFile());
		} catch (Exception e) {
			LOGGER.log(Level.WARNING, "Fail to apply sxlt file on the model file", e);
		}
	}
	
	@Override
	public FileVisitResult visitFile(Path modelFile,
			BasicFileAttributes attrs) {
		// filename is null or empty when no single file is given, in that case transform all the files present in the directory
		if(	fileName == null || fileName.isEmpty() || fileName.equals(modelFile.getFileName().toString())){
			applyTransform(modelFile);
		}
		return FileVisitResult.CONTINUE;
	}
	
	@Override
    public FileVisitResult preVisitDirectory(Path dir,
            BasicFileAttributes attrs) {
		Path name = dir.getFileName();
		//Only create new directory if we are not at the intial directory(inputlocation) 
		if(createDir ) {
			//create output directory
			outputLocation = Paths.get(	outputLocation.toString(),name.toString());
			if(!Files.exists(outputLocation)) {
	        try { Files.createDirectory(outputLocation); } 
	        catch (IOException exc) { 
				LOGGER.log(Level.WARNING, "Failed to create the output directory: " + outputLocation.toString(),exc);
	        	}
			
			}
			
        }
		createDir = true ;
       
		return FileVisitResult.CONTINUE;
	}
	
	@Override
    public FileVisitResult postVisitDirectory(Path dir, IOException exc) {
		
       // Undoes the append from preVisitDirectory so sibling directories resolve against the same
       // parent.
       outputLocation = outputLocation.getParent();
        return FileVisitResult.CONTINUE;
    }
	
	@Override
    public FileVisitResult visitFileFailed(Path file, IOException exc) {
		LOGGER.log(Level.WARNING, "Failed to access the file: " + file.toString(),exc);
        // Returning CONTINUE keeps one unreadable file from stopping the whole walk.
        return FileVisitResult.CONTINUE;
    }
	
	public static String getBaseName(String fileName) {
	    // Only the last dot counts: "a.b.xml" gives "a.b" and ".cfg" gives "".
	    int index = fileName.lastIndexOf('.');
	    if (index == -1) {
	        return fileName;
	    } else {
	        return fileName.substring(0, index);
	    }
	}
	
}
