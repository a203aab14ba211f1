/*
 * Writes the version descriptor XML for one report version and names the file through
 * FileNameBuilder from that version. writeToBuffer appends the header and then a versionDescriptor
 * element. The element holds reportStoreID, executionTime, the XML-escaped report search path, the
 * tenant ID and the owner text.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.xml.XMLUtils;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;
import com.ibm.norbevia.cm.fileSystemPlugin.path.FileNameBuilder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class VersionDescriptorOutput extends DescriptorOutput {
    private static final Log log = LogFactory.getLog(VersionDescriptorOutput.class);

    public VersionDescriptorOutput(String dir, DescriptorProperties props) throws RepositoryException {
        super(dir);
        setProperties(props);
        setName(FileNameBuilder.getVersionMetadataFileName(getProperties().getReportVersion()));
    }

    @Override
    protected void writeToBuffer(StringBuffer descriptorBuffer) throws RepositoryException {
        appendFileHeader(descriptorBuffer);
        descriptorBuffer.append("<versionDescriptor>" + "\r\n"); //$NON-NLS-1$
        appendXmlProperty("reportStoreID", getProperties().getReportStoreID(), descriptorBuffer);		 //$NON-NLS-1$
        appendXmlProperty("executionTime", getProperties().getExecutionTime(), descriptorBuffer); //$NON-NLS-1$
        // Only the search path is escaped here; the other values are appended as given.
        appendXmlProperty("reportSearchPath", XMLUtils.escape(getProperties().getReportSearchPath()), descriptorBuffer);  //$NON-NLS-1$
        TenantID tenantID = getProperties().getTenantID();
        // A missing tenant is still written, as a property with an empty value.
        appendXmlProperty("userTenantID", tenantID != null ? tenantID.toString() : "", descriptorBuffer);   //$NON-NLS-1$ //$NON-NLS-2$
        // The owner string is placed into the document verbatim, without being wrapped in a
        // property element by this method.
        descriptorBuffer.append(getProperties().getOwner()); 
        descriptorBuffer.append("</versionDescriptor>" + "\r\n"); //$NON-NLS-1$
    }

    @Override
    protected Log getLog() {
        return log;
    }

}
