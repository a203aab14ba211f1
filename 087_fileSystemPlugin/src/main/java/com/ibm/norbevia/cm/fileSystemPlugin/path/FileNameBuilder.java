package com.ibm.norbevia.cm.fileSystemPlugin.path;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;
import com.ibm.norbevia.cm.fileSystemPlugin.query.VersionID;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * This class builds the file name for a report file (or report metadata or
 * policies file) in the file system repository.
 * 
 * This is the format of this file name:
 * <pre>
 * &lt;outputID&gt;&lt;locale&gt;&lt;outputindicator&gt;&lt;extension&gt;&lt;compressionSuffix&gt;
 * </pre>
 * where:
 * <ul>
 * <li>outputID is the ID of the report output, also known as parameterized report ID; this ID 
 * uniquely identifies the report in the CM server.</li>
 * <li>locale is a hyphen followed by the locale of the report output; it is omitted when the
 * locale is empty, and for graphic files.</li>
 * <li>_outputindicator is underscore followed by a string indicating the file type.  This is
 * empty for report data files.</li>
 * <li>extension is the file extension derived from the content type; it is empty for
 * unknown content types.</li>
 * <li>compressionSuffix is the compression suffix; it is always .gz.</li>
 * </ul>
 * 
 * For example, the following are the names of the report data file, the policies file,
 * and the report metadata file respectively:
 * <br>
 * <pre>
 * dsdfdskfdjf.pdf.gz
 * dsdfdskfdjf_policies.xml.gz
 * dsdfdskfdjf_meta.xml.gz
 * </pre>
 */
public final class FileNameBuilder { // NOPMD - Hide Utility Class Constructor

	// File extensions for different types of file names.
	private static final String HTM_EXTENSION = ".htm";
	private static final String PDF_EXTENSION = ".pdf";
	private static final String PNG_EXTENSION = ".png";
	private static final String XML_EXTENSION = ".xml";
	private static final String XLS_EXTENSION = ".xls";
	private static final String PPT_EXTENSION = ".ppt";
	private static final String DOC_EXTENSION = ".doc";
	private static final String XLSX_EXTENSION = ".xlsx";
  private static final String GZ_EXTENSION = ".gz";
	
	private static final String CONTENT_TYPE_PDF = "application/pdf";
	private static final String CONTENT_TYPE_HTML = "text/html";
	private static final String CONTENT_TYPE_XML = "text/xml";
	private static final String CONTENT_TYPE_EXCEL = "application/vnd.ms-excel";
	private static final String CONTENT_TYPE_EXCEL2007 = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
	private static final String CONTENT_TYPE_WORD = "application/vnd.msword";
	private static final String CONTENT_TYPE_POWERPOINT = "application/vnd.ms-powerpoint";
	public static final String CONTENT_TYPE_IMAGE = "image/png";
	public static final String GRAPHIC = "graphic";
	public static final String FORMAT_HTML = "HTML";
	
	/**
	 * This class is a utility.  It has only static methods; the constructor is private
	 * to prevent instantiation by client code.
	 */
	private FileNameBuilder() {
		// defeat creation
	}
	
	private static Map<String, String> content2Ext = new HashMap<String, String>();

	static {
		content2Ext.put(CONTENT_TYPE_PDF, PDF_EXTENSION);
		content2Ext.put(CONTENT_TYPE_HTML, HTM_EXTENSION);
		content2Ext.put(CONTENT_TYPE_IMAGE, PNG_EXTENSION);
		content2Ext.put(CONTENT_TYPE_XML, XML_EXTENSION);
		content2Ext.put(CONTENT_TYPE_EXCEL, XLS_EXTENSION);
		content2Ext.put(CONTENT_TYPE_EXCEL2007, XLSX_EXTENSION);
		content2Ext.put(CONTENT_TYPE_POWERPOINT, PPT_EXTENSION);
		content2Ext.put(CONTENT_TYPE_WORD, DOC_EXTENSION);
	}
	
	public static String getFileName(DescriptorProperties props) throws RepositoryException {
		String ext = getFileNameExtension(props.getContentType());
		
		// Retrieve object class to test for graphic file or not
		String docObjClass = props.getDocumentObjectClass(); 
		if (docObjClass.equals(GRAPHIC)) {
				// Graphic files are named from the document object ID and always get an empty
				// locale, so no hyphen or locale appears in their names.
				return createFileName(ext, props.getDocumentObjectID(), "");
		} else {        
			// Report files use the report output store ID, with the locale appended only when it
			// is non-empty.
			return createFileName(ext, props.getReportOutputStoreID(), props.getLocale());
		}
			
	}
	
