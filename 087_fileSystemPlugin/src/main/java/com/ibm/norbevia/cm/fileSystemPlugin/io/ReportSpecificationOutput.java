package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Writes the report specification to the Report Store.
 */
public class ReportSpecificationOutput extends DataStreamOutput {
    private static final Log log = LogFactory.getLog(ReportSpecificationOutput.class);

    /**
     *  Constructs the ReportSpecificationOutput class.
     *  
     * @param dir target directory path
     * @param props descriptor properties
     * @param countBytes a boolean indicating if the bytes written should be counted. 
     * @throws RepositoryException an error occurred in constructing the output.
     */
    public ReportSpecificationOutput(String dir, DescriptorProperties props, boolean countBytes) throws RepositoryException {
        super(dir, countBytes);
        // For example, report version "v3" gives "v3_specification.xml"; the data is still
        // gzip-compressed by the base class.
        this.setName(createReportSpecFileName(props.getReportVersion()));
        this.setInputStream(props.getSpecification());
        setFileHeader(buildFileHeader());
    }

    /**
     * Build the specification file name. 
     *
     * @param reportVersion version of the report
     * @return the name of the spec file
     */
    private String createReportSpecFileName(String reportVersion) {
    	StringBuffer fileName = new StringBuffer();
    	fileName.append(reportVersion);
    	fileName.append("_"); //$NON-NLS-1$
    	fileName.append("specification"); //$NON-NLS-1$
    	fileName.append(".xml"); //$NON-NLS-1$
        return fileName.toString();
    }

    /**
     * Builds the header for the specification file.
     * 
     * @return header string
     */
    private String buildFileHeader() {
        StringBuffer descriptorBuffer = new StringBuffer();
        descriptorBuffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>").append("\r\n"); //$NON-NLS-1$
        descriptorBuffer.append("<!--").append("\r\n"); //$NON-NLS-1$
        appendCopyrightInfo(descriptorBuffer);
        descriptorBuffer.append("-->").append("\r\n"); //$NON-NLS-1$
        return descriptorBuffer.toString();
    }

    @Override
    protected Log getLog() {
    	return ReportSpecificationOutput.log;
    }

}
