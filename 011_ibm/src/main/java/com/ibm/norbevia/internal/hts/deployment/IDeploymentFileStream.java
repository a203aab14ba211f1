package com.ibm.norbevia.internal.hts.deployment;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;

/**
 * An interface that abstracts the IO stream used in a  deployment
 * 
 *
 */
public interface IDeploymentFileStream
{

	/**
	 * returns a writer that is used for writing to the deployment file
	 * @return a writer that is used for writing to the deployment file
	 * @throws IOException if an io exception occurs (bubbled up)
	 * @throws CAMCryptoException if a encryption error occurs
	 */
	Writer getDeploymentFileWriter() throws IOException, CAMCryptoException;

	/**
	 * returns a reader that is used to read from the deployment file
	 * @return a reader that is used to read from the deployment file
	 * @throws IOException if an io exception occurs (bubbled up)
	 * @throws CAMCryptoException if a decoding error occurs
	 */
	Reader getDeploymentFileReader() throws IOException, CAMCryptoException;

	/**
	 * closes (commits) the underlying stream used for the deployment file
	 * @throws IOException if an io exception occurs (bubbled up)
	 */
	void close() throws IOException;
	
}
