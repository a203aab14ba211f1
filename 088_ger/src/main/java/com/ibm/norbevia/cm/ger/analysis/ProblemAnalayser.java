/*
 * Walks a directory tree and classifies each file against the content store, reporting results
 * through four listener lists. A .meta file triggers a REST permissions lookup for its store ID:
 * 404 means orphaned, 200 means valid, and any other code means failed. A .data file is an orphan
 * only when its sibling .meta file is missing, and any other file is foreign. Listeners must be
 * registered before analyse is called, and cancel stops the walk at its next check.
 */
package com.ibm.norbevia.cm.ger.analysis;

import com.norbevia.cm.cmtools.core.communication.RestCommunicator;
import com.norbevia.cm.cmtools.core.communication.RestResponse;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.DirectoryWalker;
import org.apache.commons.io.IOUtils;

public class ProblemAnalayser extends DirectoryWalker<Object> {

	private static final String META_SUFFIX = ".meta";
	private static final String DATA_SUFFIX = ".data";
	/**
	 * MessageFormat puts the store ID at {0}; for ID abc, the request path ends
	 * objects/abc/permissions.
	 */
	private static final String PERMISSIONS_RESOURCE = "/../cm/1.0/objects/{0}/permissions";
	
	private final RestCommunicator communicator;
	private final List<OrphanedItemListener> orphanedItemListeners = new ArrayList<OrphanedItemListener>();
	private final List<FailedItemListener> failedItemListeners = new ArrayList<FailedItemListener>();
	private final List<ForeignItemListener> foreignItemEventListeners = new ArrayList<ForeignItemListener>();
	private final List<ValidItemListener> validItemListeners = new ArrayList<ValidItemListener>();
	/**
	 * Resolves sibling files; the package-private constructor lets callers supply a different
	 * FileProvider.
	 */
	private final FileProvider fileProvider;
	
	/**
	 * Volatile because cancel may be called from a thread other than the one doing the walk.
	 */
	private volatile boolean cancelled = false;
	
	public ProblemAnalayser(RestCommunicator communicator) {
		this(communicator, new FileProvider());
	}
	
	ProblemAnalayser(RestCommunicator communictor, FileProvider provider) {
		this.communicator = communictor;
		this.fileProvider = provider;
	}
	
	@SuppressWarnings("unchecked")
	public void analyse(File rootDirectory) throws IOException {
		
		try {
			// Reset on every run, so a cancel issued before analyse starts has no effect.
			cancelled = false;
			// When handleIsCancelled returns true, DirectoryWalker throws CancelException; it is
			// swallowed below, so a cancelled walk returns normally after having already delivered
			// partial results.
			walk(rootDirectory, Collections.EMPTY_LIST);
		} catch (CancelException e) {
			// NOOP
		}
	}
	
	public void cancel() {
		cancelled = true;
	}
	
	public void addOrphanedItemListener(OrphanedItemListener listener) {
		orphanedItemListeners.add(listener);
	}
	
	public void addFailedItemListener(FailedItemListener listener) {
		failedItemListeners.add(listener);
	}
	
	public void addForeignItemListener(ForeignItemListener listener) {
		foreignItemEventListeners.add(listener);
	}
	
	public void addValidItemListener(ValidItemListener listener) {
		validItemListeners.add(listener);
	}
	
	public void clearListeners() {
		orphanedItemListeners.clear();
		failedItemListeners.clear();
		foreignItemEventListeners.clear();
		validItemListeners.clear();
	}

	@Override
	protected boolean handleIsCancelled(File file, int depth,
			Collection<Object> results) throws IOException {
		// DirectoryWalker polls this as it visits entries, and true aborts the walk.
		return cancelled;
	}

	@Override
	protected void handleFile(File file, int depth, Collection<Object> results)
			throws IOException {
		super.handleFile(file, depth, results);
		
		String fileName = file.getName();
		
		if (fileName.endsWith(META_SUFFIX)) {
			
			// lastIndexOf strips only the final suffix, so x.meta.meta gives store ID x.meta.
			String storeID = fileName.substring(0, fileName.lastIndexOf(META_SUFFIX));
			
			// A .meta file whose object is not found in the content store is an orphan
			RestResponse response = communicator.getResource(MessageFormat.format(PERMISSIONS_RESOURCE, storeID));
			processResponse(file, storeID, response);
		}
		else if (fileName.endsWith(DATA_SUFFIX)) {
			
			// If the .data files do not have a .meta file alive, they too are orphans
			String storeID = fileName.substring(0, fileName.lastIndexOf(DATA_SUFFIX));
			// A .data file with a live .meta file fires nothing here, because the lookup for that
			// .meta file reports the store ID instead.
			String parent = file.getParent();
			
			// Find a corresponding .meta file, if none then it's an orphan
			if (!fileProvider.fileExists(parent, storeID + META_SUFFIX)) {
				handleOrphanedItem(parent, storeID);
			}
		}
		else {
			// The suffix match is case-sensitive, so a name such as x.META also counts as foreign.
			fireForeignItemEvent(file);
		}
	}
	
	private void processResponse(File file, String storeID, RestResponse response) throws IOException {
		
		try {
			int code = response.getResponseCode();
			if (404 == code) {
				handleOrphanedItem(file.getParent(), storeID);
			}
			else if (200 != code) {
				fireFailedItemEvent(file, response);
			}
			else {
				handleValidItem(file.getParent(), storeID);
			}
			
		} finally {
			// Released in finally, so the response is freed even if a listener or the stream read
			// throws.
			response.release();
		}
	}

	private void fireForeignItemEvent(File file) {
		
		// A new event and item are built for each listener; with no listeners, nothing is created.
		for(ForeignItemListener listener : foreignItemEventListeners) {
			listener.onForeignItemEvent(new ForeignItemEvent(this, file.getPath()));
		}
	}

	private void handleOrphanedItem(String parent, String storeID) {
		
		for(OrphanedItemListener listener : orphanedItemListeners) {
			OrphanedItem item = new OrphanedItem(storeID, parent, fileProvider);
			listener.onOrphanedItemFound(new OrphanedItemEvent(this, item));
		}
	}
	
	private void handleValidItem(String parent, String storeID) {
		for (ValidItemListener listener : validItemListeners) {
			ValidItem item = new ValidItem(storeID, parent, fileProvider);
			listener.onValidItemFound(new ValidItemEvent(this, item));
		}
	}
	
	private void fireFailedItemEvent(File file, RestResponse response) throws IOException {
		
		for(FailedItemListener listener : failedItemListeners) {
			// The reason is the response body decoded as UTF-8, read inside the loop once per
			// listener.
			String reason = IOUtils.toString(response.getResponseStream(), Charsets.UTF_8);
			FailedItemEvent failed = new FailedItemEvent(this, file.getPath(), reason);
			listener.onFailedItem(failed);
		}
	}
}
