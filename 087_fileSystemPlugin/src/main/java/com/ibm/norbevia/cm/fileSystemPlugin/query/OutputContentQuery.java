package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndexFactory;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Returns the content of one report output as a single descriptor.
 */
public class OutputContentQuery extends OutputContentBaseQuery
{
    private static final Log log =
        LogFactory.getLog(OutputContentQuery.class);


    public OutputContentQuery(FileSystemArchive archive, TenantID t)
    {
        super(archive, t);
    }


    OutputContentQuery(FileSystemArchive archive,
                       TenantID t,
                       BurstIndexFactory burstIndexFactory)
    {
        super(archive, t, burstIndexFactory);
    }


    /**
     * Queries output objectID's based on given parameters.
     *
     * @param parameters query parameter(s) where the only one used is
     *    "outputObjectID", set to the ID of the object sought.
     *
     * @return list of data descriptors satisfying the input query parameters
     *
     * @throws RepositoryException if an error occurs
     */
    @Override
    public List<IDataDescriptor> executeQuery(IQueryParameters parameters)
        throws RepositoryException
    {
        // we need the outputObjectID to get the output
        String outputObjectID = (String)parameters.getParameter("outputObjectID").getValue();

        return getOutput(outputObjectID);
    }


    /**
     * Given a specific objectID, returns report contents.
     *
     * @param outputObjectID document name of output (0 for latest version)
     *     of given report; for a burst output, the temporal specification
     *     starts with a '{' and continues with the output version
     *     specification, and is followed by the burst key and all necessary
     *     separators; for paper report, the temporal specification starts
     *     with a starts with a '{' and continues with the physical page
     *     number.
     *
     * @return list of data descriptors containing properties of a
     *     IDataDescriptor which would contain the report contents
     *
     * @throws RepositoryException if an error occurs
     */
    protected List<IDataDescriptor> getOutput(String outputObjectID)
        throws RepositoryException
    {
        // get metadata for given outputObjectID
        Map<String, String> metadata = loadMetadata(outputObjectID);

        // create data descriptor to hold objectID
        ArrayList<IDataDescriptor> dataDescriptorArray =
            new ArrayList<IDataDescriptor>();

        // process output metadata and add to data descriptor
        DataDescriptorProperty[] outputData = getOutputData(metadata,
                                                            outputObjectID);
        addToDescriptorList(dataDescriptorArray, outputData);

        return dataDescriptorArray;
    }


    /**
     * Loads output data based on given metadata and objectID params.
     *
     * @param metadata metadata records as name/value pairs
     *
     * @param outputObjectID document name of output (0 for latest version)
     *     of given report; for a burst output, the temporal specification
     *     starts with a '{' and continues with the output version
     *     specification, and is followed by the burst key and all necessary
     *     separators; for paper report, the temporal specification starts
     *     with a starts with a '{' and continues with the physical page
     *     number.
     *
     * @return array of DataDescriptorProperties: response headers, output
     *     content stream (gzip), objectID, and additional metadata
     *
     * @throws RepositoryException if an error occurs
     */
    protected DataDescriptorProperty[] getOutputData(Map<String, String> metadata,
                                                     String outputObjectID)
        throws RepositoryException
    {
        // build output filename
        String outputFilename = getOutputFilename(metadata, outputObjectID);
        File f = new File(outputFilename);

        // create array
        DataDescriptorProperty[] outputData =
            new DataDescriptorProperty[3 + metadata.size()];

        // set headers
        outputData[0] =
            new DataDescriptorProperty("headers",
                                       getResponseHeaders(getContentType(metadata),
                                                          getLocale(metadata),
                                                          getContentDispositionFilename(metadata),
                                                          getDataLength(metadata)));

        // set output content input stream
        outputData[1] = new DataDescriptorProperty("contentStream",
                                                   getInputStream(f));
                           
        // set objectID
        outputData[2] = new DataDescriptorProperty("objectID",
                                                   outputObjectID);

        // set metadata
        addMetadata(outputData, 3, metadata);

        return outputData;
    }


    /**
     * Create output filename from objectID and report name
     *
     * @param metadata metadata records as name/value pairs
     *
     * @param outputObjectID document name of output (0 for latest version)
     *     of given report; for a burst output, the temporal specification
     *     starts with a '{' and continues with the output version
     *     specification, and is followed by the burst key and all necessary
     *     separators; for paper report, the temporal specification starts
     *     with a starts with a '{' and continues with the physical page
     *     number.
     *
     * @return filename of file containing the output contents
     */
    private String getOutputFilename(Map<String, String> metadata,
                                     String outputObjectID)
        throws RepositoryException
    {
        // construct the pathname for the object
        // path to report folder
        StringBuilder sbPathname = new StringBuilder(getAliasRoot());

        // add tenant folders
        OutputID outputID = OutputID.valueOf(outputObjectID);
        outputID.processFilePath(sbPathname);
        // append suffix and file extension
        sbPathname.append(getFileNameExtension(metadata));

        return sbPathname.toString();
    }


    /**
     * Compute Content-Disposition name from metadata
     *
     * @param metadata metadata records as name/value pairs
     *
     * @return Content-Disposition filename derived from metadata
     */
    private String getContentDispositionFilename(Map<String, String> metadata)
    {
        StringBuilder sbFilename = new StringBuilder();

        // A missing "defaultName" is appended as the text "null".
        sbFilename.append(metadata.get("defaultName"));
        sbFilename.append(getFileNameExtension(metadata));

        return sbFilename.toString();
    }


    @Override
    protected Log getLog()
    {
        return log;
    }
}
