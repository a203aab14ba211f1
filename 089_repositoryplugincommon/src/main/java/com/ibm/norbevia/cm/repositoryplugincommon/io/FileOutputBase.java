package com.ibm.norbevia.cm.repositoryplugincommon.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.repositoryplugincommon.RepositoryPluginCommonErrors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.commons.logging.Log;

/**
 * Centralized implementation for writing bytes out to the file system. Sub classes should
 * call {@link FileOutputBase#canBeOverWritten(File)} to determine
 * whether the underlying file can be overwritten prior to file creation.
 * After the file is successfully created, {@link FileOutputBase#logFileWritten(File)} should be called
 * to record the event, including the file's path.
 */
public abstract class FileOutputBase implements FileOutput{
    /**
     * A file whose name ends with this suffix is gzip-compressed as it is written.
     */
    protected static final String GZIP_EXTENSION = ".gz";
    
    /**
     * Underlying file
     */
    protected String filename;
    /**
     * Header text for the written file.
     */
    protected String fileHeader;
    /**
     * OutputStream that is actively being written to
     */
    protected OutputStream outputStream;
    /**
     * Does the stream count the number of bytes written?
     */
    private boolean countBytes;
    /**
     * {@link CountingOutputStream} instance used to track the number of bytes written to
     * an underlying {@link OutputStream}. Will be created lazily as needed. 
     */
    private CountingOutputStream countingStream = null;
    
    /**
     * Base constructor
     * @param filename Name of file to write out the content to
     * @param countBytes if the output stream is to be decorated with a counting output stream
     */
    public FileOutputBase(String filename, boolean countBytes) {
        this.filename = filename;
        this.countBytes = countBytes;
    }

    /**
     * Callback that lets subclasses provide a log mechanism
     * @return log to use when handling error conditions
     */
    abstract protected Log getLog();
    
    /**
     * Callback that lets subclasses actually write the data out
     */
    public abstract void write() throws RepositoryException;

    /**
     * {@inheritDoc}
     */
    public long getBytesWritten() {
        long byteCount = 0;
        // A counting stream exists only for gzip files with counting on. In that case the count is
        // the compressed bytes that reached the file.
        if (countingStream != null) {
            byteCount = countingStream.getByteCount();
        }
        else if (countBytes) {
            File file = new File(this.filename);
            byteCount = file.length();
        }
        return byteCount;
    }

    /**
     * Logged with the path of a file that was written successfully.
     */
    final static private String SUCCESSFULLY_WRITTEN_TO_FILE_SYSTEM = "wrote file: ";

    /**
     * Logged with the path of a file whose stream could not be closed.
     */
    final private static String FAILED_TO_CLOSE_STREAM = "failed to close file: ";

    /**
     * Returns the output stream. Will leave the output stream open if it was opened prior to this
     * call.
     *
     * @return stream to write content to
     */
    protected OutputStream getOutputStream()
    {
        // This returns the field, which write sets back to null after closing.
        return outputStream;
    }

    /**
     * Creates the output stream to represent the file that will contain the content. If the path in 'file'
     * ends with the GZIP extension, the content will be gzipped as it is written.
     *
     * @return stream to write content to
     *
     * @throws Exception if the stream creation fails
     * @see java.io.FileOutputStream#FileOutputStream(java.io.File) 
     */
    protected OutputStream createFileOutputStream(final File file)
        throws Exception {
        // FileOutputStream creates or truncates the file before any content is written.
        OutputStream ret = new FileOutputStream(file);        
        String fileName = file.getName();
        
        if (fileName.endsWith(GZIP_EXTENSION)) {
            // The counter sits below the gzip stream, so it counts compressed bytes as they reach
            // the file.
            if (this.countBytes) {
                // Decorate the output stream with a counting stream
                this.countingStream = new CountingOutputStream(ret);
                ret = this.countingStream;
            }            
            // Gzip the content
            ret = compress(ret);
        }
        
        return ret;
    }

    /**
     * Compress the specified output stream. Subclasses may override for mock testing.
     * 
     * @param os
     *           Specified output stream.
     * 
     * @return The compressed output stream.
     * 
     * @throws IOException
     */    
    protected OutputStream compress(final OutputStream os) throws IOException {
        return new GZIPOutputStream(os);
    }
    
    /**
     * Logs the failure to close a stream. Made non final to allow tests to run
     *
     * @param file the file that we failed to close
     */
    protected void logFailedtoCloseStream(final File file)
    {
        if (getLog().isWarnEnabled()) {
            getLog().warn(FAILED_TO_CLOSE_STREAM + file.getPath());
        }
    }

    /**
     * Logs a success message along with the location of the file.   Made non final to allow tests to run
     *
     * @param f file that was successfully written
     */
    protected void logFileWritten(final File f) {
        if ( getLog().isDebugEnabled() ) {
            getLog().debug(SUCCESSFULLY_WRITTEN_TO_FILE_SYSTEM + f.getPath());
        }
    }

    /**
     * Figures out whether or not you can write to the indicated file.
     *
     * @param file location of file to write to
     * @return true if the file does not exist, or exists and is writable. Made non final to allow tests to run
     */
    protected boolean canBeOverWritten(final File file)
    {
        // XOR is true only when exists and canWrite differ. So this returns true for a missing
        // file (false, false) or a writable one (true, true), and false for an existing read-only
        // file.
        return !(file.exists() ^ file.canWrite());
    }
    /**
     * Writes the data to the specified file and closes the underlying output stream created to do so.
     * If there is a failure writing the file (at any point), a RepositoryException naming the
     * failed file is thrown.
     *
     * @param file the file to write the data to
     * @param fileData the binary content which will be written to a file named after the 'file' parameter.
     */
    protected void write(final File file, final byte[] fileData)
            throws RepositoryException
    {
        try {
            // A failed stream creation leaves outputStream as it was before this call.
            outputStream = createFileOutputStream(file);
            outputStream.write(fileData);
            outputStream.close();
            outputStream = null;
            logFileWritten(file);
        } catch (Exception ex) {
            // This always throws, but the finally block still runs first, so the stream is closed
            // before the exception leaves.
            handleWritingException(ex);
        } finally {
            if (outputStream != null){
                try {
                    outputStream.close();
                    // Cleared only when close succeeds. On failure the stream stays referenced and
                    // the problem is just logged.
                    outputStream = null;
                } catch (IOException e) {
                    logFailedtoCloseStream(file);
                }
            }
        }
    }
   
    protected void handleWritingException(Exception e) throws RepositoryException{ 
        // The message names the filename field, not the path of the file argument.
        Message msg = new Message(RepositoryPluginCommonErrors.CPG_OPF.failedToWriteFile)
                .param(RepositoryPluginCommonErrors.FILE_NAME, filename);
        msg.addDetail(e.getMessage());
        throw new RepositoryException(msg, e);        
    }
    
}
