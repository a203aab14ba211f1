package com.ibm.norbevia.cm.cmrepository.io;

import com.norbevia.cm.repositoryPluginAPI.RepositoryException;
import com.norbevia.cm.repositoryPluginFramework.RepositoryLogger;
import com.norbevia.cmutils.messages.Message;
import com.ibm.norbevia.cm.cmrepository.CMRepositoryErrors;
import com.ibm.norbevia.cm.cmrepository.path.FileSystemPath;
import com.ibm.norbevia.cm.cmrepository.path.PathBuilder;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;

/**
 * Singleton EOS Marked objects collector.
 *
 */
public class EOSTrashCollector implements Runnable {

	private static final EOSTrashCollector INSTANCE = new EOSTrashCollector(PathBuilder.getInstance());

	static final String DELETE_SUFFIX = ".delete";

	private static final FilenameFilter DELETE_FILE_FILTER = new FilenameFilter() {

		/* (non-Javadoc)
		 * @see java.io.FilenameFilter#accept(java.io.File, java.lang.String)
		 */
		@Override
		public boolean accept(File dir, String name) {
			// Any file name ending with the suffix counts as a marker, so store IDs must not
			// themselves rely on that ending.
			return name.endsWith(DELETE_SUFFIX);
		}

	};

	private final PathBuilder pathBuilder;

	private String repositoryLocation;

	private boolean isCollectorRunning = false;

	private Thread collectorThread;

	private File trashFolder;

	/**
	 * Hidden constructor, accepting the path builder instance used for building objects paths.
	 * 
	 * @param pathBuilder
	 *            the path builder instance used for building objects paths
	 */
	EOSTrashCollector(PathBuilder pathBuilder) {
		this.pathBuilder = pathBuilder;
	}

	/**
	 * Sets the root location directory.
	 * 
	 * @param repositoryLocation
	 *            the file URL path string of the location of the data repository
	 */
	public synchronized void setRepositoryLocation(String repositoryLocation) {
		if (repositoryLocation == null) {
			throw new IllegalArgumentException();
		}
		this.repositoryLocation = repositoryLocation;

		trashFolder = new File(this.pathBuilder.getTrashDirectoryPath(repositoryLocation));
	}

	/**
	 * Notifies the Garbage Collector thread that it can proceed the removal of the objects marked for deletion.
	 * 
	 */
	public synchronized void collectTrash() {
		notifyAll();
	}

	/* (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	@Override
	public void run() {

		// The loop empties the trash once at startup and then after every notification, until stop
		// clears this flag or the thread is interrupted.
		isCollectorRunning = true;

		while (isCollectorRunning) {
			try {
				emptyTrash();
			} catch (Throwable t) {
				// catching Throwables to prevent thread death
				RepositoryLogger.logFailure(new Message(CMRepositoryErrors.CRP_OPF.failedToEmptyEOSTrash), t);
			}

			// notifyAll wakes callers waiting for a pass to finish before this thread waits for
			// the next request.
			synchronized (this) {
				try {
					notifyAll();
					wait();
				} catch (InterruptedException e) {
					break;
				}
			}
		}
	}

	/**
	 * Empties the trash of all files marked for deletion.
	 */
	private void emptyTrash() {
		// The folder is re-derived from the current location on each pass rather than using the
		// cached field, so a later location change takes effect.
		File trashFolder = new File(pathBuilder.getTrashDirectoryPath(repositoryLocation));
		if (!trashFolder.exists() || !trashFolder.isDirectory()) {
			/*
			 * this can happen if the EOS has been set up ok, then the configured root folder has been removed (e.g. folder
			 * removed, storage device disconnect, etc.)
			 */
			throw new RuntimeException("Invalid trash folder - Check the system configuration");
		}

		/*
		 * Delete all EOS objects that are marked for deletion, re-listing the trash folder until no markers remain
		 * or no marker could be removed.
		 */
		File[] objectsMarkedForDeletion = trashFolder.listFiles(DELETE_FILE_FILTER);
		// Markers created while a pass runs are picked up by re-listing; the loop ends when a
		// listing returns none or when a pass removes no marker.
		do {
			boolean deletedAny = false;
			for (File marker : objectsMarkedForDeletion) {
				deleteEOSObject(marker);
				deletedAny |= !marker.exists();
			}
			if (!deletedAny) {
				break;
			}
		} while ((objectsMarkedForDeletion = trashFolder.listFiles(DELETE_FILE_FILTER)).length > 0);

	}

