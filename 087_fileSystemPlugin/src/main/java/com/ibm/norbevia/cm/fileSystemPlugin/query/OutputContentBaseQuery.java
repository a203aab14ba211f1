package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndexFactory;
import com.ibm.norbevia.cm.fileSystemPlugin.io.DataDescriptorInput;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.FileSystemDataDescriptor;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FileNameBuilder;
import com.ibm.norbevia.cm.repositoryplugincommon.HeadersPropertyBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import org.apache.commons.logging.Log;

/**
 * Shared logic for queries that read gzip output files and their metadata under the tenant's
 * repository root.
 */
public abstract class OutputContentBaseQuery extends OutputQuery
{
    public static final String METADATA_EXT = "_desc.xml.gz";

    private static final String FILE_SUCCESSFULLY_READ =
        "read file: ";

    private String aliasRoot;


    public OutputContentBaseQuery(FileSystemArchive archive, TenantID t)
    {
        this(archive, t, BurstIndexFactory.getInstance());
    }


    OutputContentBaseQuery(FileSystemArchive archive,
                           TenantID t,
                           BurstIndexFactory burstIndexFactory)
    {
        super(archive, t, burstIndexFactory);

        aliasRoot = archive.getRepository().getRepositoryLocation(t);

        // Drops one trailing separator so the appended paths do not hold a doubled separator.
        if (aliasRoot.endsWith(File.separator))
        {
            aliasRoot = aliasRoot.substring(0, aliasRoot.length() - 1);
        }
    }

    /**
     * Extract Content-Type from metadata
     *
     * @param metadata metadata records as name/value pairs
     *
     * @return content type
     */
    protected String getContentType(Map<String, String> metadata)
    {
        return metadata.get("contentType");
    }

    /**
     * Extract Locale from metadata
     *
     * @param metadata metadata records as name/value pairs
     *
     * @return locale
     */
    protected String getLocale(Map<String, String> metadata)
    {
        return metadata.get("locale");
    }

    /**
     * Extract data length (file size) from metadata
     *
     * @param metadata metadata records as name/value pairs
     *
     * @return data length
     */
    protected String getDataLength(Map<String, String> metadata)
    {
        return metadata.get("dataLength");
    }


    /**
     * Creates MIME headers to be returned as response headers in HTTP
     * response.  Derives Content-Disposition filename from inputFileName,
     * expected to be the name of the file from which an InputStream was
     * created.
     *
     * @param contentType content type
     *
     * @param locale locale
     *
     * @param inputFileName input filename
     *
     * @param dataLength data length
     *
     * @return Map containing response header name/value pairs
     */
    protected Map<String, String> getResponseHeaders(String contentType,
                                                     String locale,
                                                     String inputFileName,
                                                     String dataLength)
    {
        // compute Content-Disposition filename by removing .gz
        String filename = inputFileName;
        // Cuts at the first ".gz" anywhere in the name, not only at the end; "a.gz.pdf" becomes
        // "a".
        if (inputFileName.indexOf(".gz") != -1) {
            filename = inputFileName.substring(0,
                                               inputFileName.indexOf(".gz"));
        }
        return HeadersPropertyBuilder.buildResponseHeaders(contentType,
                                                           locale,
                                                           filename,
                                                           dataLength);
    }


    /**
     * Creates gzip stream suitable for returning via query result.
     *
     * @param f file object from which to create input stream
     *
     * @return gzip stream from file
     *
     * @throws RepositoryException on failure to read the file.
     */
    protected InputStream getInputStream(File f)
        throws RepositoryException
    {
        // The caller owns the returned stream and must close it; it is never closed here.
        InputStream is;

        try
        {
            is = new GZIPInputStream(new FileInputStream(f));
            logSuccessfulRead(f.getAbsolutePath());
        }
        catch(IOException e)
        {
            Message msg =
                new Message(FileSystemRepositoryErrors.FRP_OPF.failedToReadAndParseFile);
            throw new RepositoryException(msg, e);
        }

        return is;
    }

    /**
     * @return The appropriate subclass log.
     */
    protected abstract Log getLog();

