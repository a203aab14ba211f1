package com.ibm.neo.dataimport.artifacts;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.dataimport.ImportService;
import com.ibm.neo.dataimport.api.EImportMessageCode;
import com.ibm.neo.dataimport.api.WAImportException;
import com.ibm.neo.dataimport.nodel.artifacts.ImportArtifact;
import com.ibm.neo.dataimport.nodel.artifacts.ImportArtifactPersistence;
import com.ibm.neo.dataimport.util.BlobStoreHelper;
import com.ibm.neo.messages.exceptions.NeoImportError;
import com.ibm.neo.persist.ECursorOption;
import com.ibm.neo.persist.ICursor;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.persist.QueryBuilder;
import com.ibm.neo.persist.UpdateBuilder;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectBuilder;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.NobjectCollection;
import com.ibm.neo.security.ACSHelper;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Tenant;
import com.ibm.neo.util.ThreadFactories;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.security.SecureRandom;
import java.util.Date;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.UriBuilder;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Provides methods of creating, reading, and deleting {@link ImportArtifact}s from the persistence service.
 * Each artifact is associated with an underlying {@link IBlob}, which is written to it's own container in
 * the blobstore service, along with metadata describing the original file.
 */
public class ImportArtifactManager {

	public static final String QUERY_PARAM_ACCESS_KEY = "accessKey";

	private static final String sContainerName = "import-artifacts";

	private static final Logger LOG = LoggerFactory.getLogger(ImportArtifactManager.class);
	private PersistenceService ps;
	private AccessControlService acs;
	private ImportService is;
	private ScheduledExecutorService scheduledExecutor;
	private final long expirationDelayInMillis;
	private final ConcurrentLinkedQueue<ArtifactKeepAliveTask> activeTasks;
	private final Object artifactSaveLock = new Object();
	private final String baseArtifactsUri;

	/**
	 * This constructor leaves the services, the executor and the task queue unset. init(),
	 * dispose() and the async paths cannot be used on an instance built this way.
	 */
	protected ImportArtifactManager() {
		this.expirationDelayInMillis = 0;
		this.activeTasks = null;
		this.baseArtifactsUri = "artifacts";
	}

	/**
	 * Creates a new import artifact manager.
	 * 
	 * @param ps a persistence service for accessing the artifacts stored in persistence
	 * @param acs an access control service for looking up tenant information
	 * @param is an import service instance, for obtaining the blob store
	 * @param asyncArtifactExpirationDelay how long to "keep alive" an import artifact during asynchronous artifact creation
	 * @param baseArtifactsUri the base URI used by an artifact's URL
	 */
	public ImportArtifactManager(PersistenceService ps, AccessControlService acs, ImportService is, long asyncArtifactExpirationDelay, String baseArtifactsUri) {
		this.ps = ps;
		this.acs = acs;
		this.is = is;
		this.scheduledExecutor = Executors.newSingleThreadScheduledExecutor(ThreadFactories.create("ImportArtifact-Scheduled", true));
		this.expirationDelayInMillis = asyncArtifactExpirationDelay;
		this.activeTasks = new ConcurrentLinkedQueue<ArtifactKeepAliveTask>();
		this.baseArtifactsUri = baseArtifactsUri;
	}

	/**
	 * Initializes the import artifact manager.
	 */
	public void init() {
		// Refreshing at half the expiry delay moves the expiry forward before it can lapse. For
		// example, a 60000 ms delay gives a 30000 ms period. The floor of 1 ms is there because
		// scheduleAtFixedRate rejects a period of zero, which a 0 or 1 ms delay would otherwise
		// produce.
		long period = Math.max(this.expirationDelayInMillis / 2, 1);
		this.scheduledExecutor.scheduleAtFixedRate(new UpdateArtifactExpirationRunnable(), 0, period, TimeUnit.MILLISECONDS);
	}

	/**
	 * Cleans up the import artifact manager.
	 */
	public void dispose() {
		// Clearing the queue stops further refreshes. Copies that are still running in the
		// callers' executors go on, and the expiry they last had will still run out.
		this.activeTasks.clear();
		this.scheduledExecutor.shutdown();
	}

	// ------ Artifact Creation

