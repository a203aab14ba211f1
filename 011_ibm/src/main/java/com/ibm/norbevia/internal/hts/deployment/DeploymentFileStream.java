/*
 * Wraps one deployment file in a gzip-compressed UTF-8 character stream that is encrypted when a
 * password is given. The constructor encrypts and base64-encodes the password once through the
 * crypto factory. That value then opens a cipher session each time a reader or writer is created.
 * Written text passes through the cipher first, then gzip, then a buffer into the file, and
 * reading mirrors this order. close tears down whichever chain was opened. getDeploymenteVersion
 * reads the version through DeploymentFileVersioner and caches it.
 */
package com.ibm.norbevia.internal.hts.deployment;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;
import com.norbevia.accman.jcam.crypto.DeploymentCipherStreamSession;
import com.norbevia.accman.jcam.crypto.EncryptingSession;
import com.norbevia.accman.jcam.crypto.misc.CryptoWrapper;
import com.ibm.norbevia.internal.hts.service.HumanTaskServiceException;
import com.ibm.norbevia.internal.hts.util.Utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;

/**
 * This class encapsulates a deployment file and wraps an input and output
 * stream around it. The methods for the streams, resource management etc.
 * are all held in here.
 */
public class DeploymentFileStream implements IDeploymentFileStream{

	private CAMFactory camFactory;

	private byte[] encryptedPassword;
	private File deploymentFile;
	private Writer writer;
	private Reader reader;
	private FileInputStream fis;
	private FileOutputStream fos;
	private CipherOutputStream cos;
	private CipherInputStream cis;
	private GZIPInputStream zis;
	private GZIPOutputStream zos;
	private BufferedOutputStream bos;
	private BufferedInputStream bis;
    /**
     * -1 means the version has not been read yet; it stays -1 if the versioner never finds the
     * root element, and then the file is read again on the next call.
     */
    private int deploymenteVersion = -1;

	public DeploymentFileStream(String name, String password) throws CAMCryptoException, IOException, HumanTaskServiceException {
		// getFile resolves the name inside the deployment directory and may create an empty file
		// there.
		this(getFile(name), password);
	}

	public DeploymentFileStream(File file, String password) throws CAMCryptoException, IOException, HumanTaskServiceException {
		
		this.deploymentFile = file;
		// With a null password no factory is created, so neither stream chain gets a cipher layer.
		if (password != null) {
			camFactory = new CAMFactory();
			byte[] initDoc = "<initializeDocument><serviceID>SDS</serviceID></initializeDocument>".getBytes();
			camFactory.initialize(initDoc);
			setEncryptedPassword(password);
		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.deployment.IDeploymentFileStream#getDeploymentFileWriter()
	 */
	public Writer getDeploymentFileWriter() throws IOException, CAMCryptoException {
		fos = new FileOutputStream(deploymentFile);
		bos = new BufferedOutputStream(fos);
		zos = new GZIPOutputStream(bos);
		if (encryptedPassword != null) {
			DeploymentCipherStreamSession dcs = camFactory.createDeploymentCipherStreamSession(encryptedPassword);
			cos = dcs.createEncryptingOutputStream(zos);
		}
		// cos is set only when a password exists, so the writer sits on the cipher stream when
		// encrypting and directly on gzip otherwise.
		writer = new OutputStreamWriter(cos == null ? zos : cos, "UTF-8");
		return writer;
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.deployment.IDeploymentFileStream#close()
	 */
	public void close() throws IOException {
		// Acts only when a writer chain was opened; flushing runs from the outermost stream
		// inward, so buffered text reaches gzip before the streams are closed.
		if (fos != null) {
			if (writer != null) {
				writer.flush();
				if (cos != null) {
					cos.flush();
				}
				zos.flush();
				bos.flush();
				fos.flush();
				writer.close();
				writer = null;
				if (cos != null) {
					cos.close();
				}
				zos.close();
				bos.close();
				fos.close();
				fos = null;
			}
		}
		// Closes the reader chain from the character reader down to the file and clears the
		// references.
		if (reader != null) {
			if (fis != null) {
				reader.close();
				if (cis != null) {
					cis.close();
				}
				bis.close();
				fis.close();
				reader = null;
				fis = null;
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.norbevia.internal.hts.deployment.IDeploymentFileStream#getDeploymentFileReader()
	 */
	public Reader getDeploymentFileReader() throws IOException, CAMCryptoException {
		fis = new FileInputStream(deploymentFile);
		bis = new BufferedInputStream(fis);
		zis = new GZIPInputStream(bis);
		if (encryptedPassword != null) {
			DeploymentCipherStreamSession dcs = camFactory.createDeploymentCipherStreamSession(encryptedPassword);
			cis = dcs.createDecryptingInputStream(zis);
		}
		reader = new InputStreamReader(cis == null ? zis : cis, "UTF-8");
		return reader;
	}

	private static File getFile(String name) throws IOException {
		// The path is relative to the working directory: a deployment folder beside the current
		// directory, created if absent.
		File deployment_dir = new File(".." + File.separator + "deployment");
		if (!deployment_dir.exists()) {
			deployment_dir.mkdir();
		}
		// A supplied name is first tried exactly as given, so an existing tasks.xml.gz is returned
		// unchanged.
		File existingFile = (name == null || name.equals("")) ? null : resolveInDeploymentDir(deployment_dir, name);
		if(existingFile != null && existingFile.exists()){
			return existingFile;
		}else{
			// With no name, a name is built from htsDeployment_ plus the day, month, two-digit
			// year, hour and minute. Either name then gains .xml and .gz, so tasks becomes
			// tasks.xml.gz.
			if (name == null || name.equals("")) {
				SimpleDateFormat sdf = new SimpleDateFormat("ddMMyy_HHmm");
				String date = sdf.format(new Date());
				name = "htsDeployment_" + date;
			}
			if (!name.endsWith(".xml")) {
				name += ".xml";
			}
			File file = resolveInDeploymentDir(deployment_dir, name + ".gz");
			if (!file.exists()) {
				file.createNewFile();
				Utils.debug("new deployment file at "
						+ file.getAbsolutePath());
			} else {
				Utils.debug("existing deployment file at "
						+ file.getAbsolutePath());
			}
			return file;

		}
	
	}

	private static File resolveInDeploymentDir(File dir, String name) throws IOException {
		File file = new File(dir, name);
		// Compares canonical paths, so a name such as ../other.xml, or a link that leads outside
		// the directory, raises an IOException.
		String base = dir.getCanonicalPath();
		String path = file.getCanonicalPath();
		if (!path.equals(base) && !path.startsWith(base + File.separator)) {
			throw new IOException("Deployment file is not in the deployment directory: " + name);
		}
		return file;
	}

	private void setEncryptedPassword(String password) throws CAMCryptoException, IOException {
		if (password != null) {
			EncryptingSession es = camFactory.createEncryptingSession();
			// The stored value is the encrypted password in base64, which is the form passed to
			// createDeploymentCipherStreamSession.
			encryptedPassword = es.encryptData(password.getBytes());
			encryptedPassword = CryptoWrapper.encodeBase64(encryptedPassword);
		}
	}

    public int getDeploymenteVersion() throws HumanTaskServiceException {
        // Reading the version opens this stream's reader and then closes it, so the reader must be
        // opened again before the content can be read.
        if (deploymenteVersion == -1) {
            deploymenteVersion = new DeploymentFileVersioner(this).getDeploymentVersion();
        }
        return deploymenteVersion;    
    }
}
