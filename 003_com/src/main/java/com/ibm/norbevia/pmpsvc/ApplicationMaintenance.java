/*
 * Runs planning-application maintenance from the command line: it parses options into instance
 * fields, can package itself into a zip, and can generate an AES key file, encrypt a password into
 * a file or decrypt one from a file. Unless one of those steps has already set a nonzero exit
 * code, it then logs on to the planning web service and runs one application or server operation.
 * It can also replay further option lines from a command file against the same instance, so
 * options, the cached service connection and the first nonzero exit code carry over from line to
 * line. main always ends in System.exit with that code.
 */
package com.ibm.norbevia.pmpsvc;

import com.norbevia.ccl4j.diagnostics.CCLCheck;
import com.norbevia.ccl4j.message.CCLMsgParam;
import com.norbevia.ccl4j.resource.CCLResourceManager;
import com.ibm.norbevia.application.definition.AppDefinition;
import com.ibm.norbevia.fpmsvc.logging.FPMSVCLogging;
import com.ibm.norbevia.pmpsvc.crypto.AESCrypto;
import com.ibm.norbevia.pmpsvc.crypto.TM1CryptCrypto;
import com.ibm.norbevia.pmpsvc.service.api.ApplicationInformation;
import com.ibm.norbevia.pmpsvc.service.api.IPlanningService;
import com.ibm.norbevia.pmpsvc.service.api.PlanningApplicationException;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceException;
import com.ibm.norbevia.pmpsvc.service.api.PlanningServiceFactoryException;
import com.ibm.norbevia.pmpsvc.service.api.Problem;
import com.ibm.norbevia.pmpsvc.service.api.ServiceCredentialException;
import com.ibm.norbevia.pmpsvc.service.api.Status;
import com.ibm.norbevia.pmpsvc.service.impl.PlanningServiceFactory;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.log4j.Logger;
import org.apache.log4j.Priority;

/**
 * Tool to perform various application maintenance tasks for planning applications
 */

public class ApplicationMaintenance
{
	
	/**
	 * Exit codes by failure area. setExitCode only records the first nonzero code, so a later
	 * failure never replaces an earlier, more specific one.
	 */
	private static final int BAD_PLANNING_SERVICE_URL_EXIT_CODE = 100;
	private static final int BAD_LOGON_EXIT_CODE = 200;
	private static final int BAD_OPERATION_EXIT_CODE = 300;
	private static final int BAD_FILE_EXIT_CODE = 400;
	private static final int BAD_COMMAND_EXIT_CODE = 500;
	private static final int BAD_CRYPTO_EXIT_CODE = 600;
	private static final int BAD_EXECUTEFAILED_EXIT_CODE = 700;
	
	//
	// Info for logging in to the service
	//

	// Service URL
	protected String pmpsvcURL = "http://localhost:9510/pmpsvc/services";
	
	/**
	 * An empty value means getCredentials builds a credential string from username, userpassword
	 * and usernamespace at each logon.
	 */
	private String credentials = "";
	private String username = "";
	private String userpassword = "";
	private String usernamespace = "";
	private String applicationid = "";
	private String serverName = "";
	
	/**
	 * Singleton created by getInstance; main and every later step work on this one object.
	 */
	protected static ApplicationMaintenance _instance = null;
	/**
	 * Static so the static print helpers, main and the command-file loop all read the same code.
	 * It starts at 0 and is written only through setExitCode, apart from main's own reset and its
	 * catch block.
	 */
	private static int _exitCode = 0;
	
	/**
	 * These flags are never cleared once set, so they stay in effect for every later command-file
	 * line and processCrypto acts on them again each time.
	 */
	private boolean encryptPassword = false;
	private boolean generatekey = false;
	private int keystrength = 128;
	private String cipherAlgorithm = "AES";
	/**
	 * Static, so a -l option on one command-file line changes the message language for all output
	 * after it.
	 */
	private static Locale userLocale = Locale.getDefault();
	/**
	 * Passed to getApplicationDefinition during deploy. parseBooleanArg sets it from the
	 * -deploy_saved value.
	 */
	private boolean deploy_saved = true;
	private boolean continue_on_error = false;
	/**
	 * Set to false by -generatekey, -encryptpwd and -cmdfile, so that a run doing only those tasks
	 * does not print the "no operation" message.
	 */
	private boolean displayNoOperationMessage = true;
	/**
	 * %LOG_LEVEL% is replaced by the current LogLevel name in configureLogging. Only the pmpsvc
	 * logger gets that level; the root logger stays at ERROR on the console.
	 */
	private static String defaultLoggerConfig = "# System logging settings\n" +
			"log4j.rootLogger=ERROR, Console\n" +
			"log4j.logger.com.ibm.norbevia.pmpsvc=%LOG_LEVEL%\n" +			
			"\n" +
			"log4j.appender.Console=org.apache.log4j.ConsoleAppender\n" + 
			"log4j.appender.Console.layout=org.apache.log4j.PatternLayout\n" + 
			"log4j.appender.Console.layout.ConversionPattern=%d [%t] %-5p (%x) %c - %m%n\n";
	
	/**
	 * Same as the console configuration but with a daily rolling file appender. %LOG_FILE% is
	 * filled in only when a log file name was given.
	 */
	private static String fileLoggerConfig = "# System logging settings\n" +
			"log4j.rootLogger=ERROR, TextFile\n" +
			"log4j.logger.com.ibm.norbevia.pmpsvc=%LOG_LEVEL%\n" +			
			"\n" +
			"log4j.appender.TextFile=org.apache.log4j.DailyRollingFileAppender\n" +
			"log4j.appender.TextFile.File=%LOG_FILE%\n" +
			"log4j.appender.TextFile.DatePattern=.yyyy-MM-dd\n" +    
			"log4j.appender.TextFile.layout=org.apache.log4j.PatternLayout\n" + 
			"log4j.appender.TextFile.layout.ConversionPattern=%d [%t] %-5p (%x) %c - %m%n\n";

    /**
     * Stays null until main assigns it, and the static print helpers that log depend on it.
     */
    private static Logger _logger = null;

    /**
     * Set by -package; a non-null value makes main build the tool zip before any operation runs.
     */
    private File packagePath = null;
	
	/**
	 * Enumeration of valid operations
	 *
	 */
	enum Operation
    {
        /**
         * parseArgs looks constants up with Operation.valueOf on the raw argument, so -op values
         * must match these names exactly, case included (for example "disableServer", not
         * "disableserver").
         */
        activate
        , deactivate
        , exportrights
        , importrights
        , refreshrights
        , deploy
        , reset
        , disableServer
        , enableServer;

		/**
		 * True for the seven application-level constants; doOperation uses it to send these to
		 * doApplicationOperation.
		 */
		public boolean isApplicationOperation()
		{
			return 
				equals(activate) ||			
	        	equals(deactivate) ||
	        	equals(importrights) ||
	        	equals(exportrights) || 
	        	equals(refreshrights) || 
	        	equals(deploy) ||
	        	equals(reset)
	        	;
		}

		/**
		 * True only for disableServer and enableServer. Each constant is in exactly one of the two
		 * groups.
		 */
		public boolean isServerOperation()
		{
			return 
	        	equals(disableServer) ||
	        	equals(enableServer)
	        	;
		}
    }
	
    /**
     * The constant name is copied straight into the log4j configuration, so every name here must
     * also be a log4j level name.
     */
    enum LogLevel
    {
        DEBUG
        , ERROR
        , INFO
        , OFF
        , WARN;
    }

	/**
	 * Null means no operation; execute then does nothing. executeCmdFile clears it after each line
	 * so an operation is not run again on later lines.
	 */
	private Operation operation = null;
	
	// File containing security in XML format
	private File rightsFile = null;
	
	// File containing key used to encyrypt the password
	private File keyFile = null;
	
	// File containing encrypted password
	private File encryptedPwdFile = null;
	
	// Flag to display help at start
	private boolean bDisplayHelp = false;
	
	// File containing list of commands to run
	private File cmdFile = null;

    /**
     * Static and null until -logfile is parsed. While it is blank, the print helpers write only to
     * the console and not to the logger.
     */
    private static String logFile = null;
	
	private static LogLevel loglevel = LogLevel.OFF;
    /**
     * Reset at the start of every parseArgs call, so -remove_sandboxes applies only to the command
     * line or command-file line that contains it.
     */
    private boolean bRemoveSandboxesOnReset = false;

