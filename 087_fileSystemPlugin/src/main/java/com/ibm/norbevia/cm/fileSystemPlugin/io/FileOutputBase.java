package com.ibm.norbevia.cm.fileSystemPlugin.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.fileSystemPlugin.FileSystemRepositoryErrors;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.output.CountingOutputStream;
import org.apache.commons.logging.Log;

/**
 * Abstract base class for stream based file output classes.
 */
public abstract class FileOutputBase implements FileOutput
{
    private static final String COPY_RIGHTS =
        " Licensed Materials - Property of IBM" + "\r\n" + //$NON-NLS-1$
        "\r\n" +
        " BI and PM: CM" + "\r\n" + //$NON-NLS-1$
        "\r\n" +
        " (C) Copyright IBM Corp. 2012" + "\r\n" + //$NON-NLS-1$
        "\r\n" +
        " US Government Users Restricted Rights - Use, duplication or disclosure" + "\r\n" + //$NON-NLS-1$
        " restricted by GSA ADP Schedule Contract with IBM Corp." + "\r\n"; //$NON-NLS-1$

    private String directory;            // Path to file
    private String name;                // Name of file
    private String fileHeader;            // Header line
    private OutputStream outputStream;    // Output stream
    private boolean countBytes;            // true if number of bytes written should be counted

    private CountingOutputStream countingStream = null;

    /**
     * Construct the FileOutputBase class.
     *
     * @param dir Full path to file.
     *
     * @param countBytes true if bytes written should be counted.
     */
    public FileOutputBase(String dir, boolean countBytes)
    {
        this.directory = dir;
        this.countBytes = countBytes;
    }

    /**
     * Return the log for this class. To be implemented by derived classes:
     *
     * @return the Log to be used for messages related to that subclass.
     */
    protected abstract Log getLog();

    /**
     * Abstract method for implementing the actual writing of the file.
     * Derived classes will implement the method to define exactly what
     * gets written. The implementation method should call one of 
     * the other write methods of this  abstract class to actually write
     * out the data.
     *
     * @throws RepositoryException if the file could not be written.
     */
    public abstract void write() throws RepositoryException;

    /**
     * This method returns the bytes written.
     *
     * @see com.ibm.norbevia.cm.fileSystemPlugin.io.FileOutput#getBytesWritten()
     */
    public long getBytesWritten() {
        // Returns 0 when counting was not requested or nothing has been written yet.
        long count = 0;
        if (countingStream != null) {
            count = countingStream.getByteCount();
        }
        return count;
    }

    /**
     * Returns the output stream.
     *
     * @return The output stream associated with the object.
     */
    protected OutputStream getOutputStream() {
        return this.outputStream;
    }

    /**
     * Construct a stream to be used to write the data to disk.
     * Gives subclasses the flexibility to wrap the stream.
     *
     * @param fileName name of output file to open
     * @return the output stream
     * @throws IOException an error occurred in creating output stream.
     */
    protected OutputStream createFileOutputStream(File fileName) throws IOException {
        // The file is opened before the counting and gzip wrappers, so any count reflects
        // compressed bytes actually reaching disk, not the length of the uncompressed data.
        OutputStream os = new FileOutputStream(fileName);
        if (countBytes) {
            // The counting stream is kept in a field so getBytesWritten can read it after the
            // stream is closed; each call replaces the previous one, so only the latest file is
            // counted.
            countingStream = new CountingOutputStream(os);
            os = countingStream;
        }
        // Every file written through this class is gzip-compressed, whatever its name or extension
        // says.
        return new GZIPOutputStream(os);
    }

    /**
     * Append the copyright information to a file.
     *
     * @param buffer the string buffer to append the copyright to.
     * @return the updated string buffer.
     */
    protected StringBuffer appendCopyrightInfo(StringBuffer buffer) {
        return buffer.append(COPY_RIGHTS);
    }

