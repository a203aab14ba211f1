/*
 * Builds the descriptor XML for a graphics output. The constructor stores the properties and names
 * the file from the document object ID. writeToBuffer then emits the header followed by an
 * outputDescriptor element.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class GraphicsDescriptorOutput extends DescriptorOutput {
	private static final Log log = LogFactory.getLog(GraphicsDescriptorOutput.class);

	public GraphicsDescriptorOutput(String dir, DescriptorProperties props) throws RepositoryException {
		super(dir);
		setProperties(props);
		// The file name is derived from the document object ID alone, with an empty string as the
		// second argument.
		setName(createDescriptorFileName(getProperties().getDocumentObjectID(), "")); //$NON-NLS-1$
	}

	@Override
	protected void writeToBuffer(StringBuffer descriptorBuffer) throws RepositoryException {
		// The header comes first, then the properties in a fixed order (locale, dataLength,
		// contentType, reportStoreID), each line ending in CRLF.
		appendFileHeader(descriptorBuffer);
		descriptorBuffer.append("<outputDescriptor>" + "\r\n"); //$NON-NLS-1$
		appendXmlProperty("locale", getProperties().getLocale(), descriptorBuffer); //$NON-NLS-1$
		appendXmlProperty("dataLength", getProperties().getDataLength(), descriptorBuffer); //$NON-NLS-1$
		appendXmlProperty("contentType", getProperties().getContentType(), descriptorBuffer); //$NON-NLS-1$
		appendXmlProperty("reportStoreID", getProperties().getReportStoreID(), descriptorBuffer);	 //$NON-NLS-1$
		descriptorBuffer.append("</outputDescriptor>" + "\r\n"); //$NON-NLS-1$
	}
	
	@Override
	protected Log getLog() {
		return log;
	}

}