	/**
	 * Main function for ApplicationMaintenance
	 * Parse the command line arguments to get current operation, login info, rights file, etc.
	 * Set exit code based on result of operation.
	 * 
	 * @param args
	 */
	public static void main(String[] args)
	{
		// Logging is configured with the console settings before parsing because parseArgs writes
		// debug output. parseArgs then reconfigures once it knows the log level and log file.
		configureLogging(defaultLoggerConfig);
		_logger = Logger.getLogger(ApplicationMaintenance.class);
		_exitCode = 0;
		
		try
		{
			getInstance();
			_instance.parseArgs(args);	// possible exit codes 400, 500 - bad command arguments
			// Printed through printError, so the start message always reaches the console even
			// when no log file is set.
			printError("apptool.msg.start");
			
			// Returning here still runs the finally block, so help ends the process with the
			// current exit code.
			if ( _instance.bDisplayHelp )
			{
				_instance.printhelp();
				return;
			}
			
			// Crypto work is skipped if argument parsing already failed.
			if ( _exitCode == 0 )
			{
				_instance.processCrypto(args);
			}
			
			// Packaging runs only after argument and crypto checks pass. If the run asked only for
			// a package, main stops here.
			if (_exitCode == 0 && _instance.packagePath != null){
				_instance.packageTheTool();
				if (_instance.operation == null  && _instance.cmdFile == null)
				{
					return;
				}
			}
			
			if( _exitCode == 0 )
			{
				_instance.execute();	// possible exit codes 100, 200, 300, 700
			}
			
			// Always reached after execute. A failure earlier in this run still stops the file
			// loop before its first line unless continue_on_error is set.
			if ( _instance.cmdFile != null )
			{
				_instance.executeCmdFile();
			}
		}
		catch ( Throwable th )
		{
			// Any Throwable that escapes parsing or execution ends up here, for example an unknown
			// -loglevel value rejected by LogLevel.valueOf.
			printError("apptool.msg.execute.error", new CCLMsgParam("exception_text", getExceptionInfo(th)));
			// Checked first so that a code already set by a more specific failure, such as 200 for
			// logon, is kept.
			if ( _exitCode == 0 )
			{
				_exitCode = BAD_EXECUTEFAILED_EXIT_CODE;
			}
			return;
		}
		finally
		{
			// Runs on every path, including the early returns, so the process always exits through
			// System.exit with _exitCode.
			_instance.doExit();
		}
	}
	
	/**
	 * Fallback list used when no jar or classes entries are found on the class path. The paths are
	 * relative to the working directory.
	 */
	String[] jarFileStaticList = new String[]
    {
            "../lib/pmpsvc.jar" ,
            "../lib/com.ibm.cognos.pmpsvc.api.jar" ,
            "../lib/com.ibm.cognos.pmpsvc.service.api.jar" ,
            "../lib/com.ibm.cognos.pmpsvc.service.impl.jar" ,
            "../lib/com.norbevia.ccl4j.jar" ,
            "../lib/com.ibm.cognos.isv.axis1client.jar" ,
            "../lib/com.norbevia.isv.logging.jar" ,
            "../lib/com.ibm.cognos.appdefinition.jar" ,
            "../lib/com.norbevia.isv.castor.jar" ,
            "../lib/com.norbevia.isv.dom4j.jar" ,
            "../lib/NorbeviaCCL4J.jar"
    };


	/**
	 * Zip layout: tools/app_maintenance.bat, lib/ for jars, classes/ for class-path folders, and
	 * configuration/ for selected resource files. The batch file is read from the current
	 * directory.
	 */
	private void packageTheTool()
	{
		File outFile = packagePath;
		printDebug("apptool.msg.package.start", new CCLMsgParam("filename", outFile.getAbsolutePath()));
		
		// A directory given to -package receives a file named application_maintenance.zip inside
		// it.
		if( outFile.exists() && outFile.isDirectory())
		{
			outFile = new File( outFile, "application_maintenance.zip");
		}
		
		// An existing zip is never overwritten; the run fails with 500 instead.
		if ( outFile.exists() )
		{
			printError("apptool.msg.packge.overwrite", new CCLMsgParam("filename", outFile.getPath()));
			setExitCode(BAD_COMMAND_EXIT_CODE);
			return;
		}
		
		try
		{
			// The inner finally closes the zip stream, which also closes this file stream. I/O
			// errors are only printed and leave the exit code unchanged.
			OutputStream fos = new FileOutputStream(outFile);
			ZipOutputStream zout = new ZipOutputStream(fos);
			try
			{
				// Adding a directory entry immediately followed by a file entry leaves the
				// directory entry empty; putNextEntry closes the previous entry.
				zout.putNextEntry( new ZipEntry("tools/") );
				zout.putNextEntry(new ZipEntry("tools/app_maintenance.bat"));
				packageFile(new File("app_maintenance.bat"), zout);
				zout.closeEntry();
				
				// packageJarFiles fills this list with class-path directories, so they can go
				// under classes/ instead of lib/.
				ArrayList<File> classesList = new ArrayList<File>();
				packageJarFiles(zout, classesList);
				if ( classesList.size() > 0 )
				{
					packageClasses(zout, classesList);
				}
				
				packageResources( zout );
			}
			finally
			{
				zout.close();
			}
		}
		catch ( FileNotFoundException e )
		{
			printError("apptool.msg.io.zip", new CCLMsgParam("filename", outFile.getPath()), new CCLMsgParam("e", getExceptionInfo(e)));
		}
		catch ( IOException e )
		{
			printError("apptool.msg.io.zip", new CCLMsgParam("filename", outFile.getPath()), new CCLMsgParam("e", getExceptionInfo(e)));
		}
		
		printDebug("apptool.msg.package.end", new CCLMsgParam("filename", outFile.getAbsolutePath()) );

	}

	/**
	 * package the jar files
	 * @param zout
	 * @param classesList 
	 * @throws IOException
	 */
	protected void packageJarFiles(ZipOutputStream zout, ArrayList<File> classesList) throws IOException
	{
		// Class-path entries come first. The static list is used only when the class path yields
		// none.
		String[] jarFileList = getClassPathJarFiles();
		
		if ( jarFileList.length <= 0 )
		{
			jarFileList = jarFileStaticList;
		}
		
		// Save the library files
		String packageFolder = "lib/";
		zout.putNextEntry(new ZipEntry(packageFolder));
		// Missing paths are skipped without a message. Directories are collected for
		// packageClasses instead of being zipped here.
		for ( String jar : jarFileList )
		{
			if ( jar == null )
			{
				continue;
			}
			File jarFile = new File(jar);
			if ( jarFile.exists() )
			{
				if ( jarFile.isDirectory() )
				{
					classesList.add(jarFile);
				}
				else
				{
					// A failure on one jar is printed and the loop goes on with the next jar.
					try
					{
                        zout.putNextEntry(new ZipEntry(packageFolder + jarFile.getName()));
                        packageFile(jarFile, zout);
                        zout.closeEntry();
					}
					catch ( FileNotFoundException e )
					{
						printError("apptool.msg.io.zip", new CCLMsgParam("filename", jarFile.getPath()), new CCLMsgParam("e", getExceptionInfo(e)));
					}
					catch ( IOException e )
					{
						printError("apptool.msg.io.zip", new CCLMsgParam("filename", jarFile.getPath()), new CCLMsgParam("e", getExceptionInfo(e)));
					}
				}
			}
		}
		// Closes whatever entry is still open; ZipOutputStream treats this as a no-op when no
		// entry is open.
		zout.closeEntry();
	}

	/**
	 * Package classes folder(s)
	 * @param zout
	 * @param classesList
	 * @throws IOException
	 */
	protected void packageClasses(ZipOutputStream zout, ArrayList<File> classesList) throws IOException
	{
		// Save class files
		String classeszipfolderName = "classes/";
		// Every collected folder is flattened into the same classes/ prefix, so equal relative
		// paths from two folders produce duplicate entry names.
		zout.putNextEntry(new ZipEntry(classeszipfolderName));
		for ( File classesFolder : classesList )
		{
			packageClassesFolder( classeszipfolderName, classesFolder, zout );
            zout.closeEntry();
		}
		zout.closeEntry();
	}

	/**
	 * package entries from one classes folder or sub - folder
	 * @param zipFolder
	 * @param classesFolder
	 * @param zout
	 * @throws IOException
	 */
	private void packageClassesFolder(String zipFolder, File classesFolder, ZipOutputStream zout) throws IOException
	{
		// Recurses depth first. Entry names carry the folder path, for example
		// classes/com/x/A.class for com/x/A.class under a collected folder.
		File[] contents = classesFolder.listFiles();
		for ( File f : contents )
		{
			if ( f.isDirectory() )
			{
				String zipFolderName = zipFolder + f.getName() + "/";
				zout.putNextEntry( new ZipEntry(zipFolderName));
				packageClassesFolder(zipFolderName, f, zout);
			}
			else
			{
				zout.putNextEntry(new ZipEntry( zipFolder + f.getName()));
                packageFile(f, zout);
                zout.closeEntry();
			}
		}
	}