	/**
	 * Removes the object data file as well as the marker file from the trash folder.
	 * 
	 * @param marker
	 *            file that represents the mark for deletion of an EOS object
	 */
	private void deleteEOSObject(File marker) {
		String storeID = getStoreID(marker);
		try {
			FileSystemPath objectPath = pathBuilder.getPath(storeID);
			File objectData = new File(objectPath.getDataFilename(repositoryLocation));
			File objectMetadata = new File(objectPath.getMetadataFilename(repositoryLocation));

			// Delete results are ignored; a marker that cannot be deleted stays and is listed
			// again on the next pass.
			objectData.delete();
			objectMetadata.delete();
			marker.delete();

			RepositoryLogger.logDeleteSuccess(storeID);

		} catch (SecurityException e) {
			Message msg = createDeleteExceptionMessage(storeID);
			RepositoryLogger.logFailure(msg, e);
		}
	}

	/**
	 * Retrieves the objects StoreID by stripping the extension suffix of the file.
	 * 
	 * @param marker
	 * @return the StoreID
	 */
	private String getStoreID(File marker) {
		String storeID = marker.getName();
		// Strips the suffix, e.g. "abc.delete" becomes "abc".
		storeID = storeID.substring(0, storeID.length() - DELETE_SUFFIX.length());
		return storeID;
	}

	/**
	 * Stops the garbage collector.
	 */
	public synchronized void stop() {
		isCollectorRunning = false;
		// Fails with NullPointerException if the collector was never started.
		collectorThread.interrupt();
		collectorThread = null;
	}

	/**
	 * Starts the garbage collector if it isn't running already.
	 */
	public synchronized void start() {
		if (repositoryLocation == null) {
			throw new IllegalStateException("A repository location must be set before starting the collector");
		}
		if (collectorThread == null) {
			collectorThread = new Thread(this, getClass().getSimpleName());
			collectorThread.setDaemon(true);
			collectorThread.start();
		}
	}

	/**
	 * Marks an object for deletion.
	 * 
	 * The marked object's data file will be deleted at the next iteration of the {@link EOSTrashCollector} thread.
	 * {@link EOSTrashCollector#collectTrash()} can be invoked at any time after an object has been marked.
	 * 
	 * @param storeID
	 *            StoreID of the object being marked for deletion
	 * @throws RepositoryException
	 *             if the object cannot be marked at the current time
	 */
	public synchronized void markForDeletion(String storeID) throws RepositoryException {
		if (isValidTrashFolder()) {
			try {
				File deleteMarker = new File(trashFolder, storeID + DELETE_SUFFIX);

				// createNewFile does nothing if the marker already exists, so marking the same
				// object twice is harmless.
				deleteMarker.createNewFile();

				notifyAll();
			} catch (IOException e) {
				Message msg = createDeleteExceptionMessage(storeID);
				RepositoryLogger.logFailure(msg, e);
				throw new RepositoryException(msg, e);
			}
		} else {
			Message msg = createDeleteExceptionMessage(storeID);
			throw new RepositoryException(msg);
		}
	}

	/**
	 * Checks whether the trashFolder is not null, exists and is a directory.
	 * 
	 * @return true if the current trash folder instance represents an existing directory, false otherwise
	 */
	private boolean isValidTrashFolder() {
		return trashFolder != null && trashFolder.exists() && trashFolder.isDirectory();
	}

	/**
	 * Creates the repository {@link Message} which indicates that a repository delete operation has failed.
	 * 
	 * @param objectID
	 *            ID of the object for which the deletion failed
	 * @return error message instance
	 */
	private Message createDeleteExceptionMessage(String objectID) {
		return new Message(CMRepositoryErrors.CRP_OPF.failedToDelete).param("objectID", objectID);
	}

	/**
	 * @return the static singleton instance
	 */
	public static EOSTrashCollector getInstance() {
		return INSTANCE;
	}

}
