/*
 * Copies an input stream, preceded by any file header, into a new file in the output directory and
 * gives that file a ".gz" name. A file that already exists is never overwritten.
 */
package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.IOUtils;

public abstract class DataStreamOutput extends FileOutputBase
{
  private static final int EOF = -1;
  private InputStream inputStream;

  public DataStreamOutput(String dir)
  {
    this(dir, false);
  }

  public DataStreamOutput(String dir, boolean countBytes)
  {
    super(dir, countBytes);
  }

  public void write() throws RepositoryException
  {
    // With no input stream set, write() does nothing and reports no error.
    if (inputStream == null)
      return;

    // For example "report.pdf" becomes "report.pdf.gz", while "report.gz" is left as it is; ".gz"
    // anywhere in the name counts.
    String pathName = getDirectory() + File.separatorChar + getName()
        + (getName().indexOf(".gz") != -1 ? "" : ".gz");
    File file = new File(pathName);
    // An existing file is kept, and the input stream is not read or closed.
    if (file.exists())
      return;

    try
    {
      setOutputStream(createFileOutputStream(file));

      write(getOutputStream());
      getOutputStream().close();

      logFileWritten(pathName);
    }
    catch (Exception e)
    {
      // Any failure while writing, not only an IOException, is reported as a write failure, with
      // the cause attached.
      Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToWriteFile);
      throw new RepositoryException(msg, e);
    }
    finally
    {
      // The input stream is closed in every case after an attempt to write, so it cannot be reused
      // afterwards.
      IOUtils.closeQuietly(inputStream);
      IOUtils.closeQuietly(getOutputStream());
    }
  }
  
  void write(OutputStream outputStream) throws IOException
  {
     if (getFileHeader() != null) {
      outputStream.write(getFileHeader().getBytes(Charsets.UTF_8));
    }
    // Copies in 32 KB chunks until read() returns -1, writing only the bytes actually read in each
    // pass.
    byte[] inputData = new byte[32768];
    int nBytesRead = inputStream.read(inputData);
    while (nBytesRead != EOF)
    {
      outputStream.write(inputData, 0, nBytesRead);
      nBytesRead = inputStream.read(inputData);
    }
  }

  void setInputStream(InputStream inputStream)
  {
    this.inputStream = inputStream;
  }

}
