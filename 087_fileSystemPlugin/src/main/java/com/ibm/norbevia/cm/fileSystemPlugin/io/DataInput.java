/*
 * Locates and opens the data file that belongs to an output descriptor. The output ID is taken
 * from the descriptor file name, a filter built from that ID lists the matching files in a version
 * folder, and getOutputFile returns the first match or null. readOutputStreamFile opens the file
 * as a gzip stream and logs the read at debug level.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;

import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

public class DataInput extends FileInput
{
  private String outputID;

  public DataInput(String metadataFileName)
  {
    outputID = getOutputIDFromFilename(metadataFileName);
  }

  private String getOutputIDFromFilename(String metadataFileName)
  {
    // Every occurrence of "_desc.xml" is removed, e.g. "abc-en_desc.xml.gz" becomes "abc-en.gz".
    return metadataFileName.replace(FileConstants.DESCRIPTOR_FILE_SUFFIX + FileConstants.XML_EXTENSION, "");
  }

  @Override
  public File[] readInFiles(File reportFolder)
  {
    File[] files = null;
    if (reportFolder.exists() && reportFolder.isDirectory())
    {
      FilenameFilter filter = new FileSystemFilenameFilter(outputID);
      files = reportFolder.listFiles(filter);
    }
    return files;
  }

  public InputStream readOutputStreamFile(String fileName) throws RepositoryException
  {
    InputStream stream = createNewInputStream(fileName);
    logSuccessfulRead(fileName);

    return stream;
  }

  public InputStream createNewInputStream(String fileName) throws RepositoryException
  {
    try
    {
      // The gzip header is read while the stream is built, so a missing file or a file that is not
      // gzip fails here. The caller owns the returned stream and must close it.
      return new GZIPInputStream(new FileInputStream(fileName));
    }
    catch (IOException e)
    {
      Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToReadAndParseFile);
      throw new RepositoryException(msg, e);
    }

  }

  public File getOutputFile(File versionFolder)
  {
    File[] files = readInFiles(versionFolder);
    // A missing folder gives null and an empty folder gives an empty array; both cases are logged
    // and return null.
    if (files == null || files.length == 0)
    {      
      logFileDoesNotExist(outputID);
      return null;
    }
    else
    {
      // When several files match, only the first in listing order is used.
      return files[0];
    }
  }

}