	/**
	 * Save certain resources files.
	 * Saves branding_ files (this would include branding_nls files)
	 * Also saves fpmsvc_strings and pmpsvc_strings files
	 * @param zout
	 * @throws IOException
	 */
	private void packageResources(ZipOutputStream zout) throws IOException
	{
		// Save the configuration files
		String resourcesZipfolderName = "configuration/";
		// Resolved against the working directory, like the ../lib paths. The zip keeps only the
		// "configuration/" part.
		String sConfigurationFolder = "../" + resourcesZipfolderName;
		
		try
		{
			zout.putNextEntry( new ZipEntry(resourcesZipfolderName) );
			File fResourcesDir = new File( sConfigurationFolder );
			// A missing folder still produces an empty configuration/ entry, because the entry was
			// already added.
			if ( fResourcesDir.exists() && fResourcesDir.isDirectory() )
			{
				File[] contents = fResourcesDir.listFiles();
				
				for ( File f : contents )
				{
					if ( !f.isDirectory() )
					{
						String fNameTest = f.getName().toLowerCase();
						// Matching is case-insensitive because the name is lower-cased first. Only
						// top-level .xml files are considered; subfolders are skipped.
						if ( !fNameTest.endsWith(".xml") )
						{
							continue;
						}
						
						// Only branding files and the two string bundles are copied. Other
						// configuration XML is left out of the zip.
						if ( fNameTest.startsWith("branding_") || 
								fNameTest.startsWith("fpmsvc_strings") ||
								fNameTest.startsWith("pmpsvc_strings") )
						{
							try
							{
								zout.putNextEntry(new ZipEntry( resourcesZipfolderName + f.getName()));
								packageFile(f, zout);
								zout.closeEntry();
							}
							catch ( IOException e )
							{
								printError("apptool.msg.io.zip", new CCLMsgParam("filename", f.getPath()), new CCLMsgParam("e", getExceptionInfo(e)));
							}
						}
						
					}
				}
			}
		}
		finally
		{
			zout.closeEntry();
		}
	}
	
