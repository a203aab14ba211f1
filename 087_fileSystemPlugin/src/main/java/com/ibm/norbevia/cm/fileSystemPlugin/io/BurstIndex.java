package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.norbevia.cmutils.messages.Resource;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;
import com.ibm.norbevia.internal.camaaa.accesscontrol.Identity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;

/**
 * This class abstracts access to the burst index file for common functionality such as
 * appending a new index value and retrieving all index values. It is also responsible 
 * for providing recipients which are authorized to the calling identity.
 * 
 */
public abstract class BurstIndex
{
  private final File index;
  
  BurstIndex(File versionDirectory) throws RepositoryException
  {
    // todo: eliminate getLog() calls in superclass constructor.
    String filename = getFilename();
    index = new File(versionDirectory, filename);
    if (!index.getParentFile().exists())
    {
      // The result of mkdirs is ignored and existence is checked instead, so a folder created
      // concurrently by another caller still counts as success.
      index.getParentFile().mkdirs();
      if (!index.getParentFile().exists()) 
      {
        throw new RepositoryException(ioErrorMessage(FileSystemRepositoryErrors.FRP_OPF.fileNotFound));
      }
    }
  }
  
  /**
   * Returns the Log corresponding to the instance of BurstDirectoryIndex or BurstEMailIndex.
   *    
   * @return  An instance of a Log for the appropriate concrete class.
   * 
   */
  protected abstract Log getLog();
  
  /**
   * Appends a List of String index values to the index associated with the BurstIndex.
   * 
   * @param recipients  A List of index values.
   * 
   * @throws RepositoryException
   */
  public synchronized void append(List<String> recipients) throws RepositoryException
  {
    // Null or empty input writes nothing, so the index file is not created as a side effect.
    if ((recipients == null) || (recipients.size() == 0))
      return;
    OutputStream file = null;
    try
    {
      // Open the index file in append mode.
      file = new FileOutputStream(index, true);
      IOUtils.writeLines(recipients, IOUtils.LINE_SEPARATOR, file, Charsets.UTF_8);
      file.flush();      
    }
    catch (IOException e)
    {
      throw new RepositoryException(ioErrorMessage(FileSystemRepositoryErrors.FRP_OPF.failedToWriteFile),e);
    }
    finally
    {
      IOUtils.closeQuietly(file);
    }
  }
   
  /**
   * Reads a set of String index values from the index associated with the BurstIndex.
   * 
   * @return A set of index values.
   * 
   * @throws RepositoryException
   */
  public Set<String> read() throws RepositoryException
  {
    InputStream file = null;
    try
    { 
      file = FileUtils.openInputStream(index);
      List<String> lines = IOUtils.readLines(file, Charsets.UTF_8);
      // Duplicate lines collapse into one entry; a missing file raises an exception rather than
      // returning an empty set.
      return new HashSet<String>(lines);     
    }
    catch (IOException e)
    {
      throw new RepositoryException(ioErrorMessage(FileSystemRepositoryErrors.FRP_OPF.failedToReadAndParseFile),e);
    }    
    finally
    {
      // Close input file stream.
      IOUtils.closeQuietly(file);
    }
  }
  
  /**
   * Prepares a error message for return to the caller.
   * 
   * @return  An Message instance.
   * 
   */
  private Message ioErrorMessage(Resource.Id id)
  {
    Message msg = new Message(id);
    // Errors are logged together with the index path before the message is handed back to be
    // thrown.
    if (getLog().isErrorEnabled())
    {
      getLog().error(msg.format(Locale.getDefault()));
      getLog().error("Index file path: " + index.getPath());
    }
    return msg;
  }
  
  /**
   * Determines if the index associated with the BurstIndex exists.
   * 
   * @return  true if the index exists, false otherwise.
   * 
   */
  public boolean exists()
  {
    // The path check makes exists true only when the file carries this subclass's index file name.
    return (index.exists() && (index.getPath().indexOf(getFilename()) != -1));
  }
  
  protected File getVersionIDDirectory()
  {
    return index.getParentFile();
  }
  
  /**
   * Returns the file name of the index. 
   * 
   * @return  The file name associated with the index.
   * 
   */
  protected abstract String getFilename();

  /**
   * Retrieves the recipients from the index that are visible to the calling identity. 
   * 
   * @return  A collection of index string values.
   * @throws RepositoryException 
   * 
   */
  public abstract Collection<String> getRecipients(Identity identity) throws RepositoryException;
  
}
