/*
 * Base class for readers that list files in a report folder, with shared logging: successful reads
 * are logged at debug level only, missing output files always at info.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import java.io.File;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class FileInput
{
  private static final Log log = LogFactory.getLog(FileInput.class);

  private static final String MISSING_OUTPUT_FILE = "missing output file for: ";
  private static final String FILE_SUCCESSFULLY_READ = "read file: ";

  public abstract File[] readInFiles(File reportFolder);
  
  protected void logSuccessfulRead(String filename)
  {
    if (log.isDebugEnabled())
      log.debug(FILE_SUCCESSFULLY_READ + filename);
  }

  protected void logFileDoesNotExist(String filename)
  {
    // Not guarded by a level check, so missing files are reported whenever info logging is on.
    log.info(MISSING_OUTPUT_FILE + filename);
  }
}