	/**
	 * Creates a new Import Artifact from the provided blob. This method waits for the underlying blob to be stored,
	 * so upon return the artifact is in the {@link ImportArtifact.State#done} state.
	 * 
	 * @param blob the blob representing the artifact's contents
	 * @param type an optional String to signify the artifact's type (e.g. KVCollection)
	 * @param generateAccessKey if true, generate a random access key for the artifact, which must be passed on GET requests
	 * @return an {@link ImportArtifact} that references the source blob
	 * @throws WAImportException if the artifact could not be created
	 */
	public ImportArtifact createArtifact(IBlob blob, String type, boolean generateAccessKey) throws WAImportException {

		try {
			// Copy the blob
			IBlob artifactBlob = createArtifactBlob(blob);

			// Create/save the artifact
			ImportArtifact artifact = createArtifactRecord(type, ImportArtifact.State.done, generateAccessKey);
			artifact.setBlobId(artifactBlob.getKey());
			ImportArtifactPersistence.getArtifactsCollection(ps).save(artifact);

			return artifact;

		} catch (Exception e) {
			throw WAImportException.newBuilder()
					.withCause(e)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.build();
		}
	}

	/**
	 * Asynchronously creates a new import artifact from the provided blob. This method returns immediately; the
	 * artifact's blob must be retrieved by polling the artifact for changes.
	 * 
	 * @param blob the blob representing the artifact's contents
	 * @param generateAccessKey if true, generate a random access key for the artifact, which must be passed on GET requests
	 * @param executor the executor that's used to run the blob copy operation
	 * @return an {@link ImportArtifact} that references the source blob
	 * @throws WAImportException if the artifact could not be created
	 */
	public ImportArtifact createArtifactAsync(IBlob blob, boolean generateAccessKey, ExecutorService executor) throws WAImportException {
		return createArtifactAsync(blob, null, generateAccessKey, executor);
	}

	/**
	 * Asynchronously creates a new import artifact from the provided blob. This method returns immediately; the
	 * artifact's blob must be retrieved by polling the artifact for changes.
	 * 
	 * @param blob the blob representing the artifact's contents
	 * @param type an optional String to signify the artifact's type (e.g. KVCollection)
	 * @param generateAccessKey if true, generate a random access key for the artifact, which must be passed on GET requests
	 * @param executor the executor that's used to run the blob copy operation
	 * @return an {@link ImportArtifact} that references the source blob
	 * @throws WAImportException if the artifact could not be created
	 */
	public ImportArtifact createArtifactAsync(IBlob blob, String type, boolean generateAccessKey, ExecutorService executor) throws WAImportException {
		try {
			// Create the artifact, in a "creating" state
			ImportArtifact artifact = createArtifactRecord(type, ImportArtifact.State.creating, generateAccessKey);

			// Create the underlying blob *asynchronously*
			Runnable createArtifactRunnable = new CreateArtifactRunnable(artifact, blob);
			// The artifact id doubles as the future's result and as the key the keep-alive task
			// uses to look up the record.
			ArtifactKeepAliveTask task = new ArtifactKeepAliveTask(createArtifactRunnable, artifact.getArtifactId());
			executor.execute(task);
			// The task is added after execute(). If it finishes first, the next refresh sees
			// isDone() and clears the expiry instead of extending it.
			this.activeTasks.add(task);

			return artifact;

		} catch (Exception e) {
			throw WAImportException.newBuilder()
					.withCause(e)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.build();
		}
	}

	// ------ Helpers

	private static Date generateExpirationTime(long expirationDelay) {
		return new Date(System.currentTimeMillis() + expirationDelay);
	}

	private IONObject makeSignalIONForArtifact(ImportArtifact artifact) {
		return new IONObjectBuilder().put("artifact-id", artifact.getArtifactId()).toDocument();
	}

