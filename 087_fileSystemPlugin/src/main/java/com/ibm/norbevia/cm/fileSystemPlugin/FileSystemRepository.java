package com.ibm.norbevia.cm.fileSystemPlugin;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.system.SystemUtils;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FilePathBuilder;

import java.io.File;
import java.net.URI;

import org.apache.commons.httpclient.util.URIUtil;

/**
 * This class parses and validates a repository URL and
 * its subfolders of the URL to facilitate constructing valid
 * repository file paths.
 *
 */

public class FileSystemRepository {
    
    //============================================================
    // Constants
    //============================================================
    
	private static final String EMPTY_STRING = ""; //$NON-NLS-1$

	private static final String FILE_PROTOCOL = "file"; //$NON-NLS-1$

    //============================================================
    // Fields
    //============================================================
    
    // location of the repository directory in the repository URL
    private String baseRepositoryLocation;
    // indicates whether it is a windows URI
    private boolean isWindowsURI;
    // used to update archiveRootPath based on $rootFolderName setting configured under the alias
	private String subFolder;

    
    //============================================================
    // Public Structural
    //============================================================

    /**
     * Constructor for this object.
     * Parses and validates the repositoryURL and imports it
     * into this object.
     */
    public FileSystemRepository(String aliasRoot, String baseRepositoryLocationString, String rootFolderName) throws RepositoryException {
        this(aliasRoot, baseRepositoryLocationString, rootFolderName, SystemUtils.isRunningWindows());
    }

    protected FileSystemRepository(String aliasRoot, String baseRepositoryLocationString, String rootFolderName, boolean isWindowsURI) throws RepositoryException {
    	this.isWindowsURI = isWindowsURI;
        setRepositoryLocation(aliasRoot, baseRepositoryLocationString, rootFolderName);
    }
    
    private void setRepositoryLocation(String aliasRoot, String baseRepositoryLocation, String rootFolderName) throws RepositoryException {

    	// An alias may be defined with Windows path separators, e.g.:
    	//     file:///C:\path\to\repository
    	// or
    	//     file:/\C:\path\to\repository
    	// These are converted into something that can be parsed properly.
    	String tmpBaseRepositoryLocation = processOldStyleURI(baseRepositoryLocation);
  	
        // parse the repository URL String with java.net.URI in order to extract the
        // repository information from it.
        //   The URI, and thus the URL, should consist of the scheme (prot), authority 
        //      (server:port) and path
        URI uri = null;
        try {
            // The path is percent-encoded first so that spaces and similar characters do not make
            // URI.create fail.
            String encodedURI = URIUtil.encodePath(tmpBaseRepositoryLocation, "UTF8");
            uri = URI.create(encodedURI);
        } catch (Exception e) {
			Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.malformedAliasRootURI )
    		.param("aliasRoot", aliasRoot);
			RepositoryException newEx = new RepositoryException(msg, e);
 			if (e.getMessage() != null)
 				newEx.addDetail(e.getMessage());
            throw newEx;
       }
        // Order matters: the scheme is checked before any path is extracted. The sub-folder is
        // validated before the base location is stored.
        validateSchema(uri);

        // make sure archiveRootPath is valid and extract subFolder
        subFolder = validateSubFolderName(rootFolderName);
        
