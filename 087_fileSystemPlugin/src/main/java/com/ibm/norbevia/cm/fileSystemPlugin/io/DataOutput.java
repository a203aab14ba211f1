/*
 * Writes an output's data stream to a file in the given directory, named by the properties' file
 * name, with countBytes passed through to the base class.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.ibm.norbevia.cm.fileSystemPlugin.metadata.DescriptorProperties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class DataOutput extends DataStreamOutput
{
  private static final Log log = LogFactory.getLog(DataOutput.class);

  public DataOutput(String dir, DescriptorProperties props, boolean countBytes) throws RepositoryException
  {
    super(dir, countBytes);
    setName(props.getFileName());
    setInputStream(props.getData());
  }

  @Override
  protected Log getLog()
  {
    return log;
  }
}