	private IBlob createArtifactBlob(IBlob sourceBlob) throws BlobStoreException, IOException {

		// Copy the blob from the source
		IBlobStore blobStore = this.is.getBlobStore();
		InputStream blobContents = sourceBlob.open();
		try {
			IBlobContainer container = blobStore.getContainer(sContainerName, true);
			IBlob artifactBlob = null;

			// A ContainerNotFound error is retried; the fifth one in a row is rethrown. Each retry
			// reopens the source stream, so it starts again from the beginning.
			int retryCount = 0;
			while (true) {
				try {
					artifactBlob = container.create(
							sourceBlob.getFilename(),
							sourceBlob.getContentType(),
							blobContents,
							sourceBlob.isCompressed());
					break; // Success, break from
							// loop

				} catch (BlobStoreException.ContainerNotFound e) {
					// We used getContainer(name, true/*create*/) but even then, we may occasionally get
					// a ContainerNotFound condition. This is abnormal and should be a very rare condition.
					// Retry for some maximum number of times, if we hit that also then just bail.
					if (++retryCount < 5) {
						// We'll retry the create
						LOG.warn("Container {} was recently created but can no longer be found. Retry attempt #{}.", container.getName(), retryCount);
						IOUtils.closeQuietly(blobContents);
						blobContents = sourceBlob.open();
					} else {
						LOG.error("Container {} count not be found after {} retries. Aborting.", container.getName(), retryCount, e);
						throw e;
					}
				}
			}

			for (String key : sourceBlob.getMetadataKeys()) {
				artifactBlob.setMetadataValue(key, sourceBlob.getMetadataValue(key));
			}
			// Metadata is stored with a separate call, which is made only when there is at least
			// one key to write.
			if (!artifactBlob.getMetadataKeys().isEmpty()) {
				artifactBlob.saveMetadata();
			}

			return artifactBlob;

		} finally {
			// The source stream is closed here on every path, including after the copy fails.
			IOUtils.closeQuietly(blobContents);
		}
	}

	/**
	 * Creates a new {@link ImportArtifact} instance; the record is not saved here.
	 * 
	 * @param type the artifact's type, may be null
	 * @param state the artifact's initial state
	 * @param generateAccessKey if true, generate a random access key and append it to the artifact's link
	 * @return the new artifact
	 * @throws PersistenceException
	 */
	private ImportArtifact createArtifactRecord(String type, ImportArtifact.State state, boolean generateAccessKey) throws PersistenceException {
		ImportArtifact artifact = new ImportArtifact();
		// A random UUID makes the artifact id unique across calls, and the id is also the last
		// path segment of the link.
		artifact.setArtifactId(UUID.randomUUID().toString());
		artifact.setType(type);
		artifact.setState(state);

		// The tenant comes from the calling thread's security context. In the async path this runs
		// on the caller's thread, before the task is handed to the executor.
		IONObjectId tenantId = ACSHelper.getCurrentTenantId();
		artifact.setTenantId(tenantId);

		// Create a link to the artifact
		URI link = UriBuilder.fromPath(this.baseArtifactsUri).segment("{artifactId}")
				.build(artifact.getArtifactId());
		String linkStr = link.toString();
		if (generateAccessKey) {
			SecureRandom random = new SecureRandom();
			// Sixteen random bytes become a 32-character hex key. For example, a link
			// "artifacts/<id>" becomes "artifacts/<id>?accessKey=<32 hex chars>".
			byte bytes[] = new byte[16];
			random.nextBytes(bytes);
			artifact.setAccessKey(Hex.encodeHexString(bytes));
			linkStr = String.format("%s?%s=%s", linkStr, QUERY_PARAM_ACCESS_KEY, artifact.getAccessKey());
		}
		artifact.setLink(linkStr);

		return artifact;
	}

	// ------ Artifact Look-Up

	public ImportArtifact findArtifact(String artifactId, String accessKey) throws WAImportException {
		try {
			/*
			 * We must check the access key as part of the query, to prevent an artifact being accessed that belongs to another tenant. If the client is supplied an access key, we'll
			 * only return the artifact if the access key matches.
			 */
			IONObject query = new QueryBuilder()
					.equalTo("artifact-id", artifactId)
					.equalTo("access-key", accessKey)
					.toDocument();
			return ImportArtifactPersistence.getArtifactsCollection(ps)
					.findOne(query);

		} catch (PersistenceException e) {
			throw WAImportException.newBuilder()
					.withCause(e)
					.withConditionCode(EImportMessageCode.INTERNAL_ERROR)
					.build();
		}
	}

	// ------ Artifact Reading