        //validate and parse the hierarchical part of the URI
        //   means that it starts with a slash
        this.baseRepositoryLocation = extractFilePath(uri);
    } 
    
    private String extractFilePath(URI uri) {
    	StringBuilder repoLocationBuffer = new StringBuilder();
    	
    	// these should always resolve correctly
    	//   given the URL grammar is:
    	//    [<scheme>:]//<authority><path>?<query>
    	// BUT used to initialize a File in a windows context
    	String auth = uri.getAuthority();
    	String path = uri.getPath();
    	
    	//    When the file protocol is used in a windows enclave, we may have an "authority"
    	// that is either a UNC path that requires a \\ prefix or a special character :
    	// that denotes a drive.  The drive will not require the double slash.   
    	if (auth != null) {
    		if (isWindowsURI) {
    			// A Windows authority longer than two characters that neither starts with '.' nor
    			// has ':' second is treated as a UNC server. "server" becomes "\\server", while
    			// "C:" and "..x" stay as they are.
    			if (auth.length() > 2 && auth.charAt(0) != '.' && auth.charAt(1) != ':')
    			    repoLocationBuffer.append("\\\\");	    				// UNC path
    		} else {
    			// For a non-Windows authority the first character is read, so the authority must
    			// not be empty.
    			if (auth.charAt(0) != '.')									// don't prepend on things like ../repository
    				repoLocationBuffer.append("/");								// absolute unix path
    		}
    		repoLocationBuffer.append(auth);
    	}
    	// URI normalizes the path, but for windows case we may have to remove the leading slash
    	else if (isWindowsURI && path.startsWith("/")) {
    		// URI gives paths like "/C:/dir" on Windows. The leading slash is dropped so File sees
    		// "C:/dir".
    		path = path.substring(1);
    	}
    	repoLocationBuffer.append(path);
    	
    	//directly return the file path
        return (new File(repoLocationBuffer.toString())).getPath();
	}
    
    /*
     * Converts a URI that uses Windows path separators into one that
     * can be parsed into meaningful components.
     * Handled styles:
     * 'const-prefix'
     * 'const-prefix'/
     * 'const-prefix'\\C:\windows\path
     * 'const-prefix//C:\windows\path 
     * 'const-prefix/\C:\windows\path
     * 'const-prefix'\C:\windows\path
     * An invalid URI may also be:
     * foo  (no scheme)
     */
	private String processOldStyleURI(String uri) {
		String newUri;

		// URIs without any backslash are returned unchanged. Only backslash forms are rewritten.
		int indOfWinPathSep = uri.indexOf('\\');
	
        if (indOfWinPathSep < 0)
        	return uri;
        
        int indOfPath =  7;

        if (uri.charAt(indOfPath) == '/')
        	indOfPath++;
        
        newUri = uri.substring(0, indOfPath);
		
        // A backslash pair at offset 7 or 8 is skipped entirely. For example, "file:/\\C:\x" keeps
        // "file:/\" as the prefix and then appends "C:/x".
        if ((indOfWinPathSep == 7 || indOfWinPathSep == 8)
        		&& (uri.charAt(indOfWinPathSep + 1) == '\\')) {
        	// we have '\\' or '/\' so...
        	indOfPath += 2;
        }
        
        // strip off the protocol (including ':') and leading /
        //   and replace Windows path separators with forward slashes
        String path = uri.substring(indOfPath);
        
        // Every remaining backslash becomes '/', so URI.create can parse the path.
        newUri += path.replace('\\', '/');

        return newUri;
	}

	private void validateSchema(URI uri) throws RepositoryException {
		// The scheme check ignores case, so "FILE:" passes. A URI with no scheme yields null and
		// is rejected.
		if (! FILE_PROTOCOL.equalsIgnoreCase(uri.getScheme())) {
 	        Message msg = new Message( FileSystemRepositoryErrors.FRP_OPF.archiveLocationInvalidScheme )
 	        .param("schemeName", uri.getScheme());
 	    	RepositoryException newEx = new RepositoryException(msg);
 	        throw newEx;
		}
		
	}

	/**
	 * Separators are normalized to the platform form and one leading separator is stripped. A null
	 * or empty name gives "" with no error. A non-empty invalid name throws.
	 */
	private String validateSubFolderName(String subFolderName) throws RepositoryException {
        String folderName = EMPTY_STRING;
        
        if(FilePathBuilder.isValidDirectoryName(subFolderName)){

            if (File.separatorChar == '\\') {
                folderName = subFolderName.replace('/', File.separatorChar);
            } else {
                folderName = subFolderName.replace('\\', File.separatorChar);
            }
            // Relies on isValidDirectoryName rejecting empty names; otherwise charAt(0) would
            // throw.
            if (folderName.charAt(0) == File.separatorChar) {
                folderName = folderName.substring(1);
            }
        } else if (subFolderName != null && !subFolderName.isEmpty()) {
            Message msg = new Message( FileSystemRepositoryErrors.FRP_OPF.archiveRootPathInvalid)
	        .param("rootFolderName", subFolderName);
            RepositoryException newEx = new RepositoryException(msg);
        	throw newEx;
        }
        return folderName;
    }

	/**
     * Get the full path of a record repository directory.
     * 
     * @param tenantID
     * @return java.lang.String
     */
    public String getRepositoryLocation(TenantID tenantID) {
        return FilePathBuilder.getRepositoryRootDirectory(this.baseRepositoryLocation, this.subFolder, tenantID);
    }

	/**
     * Get the bare repository base directory location.
     * 
     * @return java.lang.String
     */
    public String getBaseRepositoryLocation() {
        return this.baseRepositoryLocation;
    }

    /**
     * Validate that the repository base directory exists and is writable.
     * 
     * @throws RepositoryException 
     */
    public void validateState() throws RepositoryException {

        // Get the directory.
        File baseDirectory = new File(this.baseRepositoryLocation);

        //   Check for existence and writeability.
        if (!baseDirectory.exists() || !baseDirectory.canWrite()) {
        	
	        // We have a state issue with the alias.
 	        Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.archiveLocationWriteFail )
 	        .param("archiveLocation", this.baseRepositoryLocation);
 	    	RepositoryException newEx = new RepositoryException(msg);
 	    	newEx.addDetail(FileSystemRepositoryErrors.FRP_OPF.failedToAddArchive);
 	    	throw newEx;
       }
	}
	
	/**
	 * Get the current subFolder value
	 * 
	 * @return String
	 */
	public String getSubFolder() {
		return subFolder;
	}
}
