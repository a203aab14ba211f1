/*
 * Base class for descriptor writers. A subclass fills a StringBuffer in writeToBuffer, and write()
 * encodes it as UTF-8 and passes the bytes to the inherited write(File, byte[]). The helpers build
 * the XML header, one element per property and the descriptor file name. The name must be set
 * before write() is called, because it forms the file path.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;

import java.io.File;

import org.apache.commons.io.Charsets;

public abstract class DescriptorOutput extends FileOutputBase
{
  private DescriptorProperties properties;

  public DescriptorOutput(String dir)
  {
    super(dir, false);
  }

  protected abstract void writeToBuffer(StringBuffer descriptorBuffer) throws RepositoryException;

  @Override
  public void write() throws RepositoryException
  {
    StringBuffer descriptorBuffer = new StringBuffer();
    writeToBuffer(descriptorBuffer);

    // The path is the directory, the platform separator and the name, e.g. "out" and
    // "X1_desc.xml.gz" give "out/X1_desc.xml.gz" on Unix.
    File file = new File(getDirectory() + File.separatorChar + getName());
    this.write(file, descriptorBuffer);
  }

  protected void write(File file, StringBuffer data) throws RepositoryException
  {
    write(file, data.toString().getBytes(Charsets.UTF_8));
  }

  protected StringBuffer appendXmlProperty(String name, String value, StringBuffer buffer)
  {
    // Values are not escaped. ("locale", "en") gives a tab, then "<locale>en</locale>", then CRLF;
    // a null value is written as the text "null".
    buffer.append("\t<");
    buffer.append(name);
    buffer.append(">");
    buffer.append(value);
    buffer.append("</");
    buffer.append(name);
    buffer.append(">\r\n");

    return buffer;
  }

  protected String createDescriptorFileName(String name, String locale)
  {
    StringBuffer descrFileName = new StringBuffer();
    descrFileName.append(name);
    // The locale must not be null; an empty locale leaves out the hyphen.
    if (locale.length() > 0)
    {
      descrFileName.append("-");
      descrFileName.append(locale);
    }
    descrFileName.append(FileConstants.DESCRIPTOR_FILE_SUFFIX);
    descrFileName.append(FileConstants.XML_EXTENSION);
    descrFileName.append(FileConstants.GZ_EXTENSION);

    return descrFileName.toString();
  }
  
  protected StringBuffer appendFileHeader(StringBuffer buffer)
  {
    // An XML declaration is followed by a comment whose text comes from appendCopyrightInfo.
    buffer.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>\r\n");
    buffer.append("<!--\r\n");
    appendCopyrightInfo(buffer);
    return buffer.append("-->\r\n");
  }
  
  DescriptorProperties getProperties()
  {
    return properties;
  }

  void setProperties(DescriptorProperties properties)
  {
    this.properties = properties;
  }

}
