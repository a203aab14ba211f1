/*
 * Builds the XML text of an output descriptor from a DescriptorProperties object and names the
 * file after the report output store ID and locale. The inherited write() then encodes that text
 * and stores it in the directory. The constructor must set the properties before the name, since
 * the name is read from them.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.xml.XMLUtils;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.TenantID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataDescriptorOutput extends DescriptorOutput
{
  private static final Log log = LogFactory.getLog(DataDescriptorOutput.class);
  
  public DataDescriptorOutput(String dir, DescriptorProperties props) throws RepositoryException
  {
    super(dir);
    setProperties(props);
    // For example, ID "X1" with locale "en" gives "X1-en_desc.xml.gz", and an empty locale gives
    // "X1_desc.xml.gz".
    setName(createDescriptorFileName(getProperties().getReportOutputStoreID(), getProperties()
        .getLocale()));
  }

  protected void writeToBuffer(StringBuffer descriptorBuffer) throws RepositoryException
  {
    appendFileHeader(descriptorBuffer);
    descriptorBuffer.append("<outputDescriptor>\r\n");
    appendXmlProperty("asOfTime", getProperties().getAsOfTime(), descriptorBuffer); 
    appendXmlProperty("burstKey", getProperties().getBurstKey(), descriptorBuffer);
    // Only defaultName, defaultDescription and reportSearchPath are XML-escaped; all other values
    // go into the document as they are.
    appendXmlProperty("defaultName", XMLUtils.escape(getProperties().getDefaultName()), descriptorBuffer);
    appendXmlProperty("defaultDescription", XMLUtils.escape(getProperties().getDefaultDescription()), descriptorBuffer);
    appendXmlProperty("fileName", getProperties().getFileName(), descriptorBuffer); 
    appendXmlProperty("dataLength", getProperties().getDataLength(), descriptorBuffer);
    appendXmlProperty("locale", getProperties().getLocale(), descriptorBuffer);
    appendXmlProperty("contentType", getProperties().getContentType(), descriptorBuffer);
    appendXmlProperty("format", getProperties().getFormat(), descriptorBuffer);
    appendXmlProperty("executionTime", getProperties().getExecutionTime(), descriptorBuffer);
    appendXmlProperty("reportStoreID", getProperties().getReportStoreID(), descriptorBuffer);
    appendXmlProperty("reportSearchPath", XMLUtils.escape(getProperties().getReportSearchPath()), descriptorBuffer);
    appendXmlProperty("reportOutputStoreID", getProperties().getReportOutputStoreID(), descriptorBuffer);
    // The recipients value is appended verbatim with no enclosing element, so it must already be
    // complete markup; DataDescriptorInput reads this property back as raw XML.
    descriptorBuffer.append(getProperties().getRecipients());
    TenantID tenantID = getProperties().getTenantID();
    // A null tenant ID still produces an element, with empty content.
    appendXmlProperty("userTenantID", (tenantID != null) ? tenantID.toString() : "", descriptorBuffer);
    descriptorBuffer.append("</outputDescriptor>\r\n");
  }

  @Override
  protected Log getLog()
  {
    return log;
  }
}
