/*
 * Finds the gzip-named output descriptor files in a report folder and reads each one into a map of
 * property names to values through a MetadataDescriptorReader. Every constructor registers a
 * reader for the "recipients" property that returns the whole node as XML markup, so that property
 * keeps its nested elements. The filter accepts only names ending in "_desc.xml.gz".
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.repositoryplugincommon.io.MetadataDescriptorReader;
import com.ibm.norbevia.cm.repositoryplugincommon.io.PropertyReader;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Map;

import org.dom4j.Node;

public class DataDescriptorInput extends FileInput
{

  private final MetadataDescriptorReader metadataReader;
  private final FilenameFilter fileFilter;

  public DataDescriptorInput()
  {
    this(new MetadataDescriptorReader(), new FileSystemMetadataFilenameFilter());
  }

  DataDescriptorInput(MetadataDescriptorReader metadataReader)
  {
    this(metadataReader, FileSystemMetadataFilenameFilter.INSTANCE);
  }

  DataDescriptorInput(MetadataDescriptorReader metadataReader, FilenameFilter fileFilter)
  {
    this.metadataReader = metadataReader;
    // This registers on the reader object that was passed in, so a reader shared with other code
    // gets this registration too.
    this.metadataReader.registerPropertyReader("recipients", AsXMLPropertyReader.INSTANCE);
    this.fileFilter = fileFilter;
  }

  @Override
  public File[] readInFiles(File reportFolder)
  {
    File[] files = null;
    // Returns null, not an empty array, when the folder is missing or is not a directory.
    if (reportFolder.exists() && reportFolder.isDirectory())
    {
      files = reportFolder.listFiles(fileFilter);
    }
    return files;
  }

  public Map<String, String> readMetadataFromFile(File file) throws RepositoryException
  {
    return metadataReader.readMetadata(file);
  }

  protected static class FileSystemMetadataFilenameFilter implements FilenameFilter
  {
    static final FilenameFilter INSTANCE = new FileSystemMetadataFilenameFilter();

    @Override
    public boolean accept(File dir, String name)
    {
      // For example "abc-en_desc.xml.gz" is accepted, while "abc-en_desc.xml" is not.
      return name.endsWith(FileConstants.DESCRIPTOR_FILE_SUFFIX + FileConstants.XML_EXTENSION + FileConstants.GZ_EXTENSION);
    }
  }

  private static class AsXMLPropertyReader implements PropertyReader
  {
    static final PropertyReader INSTANCE = new AsXMLPropertyReader();

    @Override
    public String getPropertyValue(Node propertyNode)
    {
      return propertyNode.asXML();
    }

  }
}
