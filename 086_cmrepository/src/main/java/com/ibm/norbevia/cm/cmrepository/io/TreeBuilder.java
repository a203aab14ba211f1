package com.ibm.norbevia.cm.cmrepository.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;
import com.ibm.norbevia.cm.cmrepository.path.FileSystemPath;
import com.ibm.norbevia.cm.cmrepository.path.PathBuilder;
import com.ibm.norbevia.cm.repositoryplugincommon.io.FileAccessUtil;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Handles first-time creation and verification of the data repository tree.
 * 
 */
public class TreeBuilder {

	private final String baseLocation;

	private final PathBuilder pathBuilder;

	/**
	 * @param baseLocation
	 *            the base location directory path of the EOS
	 */
	TreeBuilder(String baseLocation) {
		this(baseLocation, PathBuilder.getInstance());

	}

	/**
	 * @param baseLocation
	 *            the base location directory path of the EOS
	 * @param pathBuilder
	 *            that will generate path to store the objects
	 */
	TreeBuilder(String baseLocation, PathBuilder pathBuilder) {
		this.baseLocation = baseLocation;
		this.pathBuilder = pathBuilder;
	}

	/** 
	 * Verifies the base location and creates the data directory tree and the trash directory.
	 * 
	 * @throws RepositoryException
	 *             if the base location cannot be accessed or a directory cannot be created
	 */
	public void buildRepositoryTree() throws RepositoryException {
		checkBaseLocation();
		createDataDirectoryTree();
		createTrashDirectory();	
		
	}

	/**
	 * @throws RepositoryException
	 *             if the base location is not writable
	 */
	private void checkBaseLocation() throws RepositoryException {
		File baseDirectory = new File(baseLocation);
		try {
			// test write access against base directory
			int writePrivilege = 2;
			FileAccessUtil.checkFileAccessFlagsWithFault(baseDirectory, writePrivilege);
		} catch (RepositoryException re) {
			String userName = System.getProperty("user.name");
			Message msg = new Message(CMRepositoryErrors.CRP_REP.eosUserHasInsufficientAccessRights).param("userName",
					userName);
			// The original exception is rethrown with user and access details added, keeping its
			// cause.
			re.addDetail(msg);
			re.addDetail(new Message(CMRepositoryErrors.CRP_REP.eosLocationAccessFail));
			throw re;
		}
	}

	/**
	 * Creates the data folders for the 4096 directory indexes.
	 * 
	 * @throws RepositoryException 
	 *             if a directory cannot be created
	 */
	private void createDataDirectoryTree() throws RepositoryException {
		Integer idx = 0;
		// One folder per index 0 through 0xFFF, 4096 in total.
		while (idx < 0x1000) {

			String path = getDirectoryPath(idx);
			File directory = new File(baseLocation + "/" + path);
			createDirectory(directory);

			idx++;
		}

	}

	/**
	 * @param index
	 *            the directory index
	 * @return the folder path for the given index
	 */
	private String getDirectoryPath(Integer index) {

		// Builds a synthetic store ID padded to DEPTH_FACTOR hex digits, so the path builder
		// yields the folder for that index.
		String storeID = String.format("i%0" + FileSystemPath.DEPTH_FACTOR + "X", index);
		return pathBuilder.getPath(storeID).getFolderPath();
	}

	/**
	 * @throws RepositoryException 
	 *             if the trash directory cannot be created
	 */
	private void createTrashDirectory() throws RepositoryException {
		String trashPath = pathBuilder.getTrashDirectoryPath(baseLocation);
		File directory = new File(trashPath);
		createDirectory(directory);
	}

	/**
	 * @param directory
	 *            the directory to create if it does not exist
	 * @throws RepositoryException 
	 *             if the directory cannot be created
	 */
	private void createDirectory(File directory) throws RepositoryException {
		// Existing directories are left as they are, so rebuilding an existing tree is harmless.
		if (!directory.exists()) {
			try {
				FileUtils.forceMkdir(directory);
			} catch (IOException e) {
				throw new RepositoryException(new Message(CMRepositoryErrors.CRP_REP.eosLocationAccessFail), e);
			}
		}
	}

}
