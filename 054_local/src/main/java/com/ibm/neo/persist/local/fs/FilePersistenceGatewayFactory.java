/*
 * Builds a LocalPersistenceGateway backed by a FileDocumentContainer rooted at the directory named
 * in the configuration.
 */
package com.ibm.neo.persist.local.fs;

import com.ibm.neo.exception.MissingRequiredPropertyException;
import com.ibm.neo.persist.IPersistenceGateway;
import com.ibm.neo.persist.IPersistenceGatewayFactory;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.local.LocalPersistenceGateway;

import java.io.File;
import java.util.Properties;

public class FilePersistenceGatewayFactory implements IPersistenceGatewayFactory {

	public static final String PROP_ROOT = "com.ibm.neo.persist.gateway.file.root";

	@Override
	public IPersistenceGateway create(Properties configuration) throws PersistenceException {
		final String rootDirPath = configuration.getProperty(PROP_ROOT);
		// The root directory is not created here; the container creates it on its first document
		// write.
		if(null==rootDirPath) throw new MissingRequiredPropertyException(PROP_ROOT);

		final File rootDir = new File(rootDirPath);
		final FileDocumentContainer container = new FileDocumentContainer(rootDir);

		return new LocalPersistenceGateway(container);
	}

}