    /**
     * Log that the file was successfully written
     *
     * @param nameWithPath name of the file.
     */
    protected void logFileWritten(String nameWithPath)
    {
        getLog().debug(SUCCESSFULLY_WRITTEN_TO_FILE_SYSTEM + nameWithPath);
    }

    /**
     * Log failure to close the stream
     *
     * @param file The file to be written to
     */
    protected void logFailedtoCloseStream(File file)
    {
        getLog().warn(FAILED_TO_CLOSE_STREAM + file.getPath());
    }

    /**
     * Checks to see if the file can be overwritten. The file can be
     * overwritten unless it exists and is write protected.
     *
     * @param file path of the file being checked.
     * @return true if the file can be overwritten
     */
    protected boolean canBeOverWritten(File file)
    {
        // use the XOR command to see that either both file.exists() and canWrite()
        // return true or they both are false. If one is true and the other is false
        // then return false indicating that the file can't be overwritten, else return
        // true since the methods must have returned the same boolean value.
        return !((file.exists() ^ file.canWrite()));
    }

    /**
     * Generic write method to write the data specified in the
     * <code>data</code> parameter to the file specified in the <code>file</code> parameter.
     *
     * @param file file to write the data to.
     * @param data the data to be written.
     * @throws RepositoryException <CODE>FileSystemRepositoryErrors.FRP_OPF</CODE><BR>
     *        Failed to write the file.<BR>
     */
    protected void write(File file, byte[] data)
        throws RepositoryException
    {
        try
        {
            // The stream is stored in the field so that the finally block and subclasses share it;
            // closing the gzip stream also writes the gzip trailer, so the file is incomplete
            // until close succeeds.
            outputStream = createFileOutputStream(file);
            outputStream.write(data);
            outputStream.close();
            logFileWritten(file.getPath());
        } catch (Exception e) {
            // Any exception, including runtime ones, becomes a RepositoryException; the finally
            // block still closes the stream first.
            handleWritingException(e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e1) {
                    // A close failure here is only logged; on the normal path the stream was already
                    // closed in the try block, where a failure is reported to the caller.
                    logFailedtoCloseStream(file);
                }
            }
        }
    }

    /**
     * Handle an exception generated when writing.
     * Leave this separated in a method so that subclasses can handle errors differently.
     *
     * @param e 	Exception to form message to use in RepositoryException.
     * @throws RepositoryException contains the detail message
     */
    protected void handleWritingException(Exception e) throws RepositoryException {
        // The message names the file by the name field, not the full path; it is null if setName
        // was never called.
        Message msg = new Message(FileSystemRepositoryErrors.FRP_OPF.failedToWriteFile).param("fileName", this.name);
        msg.addDetail(e.getMessage());
        throw new RepositoryException(msg, e);
    }

    /**
     * Gets the value of the directory field.
     * 
     * @return directory value
     */
    String getDirectory() {
        return directory;
    }

    /**
     * Sets the value of the directory field.
     * 
     * @param directory the directory value to set.
     */
    void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Gets the value of the name field.
     * 
     * @return name value
     */
    String getName() {
        return name;
    }

    /**
     * Sets the value of the name field.
     * 
     * @param name the name value to set.
     */
    void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the value of the fileHeader field.
     * 
     * @return fileHeader value
     */
    String getFileHeader() {
        return fileHeader;
    }

    /**
     * Sets the value of the fileHeader field.
     * 
     * @param fileHeader the fileHeader value to set.
     */
    void setFileHeader(String fileHeader) {
        this.fileHeader = fileHeader;
    }

    /**
     * Sets the value of the outputStream field.
     * 
     * @param outputStream the outputStream value to set.
     */
    void setOutputStream(OutputStream outputStream) {
        this.outputStream = outputStream;
    }

    /** Written file log message. */
    private static final String SUCCESSFULLY_WRITTEN_TO_FILE_SYSTEM = "wrote file: "; //$NON-NLS-1$

    /** Failed to close stream. */
    private static final String FAILED_TO_CLOSE_STREAM = "failed to close file: "; //$NON-NLS-1$

}