	/**
	 * Returns a {@link BlobStoreHelper.ProxyBlob} that points to the artifact's underlying source blob.
	 * 
	 * @param artifact an import artifact
	 * @return a proxy blob, or null if the artifact is not done or has no blob
	 * @throws PersistenceException
	 * @throws BlobStoreException
	 */
	public BlobStoreHelper.ProxyBlob readArtifact(ImportArtifact artifact) throws PersistenceException, BlobStoreException {

		if (!ImportArtifact.State.done.equals(artifact.getState())) {
			LOG.error("Import artifact {} is currently in the {} state, and cannot be read.", artifact.getArtifactId(), artifact.getState().toString());
			return null;
		}
		if (artifact.getBlobId() == null) {
			LOG.error("Import artifact {} has no blob id.", artifact.getArtifactId());
			return null;
		}

		Tenant tenant = null;
		Account account = null;
		// Artifacts that carry a tenant id are read as that tenant, so this also works outside the
		// owning tenant's request context. Artifacts without one fall back to the current tenant.
		if (artifact.getTenantId() != null) {
			tenant = this.acs.getTenant(artifact.getTenantId());
			account = this.acs.getAccount(tenant.getAccountId());
		} else {
			tenant = this.acs.getCurrentTenant();
			account = this.acs.getCurrentAccount();
		}

		return BlobStoreHelper.getProxyBlobAsTenant(this.is.getBlobStore(), this.acs, account, tenant, sContainerName,
				artifact.getBlobId());
	}

	// ------ Artifact Deletion

	/**
	 * Deletes the import artifact and its underlying blob.
	 * 
	 * @param artifact the artifact to delete
	 * @throws WAImportException
	 */
	public void deleteArtifact(ImportArtifact artifact) throws WAImportException {

		// An artifact that is still being created cannot be deleted. Its blob is still being
		// written, and the record would be saved again when the copy ends.
		if (artifact.getState().equals(ImportArtifact.State.creating)) {
			throw WAImportException.newBuilder()
					.withConditionCode(EImportMessageCode.UNUSABLE_IMPORT_ARTIFACT)
					.withMessage(NeoImportError.CANNOT_DELETE_AN_ARTIFACT)
					.build();
		}

		try {
			// If the artifact is not done or has no blob, readArtifact returns null. Only the
			// record is removed then.
			BlobStoreHelper.ProxyBlob blob = readArtifact(artifact);
			try {
				// Delete the blob, if it exists
				// If there's an exception deleting the blob, log the exception but still attempt to delete
				// the artifact
				if (blob != null) {
					try {
						blob.remove();
					} catch (Exception e) {
						LOG.warn("Exception deleting artifact {}'s source blob {}. Ignoring.", artifact.getArtifactId(),
								artifact.getBlobId(), e);
					}
				}
			} finally {
				// Delete the artifact in persistence
				IONObject query = new QueryBuilder()
						.equalTo("artifact-id", artifact.getArtifactId())
						.toDocument();
				// The record is removed in a finally block, so a failure to delete the blob never
				// keeps the record.
				ImportArtifactPersistence.getArtifactsCollection(ps).remove(query);
			}

		} catch (Exception e) {
			throw WAImportException.newBuilder()
					.withCause(e)
					.withConditionCode(EImportMessageCode.UNUSABLE_IMPORT_ARTIFACT)
					.withMessage(NeoImportError.FAILED_TO_DELETE_IMPORT_ARTIFACT)
					.build();
		}

	}

	// ------ Asynchronous waiting

