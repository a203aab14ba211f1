package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.DataDescriptorProperty;
import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndexFactory;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Returns one graphic file of an output as a single descriptor.
 */
public class OutputFileContentQuery extends OutputContentBaseQuery
{
    private static final Log log =
        LogFactory.getLog(OutputFileContentQuery.class);


    public OutputFileContentQuery(FileSystemArchive archive, TenantID t)
    {
        super(archive, t);
    }


    OutputFileContentQuery(FileSystemArchive archive,
                           TenantID t,
                           BurstIndexFactory burstIndexFactory)
    {
        super(archive, t, burstIndexFactory);
    }


    /**
     * Queries an output graphic based on given parameters.
     *
     * @param parameters query parameters "outputObjectID" and
     *    "outputFileName", identifying the output and the graphic sought.
     *
     * @return list of data descriptors satisfying the input query parameters
     *
     * @throws RepositoryException if an error occurs
     */
    @Override
    public List<IDataDescriptor> executeQuery(IQueryParameters parameters)
        throws RepositoryException
    {
        // we need the outputObjectID and graphic identifier to
        // get the graphic
        String outputObjectID   = getParameter(parameters, "outputObjectID");
        // getParameter is inherited; how it treats a missing parameter is decided there.
        String outputFileName   = getParameter(parameters, "outputFileName");

        return getGraphic(outputObjectID, outputFileName);
    }


    /**
     * Returns a list holding a single descriptor for the given graphic.
     *
     * @param outputObjectID document name of output
     * @param outputFileName document name of output graphic
     * @return list of data descriptors containing the graphic
     * @throws RepositoryException if an error occurs
     */
    protected List<IDataDescriptor> getGraphic(String outputObjectID,
                                               String outputFileName)
        throws RepositoryException
    {

        ArrayList<IDataDescriptor> dataDescriptorList =
            new ArrayList<IDataDescriptor>();

        // process graphic data and add to descriptor
        DataDescriptorProperty[] graphicData = getGraphicData(outputObjectID,
                                                              outputFileName);
        addToDescriptorList(dataDescriptorList, graphicData);

        return dataDescriptorList;
    }


    /**
     * Loads a graphic file associated with given objectID and file name.
     *
     * @param outputObjectID document name of output (0 for latest version)
     *     of given report; for a burst output, the temporal specification
     *     starts with a '{' and continues with the output version
     *     specification, and is followed by the burst key and all necessary
     *     separators; for paper report, the temporal specification starts
     *     with a starts with a '{' and continues with the physical page
     *     number.
     *
     * @param outputFileName document name of output graphic (would normally
     *    come from query parameter)
     *
     * @return array of DataDescriptorProperties: response headers, output
     *     content stream (gzip) and objectID
     *
     * @throws RepositoryException if an error occurs
     */
    protected DataDescriptorProperty[] getGraphicData(String outputObjectID,
                                                      String outputFileName)
        throws RepositoryException
    {
        // create OutputID, with adjusted burst key if necessary
        OutputID outputID = createOutputID(outputObjectID, outputFileName);

        // load graphic metadata
        // we need metadata for graphic Content-Type
        Map<String, String> graphicMetadata =
            loadGraphicMetadata(outputID, outputFileName);

        // get filename to open the physical file
        String graphicsFilename =
            getGraphicFilename(outputID, outputFileName, graphicMetadata);
        File f = new File(graphicsFilename);

        // create array
        DataDescriptorProperty[] outputData = new DataDescriptorProperty[3];

        // set headers
        outputData[0] = new DataDescriptorProperty("headers",
                                                   getResponseHeaders(getContentType(graphicMetadata),
                                                                      getLocale(graphicMetadata),
                                                                      f.getName(),
                                                                      getDataLength(graphicMetadata)));

        // set output content input stream
        outputData[1] = new DataDescriptorProperty("contentStream",
                                                   getInputStream(f));

        // set objectID
        outputData[2] = new DataDescriptorProperty("objectID",
                                                   outputFileName);

        return outputData;
    }

    /**
     * Create graphic filename from output ID and graphic name
     *
     * @param outputID identifier of the output the graphic belongs to
     *
     * @param outputFileName document name of output graphic
     *
     * @param graphicMetadata metadata for the given graphic to be retrieved
     *
     * @return filename of file containing the graphic
     */
    private String getGraphicFilename(OutputID outputID,
                                      String outputFileName,
                                      Map<String, String> graphicMetadata)
        throws RepositoryException
    {
        // construct the filename for the graphic
        // path to report folder
        StringBuilder sbPathname = new StringBuilder(getAliasRoot());

        // add tenant folders
        outputID.processFilePathNoLocale(sbPathname);
        sbPathname.append("_files");
        File filesFolder = new File(sbPathname.toString());
        // outputFileName comes from the request; checkInsideFolder below keeps the result inside
        // the _files folder.
        sbPathname.append(File.separator).append(outputFileName);
        // append suffix and file extension
        sbPathname.append(getFileNameExtension(graphicMetadata));

        String pathname = sbPathname.toString();
        checkInsideFolder(filesFolder, pathname);

        return pathname;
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
        // Same check as in the base class: canonical paths, with a trailing separator added to the
        // folder.
        boolean inside;
        try
        {
            String base = folder.getCanonicalPath();
            String path = new File(pathname).getCanonicalPath();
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

    @Override
    protected Log getLog()
    {
        return log;
    }
}
