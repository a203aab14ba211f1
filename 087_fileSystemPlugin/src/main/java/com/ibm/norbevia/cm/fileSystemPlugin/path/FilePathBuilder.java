package com.ibm.norbevia.cm.fileSystemPlugin.path;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.BurstHelper;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FileUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class builds the full path for a report or burst directory in the file system repository.
 * 
 * To understand the structure of a report directory, consider the following example:  Assume that 
 * tenant ID is optional can be null; however report store ID is mandatory and will always be there.
 * 
 * If one report has a storeID of xcdkjfsdk85pnska3l&dhf86opkf as a child of the root path, direct 
 * descendent of the root directory.  Also, assume that the reportVersionCreationTime is 
 * 2010-02-12T13:00:56.
 * 
 * A decoded report directory will look like this in the file system repository:
 * 
 * <pre>/xcdkjfsdk85pnska3l&dhf86opkf/2010/02/12/</pre>
 * 
 * Therefore, the absolute path for this report directory will be:
 * <pre> camStore/subFolder/xcdkjfsdk85pnska3l&dhf86opkf/2010/02/12</pre>
 */
public final class FilePathBuilder { // NOPMD - Hide Utility Class Constructor
    
    // This Log instance allows this class to produce trace and / or error messages.
    private static final Log log = LogFactory.getLog(FilePathBuilder.class);

    private static final String OR = "|";
    // Invalid Strings Regexs
    private static final String INVALID_CHARACTERS_REGEX = "[<>:\"\\|\\?\\*]";
    /**
     * Matches a name that is exactly "." or "..".
     */
    private static final String RESERVED_DIR_NAMES_REGEX =  "^\\.\\.?$";
    /**
     * Matches "./", "../", ".\" or "..\" anywhere in the name, or a separator followed by a
     * trailing "..", so relative path steps cannot be embedded in a directory name.
     */
    private static final String INVALID_CHARACTER_SEQUENCES_REGEX =  "(\\.\\.?[/\\\\]|[/\\\\]\\.\\.$)";
    /**
     * A name is rejected if any one of the three alternatives matches anywhere in it, since
     * validation uses find() rather than matches().
     */
    private static final String VALIDATION_REGEX =  INVALID_CHARACTERS_REGEX + OR
            + INVALID_CHARACTER_SEQUENCES_REGEX + OR + RESERVED_DIR_NAMES_REGEX;
    
    private static final Pattern VALIDATION_PATTERN = Pattern.compile(VALIDATION_REGEX);
    
    private static final String CHAR_REMOVED_MSG = "Some characters have been removed from the report folder name as they might not be supported by the operating system: ";
    
	/**
	 * This class is a utility.  It has only static methods; the constructor is private
	 * to prevent instantiation by client code.
	 */
	private FilePathBuilder() {
		// defeat creation
	}
    
    public static final String FILES_FOLDER_SUFFIX = "_files";

    /**
     * The order here does not matter because the static block sorts the array; isInvalidCharacter
     * relies on that sort for binary search.
     */
    private static final char[] INVALID_CHARS = new char[] {':', '/', '\\', '?', '"', '*', '<', '>', '|'};
    
    // Sort the chars
    static {
        // Arrays.binarySearch only gives correct results on a sorted array, so this must run
        // before any lookup.
        Arrays.sort(INVALID_CHARS);
    }
    
    /**
     * Validates a directory name based on illegal characters and character sequences.
     * 
     * @param directoryName - the directory name as a String to validate
     * @return boolean - true if the name is valid
     */
    public static boolean isValidDirectoryName(String directoryName) {
        boolean isValid = false;
        
        // Null and empty names are invalid without running the pattern.
        if (directoryName != null && !directoryName.isEmpty()) {
            Matcher matcher = VALIDATION_PATTERN.matcher(directoryName);    
            return !matcher.find();
        }
        
        return isValid;
    }
    
    public static String getDataDirectoryPath(String repositoryBase, String subDirectory,
            DescriptorProperties props) throws RepositoryException {
        String storeId = props.getReportStoreID();
        String executionTime = props.getReportVersionTimeStamp();
        TenantID tenantID = props.getTenantID();
        return getDataDirectoryPath(repositoryBase, subDirectory, tenantID, storeId, executionTime);
    }