	/**
	 * The extension passed in already ends in ".gz", so nothing is appended after it; a null
	 * locale throws NullPointerException.
	 */
	private static String createFileName(String extension, String outputId, String locale) {
		StringBuffer fileName = new StringBuffer();
		fileName.append(outputId);
		if (locale.length() > 0) {
			fileName.append("-");
			fileName.append(locale); 
		}

		fileName.append(extension);

		return fileName.toString();	
	}
	
	public static String getFileNameExtension(String contentType){
	  // Only the part before the first ';' is looked up, so parameters such as "text/html;
	  // charset=UTF-8" still map to ".htm". An empty or all-';' content type yields no token and
	  // falls back to no extension.
	  StringTokenizer toker = new StringTokenizer(contentType, ";");
	  String ext = null;
	  if(toker.hasMoreTokens()) {
	    String mediaType = toker.nextToken();
	    // Keys in content2Ext are lower case with no spaces, so the media type is lowered and
	    // trimmed before lookup; " Application/PDF" maps to ".pdf".
	    String key = mediaType.toLowerCase().trim();
	    ext = content2Ext.get(key);
	  }
	  // Unknown content types get no extension, but the result still ends in ".gz", e.g.
	  // "application/zip" gives ".gz".
	  if (ext == null) {
	    ext = "";
	  }

    // Every extension returned here carries the compression suffix, so callers must not append
    // ".gz" again.
    return ext + GZ_EXTENSION;    
	}
	
	
	/**
	 * Creates the policies file name to be used in the repository for a specific parameterized
	 * report ID.
	 * 
	 * @param reportId a String containing the parameterized report ID (stored as the report
	 * storeID in the repository).
	 * 
	 * @return  a String which is the policies file name, including the compression extension.
	 */
	public static String getPoliciesFileName(String reportId) {
		StringBuffer fileName = new StringBuffer();
		fileName.append(reportId);
	    fileName.append("_");
	    fileName.append("policies");
	    fileName.append(XML_EXTENSION);
      fileName.append(GZ_EXTENSION);

		return fileName.toString();
	}
	
	/**
	 * Creates the metadata file name to be used in the repository for a specific version
	 * of a parameterized report ID.
	 * <p>
	 * A version is represented by the directory in the repository where it resides, which includes
	 * the date and time of its creation.
	 * 
	 * @param reportVersion  a String containing the name of the directory under which the version
	 * is stored.
	 * 
	 * @return String which is the metadata file name, including the compression extension.
	 */
	public static String getVersionMetadataFileName(String reportVersion) {
		StringBuffer fileName = new StringBuffer();
		
		fileName.append(reportVersion);
		fileName.append("_meta");
		fileName.append(XML_EXTENSION);
		fileName.append(GZ_EXTENSION);

		return fileName.toString();
	}

    /**
     * This method constructs a file object for the version's metadata file, based on
     * the root of the file system repository.
     * 
     * @param rootPath - the file system repository's root directory 
     * @param versionId - the version's ID
     * @return File - the metadata file of the version identified by the versionId. 
     * @throws RepositoryException - identifying the error
     */
    
    public static File getVersionDescriptorFile(String rootPath, VersionID versionId)
            throws RepositoryException {
        String versionPath = rootPath + versionId.getFilePath();
        // The metadata file sits directly in the version directory and is named from the version's
        // date string, e.g. "<date>_meta.xml.gz".
        return new File(versionPath, getVersionMetadataFileName(versionId.getDateString()));
    }
    
    // Extracts the report execution time by getting it from a version directory's name.
    public static String getTimeStampFromVersionDirectoryName(String name){
        try {
            // The name must be at least 15 characters: a colon is put after character 13 and after
            // character 15, so "2010-02-12T130056" becomes "2010-02-12T13:00:56". Shorter or null
            // names surface as IllegalArgumentException.
            return name.substring(0, 13) + ":" + name.substring(13, 15) + ":" + name.substring(15);
        } catch (Exception e) {
            throw new IllegalArgumentException("Invalid version directory's name", e);
        }
    }
    
}
