package com.ibm.norbevia.cm.fileSystemPlugin.query;

import com.norbevia.cm.repositoryPluginAPI.IDataDescriptor;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameter;
import com.norbevia.cm.repositoryPluginAPI.IQueryParameters;
import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemArchive;
import com.ibm.norbevia.cm.fileSystemPlugin.io.BurstIndexFactory;
import com.ibm.norbevia.cm.fileSystemPlugin.io.DataDescriptorInput;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Query class responsible for processing requests for graphics metadata.
 */
public class OutputFileReportQuery extends OutputContentBaseQuery
{
    private static final Log log =
        LogFactory.getLog(OutputFileReportQuery.class);


    public OutputFileReportQuery(FileSystemArchive fileSystemArchive, TenantID t)
    {
        super(fileSystemArchive, t);
    }


    OutputFileReportQuery(FileSystemArchive fileSystemArchive,
                          TenantID t,
                          BurstIndexFactory burstIndexFactory)
    {
        super(fileSystemArchive, t, burstIndexFactory);
    }


    @Override
    public List<IDataDescriptor> executeQuery(IQueryParameters parameters)
        throws RepositoryException
    {
        // check and validate parameters
        IQueryParameter param_outputObjectID =
            parameters.getParameter("outputObjectID");
        IQueryParameter param_outputFileName =
            parameters.getParameter("outputFileName");

        validateParameters(param_outputObjectID, param_outputFileName);

        // grab the parameters
        String outputObjectID = (String)param_outputObjectID.getValue();
        String outputFileName = (String)param_outputFileName.getValue();

        // create OutputID, with adjusted burst key if necessary
        OutputID outputID = createOutputID(outputObjectID, outputFileName);

        // build metadata filename
        String graphicMetadataFilename =
            getGraphicMetadataFilename(outputID, outputFileName);

        // metadata file exists?
        if (new File(graphicMetadataFilename).exists())
        {
            // get graphic metadata
            Map<String, String> graphicMetadata =
                loadGraphicMetadata(graphicMetadataFilename);

            // get data descriptor
            return getGraphicMetadataDescriptor(graphicMetadata);
        }
        else
        {
            // Immutable list; callers must not add to it.
            return Collections.emptyList();
        }
    }


    /**
     * Wraps metadata as descriptors for single graphic metadata file.
     *
     * @param graphicMetadata Map containing graphic metadata name/value
     *     pairs
     *
     * @return list of IDataDescriptors containing metadata
     */
    protected List<IDataDescriptor> getGraphicMetadataDescriptor(Map<String, String> graphicMetadata)
    {
        // create data descriptor to hold objectID
        ArrayList<IDataDescriptor> dataDescriptorArray =
            new ArrayList<IDataDescriptor>();

        // Null metadata gives an empty list rather than an exception.
        if (graphicMetadata != null)
        {
            // add graphic metadata
            addToDataDescriptorArray(dataDescriptorArray, graphicMetadata);
        }

        return dataDescriptorArray;
    }


    /**
     * Load metadata for graphic from given file.
     *
     * @param graphicMetadataFilename given name of metadata file
     *
     * @return Map containing metadata as name/value pairs
     *
     * @throws RepositoryException if an error occurs
     */
    protected Map<String, String> loadGraphicMetadata(String graphicMetadataFilename)
        throws RepositoryException
    {
        DataDescriptorInput metadataInput = new DataDescriptorInput();

        return metadataInput.readMetadataFromFile(new File(graphicMetadataFilename));
    }


    /**
     * Both parameters must be present and non-empty before their values are cast to String.
     */
    private void validateParameters(IQueryParameter param_outputObjectID,
                                    IQueryParameter param_outputFileName)
        throws RepositoryException
    {
        // check to make sure we have an outputObjectID
        QueryParameterValidator.validateNonEmptyString(log,
                                                       "outputObjectID",
                                                       param_outputObjectID);

        // check to make sure we have an outputFileName
        QueryParameterValidator.validateNonEmptyString(log,
                                                       "outputFileName",
                                                       param_outputFileName);
    }


    @Override
    protected Log getLog()
    {
        return log;
    }
}
