package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;

public interface FileOutput
{
  /**
   * Implementations should perform any initialization needed to write out the
   * file. Once setup is complete the file should be written.
   *
   * @throws RepositoryException
   */  
  public void write() throws RepositoryException;
 
  /**
   * @return the number of bytes written when the output was stored
   */
  public long getBytesWritten();
}