	/**
	 * @return get all the jar files that are in the class path
	 */
	protected String[] getClassPathJarFiles()
	{
		// Splits on semicolons only. For example "a.jar;bin/classes;x" yields ["a.jar",
		// "bin/classes"]. The checks ignore case.
		String cp = System.getProperty("java.class.path");
		String [] cpElements = cp.split(";");
		
		ArrayList<String> jars = new ArrayList<String>();
		for ( String cpElement : cpElements )
		{
			if ( cpElement.toLowerCase().endsWith(".jar") )
			{
				jars.add(cpElement);
			}
			else if ( cpElement.toLowerCase().endsWith("classes"))
			{
				jars.add(cpElement);
			}
		}
		
		return jars.toArray(new String[0]);
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Neither stream is closed here; the caller owns
	 * both.
	 */
	private static void packageStream(InputStream in, OutputStream out) throws IOException
	{
		byte[] buffer = new byte[1024];
		while ( true )
		{
			int readCount = in.read(buffer);
			if (readCount < 0)
			{
				break;
			}
			out.write(buffer, 0, readCount);
		}
	}

	/**
	 * Closes only the input file. The output is a zip entry that the caller must close.
	 */
	private static void packageFile(File file, OutputStream out) throws IOException
	{
		InputStream in = new FileInputStream(file);
		try
		{
			packageStream(in, out);
		}
		finally
		{
			in.close();
		}
	}


	/**
	 * Function to read a command line file and execute each line
	 * 
	 */
	private void executeCmdFile()
	{
		// Each non-blank line that does not start with '#' is treated as a full command line. It
		// is parsed into the existing instance, so options from earlier lines and from the real
		// command line stay set unless the line overrides them.
		if ( cmdFile == null )
		{
			return;
		}
		if ( !cmdFile.exists() || !cmdFile.isFile() )
		{
			printError("apptool.msg.invalid.cmdfile", new CCLMsgParam("filename", cmdFile.getPath())); 
			return;
		}

		try
		{
			FileInputStream fis = null;
			InputStreamReader reader = null;
			// One parser is reused for all lines; it keeps no state between parse calls.
			CMDParser parser = new CMDParser();
			try
			{
				fis = new FileInputStream(cmdFile);
				reader = new InputStreamReader(fis);
				BufferedReader br = new BufferedReader(reader);
				
				String line = null;
				// Reading stops after the first failing line unless continue_on_error was set,
				// either on the command line or by an earlier line.
				while ((line = br.readLine()) != null && (_exitCode == 0 || continue_on_error) )
				{
					line = line.trim();
					if ( line.length() > 0 && !line.startsWith("#"))
					{
						// The parsed line may also change continue_on_error, the log setup or the
						// service URL before its own operation runs.
						parseArgs(parser.parse(line));
						// Crypto handling runs again per line, so a line can supply -pkf and -pf
						// to decrypt a new password before logging on.
						processCrypto(new String[]{});
						
						// execute reuses the cached service connection, unless an option on this
						// line changed the login and dropped it.
						execute();
						if ( _exitCode != 0 )
						{
							printError("apptool.msg.cmdfile.abort", new CCLMsgParam("exitcode", Integer.toString(_exitCode)));
						}
						
						// Cleared so that a following line without -op prints the "no operation"
						// message instead of repeating this operation.
						operation = null;
						
					}
				}
			}
			finally
			{
				// Closing the reader also closes the file stream. The second close is harmless for
				// a FileInputStream.
				if ( reader != null )
				{
					reader.close();
				}
				if ( fis != null )
				{
					fis.close();
				}
			}			
		}
		catch ( FileNotFoundException e )
		{
			printError("apptool.msg.invalid.cmdfile", new CCLMsgParam("filename", cmdFile.getPath())); 
		}
        catch ( IOException eio )
        {
            _logger.error("IO error reading cmd line file", eio );
        }
	}
	
	private static void configureLogging( String logConfig )
	{
        // The log level is taken from the static loglevel at call time, so parseArgs must set it
        // before calling this method.
        logConfig = logConfig.replace("%LOG_LEVEL%", loglevel.name() );
        // When no log file is set, %LOG_FILE% stays in the text; the console configuration
        // contains no such placeholder.
        if ( CCLCheck.isValidString(logFile) )
        {
            logConfig = logConfig.replace("%LOG_FILE%", logFile );
        }

        // getBytes uses the platform default charset; the configuration text is plain ASCII.
        InputStream is = new ByteArrayInputStream(logConfig.getBytes());
		FPMSVCLogging.configure(".",is);
	}
	
    /**
     * Writes raw text (status and problem lines) without any resource lookup. It goes to the
     * logger only when a log file is configured.
     */
    private static void printErrorString(String msg, Priority priority)
    {
        System.out.println(msg);
        if ( CCLCheck.isValidString(logFile) )
        {
            _logger.log(priority, msg );
        }
    }

	/**
	 * The printError overloads always write the localized text to standard output and also log it
	 * at ERROR only when a log file is set, which keeps console output from being logged twice.
	 */
	private static void printError(String res)
	{
		System.out.println(getMsgString(res));
		
		if ( CCLCheck.isValidString(logFile) )
		{
			_logger.error(getMsgString(res) );
		}
	}

	private static void printError(String res, CCLMsgParam param)
	{
		System.out.println(getMsgString(res, param));
		
		if ( CCLCheck.isValidString(logFile) )
		{
			_logger.error(getMsgString(res, param) );
		}
	}

	private static void printError(String res, CCLMsgParam param, CCLMsgParam param2)
	{
		System.out.println(getMsgString(res, param, param2));
		
		if ( CCLCheck.isValidString(logFile) )
		{
			_logger.error(getMsgString(res, param, param2) );
		}
	}

	private static void printDebug(String res, CCLMsgParam param)
	{
		System.out.println(getMsgString(res, param));
		
		if ( CCLCheck.isValidString(logFile) )
		{
			_logger.debug(getMsgString(res, param) );
		}
	}

	/**
	 * Goes to the logger only, so with the console setup it appears only when the pmpsvc log level
	 * allows WARN.
	 */
	private static void printWarning(String res, CCLMsgParam param)
	{
		_logger.warn(getMsgString(res, param) );
	}

	/**
	 * Falls back to "id:value" when there are no resources or the lookup fails. For example, a
	 * missing apptool.msg.bad.operation with value "Deploy" prints
	 * "apptool.msg.bad.operation:Deploy".
	 */
	private static String getMsgString(String res, CCLMsgParam param)
	{
		CCLResourceManager resManager = getResourceManager();
		if (resManager == null)
		{
			return res + ":" + param.getValue();
		}
		String resReturn = resManager.getResourceForLocale(getUserLocale()).get( res, param );
		// A result starting with "BAD:" is treated as a failed lookup, the same as null.
		if (resReturn == null || resReturn.startsWith("BAD:"))
		{
			return res + ":" + param.getValue();
		}
		else
		{
			return resReturn;
		}
	}
	
	/**
	 * Same fallback rule with both parameter values, joined as "id:value1:value2".
	 */
	private static String getMsgString(String res, CCLMsgParam param, CCLMsgParam param2)
	{
		CCLResourceManager resManager = getResourceManager();
		if (resManager == null)
		{
			return res + ":" + param.getValue() + ":" + param2.getValue();
		}
		String resReturn = resManager.getResourceForLocale(getUserLocale()).get( res, param, param2 );
		if (resReturn == null || resReturn.startsWith("BAD:"))
		{
			return res + ":" + param.getValue() + ":" + param2.getValue();
		}
		else
		{
			return resReturn;
		}
	}
	
	/**
	 * Without parameters the fallback is the bare resource id.
	 */
	private static String getMsgString(String res)
	{
		CCLResourceManager resManager = getResourceManager();
		if (resManager == null)
		{
			return res;
		}		
		String resReturn = resManager.getResourceForLocale(getUserLocale()).get( res );
		if (resReturn == null || resReturn.startsWith("BAD:"))
		{
			return res;
		}
		else
		{
			return resReturn;
		}
	}

	private static Locale getUserLocale()
	{
		return userLocale;
	}

	/**
	 * Process the encryption commands
	 * @param args
	 */
	private void processCrypto( String[] args )
	{
		// Three steps in order: generate a key file, encrypt a password into a file, or decrypt a
		// password from a file. Each check failure sets 500 and returns; crypto failures set 600.
		if ( generatekey )
		{
			_logger.debug("Generating new crypto key file. " + (keyFile == null ? "no key file specified" : keyFile.getAbsolutePath()));
			// Key generation accepts only the exact name "AES", even though getCryptoClass also
			// knows another cipher name.
			if ( !"AES".equals(cipherAlgorithm) )
			{
				printError("apptool.msg.generatekey.unsupportedcipher");
				setExitCode(BAD_COMMAND_EXIT_CODE);
				return;
			}
			if ( keyFile == null )
			{
				printError("apptool.msg.generatekey.nokeyfile");
				setExitCode(BAD_COMMAND_EXIT_CODE);
				return;
			}
			// An existing key file is never overwritten, so a key cannot be replaced by accident.
			if ( keyFile.exists() )
			{
				printError("apptool.msg.generatekey.keyoverwrite");
				setExitCode(BAD_COMMAND_EXIT_CODE);
				return;
			}
			
			AESCrypto aesCrypto = getCryptoClass();
			// generateKeyFile reports failure through its return value; any message comes from the
			// crypto class.
			if ( aesCrypto == null || !aesCrypto.generateKeyFile(keystrength, keyFile) )
			{
                setExitCode(BAD_CRYPTO_EXIT_CODE);
				return;
			}
		}
		
		// Encryption can follow key generation in the same run, because the key file created above
		// now exists.
		if ( encryptPassword )
		{
			_logger.debug("Encrypting password. " + (encryptedPwdFile == null ? "no password file specified" : encryptedPwdFile.getAbsolutePath()));
			if ( keyFile == null )
			{
				printError("apptool.msg.encrypt.nokey");
				setExitCode(BAD_COMMAND_EXIT_CODE);
				return;
			}
			if ( !keyFile.exists() )
			{
				printError("apptool.msg.encrypt.badkeyfile", new CCLMsgParam("filename", keyFile.getPath()));
				setExitCode(BAD_COMMAND_EXIT_CODE);
				return;
			}
			if ( encryptedPwdFile == null )
			{
				printError("apptool.msg.encrypt.nofile");
				setExitCode(BAD_COMMAND_EXIT_CODE);
				return;
			}
			// Encrypting needs a clear-text password from -pwd.
			if ( userpassword == null || "".equals(userpassword) )
			{
				printError("apptool.msg.encrypt.nopwd");
				setExitCode(BAD_COMMAND_EXIT_CODE);
				return;
			}

			AESCrypto aesCrypto = getCryptoClass();
			if ( aesCrypto == null || !aesCrypto.encryptPassword(userpassword , keyFile, encryptedPwdFile) )
			{
				setExitCode(BAD_CRYPTO_EXIT_CODE);
				return;
			}
		}

		// Decryption runs only when both files are given and no password was supplied directly, so
		// -pwd always wins over the password file.
		if ( !generatekey && !encryptPassword && keyFile != null && encryptedPwdFile != null && (userpassword == null || "".equals(userpassword)))
		{
			if ( !keyFile.exists() )
			{
				printError("apptool.msg.encrypt.badkeyfile", new CCLMsgParam("filename", keyFile.getPath()));
				setExitCode(BAD_COMMAND_EXIT_CODE);
				return;
			}
			if ( !encryptedPwdFile.exists() )
			{
				printError("apptool.msg.encrypt.nopwdfile", new CCLMsgParam("filename", encryptedPwdFile.getPath()));
				setExitCode(BAD_COMMAND_EXIT_CODE);
				return;
			}
			_logger.debug("Decrypting password from " + encryptedPwdFile.getAbsolutePath() + " using keyfile " + keyFile);
			AESCrypto aesCrypto = getCryptoClass();
			// The decrypted text replaces userpassword, which getCredentials then uses for logon.
			// A null result means decryption failed.
			if ( aesCrypto == null || (userpassword = aesCrypto.decryptPassword(keyFile, encryptedPwdFile)) == null )
			{
				printError("apptool.msg.encrypt.badalgorithm", new CCLMsgParam("algorithm", cipherAlgorithm));
				setExitCode(BAD_CRYPTO_EXIT_CODE);
				return;
			}
		}
	}

	/**
	 * Get the crypto class based on current crypto algorithm
	 * @return the crypto class, or null if the algorithm is not supported
	 */
	private AESCrypto getCryptoClass()
	{
		// "AES" maps to AESCrypto and "AES-256-CBC" to TM1CryptCrypto, which the assignment shows
		// is an AESCrypto. Any other name returns null, which processCrypto turns into exit code
		// 600.
		_logger.debug( "Getting crypto class for algorithm " + (cipherAlgorithm == null ? "" : cipherAlgorithm));
		if ( "AES".equals(cipherAlgorithm) )
		{
			return new AESCrypto();
		}
		else if ( "AES-256-CBC".equals(cipherAlgorithm) )
		{
			return new TM1CryptCrypto();
		}
		else
		{
			return null;
		}
	}

	/**
	 * Parse arguments and set options for this command
	 * 
	 * @param args
	 */
	private void parseArgs(String[] args)
	{
		// The flag is reset here because parseArgs runs once per command-file line and
		// -remove_sandboxes must not carry over.
		bRemoveSandboxesOnReset = false;
		
		// Do log level and log file first so they are set before anything is logged...
		
		for( int i= 0; i< args.length; ++i )
		{
			// First pass reads only log settings, so logging is set up before the second pass
			// writes its debug lines. The second pass finds no match for these options and ignores
			// them and their values.
			if ("-logfile".equalsIgnoreCase(args[i]) || "-lf".equalsIgnoreCase(args[i]))
			{
				i++;
				setLogFile( nextArg(args, i) );
			}
			else if ("-loglevel".equalsIgnoreCase(args[i]) || "-ll".equalsIgnoreCase(args[i]))
			{
				i++;
				// valueOf throws IllegalArgumentException for an unknown or empty level. It is not
				// caught here, so main reports it with exit code 700.
				loglevel = LogLevel.valueOf(nextArg(args, i).toUpperCase());
			}
		}
		
        if ( CCLCheck.isValidString(logFile) )
        {
        	// Backslashes become forward slashes, since backslashes in a log4j properties text are
        	// read as escapes.
        	logFile = logFile.replace("\\", "/");
        	configureLogging(fileLoggerConfig);
        }
        else
        {
        	configureLogging(defaultLoggerConfig);
        }

	    // Options may appear in any order and unknown tokens are ignored. An option missing its
	    // value gets "" from nextArg.
	    for( int i= 0; i< args.length; ++i )
	    {
			if ("-serviceUrl".equalsIgnoreCase(args[i]) || "-su".equalsIgnoreCase(args[i]))
			{
				i++;
				String suArg = nextArg(args, i);
				parseServiceURL(suArg);
				_logger.debug("Set service url = " + pmpsvcURL);
			}
			else if ("-credentials".equalsIgnoreCase(args[i]) || "-uc".equalsIgnoreCase(args[i]))
			{
				i++;
				credentials = nextArg(args, i);
				_logger.debug("Set credentials");
				// Any change to the login identity drops the cached service, so the next execute
				// creates a new connection and logs on with the new values.
				logoffPlanningService();
			}
			else if ("-username".equalsIgnoreCase(args[i]) || "-user".equalsIgnoreCase(args[i]))
			{
				i++;
				username = nextArg(args, i);
				_logger.debug("Set username = " + username);
				logoffPlanningService();
			}
			else if ("-userpwd".equalsIgnoreCase(args[i]) || "-pwd".equalsIgnoreCase(args[i]))
			{
				i++;
				userpassword = nextArg(args, i);
				logoffPlanningService();
			}
			else if ("-CAMNamespace".equalsIgnoreCase(args[i]) || "-camns".equalsIgnoreCase(args[i]))
			{
				i++;
				usernamespace = nextArg(args, i);
				_logger.debug("Set usernamespace = " + usernamespace);
				logoffPlanningService();
			}
			else if ("-applicationid".equalsIgnoreCase(args[i]) || "-app".equalsIgnoreCase(args[i]))
			{
				i++;
				applicationid = nextArg(args, i);
				_logger.debug("Set applicationid = " + applicationid);
			}
			else if ("-operation".equalsIgnoreCase(args[i]) || "-op".equalsIgnoreCase(args[i]))
			{
				i++;
				String opArg = nextArg(args, i);
				try
				{
					// Case-sensitive: "deploy" is accepted but "Deploy" sets exit code 500 and
					// leaves the previous operation in place.
					operation = Operation.valueOf( opArg );
					_logger.debug("Set operation = " + getOperationName());
				}
				catch ( IllegalArgumentException e )
				{
					printError("apptool.msg.bad.operation", new CCLMsgParam("operation", opArg));
					setExitCode(BAD_COMMAND_EXIT_CODE);
				}
			}
			else if ("-rightsfile".equalsIgnoreCase(args[i]) || "-rf".equalsIgnoreCase(args[i]))
			{
				i++;
				String file = nextArg(args, i);
				_logger.debug("Set rightsFile = " + file);
				rightsFile = new File(file);
				
				// Only a directory is rejected here. Whether the file exists is checked later by
				// the operation that needs it.
				if ( rightsFile.isDirectory() )
				{
					printError("apptool.msg.rightsfile.isdirectory", new CCLMsgParam("filename",file));
					setExitCode(BAD_FILE_EXIT_CODE);
				}
			}
			else if ("-generatekey".equalsIgnoreCase(args[i]) || "-gk".equalsIgnoreCase(args[i]))
			{
				generatekey = true;
				_logger.debug("Set generatekey = true");
				displayNoOperationMessage = false;
			}
			else if ("-passwordkeyfile".equalsIgnoreCase(args[i]) || "-pkf".equalsIgnoreCase(args[i]))
			{
				i++;
				String file = nextArg(args, i);
				_logger.debug("Set passwordkeyfile = " + file);
				keyFile = new File(file);
				if ( keyFile.isDirectory() )
				{
					printError("apptool.msg.badkeyfile.isdirectory", new CCLMsgParam("filename",file));
					setExitCode(BAD_FILE_EXIT_CODE);
				}
			}
			else if ("-passwordfile".equalsIgnoreCase(args[i]) || "-pf".equalsIgnoreCase(args[i]))
			{
				i++;
				String file = nextArg(args, i);
				_logger.debug("Set passwordfile = " + file);
				encryptedPwdFile = new File(file);
				logoffPlanningService();
			}
			else if ("-encryptpwd".equalsIgnoreCase(args[i]) || "-ep".equalsIgnoreCase(args[i]))
			{
				encryptPassword = true;
				_logger.debug("Set encryptPassword = true");
				displayNoOperationMessage = false;
			}
			else if ("-help".equalsIgnoreCase(args[i]) || "-h".equalsIgnoreCase(args[i]))
			{
				bDisplayHelp = true;
				_logger.debug("Set bDisplayHelp = true");
			}
			else if ("-keystrength".equalsIgnoreCase(args[i]) || "-ks".equalsIgnoreCase(args[i]))
			{
				i++;
				String ks = nextArg(args, i);
				_logger.debug("Set keystrength = " + ks);
				try
				{
					keystrength = Integer.parseInt(ks);
				}
				catch ( NumberFormatException e )
				{
					printError("apptool.msg.keystrength.notinteger");
					setExitCode(BAD_COMMAND_EXIT_CODE);
					// Returning stops parsing, so options after a bad -keystrength value on the
					// same line are not applied.
					return;
				}
			}
			else if ( "-l".equalsIgnoreCase(args[i]) )
			{
				i++;
				String lang = nextArg(args, i);
				_logger.debug("Set userLocal = " + lang);
				try 
				{
					// Only a language code is taken; no country or variant is parsed from the
					// value.
					Locale newLocale = new Locale(lang);
					userLocale = newLocale;
				}
				catch ( Throwable e )
				{
					// Change nothing
				}
			}
			else if ("-cipher".equalsIgnoreCase(args[i]))
			{
				i++;
				cipherAlgorithm = nextArg(args, i);
				_logger.debug("Set cipherAlgorithm = " + cipherAlgorithm);
			}
			else if ("-cmdfile".equalsIgnoreCase(args[i]) || "-cf".equalsIgnoreCase(args[i]))
			{
				// Within a command file, a -cmdfile option replaces this field but does not start
				// a nested file.
				cmdFile = new File(nextArg(args, ++i));
				_logger.debug("Set cmdFile = " + cmdFile.getAbsolutePath());
				displayNoOperationMessage = false;
			}
			else if ("-server".equalsIgnoreCase(args[i]) || "-sn".equalsIgnoreCase(args[i]))
			{
				i++;
				serverName = nextArg(args, i);
				_logger.debug("Set serverName = " + serverName);
			}
			else if ( "-package".equalsIgnoreCase(args[i])){
				packagePath = new File(nextArg(args, ++i) );
				_logger.debug("Set packagePath = " + packagePath.getAbsolutePath());
			}
			else if ( "-remove_sandboxes".equalsIgnoreCase(args[i]))
			{
				bRemoveSandboxesOnReset = true;
			}
			else if ( "-deploy_saved".equalsIgnoreCase(args[i]))
			{
				i++;
				deploy_saved = parseBooleanArg(nextArg(args, i));
			}
			else if ("-continue_on_error".equalsIgnoreCase(args[i]))
			{
				i++;
				continue_on_error = parseBooleanArg(nextArg(args, i));
			}

	    }
	}

	/**
	 * Parse a boolean argument; accepts "1", "0" or a boolean string
	 * @param deploySaved
	 * @return the parsed value
	 */
	protected boolean parseBooleanArg(String deploySaved)
	{
		// "1" gives true and "0" gives false. Anything else goes to Boolean.parseBoolean, so
		// "TRUE" gives true while "yes" or "" gives false.
		boolean bValue = true;
		if ( "1".equals(deploySaved))
		{
			bValue = true;
		}
		else if ( "0".equals(deploySaved))
		{
			bValue = false;
		}
		else
		{
			bValue = Boolean.parseBoolean(deploySaved);
		}
		return bValue;
	}

	private void setLogFile(String s)
	{
		logFile = s;
	}

	/**
	 * Print the help from the numbered "apptool.msg.help" resources
	 * 
	 */
	private void printhelp()
	{
		// Prints apptool.msg.help1, help2 and so on until the first id whose lookup starts with
		// "BAD:". Nothing is printed when there are no resources.
		String msg = "";
		int iHelp = 1;
		CCLResourceManager resManager = getResourceManager();
		if ( resManager != null )
		{
			while (!msg.startsWith("BAD:") )
			{
				String resId = "apptool.msg.help" + Integer.toString(iHelp++);
				msg = resManager.getResourceForLocale(getUserLocale()).get( resId );
				if ( !msg.startsWith("BAD:") )
				{
					// The text goes through getMsgString again, which hands it back unchanged
					// whenever that lookup gives null or a BAD: result.
					printError(msg);
				}
			}
		}
	}

	/**
	 * Complete the given service URL with the pmpsvc/services path and http scheme if missing
	 * @param suArg
	 */
	private void parseServiceURL(String suArg)
	{
		pmpsvcURL = suArg;
		if ( !pmpsvcURL.endsWith("services") )
		{
		    if ( !pmpsvcURL.endsWith("pmpsvc"))
		    {
		    	if (!pmpsvcURL.endsWith("/") )
		    	{
		    		pmpsvcURL += "/";
		    	}
		    	pmpsvcURL += "pmpsvc";
		    }
		    if ( !pmpsvcURL.endsWith("/") )
		    {
		    	pmpsvcURL += "/";
		    }
		    pmpsvcURL += "services";
		}
		// Only http and https are recognised as already having a scheme; any other input gets
		// "http:" added in front.
		if ( !pmpsvcURL.startsWith("http://") && !pmpsvcURL.startsWith("https://"))
		{
			// The following if/else belongs to this if, so input already starting with "//" gets
			// only "http:". "/h" becomes "//h", and "h" becomes "//h".
			if ( !pmpsvcURL.startsWith("//"))
			if ( pmpsvcURL.startsWith("/"))
			{
				pmpsvcURL = "/" + pmpsvcURL;
			}
			else
			{
				pmpsvcURL = "//" + pmpsvcURL;
			}
			pmpsvcURL = "http:" + pmpsvcURL;
		}
		// A new URL means the old connection belongs to a different service, so it is dropped.
		logoffPlanningService();
	}

    /**
     * Logoff the planning service
     */
    private void logoffPlanningService()
    {
    	// Logoff errors are ignored because the connection is discarded in any case.
    	if ( _planningService != null )
    	{
    		try
    		{
    			_planningService.logoffService();
    		}
    		catch ( PlanningServiceException e )
    		{
    			// Technically this is really an error but ignore in this case
    		}
    	}
    	// Cleared in every case so execute creates and logs on a fresh service next time.
    	_planningService = null;
    }

	/**
	 * Returns "" past the end of args instead of throwing, so a trailing option without a value
	 * takes an empty value.
	 */
	private String nextArg(String[] args, int i)
	{
		if ( i < args.length )
		{
			return args[i];
		}
		else
		{
			return "";
		}
	}

	protected String getServiceURL()
	{
		return pmpsvcURL;
	}

	/**
	 * Credentials are built only when none were given with -credentials. The built string is not
	 * stored, so later user or password changes take effect at the next logon.
	 */
	protected String getCredentials(String securityMode)
	{
		// For example, in CAM mode with user u1, password p1 and namespace NS the result is
		// "u1:p1:NS", without a namespace it is "u1:p1", and in any other mode it is
		// "BASIC:u1:p1".
		String built = credentials;
		if ( CCLCheck.isBadString(credentials) )
		{
			if ( "CAM".equals(securityMode) )
			{
				built = username + ":" + userpassword;
				if ( CCLCheck.isValidString(usernamespace))
				{
					built += ":" + usernamespace;
				}
			}
			else
			{
				built = "BASIC:" + username + ":" + userpassword;
			}
		}
		return built;
	}

	protected String getApplicationId()
	{
		return applicationid;
	}
	
	/**
	 * Returns "" rather than null, so it can be used safely in log text before an operation is
	 * set.
	 */
	protected String getOperationName()
	{
		if( operation == null )
		{
			return "";
		}
		else
		{
			return operation.name();
		}
	}

	/**
	 * Execute the requested operation, if one was requested.
	 * If no operation provided, just return.
	 * 
	 */
	private void execute()
	{
		// Logon happens only when there is no cached service, so consecutive command-file lines
		// share one session.
		if ( operation == null )
		{
			if ( displayNoOperationMessage )
			{
				printError("apptool.msg.execute.nooperation");
			}
			return;
		}
		
		try
		{
			if ( _planningService == null )
			{
				// Creating the service and logging on set 100 or 200 on failure before they throw.
				getPlanningService();
				doLogon();
			}
			
			doOperation();
		}
		catch ( Exception e )
		{
			// The stack trace also goes to standard error. setExitCode keeps any more specific
			// code, such as 300, set by the operation.
			printError("apptool.msg.execute.error", new CCLMsgParam("exception_text", getExceptionInfo(e)));
			e.printStackTrace();
			setExitCode(BAD_EXECUTEFAILED_EXIT_CODE);
		}
	}

	private void doOperation() throws Exception
	{
		// The two enum groups cover every constant, so the last branch is reached only if a new
		// constant is added to neither group.
		if ( operation.isApplicationOperation() )
		{
			doApplicationOperation();
		}
		else if ( operation.isServerOperation() )
		{
			doServerOperation();
		}
		else
		{
			// This should not happen
			printError("Unexpected operation " + getOperationName() );
		}
	}

	/**
	 * Execute the current application operation
	 * @throws Exception
	 */
	private void doApplicationOperation() throws Exception
	{
		// Resolves applicationid to a real id before running the chosen operation. Any exception
		// sets 300 and is rethrown for execute to report.
		try
		{
			_logger.debug("Executing " + getOperationName() + " for application " + applicationid );
			
			// If we didn't get a valid id, the user may have provided the application name.
			// try to find the application based on name
			boolean bFound = false;
			// A lookup that throws counts as "not found", so the value may still be an application
			// name.
			try
			{
				if (_planningService.getApplicationDefinition(applicationid) != null)
				{
					bFound = true;
				}
			}
			catch ( Exception e)
			{
				// Throws exception if application id is not valid. ignore and assume its the name
			}
			
			if (!bFound )
			{
				_logger.debug("Searching for application " + applicationid );
				// Searches the full application list and matches on id first, then on name, within
				// each entry. The first name match replaces applicationid with that application's
				// id.
				List<ApplicationInformation> apps = _planningService.getApplications(null, false, null, null, 0L, 0L, 0L);
				for ( ApplicationInformation serverApp : apps )
				{
					if ( serverApp.getID().equals(applicationid))
					{
						bFound = true;
						break;
					}
					
					if ( serverApp.getName().equals( applicationid) )
					{
						_logger.debug("Found application " + applicationid + ". Application id=" + serverApp.getID() );
						applicationid = serverApp.getID();
						bFound = true;
						break;
					}
				}
			}
			
			// If nothing matched, the operation still runs with the value as given, and the
			// service reports the error.
			if ( Operation.activate.equals(operation) )
			{
				Status status = _planningService.setApplicationActive(applicationid, true);
				logStatus(status, Operation.activate);
			}
			else if ( Operation.deactivate.equals(operation))
			{
				Status status = _planningService.setApplicationActive(applicationid, false);
				logStatus(status, Operation.deactivate);
			}
			else if ( Operation.deploy.equals(operation))
			{
				doDeploy( _planningService );
			}
			else if ( Operation.exportrights.equals(operation))
			{
				doExportRights( _planningService );
			}
			else if ( Operation.importrights.equals(operation))
			{
				doImportRights( _planningService );
			}
			else if ( Operation.refreshrights.equals(operation))
			{
				doRefreshRights( _planningService );
			}
			else if ( Operation.reset.equals(operation))
			{
				doReset( _planningService );
			}
			
			_logger.debug("Successful execution of " + getOperationName() + " for application " + applicationid );
		}
		catch ( Exception e )
		{
			_logger.debug("Operation failed, " + getOperationName() + " for application " + applicationid, e );
			setExitCode(BAD_OPERATION_EXIT_CODE);
			throw e;
		}
	}

	/**
	 * Execute the current server operation
	 * @throws Exception 
	 */
	private void doServerOperation() throws Exception
	{
		try
		{
			_logger.debug("Executing " + getOperationName() + " for server " + serverName );
			
			// Both server operations use disableServer; the flag chooses between disabling (true)
			// and enabling (false) the named server.
			if ( Operation.disableServer.equals(operation) )
			{
				_planningService.disableServer( serverName, true );
			}
			else if ( Operation.enableServer.equals(operation))
			{
				_planningService.disableServer( serverName, false);
			}
			
			_logger.debug("Successful " + getOperationName() + " for server " + serverName );
		}
		catch ( Exception e )
		{
			_logger.debug("Operation failed, " + getOperationName() + " for server " + serverName, e );
			setExitCode(BAD_OPERATION_EXIT_CODE);
			throw e;
		}
	}

	/**
	 * Perform a logon to the web services
	 * If failed, set the exit code and rethrow
	 * If successful, method returns and caller is free to continue
	 * 
	 * @throws PlanningServiceException 
	 */
	private void doLogon() throws PlanningServiceException 
	{
		try
		{
			_logger.debug("Calling logon for user " + username );
			// The security mode decides how getCredentials formats the credential string, so it
			// must be read before logon.
			String securityMode = _planningService.getSecurityMode();

			_planningService.logonService(getCredentials(securityMode));
			_logger.debug("Successful logon for user " + username );
		}
		catch ( PlanningServiceException e )
		{
			setExitCode(BAD_LOGON_EXIT_CODE);
			throw e;
		}
	}

	/**
	 * The planning service where calls will go
	 */
	IPlanningService _planningService = null;
	
	private static CCLResourceManager _resourceManager;

	/**
	 * Returns the cached service if there is one. Callers drop the cache through
	 * logoffPlanningService.
	 */
	protected IPlanningService getPlanningService() throws MalformedURLException, PlanningServiceFactoryException
	{
		// If the planning service has been set or created, return that
		if( _planningService != null )
		{
			return _planningService;
		}

		_planningService = createPlanningService();
		return _planningService;
	}

	/**
	 * Create the planning service for the current service URL
	 * @return the planning service
	 * @throws PlanningServiceFactoryException
	 * @throws MalformedURLException 
	 */
	protected IPlanningService createPlanningService() throws PlanningServiceFactoryException, MalformedURLException
	{
		if ( _planningService != null )
		{
			return _planningService;
		}

		try
		{
			PlanningServiceFactory planningServiceFactory = new PlanningServiceFactory();
			
			// Built from getServiceURL each time it is created, so a new -su takes effect after
			// the cache is dropped.
			_planningService = planningServiceFactory.getPlanningService(new URL(getServiceURL()), null);
			return _planningService;
		}
		catch ( PlanningServiceFactoryException e )
		{
			// Both a bad URL and a factory failure map to exit code 100 before being rethrown.
			setExitCode(BAD_PLANNING_SERVICE_URL_EXIT_CODE);
			throw e;
		}
		catch ( MalformedURLException e )
		{
			setExitCode(BAD_PLANNING_SERVICE_URL_EXIT_CODE);
			throw e;
		}
	}

	/**
	 * Validate and deploy the application
	 * @param planningService
	 * @throws Exception 
	 */
	private void doDeploy(IPlanningService planningService) throws Exception
	{
		// deploy_saved picks which version of the definition is loaded. That same definition is
		// first validated and then deployed.
		AppDefinition appdef = planningService.getApplicationDefinition( applicationid, deploy_saved );
		Status status = planningService.validateApplication(appdef);
		logStatus(status, Operation.deploy);
		// A failed validation stops the deploy. A status with only warnings still goes on to
		// deployment.
		if ( status.isFailed())
		{
			// Don't continue
			return;
		}
		planningService.deployApplication(appdef, true);
	}

	/**
	 * Import the rights file into the application
	 * @param planningService
	 * @throws IOException 
	 * @throws PlanningServiceException 
	 */
	private void doImportRights(IPlanningService planningService) throws PlanningServiceException, IOException
	{
		// Import needs an existing rights file; otherwise it sets 400 and never calls the service.
		if ( rightsFile == null )
		{
			printError("apptool.msg.rightsfile.notfound", new CCLMsgParam("filename", ""));
			setExitCode(BAD_FILE_EXIT_CODE);
			return;
		}
		if ( !rightsFile.exists() )
		{
			printError("apptool.msg.rightsfile.notfound", new CCLMsgParam("filename", rightsFile.getName() ));
			setExitCode(BAD_FILE_EXIT_CODE);
			return;
		}
		
		byte[] bytes = readRightsFile();
        // The whole file is sent as raw bytes, and the returned status is printed through
        // logStatus.
        Status status = planningService.setPlanningSecurity( applicationid, bytes );
        
        logStatus(status, Operation.importrights);
	}

	/**
	 * Export the application rights to the rights file
	 * @param planningService
	 * @throws IOException 
	 * @throws PlanningServiceException 
	 */
	private void doExportRights(IPlanningService planningService) throws PlanningServiceException, IOException
	{
		if ( rightsFile == null )
		{
			printError("apptool.msg.rightsfile.notfound", new CCLMsgParam("filename", ""));
			setExitCode(BAD_FILE_EXIT_CODE);
			return;
		}

		// Export writes the service's bytes to the rights file and replaces any existing content.
		byte[] bytes = planningService.exportPlanningSecurity( applicationid );
        
        writeRightsFile(bytes);
    }

	/**
	 * Refresh the application security
	 * @param planningService
	 * @throws IOException 
	 * @throws PlanningServiceException 
	 */
	private void doRefreshRights(IPlanningService planningService) throws PlanningServiceException, IOException
	{
		Status status = planningService.refreshApplicationSecurity( applicationid );
        
        logStatus(status, Operation.refreshrights);
	}

	/**
	 * Log the given status for the given operation
	 * 
	 * @param status
	 * @param operation
	 */
	private void logStatus( Status status, Operation operation )
	{
		// A failed status is printed to the console. A status that is neither failed nor OK gets
		// its heading only in the log, while its details still print. An OK status prints nothing.
		if  ( status.isFailed() )
		{
			printError("apptool.msg.operation.failed", new CCLMsgParam("operation", operation.name()));
			printStatus(status, Priority.ERROR);
		}		
		else if  ( !status.isOk() )
		{
			printWarning("apptool.msg.operation.warning", new CCLMsgParam("operation", operation.name()));
			printStatus(status, Priority.WARN);
		}
	}

	/**
	 * Print the status and all of it's problems
	 * 
	 * @param status
	 */
	private void printStatus(Status status, Priority priority)
	{
		// Prints the status message, then each problem, all at the given priority.
		printErrorString(status.getMessage(), priority );
		printProblems(status, priority);
	}

	/**
	 * Print all of the problems related to the status object
	 * @param status
	 */
	private void printProblems(Status status, Priority priority) 
	{
		// One buffer is reused for every problem; getProblemString clears it before filling it
		// again.
		StringBuffer probString = new StringBuffer();
		for ( Problem prob : status.getProblems() )
		{
			getProblemString(probString, prob);
			printErrorString(probString.toString(), priority);
		}
	}

	/**
	 * Construct a string from the problem
	 * @param probString
	 * @param prob
	 */
	protected void getProblemString(StringBuffer probString, Problem prob)
	{
		// Builds "code:description:location", where null parts are left empty. For example, a
		// problem with only description "x" gives ":x:".
		probString.setLength(0);
		String code = prob.getCode();
		String description = prob.getDescription();
		String location = prob.getLocation();
		
		if ( code != null )
		{
			probString.append(code);
		}
		probString.append(":");
		
		if ( description != null )
		{
			probString.append(description);
		}
		probString.append(":");
		
		if( location != null )
		{
			probString.append(location);
		}
	}

	/**
	 * Write rights file
	 * @param allBytes
	 * @throws IOException 
	 */
	protected void writeRightsFile(byte[] allBytes) throws IOException
	{
		// Creates or truncates the rights file. Close failures are swallowed so they cannot hide a
		// write error.
		FileOutputStream fos = new FileOutputStream(rightsFile);
		
		try
		{
			fos.write(allBytes);
		}
		finally
		{
			if ( fos != null )
			{
				try
				{
					fos.close(); fos = null;
				}
				catch ( Throwable th )
				{
					fos = null;
				}
			}
		}
	}

	/**
	 * Read rights file
	 * @return the contents of the rights file
	 * @throws IOException 
	 */
	protected byte[] readRightsFile() throws IOException
	{
		// Iterate using a buffer of this size
		int iBufSize = 16384;
		
		// Stays empty only if the code below throws; every normal path returns a filled array.
		byte[] allBytes = {};

		FileInputStream fis = new FileInputStream(rightsFile);
		
		try
		{
			byte[] readBuffer;
			int iRead;
			ArrayList<byte[]> bytesReadArray = new ArrayList<byte[]>();
			iRead = 0;
			// Reads 16384-byte chunks and keeps going only while a read fills the whole buffer.
			// For example, a 40000-byte file read in full chunks gives chunks of 16384, 16384 and
			// 7232 bytes.
			do
			{
				readBuffer = new byte[iBufSize];
				iRead = 0;
				iRead =  fis.read(readBuffer);
				// End of stream (-1) is treated as zero bytes, which also ends the loop.
				if ( iRead < 0 )
				{
					iRead = 0;
				}
				// A short chunk is trimmed to its real length, so the sum of chunk lengths equals
				// the bytes read.
				if ( iRead < iBufSize )
				{
					byte[] read = readBuffer;
					readBuffer = new byte[iRead];
					copyByteArray(iRead, 0, readBuffer, read);
				}
				
				bytesReadArray.add(readBuffer);
			}
			while ( iRead == iBufSize );
			
			// A file smaller than one chunk is returned without copying.
			if ( bytesReadArray.size() == 1 )
			{
				return bytesReadArray.get(0);
			}
			
			// Chunks are joined in read order. A file of exactly 16384 bytes gives one full chunk
			// plus an empty chunk, for a total of 16384.
			int totalsBytes = 0;
			for ( byte[] b : bytesReadArray )
			{
				totalsBytes += b.length;
			}
	
			allBytes = new byte[totalsBytes];
			
			int iDestOffset = 0;
			for ( byte[] b : bytesReadArray )
			{
				copyByteArray(b.length, iDestOffset, allBytes, b);
				iDestOffset += b.length;
			}
		}
		finally
		{
			if ( fis != null )
			{
				fis.close();
			}
		}
		
		return allBytes;
	}

	/**
	 * Reset the application.
	 * 
	 * @param planningService
	 * @throws ServiceCredentialException 
	 * @throws PlanningApplicationException 
	 */
	private void doReset(IPlanningService planningService) throws ServiceCredentialException, PlanningApplicationException
	{
		// The service reports reset failure through its return value, not an exception, so it is
		// mapped to 300 here.
		if ( !planningService.resetApplication(applicationid, bRemoveSandboxesOnReset) )
		{
			printError("apptool.msg.operation.failed", new CCLMsgParam("operation", Operation.reset.name()));
			setExitCode(BAD_OPERATION_EXIT_CODE);
		}
	}

	/**
	 * Copies the first iNumBytes bytes of src into dest starting at iDestOffset; callers size dest
	 * so the indexes stay in bounds.
	 */
	private void copyByteArray(int iNumBytes, int iDestOffset, byte[] dest, byte[] src)
	{
		for ( int i=0; i<iNumBytes; i++ )
		{
			dest[i + iDestOffset] = src[i];
		}
	}

	/**
	 * Set the exit code if one of the error codes is not already set.
	 * 
	 * @param i
	 */
	private void setExitCode(int i)
	{
		// Keeps the first nonzero code. For example, 300 followed by 700 leaves 300.
		if ( _exitCode == 0 )
		{
			_exitCode = i;
		}
	}

	/**
	 * Exit the tool.
	 */
	protected void doExit()
	{
		// Ends the JVM, so nothing after main's finally block runs.
		System.exit( _exitCode );
	}
	
	/**
	 * @return The current instance of this class.
	 */
	protected static ApplicationMaintenance getInstance()
	{
		// Not synchronized; the tool calls it once, from main's thread.
		if ( _instance == null )
		{
			_instance = new ApplicationMaintenance();
		}
		return _instance;
	}

	/**
	 * Generate a CCLResourceManager based on the configuration.
	 * This is configured to load the branding files and all message
	 * files ending in "_strings_en.xml", ignoring "fpmsvc_config.xml".
	 */
	private static String _strResourcePath = "../configuration";
	/**
	 * Makes sure the "No string resources" message is printed only once, even though the lookup is
	 * retried on every call while no resources exist.
	 */
	private static boolean _bDisplayedNoResources = false;
	public static CCLResourceManager getResourceManager()
	{
		// Built lazily and kept. If no matching files exist it stays null, and every message falls
		// back to bare ids.
		if( _resourceManager == null )
		{
			List<String> lResPrefixes = new ArrayList<String>();

			// Search for all message files ending in "_strings_en.xml"
			// The prefixes are set to the matching pattern.
			File fResDir = new File( _strResourcePath );
			String brandFilePrefix = "branding" ;
			lResPrefixes.add(brandFilePrefix);
			// Accepts names ending in "_strings_en.xml", except for the one excluded name.
			ConfigFileFilter resFilter = new ConfigFileFilter( "fpmsvc_config.xml", null, "_strings_en.xml" );
			File[] svcResources = fResDir.listFiles( resFilter );
			if( svcResources != null && svcResources.length != 0 )
			{
				for( File svcResource : svcResources )
				{
					String strResName = svcResource.getName();
					// Removes the 7 characters of "_en.xml" to get the bundle prefix. For example,
					// "pmpsvc_strings_en.xml" becomes "pmpsvc_strings".
					lResPrefixes.add(strResName.substring(0, strResName.length() - 7));
				}
				_resourceManager = new CCLResourceManager( lResPrefixes.toArray(new String[0]), null, null, null );
				_resourceManager.setLoadFromMsgsdk( true, _strResourcePath);
			}
			else if( !_bDisplayedNoResources )
			{
				System.out.println( "No string resources were found" );
				_logger.error( "No string resources were found" );
				_bDisplayedNoResources = true; //Don't spam the logs every time resources don't exist
			}
		}

		return _resourceManager;
	}

	/**
	 * Filters files based on their names 
	 */
	private static class ConfigFileFilter implements FilenameFilter
	{
		private String _strIgnore;
		private String _strPrefix;
		private String _strSuffix;

		ConfigFileFilter( String strIgnore, String strPrefix, String strSuffix )
		{
			_strIgnore = strIgnore;
			_strPrefix = strPrefix;
			_strSuffix = strSuffix;
		}
		/**
		 * Tests if a specified file should be included in a file list.
		 *
		 * @param   file       the directory in which the file was found.
		 * @param   fileName   the name of the file.
		 * @return  <code>true</code> if and only if the name should be
		 * included in the file list; <code>false</code> otherwise.
		 */
		@Override
		public boolean accept(File file, String fileName)
		{
			// The excluded name is checked first and must match exactly. A null prefix or suffix
			// turns that check off.
			if ( fileName.equals(_strIgnore) )
			{
				return false;
			}

			if( _strPrefix != null && !fileName.startsWith(_strPrefix) )
			{
				return false;
			}

			if ( _strSuffix != null && !fileName.endsWith(_strSuffix) )
			{
				return false;
			}

			return true;
		}
	}

	/**
	 * Splits one command-file line into an argument array like a shell would, treating
	 * double-quoted text as a single argument.
	 */
	public static class CMDParser
	{
		public CMDParser()
		{
		}

		/**
		 * Whitespace ends a token, and quoted text becomes its own token. For example, -op deploy
		 * -app "My App" gives ["-op", "deploy", "-app", "My App"]. A run of several spaces never
		 * yields empty tokens.
		 */
		public String[] parse(String cmdLine)
		{
			ArrayList<String> args = new ArrayList<String>();
			StringBuffer sCurrent = new StringBuffer();
			for ( int ic=0; ic<cmdLine.length(); ic++ )
			{
				char c = cmdLine.charAt(ic);
				if ( Character.isWhitespace(c) )
				{
					if ( sCurrent.length() > 0 )
					{
						sCurrent = newCurrent(args, sCurrent);
					}
				}
				else if ( '\"' == c ) 
				{
					// processQuotes may have already added the old buffer's text but cannot hand
					// its new buffer back, so the caller starts a fresh one; keeping the old
					// buffer would add its text a second time.
					ic = processQuotes(cmdLine, args, ic, sCurrent);
					sCurrent = new StringBuffer();
				}
				else
				{
					sCurrent.append(c);
				}
			}
			
			// Adds the last token if the line did not end in whitespace or a quote.
			newCurrent(args, sCurrent);
			
			return args.toArray(new String[]{});
		}

		/**
		 * Returns the index of the closing quote so the caller's loop resumes after it. Text
		 * before the quote and the quoted text become separate tokens, so ab"cd"ef gives ["ab",
		 * "cd", "ef"].
		 */
		private int processQuotes(String cmdLine, ArrayList<String> args, int ic, StringBuffer sCurrent)
		{
			// A missing closing quote makes the quoted token run to the end of the line.
			int iCloseQuote = cmdLine.indexOf('\"', ic+1 );
			if ( iCloseQuote == -1 )
			{
				iCloseQuote = cmdLine.length();
			}
			sCurrent = newCurrent(args, sCurrent);
			sCurrent.append( cmdLine.substring(ic +1, iCloseQuote) );
			ic = iCloseQuote;
			// An empty pair of quotes adds nothing, because newCurrent skips empty buffers.
			sCurrent = newCurrent(args, sCurrent);
			return ic;
		}

		/**
		 * Adds the buffer only if it holds text, and returns a new buffer in that case. An empty
		 * buffer is returned unchanged and can be reused.
		 */
		private StringBuffer newCurrent(ArrayList<String> args, StringBuffer sCurrent)
		{
			if ( sCurrent.length() > 0 )
			{
				args.add(sCurrent.toString());
				sCurrent = new StringBuffer();
			}
			return sCurrent;
		}
	}
	/**
	 * Returns the stack trace of the Throwable object as a String.
	 * @param e
	 * @return Stack trace info as a string
	 */
	protected static String getExceptionInfo(Throwable e)
	{
	    // Collects the message, followed directly by the stack trace, into memory for printing
	    // through a message parameter.
	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    PrintWriter printWriter = new PrintWriter(bos);
	    try
	    {
	    	// A null message prints as "null", and the stack trace follows with no separator.
	    	printWriter.print( e.getMessage() );
	        e.printStackTrace( printWriter );
	    }
	    finally
	    {
	        printWriter.close();
	        try
	        {
	            bos.close();
	        }
	        catch (IOException ioe)
	        {
	            ioe.printStackTrace();
	        }
	    }
	    // PrintWriter encoded the text with the platform default charset, and toString decodes it
	    // with the same default.
	    return bos.toString(); //TODO figure out encoding
	}

}