	/**
	 * Blocks until a signal reports that the artifact's creation has finished, or until the timeout elapses. Due to
	 * bugs or failures in the system, it's possible for artifacts to get stuck in the {@link ImportArtifact.State#creating}
	 * state. If we're unable to determine when the artifact finishes being created, the timeout defines the maximum
	 * amount of time to wait for an update.
	 * 
	 * @param artifact the artifact
	 * @param timeout the maximum amount of time to wait, in milliseconds
	 * @return the updated artifact
	 * @throws PersistenceException
	 */
	public ImportArtifact waitForArtifact(ImportArtifact artifact, long timeout) throws PersistenceException {
		if (!ImportArtifact.State.creating.equals(artifact.getState())) {
			return artifact;
		}

		final Thread threadToInterrupt = Thread.currentThread();
		Runnable interruptRunnable = new Runnable() {
			public void run() {
				threadToInterrupt.interrupt();
			}
		};

		long startTime = System.currentTimeMillis();

		String artifactId = artifact.getArtifactId();
		IONObject query = new QueryBuilder().equalTo("artifact-id", artifactId).toDocument();

		ScheduledFuture<?> future = null;
		do {
			try {
				// The interrupt timer is restarted with the full timeout on every pass. A single
				// wait can therefore run close to the timeout even late in the loop, and the total
				// wait can reach about twice the timeout.
				future = this.scheduledExecutor.schedule(interruptRunnable, timeout, TimeUnit.MILLISECONDS);

				ICursor<IONObject> tailableCursor = ImportArtifactPersistence.getArtifactSignalsCappedCollection(ps).find(query)
						.setOptions(EnumSet.of(ECursorOption.TAILABLE, ECursorOption.AWAIT_DATA));
				try {
					if (tailableCursor.supportsMaxTime()) {
						tailableCursor = tailableCursor.maxTime(timeout, TimeUnit.MILLISECONDS);
					}
					// The signal collection only ever holds entries keyed by artifact id, so any
					// matching entry means creation has finished. This covers failure too, since
					// the signal is inserted whether the copy succeeded or failed.
					if (tailableCursor.hasNext()) {
						LOG.info("Received signal that the processing of artifact {} has finished.", artifactId);
						break;
					}
				} finally {
					tailableCursor.close();
				}

			} catch (PersistenceException.Interrupted interrupted) {
				/*
				 * The cursor was interrupted; re-create the query and try again until the timeout elapses.
				 */

			} catch (Exception e) {
				LOG.error("Unexpected error while tailing the import-artifact-signals collection, waiting for artifact {} to finish.", artifactId, e);
				break;
			} finally {
				if (future != null) {
					// The timer is cancelled without interrupting, so a run that has not fired yet
					// cannot interrupt this thread later. A run that has already fired can still
					// leave the interrupt flag set after this method returns.
					future.cancel(false);
				}
			}

		} while ((System.currentTimeMillis() - startTime) < timeout);

		// Read the artifact again (the state may be updated now)
		return ImportArtifactPersistence.getArtifactsCollection(ps).findOne(query);
	}

	// ------ Tenant Deletion

	/**
	 * Deletes all artifacts associated with a tenant and all artifact blobs. Artifacts that
	 * cannot be deleted are marked as orphaned instead.
	 * 
	 * @param tenant the tenant
	 * @throws PersistenceException if the tenant's artifacts could not be queried
	 * 
	 */
	public void deleteTenantArtifacts(Tenant tenant) throws PersistenceException {
		IONObject query = new QueryBuilder().equalTo("tenant-id", tenant.getId()).toDocument();
		NobjectCollection<ImportArtifact> artifactsCol = ImportArtifactPersistence.getArtifactsCollection(ps);

		List<ImportArtifact> tenantArtifacts = artifactsCol.find(query).toListAndClose();
		for (ImportArtifact artifact : tenantArtifacts) {
			try {
				deleteArtifact(artifact);
			} catch (WAImportException e) {
				LOG.warn("Exception while deleting import artifact {}. Marking as orphaned.", artifact.getArtifactId(), e);
				try {
					// Mark the artifact as orphaned
					artifactsCol.getDocumentCollection().update(artifact.getId(), new UpdateBuilder().set("orphaned", true).toDocument());
				} catch (PersistenceException f) {
					LOG.warn("Error marking import artifact {} as orphaned.", artifact.getArtifactId(), f);
				}
			}
		}
	}

	// ------ Helper Classes

	/**
	 * The task executed when creating an artifact blob asynchronously. The blob store operation is retried
	 * up to a fixed number of times if it encounters a {@link BlobStoreException.ContainerNotFound} error,
	 * finally giving up and logging the error.
	 * 
	 */
	private class CreateArtifactRunnable implements Runnable {
		private final ImportArtifact artifact;
		private final IBlob blob;

		private CreateArtifactRunnable(ImportArtifact artifact, IBlob sourceBlob) {
			this.artifact = artifact;
			this.blob = sourceBlob;
		}

