package com.ibm.norbevia.cm.cmrepository.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;
import com.ibm.norbevia.cm.cmrepository.DescriptorProperties;
import com.ibm.norbevia.cm.repositoryplugincommon.io.FileOutputBase;
import com.ibm.norbevia.cm.repositoryplugincommon.io.RepositoryIOUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * A write operation, responsible for outputting the object data of a repository predictive object.
 *
 * Provides optional capability to capture and report the uncompressed number of bytes written to the data file as well as being
 * capable of optionally outputting an arbitrary String header into the start of the data file being written.
 *
 */
public class DataOutput extends FileOutputBase {

	private static final Log log = LogFactory.getLog(DataOutput.class);
	private InputStream inputStream;

	/**
	 * Constructs a ready to write to filesystem DataOutput instance.
	 *
	 * @param filename
	 *            filename to write bytes to
	 * @param props
	 *            the descriptor properties supplying the data stream to source the bytes from
	 * @param countBytes
	 *            a boolean value to specify if bytes are to be counted
	 * @throws RepositoryException
	 *             can be thrown during construction if a file header is to be written which cannot be prepended to the start of the
	 *             output file
	 */
	public DataOutput(String filename, DescriptorProperties props, boolean countBytes) throws RepositoryException {
		super(filename, countBytes);
		inputStream = props.getData();
	}

	/**
	 * Write the header and object data to the file.
	 *
	 * @throws RepositoryException
	 *             cannot write data or header successfully
	 */
	@Override
	public void write() throws RepositoryException {
		// No data stream means nothing is written and no file is created.
		if (inputStream == null) {
			return;
		}
		File file = new File(filename);
		try {
			// The stream is stored in the inherited field so the finally block can close it even
			// when writing fails.
			outputStream = createFileOutputStream(file);

			write(outputStream);
			outputStream.close();

			logFileWritten(file);
		} catch (Exception e) {
			Message msg = new Message(CMRepositoryErrors.CRP_OPF.failedToWriteFile);
			throw new RepositoryException(msg, e);
		} finally {
			// Input is closed before output; if closing input throws, the output stream is not
			// closed in this block and only a log entry records the failure.
			try {
				// close the input and output streams gracefully
				inputStream.close();
				inputStream = null;
				
				if (outputStream != null) {
					outputStream.close();
					outputStream = null;
				}
				
			} catch (IOException e) {
				logFailedtoCloseStream(file);
			}
		}
	}

	/**
	 * Write the header and object data to the supplied output stream.
	 *@param outputStream 
	 *            the stream to write to
	 *
	 * @throws Exception if the header or data cannot be written
	 */
	private void write(OutputStream outputStream) throws Exception {
		if (fileHeader != null) {
			// The header is written as UTF-8 bytes ahead of the data, so it precedes the copied
			// content in the file.
			outputStream.write(fileHeader.getBytes("UTF-8"));
		}

		// Two file streams are copied through their channels; any other combination falls back to
		// a stream copy.
		if (inputStream instanceof FileInputStream && outputStream instanceof FileOutputStream) {

			FileInputStream fis = (FileInputStream) inputStream;
			FileOutputStream fos = (FileOutputStream) outputStream;
			RepositoryIOUtils.copy(fis.getChannel(), fos.getChannel());

		} else {
			IOUtils.copy(inputStream, outputStream);
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryplugincommon.io.FileOutputBase#compress(java.io.OutputStream)
	 */
	@Override
	protected OutputStream compress(OutputStream os) throws IOException {
		// This output never compresses; any path in the base class that calls compress will fail.
		throw new UnsupportedOperationException();
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.cm.repositoryplugincommon.io.FileOutputBase#getLog()
	 */
	@Override
	protected Log getLog() {
		return log;
	}

	/**
	 * @return the inputStream
	 */
	InputStream getInputStream() {
		return inputStream;
	}

}
