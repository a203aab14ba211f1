package com.ibm.bi.platform.moser.core.importer;

import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.bi.platform.moser.core.tasks.upload.UploadTask;
import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;

import java.io.InputStream;

import org.apache.commons.io.FilenameUtils;

/**
 * Abstract class for IImportHandler implementation.
 *
 */
public abstract class AbstractImportHandler implements IImportHandler
{    
    /** Wildcard char. */
    public static final String WILDCARD = "*";
    
    /** Request Environment. */
    protected final RequestEnvironment requestEnv;
    
    /** Mime types and their extensions. */
    protected final JSONObject mimeTypeAndExtensions;
    
    /**
     * Constructor.
     * 
     * @param reqEnv
     *        Request Environment.
     */
    public AbstractImportHandler(RequestEnvironment reqEnv)
    {
        requestEnv = reqEnv;
        // Resolved once per instance from the concrete subclass's name, so two subclasses never
        // share a mapping entry.
        mimeTypeAndExtensions = getSupportedMimeTypes(getClass());
    }

    protected static JSONObject getSupportedMimeTypes(Class<?> clazz)
    {
        // Keys are canonical class names; each value maps a mime type to an array of allowed
        // extensions.
        JSONObject allMappings = UploadTask.HANDLER_MAPPINGS;
        JSONObject mappings = (JSONObject)  allMappings.get(clazz.getCanonicalName()); 
        // An unmapped handler gets an empty map, so isSupported then always returns false.
        return  mappings == null ? new JSONObject() : mappings;
    }
    
    /**
     * @see com.ibm.bi.platform.moser.core.importer.IImportHandler#isSupported(java.lang.String, java.lang.String)
     */
    public boolean isSupported(String mimeType, String filename)
    {
        return isSupported(mimeTypeAndExtensions, mimeType, filename);
    }
    
    /**
     * Here the data stream is ignored and only mime type and extension are checked; subclasses may
     * inspect the stream.
     */
    @Override
    public boolean isReallySupported(String mimeType, String fileName, InputStream data)
    {  
        return isSupported(mimeTypeAndExtensions, mimeType, fileName);
    }
    
    /**
     * Asks if given type of data is supported, based on the mime type and the file extension.
     * 
     * @param mimeTypeAndExtensions
     *            Mime type/file extensions map
     * @param mimeType
     *        Mime type that hint the type of Data.
     * @param filename
     *        Filename of the data.
     * 
     * @return Is given type of data is supported.
     */
    protected static boolean isSupported(JSONObject mimeTypeAndExtensions, String mimeType, String filename)
    {
        // The mime type must match a key exactly; there is no wildcard on the mime side.
        JSONArray supportedExts = (JSONArray) mimeTypeAndExtensions.get(mimeType);
        if (supportedExts == null)
        {
            return false;
        }
        else
        {
            // Lower-cased before matching, so "DATA.CSV" matches "csv"; the listed extensions must
            // be lower case and carry no dot.
            String fileExt = FilenameUtils.getExtension(filename).toLowerCase();
            // An entry "*" accepts any extension, including none.
            return supportedExts.contains(fileExt) || supportedExts.contains(WILDCARD);
        }
    }
}