		public void run() {
			// Set the expiration for this artifact, since we want to "extend" the expiration period by how long it
			// takes to copy the blob.
			this.artifact.setExpires(generateExpirationTime(expirationDelayInMillis));

			// Copy the blob from the source
			try {
				// Start by saving the record
				ImportArtifactPersistence.getArtifactsCollection(ps).save(this.artifact);

				// Then copy/save the blob
				IBlob artifactBlob = createArtifactBlob(this.blob);
				this.artifact.setBlobId(artifactBlob.getKey());
				this.artifact.setState(ImportArtifact.State.done);

			} catch (Exception e) {
				// Catch-all for anything that goes wrong. Update the record state, and bail out
				LOG.error("Could not create import artifact {}. Aborting async artifact creation.", this.artifact.getArtifactId(), e);
				this.artifact.setState(ImportArtifact.State.failed);

			} finally {
				try {
					// Clear the expiration time
					this.artifact.setExpires(null);

					try {
						// Save the artifact a second time
						NobjectCollection<ImportArtifact> col = ImportArtifactPersistence.getArtifactsCollection(ps);
						synchronized (artifactSaveLock) {
							col.save(this.artifact);
						}
					} catch (PersistenceException e) {
						LOG.error("Could not save import artifact {}. Aborting async artifact creation.", this.artifact.getArtifactId(), e);
					}

					try {
						// The signal is inserted only after the final save. waitForArtifact
						// rereads the record as soon as it sees the signal, so this order means
						// the reader finds the done or failed state.
						ImportArtifactPersistence.getArtifactSignalsCappedCollection(ps).insert(makeSignalIONForArtifact(this.artifact));
					} catch (PersistenceException e) {
						LOG.error("Error inserting import artifact signal.", e);
					}

				} catch (Exception e) {
					LOG.error("Unexpected error while updating the artifact {}. Aborting async artifact creation.", this.artifact.getArtifactId(), e);
				}
			}
		}
	}

	/**
	 * The task executed to keep an artifact alive until its underlying blob finishes being created.
	 */
	private class UpdateArtifactExpirationRunnable implements Runnable {
		public void run() {
			ArtifactKeepAliveTask activeTask = null;
			try {
				// Refresh the expiration of every tracked artifact
				NobjectCollection<ImportArtifact> col = ImportArtifactPersistence.getArtifactsCollection(ps);
				// Finished tasks are removed from activeTasks once their expiration has been
				// cleared, or once their artifact is found to be removed.
				for (ArtifactKeepAliveTask task : activeTasks) {
					activeTask = task;

					synchronized (artifactSaveLock) {
						// Read and save the artifact
						ImportArtifact artifact = col.findOne(
								new QueryBuilder().equalTo("artifact-id", task.artifactId).toDocument());
						// The artifact has been removed
						if (artifact == null) {
							if (task.isDone()) {
								activeTasks.remove(task);
							}
							continue;
						}

						// Update the artifact's expiration, if the task has finished
						// then we simply clear the expiration. Otherwise we extend
						// the expiration period.
						Date newExpiration = task.isDone() ? null
								: generateExpirationTime(expirationDelayInMillis);
						artifact.setExpires(newExpiration);
						col.save(artifact);
						if (newExpiration == null) {
							activeTasks.remove(task);
						}
					}
				}

			} catch (PersistenceException e) {
				// One failing artifact ends the pass for every task after it in the queue. Only
				// that task is dropped; the rest are refreshed on the next tick.
				LOG.error("Unexpected exception while keeping an import artifact task {} alive. Abandoning task.", activeTask, e);
				if (activeTask != null) {
					activeTasks.remove(activeTask);
				}
			}
		}
	}

	/**
	 * A task that carries the ID of the artifact it creates, which is also used as its string form
	 * in log messages.
	 * 
	 */
	private static class ArtifactKeepAliveTask extends FutureTask<String> {
		private String artifactId;

		public ArtifactKeepAliveTask(Runnable runnable, String artifactId) {
			super(runnable, artifactId);
			this.artifactId = artifactId;
		}

		@Override
		public String toString() {
			return this.artifactId;
		}
	}
}