    /**
     * Logs debug message describing what has been read.
     *
     * @param filename name of file that was read
     */
    protected void logSuccessfulRead(String filename)
    {
        getLog().debug(FILE_SUCCESSFULLY_READ + filename);
    }

    /**
     * Appends given data descriptor properties to data descriptor list.
     *
     * @param dataDescriptorArray array of IDataDescriptors
     *
     * @param outputData data descriptor properties array
     */
    protected void addToDescriptorList(List<IDataDescriptor> dataDescriptorArray,
                                       DataDescriptorProperty[] outputData)
    {
        FileSystemDataDescriptor dataDescriptor =
            new FileSystemDataDescriptor(outputData);
        dataDescriptorArray.add(dataDescriptor);
    }


    /**
     * Load metadata from file identified by given file name.
     *
     * @param outputObjectID document name of output (0 for latest version)
     *     of given report; for a burst output, the temporal specification
     *     starts with a '{' and continues with the output version
     *     specification, and is followed by the burst key and all necessary
     *     separators; for paper report, the temporal specification starts
     *     with a starts with a '{' and continues with the physical page
     *     number.
     *
     * @return Map containing metadata as name/value pairs;
     *     will be empty if no metadata is found (which is not an error).
     *
     * @throws RepositoryException if an error occurs
     */
    protected Map<String, String> loadMetadata(String outputObjectID)
        throws RepositoryException
    {
        // Built from the output ID, including its locale, plus METADATA_EXT.
        String metadataFilename = getMetadataFilename(outputObjectID);

        DataDescriptorInput metadataInput = new DataDescriptorInput();

        return metadataInput.readMetadataFromFile(new File(metadataFilename));
    }


    /**
     * Compute metadata filename from objectID
     *
     * @param outputObjectID document name of output (0 for latest version)
     *     of given report; for a burst output, the temporal specification
     *     starts with a '{' and continues with the output version
     *     specification, and is followed by the burst key and all necessary
     *     separators; for paper report, the temporal specification starts
     *     with a starts with a '{' and continues with the physical page
     *     number.
     */
    protected String getMetadataFilename(String outputObjectID)
        throws RepositoryException
    {
        // build metadata file name
        StringBuilder sbMetadataPathname = new StringBuilder(getAliasRoot());
        // add tenant folders
        OutputID outputID = OutputID.valueOf(outputObjectID);
        outputID.processFilePath(sbMetadataPathname);
        // add metadata extension
        sbMetadataPathname.append(METADATA_EXT);

        return sbMetadataPathname.toString();
    }


    /**
     * Load metadata for graphic from file identified by given file name.
     *
     * @param outputID identifier of the output the graphic belongs to
     * @param graphicName document name of graphic whose metadata is to be
     *     loaded
     *
     * @return Map containing metadata as name/value pairs;
     *     will be empty if no metadata is found (which is not an error).
     *
     * @throws RepositoryException if an error occurs
     */
    protected Map<String, String> loadGraphicMetadata(OutputID outputID,
                                                      String graphicName)
        throws RepositoryException
    {
        String graphicMetadataFilename = getGraphicMetadataFilename(outputID,
                                                                    graphicName);

        DataDescriptorInput metadataInput = new DataDescriptorInput();

        return metadataInput.readMetadataFromFile(new File(graphicMetadataFilename));
    }


    /**
     * Create filename of metadata for the named graphic
     *
     * @param outputID identifier of the output the graphic belongs to
     *
     * @param graphicName document name of graphic to be retrieved
     *
     * @return filename of file containing the graphic's metadata
     */
    protected String getGraphicMetadataFilename(OutputID outputID,
                                                String graphicName)
        throws RepositoryException
    {
        // construct the filename for the graphic
        // path to report folder
        StringBuilder sbGraphicMetadataPathname = new StringBuilder(getAliasRoot());

        // add tenant folders
        outputID.processFilePathNoLocale(sbGraphicMetadataPathname);
        // Graphics live in a sibling folder named after the output path with "_files" added.
        sbGraphicMetadataPathname.append("_files");
        File filesFolder = new File(sbGraphicMetadataPathname.toString());
        // append suffix and file extension
        sbGraphicMetadataPathname.append(File.separator).append(graphicName);
        sbGraphicMetadataPathname.append(METADATA_EXT);

        String graphicMetadataPathname = sbGraphicMetadataPathname.toString();
        // The graphic name comes from the request, so a name such as "../x" must not resolve
        // outside the _files folder.
        checkInsideFolder(filesFolder, graphicMetadataPathname);

        return graphicMetadataPathname;
    }