    public static String getRepositoryRootDirectory(String repositoryBase, String subDirectory, TenantID tenantID){
        StringBuilder newPath = new StringBuilder(repositoryBase);
        String pathSafeTenantID = tenantID == null? null: tenantID.getPathSafeValue();
        // The repository base is returned unchanged when both the tenant ID and the sub directory
        // are null or empty.
        if(needsAppending(subDirectory) || needsAppending(pathSafeTenantID)){
            // A separator is added after the base only if the base does not already end with one,
            // so "root/" and "root" both give "root/<tenant>".
            addSeperator(repositoryBase, newPath);
            if(needsAppending(pathSafeTenantID)){
                newPath.append(pathSafeTenantID);
            }
            if(needsAppending(subDirectory)){
                // With no tenant ID the previous step is null and no second separator is added,
                // because one was already added after the base.
                addSeperator(pathSafeTenantID, newPath);
                newPath.append(subDirectory);
            }
        }
        return newPath.toString();
    }

    private static void addSeperator(String previousStep, StringBuilder newPath) {
        // A null previous step adds nothing; this is how a missing tenant ID avoids a doubled
        // separator.
        if(previousStep!=null && !previousStep.endsWith(File.separator)){
            newPath.append(File.separatorChar);
        }
    }
    
    private static boolean needsAppending(String step){
        return step!=null && !step.isEmpty();
    }

    public static String getReportDirectoryPath(String repositoryBase, String subFolder, TenantID tenantID, 
            String reportStoreId){
        StringBuilder reportDirPath = new StringBuilder();
        reportDirPath.append(getRepositoryRootDirectory(repositoryBase, subFolder, tenantID));
        appendReportDirectoryPath(reportStoreId, reportDirPath);
        
        return reportDirPath.toString();
    }
    
    public static StringBuilder appendReportDirectoryPath(String reportStoreId, StringBuilder pathBuffer) {
        // A separator is always added, so a pathBuffer already ending in one ends up with two in a
        // row.
        pathBuffer.append(File.separatorChar);
        pathBuffer.append(reportStoreId);
        
        return pathBuffer;
    }
    
    /**
     * Constructs the path of a burst directory based on the recipient CAM ID.
     * 
     * This path is used to store the burst's metadata and comments.
     * 
     * @param dataPath the file system repository's root directory.
     * @param recipientCAMID the recipient CAM ID.
     * @return a String representing the burst's absolute path.
     * @throws RepositoryException SDK Exception containing failure.
     */
    public static String getBurstDirectoryPath(String dataPath, String recipientCAMID)
    throws RepositoryException {
        return getBurstDirectoryPath(dataPath, recipientCAMID, File.separatorChar);
    }
    
    /**
     * This is a supporting method for the getBurstDirectoryPath(String, String) method in this class.
     * This method is built separately to enable testing the burst directory path function on all platforms.
     * <p>
     * @param dataPath a String containing the absolute path to the root directory of the
     * repository.
     * @param recipientCAMID a String containing the recipient CAM ID to be used in constructing the
     * burst directory path.
     * @param separatorChar a char containing the path separator character for the OS running this
     * code.
     * @return a String containing the absolute path to the burst directory.
     * @throws RepositoryException if failed to get burst directory path from given recipientCAMID.
     */
    public static String getBurstDirectoryPath(String dataPath, String recipientCAMID,
            char separatorChar) throws RepositoryException {

        // getBytes() uses the platform default charset, so the directory name can differ between
        // platforms for non-ASCII CAM IDs.
        byte[] recipientBytes = recipientCAMID.getBytes();
        // The three-character fan spreads burst directories over three levels of single-character
        // folders under dataPath; a fan shorter than three characters throws
        // StringIndexOutOfBoundsException.
        String fan = BurstHelper.getDirectoryFan(recipientCAMID);
        String dirName = BurstHelper.getDirectoryName(recipientBytes);
        
        StringBuilder burstDirectoryPath = new StringBuilder();
        burstDirectoryPath.append(dataPath).append(separatorChar);
        burstDirectoryPath.append(fan.charAt(0)).append(separatorChar);
        burstDirectoryPath.append(fan.charAt(1)).append(separatorChar);
        burstDirectoryPath.append(fan.charAt(2)).append(separatorChar);
        burstDirectoryPath.append(dirName);
        final String builtPath = burstDirectoryPath.toString();
        
        return builtPath;
    }
    