    /**
     * Ensures that the given path lies within the given folder.
     *
     * @param folder folder that must contain the path
     *
     * @param pathname path to be checked
     *
     * @throws RepositoryException if the path lies outside the folder
     */
    private static void checkInsideFolder(File folder, String pathname)
        throws RepositoryException
    {
        // Compares canonical paths, so ".." parts and symbolic links are resolved before the
        // prefix check.
        boolean inside;
        try
        {
            String base = folder.getCanonicalPath();
            String path = new File(pathname).getCanonicalPath();
            // A trailing separator is added so that a folder "a_files" does not accept a sibling
            // such as "a_filesX".
            inside = path.startsWith(base.endsWith(File.separator)
                                     ? base : base + File.separator);
        }
        catch (IOException e)
        {
            Message msg =
                new Message(FileSystemRepositoryErrors.FRP_OPF.failedToReadAndParseFile);
            throw new RepositoryException(msg, e);
        }

        if (!inside)
        {
            Message msg =
                new Message(FileSystemRepositoryErrors.FRP_OPF.failedToReadAndParseFile);
            throw new RepositoryException(msg, null);
        }
    }


    /**
     * Appends given metadata to data descriptor property array; metadata
     * is appended to array starting at specified offset.
     *
     * @param outputData array to be appended to
     *
     * @param offset offset at which to begin adding metadata
     *
     * @param metadata metadata records as name/value pairs
     */
    protected void addMetadata(DataDescriptorProperty[] outputData,
                               int offset,
                               Map<String, String> metadata)
    {
        // The array must hold at least offset + metadata.size() slots, or this throws
        // ArrayIndexOutOfBoundsException.
        int counter = offset;
        // add metadata
        for (Iterator<Map.Entry<String, String>> i =
                 metadata.entrySet().iterator(); i.hasNext();)
        {
            Map.Entry<String, String> entry = i.next();
            DataDescriptorProperty prop =
                new DataDescriptorProperty(entry.getKey(),
                                           entry.getValue());
            outputData[counter] = prop;
            ++counter;
        }
    }


    protected String getAliasRoot()
    {
        return aliasRoot;
    }

    /**
     * Raw file name extension
     *
     * @param metadata metadata records as name/value pairs
     *
     * @return extension derived from metadata
     */
    protected String getFileNameExtension(Map<String, String> metadata)
    {
        return FileNameBuilder.getFileNameExtension(metadata.get("contentType"));
    }

    /**
     * Create OutputID from outputObjectID and given graphic name. If the
     * graphic's metadata file does not exist for a bursted output, the
     * burst recipient is cleared from the returned OutputID.
     *
     * @param outputObjectID document name of output (0 for latest version)
     *     of given report; for a burst output, the temporal specification
     *     starts with a '{' and continues with the output version
     *     specification, and is followed by the burst key and all necessary
     *     separators; for paper report, the temporal specification starts
     *     with a starts with a '{' and continues with the physical page
     *     number.
     *
     * @param graphicName document name of graphic to be retrieved
     *
     * @return an OutputID constructed with the outputObjectID, with the
     *     burst recipient cleared if necessary.
     *
     * @see #loadGraphicMetadata
     */
    protected OutputID createOutputID(String outputObjectID,
                                      String graphicName)
        throws RepositoryException
    {
        // determine the OutputID of given object and see whether or not
        // given graphic exists
        OutputID outputID = OutputID.valueOf(outputObjectID);
        // The path is checked against the _files folder before the existence test, so a name that
        // escapes it throws here.
        File metadataFile =
            new File(getGraphicMetadataFilename(outputID, graphicName));

        // For a burst output without its own copy of the graphic, the burst recipient is cleared
        // so the graphic is looked up without it.
        if (!metadataFile.exists() && outputID.isBursted())
        {
            // bursted report, and given graphic does not exist; clear the
            // burst recipient
            outputID.clearBurstRecipient();
        }

        return outputID;
    }
}