    /**
     * Constructs the absolute path for a report execution version.
     * 
     * @param repositoryBase the repository base
     * @param subFolder the repository sub folder
     * @param tenantID the report's tenant ID
     * @param reportStoreId report store id
     * @param executionTime report version creation time 
     * 
     * @return String - the path of the report version represented by the input parameters.
     */
    public static String getDataDirectoryPath(String repositoryBase, String subFolder, TenantID tenantID,  
            String reportStoreId, String executionTime) {
        
        StringBuilder dataDirPath = new StringBuilder();
        dataDirPath.append(getReportDirectoryPath(repositoryBase, subFolder, tenantID, reportStoreId));
        
        // The execution time must look like "2010-02-12T13:00:56"; the year, month and day between
        // the dashes and before 'T' become three directory levels.
        final int firstDash = executionTime.indexOf('-');
        final int secondDash= executionTime.indexOf('-', firstDash+1);
        final int tIndex = executionTime.indexOf('T');
        
        // If a dash or the 'T' is missing, no path is built and IllegalStateException is thrown
        // instead.
        if(firstDash!=-1 && secondDash!=-1 && tIndex!=-1){
            dataDirPath.append(File.separatorChar);
            dataDirPath.append(executionTime.substring(0, firstDash));
            dataDirPath.append(File.separatorChar);
            dataDirPath.append(executionTime.substring(firstDash+1, secondDash));
            dataDirPath.append(File.separatorChar);
            dataDirPath.append(executionTime.substring(secondDash+1, tIndex));
            dataDirPath.append(File.separatorChar);
            // The final level is the whole timestamp with colons removed, since ':' is not allowed
            // in names on some file systems; "2010-02-12T13:00:56" gives
            // ".../2010/02/12/2010-02-12T130056".
            dataDirPath.append(executionTime.replace(":", ""));
            
            return dataDirPath.toString();
        }else{
            throw new IllegalStateException("Unable to parse reportVersionCreationTime:" + executionTime);
        }
    }
    
    /**
     * Constructs the absolute path for a report execution files' directory.
     *
     * @param dataDirPath - the absolute path of a report execution version directory.
     * @param outpudId - the execution version's report ID. 
     * @return String - the absolute path to a report execution version's files' directory.
     */
    
    public static String getFilesDirectoryPath(String dataDirPath, String outpudId) {
        
        StringBuilder filesDirPath = new StringBuilder();
        filesDirPath.append(dataDirPath);
        filesDirPath.append(File.separatorChar);
        filesDirPath.append(outpudId);
        filesDirPath.append(FILES_FOLDER_SUFFIX);
        
        return filesDirPath.toString();
    }
    
    /**
     * This method constructs the absolute path for a version directory, based on the version data directory.  
     * 
     * camStore/tenantID/reportStoreID/2010/02/12/12-5-6/../../../../
     * @param dataDirPath - the path of the report execution data directory 
     * @return String - the path of version directory
     */
    
    public static String getVersionDirectoryPath(String dataDirPath) {
        
        StringBuilder sbVersionFolder = new StringBuilder(dataDirPath);
        // Four ".." steps climb from the version directory back past the day, month and year
        // levels to the report directory; this must match the four levels added by
        // getDataDirectoryPath.
        for(int i=0; i<4; i++) {
            sbVersionFolder.append(File.separatorChar).append("..");
        }
        return sbVersionFolder.toString();
    }
    
    /**
     * Creates a directory using the supplied absolute path.
     * 
     * @param path - the absolute path of the directory to create
     * @throws RepositoryException - Repository exception
     */
    
    public static void createDirectory(String path) throws RepositoryException {
        
        File directory = new File(path);
        
        // Existing directories are left alone, so calling this repeatedly for the same path does
        // nothing and throws nothing.
        if (!directory.exists()) {
            try {
                // Using this method since it creates any missing parent directories
                FileUtils.forceMkdir(directory);
            } catch (IOException e) {
                Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToWriteFile).param(
                        "fileName", path);
                msg.addDetail(e.getMessage());
                // The path is reported as the file name in the message, and the IOException is
                // kept as the cause.
                throw new RepositoryException(msg, e);
            }
        }
    }

    static String removeSpecialCharacters(String text) {
        HashSet<Character> charsRemoved = new HashSet<Character>();
    
        char [] chars = text.toCharArray();

        // Each invalid character is replaced with '_' rather than removed, so the result keeps the
        // input's length.
        for(int i = 0; i < chars.length; i++){
            if(isInvalidCharacter(chars[i])){
                charsRemoved.add(chars[i]);
                chars[i] = '_';
            }
        }
        
        // Each distinct replaced character is logged once, at debug level only.
        if(charsRemoved.size()>0){
            log.debug(CHAR_REMOVED_MSG + charsRemoved.toString());
        }
        return new String(chars);
    }

    private static boolean isInvalidCharacter(char ch) {
        return Arrays.binarySearch(INVALID_CHARS, ch) >= 0;
    } 
}
