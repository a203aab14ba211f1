/*
 * Stores tenant-scoped blobs in an OpenStack Swift object store over its REST API. Each upload
 * becomes a set of segment objects plus a manifest object. Container names carry the current Shiro
 * subject's tenant id as a prefix, and each logical container has a companion ".segments"
 * container for the chunks. Uploads stream the content, optionally gzipped and then encrypted,
 * into temp files and hand them to executor-backed batchers before writing the manifest; reads GET
 * the manifest object and undo both transforms. Listings page through ObjectLister, and BlobLister
 * turns each entry into a blob with a HEAD request.
 */
package com.ibm.neo.blobstore.swift;

import com.ibm.json.java.JSONArray;
import com.ibm.json.java.JSONObject;
import com.ibm.neo.blobstore.AbstractBlobStore;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.crypto.service.CryptoException;
import com.ibm.neo.crypto.service.CryptoService;
import com.ibm.neo.io.FinalizerClosingInputStream;
import com.ibm.neo.io.GzipCompressingInputStream;
import com.ibm.neo.io.LimitedInputStream;
import com.ibm.neo.security.SubjectHelper;
import com.ibm.wa.webclient.util.PoolingHttpClientBuilder;
import com.ibm.wa.webclient.util.RestClientBuilder;
import com.ibm.wa.webclient.util.RuleBasedRetryStrategy;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response.Status;
import javax.ws.rs.core.UriBuilder;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.io.input.CountingInputStream;
import org.apache.commons.lang.NullArgumentException;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.AutoRetryHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.concurrent.SubjectAwareExecutorService;
import org.apache.wink.client.ClientResponse;
import org.apache.wink.client.ClientRuntimeException;
import org.apache.wink.client.Resource;
import org.apache.wink.client.RestClient;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The superclass receives the config and CryptoService, and getCrypto and shouldEncrypt come from
 * it. All remote locations are built from the authenticator's storage URL plus the current tenant
 * id.
 */
class SwiftBlobStore extends AbstractBlobStore {

	/**
	 * Default staging directory for segment files: the JVM temp directory as reported by Commons
	 * IO. The temp-dir property overrides it.
	 */
	private static final String DEFAULT_TEMP_DIR = FileUtils.getTempDirectoryPath();
	/**
	 * Default for mMaxSegmentSize: 100 * 1024 * 1024 = 104857600 bytes. It is passed to the
	 * LimitedInputStream that wraps each segment read.
	 */
	private static final long DEFAULT_MAX_SEGMENT_SIZE = 100 * 1024 * 1024; // 100
																			// MB
	private static final int DEFAULT_CONNECTION_TOTAL = 50;
	/**
	 * Core thread count of mExecutor when connection-threads is not configured. The pool can still
	 * grow up to the connection pool's max total.
	 */
	private static final int DEFAULT_MAX_CONNECTION_THREADS = 2;
	private static final int DEFAULT_CONNECTION_ROUTE_TOTAL = 50;
	/**
	 * Milliseconds: 5 * 60 * 1000 = 300000 is the pooled connections' time-to-live. The connect
	 * timeout default below is 30 * 1000 = 30000.
	 */
	private static final int DEFAULT_CONNECTION_TTL = 5 * 60 * 1000; // 5
																		// minutes
	private static final int DEFAULT_CONNECT_TIMEOUT = 30 * 1000; // 30
																	// seconds

	static final String PRIVATE_SCOPE = "private";
	/**
	 * Swift header names. Headers starting with X-Object-Meta- are kept by Swift as object
	 * metadata and returned on HEAD, which is how filename, compression and encryption flags
	 * travel with a blob.
	 */
	static final String HEADER_X_CONTEXT = "X-Context";
	static final String HEADER_X_COPY_FROM = "X-Copy-From";
	static final String HEADER_X_SEARCH_ITEMS_COUNT = "X-Search-Items-Count";
	static final String HEADER_X_OBJECT_MANIFEST = "X-Object-Manifest";
	static final String HEADER_X_OBJECT_META = "X-Object-Meta-";
	static final String HEADER_X_OBJECT_META_FILENAME = HEADER_X_OBJECT_META + "Filename";
	static final String HEADER_X_OBJECT_META_COMPRESSED = HEADER_X_OBJECT_META + "Compressed";
	static final String HEADER_X_OBJECT_META_ENCRYPTED = HEADER_X_OBJECT_META + "Encrypted";
	static final String HEADER_X_DELETE_AFTER = "X-Delete-After";
	static final String HEADER_CONTENT_LENGTH = "Content-Length";
	static final String HEADER_CONTENT_TYPE = "Content-Type";
	static final String HEADER_ETAG = "ETag";
	static final String HEADER_LAST_MODIFIED = "Last-Modified";
	static final String HEADER_CONNECTION = "Connection";
	static final String KEEP_ALIVE = "Keep-Alive";

	/**
	 * Means no expiry. createBlob and putBlobSegment add X-Delete-After only when secondsToLive is
	 * above zero, so 0 behaves the same as this value.
	 */
	static final int NO_TTL = -1;

	private static final Logger LOGGER = LoggerFactory.getLogger(SwiftBlobStore.class);

	/**
	 * Holds the segment files createBlob writes before upload. The constructor creates it, so
	 * uploads can assume it exists.
	 */
	private final File mTempDir;
	private final long mMaxSegmentSize;
	/**
	 * One client is shared by the authenticator and the REST client, so both draw on the same
	 * connection pool. The constructor casts its manager to PoolingClientConnectionManager to read
	 * the pool size.
	 */
	private final HttpClient mHttpClient;
	private final RestClient mRestClient;
	/**
	 * Supplies the storage URL that every URI helper starts from. It is also registered as a
	 * handler on mRestClient.
	 */
	private final SwiftAuthenticator mAuthenticator;
	private int maxExecutorThreads;
	/**
	 * Runs segment uploads and object deletions. The Shiro wrapper carries the submitting thread's
	 * subject into pool threads, which putBlobSegment needs because getTenantId reads the tenant
	 * from the current subject.
	 */
	private final ExecutorService mExecutor;

	/**
	 * Builds state in a fixed order: temp dir, segment size, HTTP client, authenticator, REST
	 * client, thread count, executor. The authenticator needs the HTTP client and the REST client
	 * needs both, so that order cannot change. A missing auth property ends construction with
	 * NullArgumentException.
	 */
	SwiftBlobStore(final Properties config, final CryptoService crypto) throws BlobStoreException {
		super(config, crypto);

		mTempDir = new File(config.getProperty("com.ibm.neo.blobstore.softlayer.temp-dir", DEFAULT_TEMP_DIR));
		try {
			// forceMkdir creates missing parent directories. It fails when the path exists as a
			// regular file.
			FileUtils.forceMkdir(mTempDir);
		} catch (final IOException ex) {
			throw new BlobStoreException("Unable to make temporary directory: " + mTempDir.getPath(), ex);
		}

		// A bad value aborts construction instead of falling back to the default. For example
		// "50M" throws, while "52428800" gives 50 MiB segments.
		if (config.containsKey("com.ibm.neo.blobstore.softlayer.max-segment-size")) {
			try {
				mMaxSegmentSize = Long
						.parseLong(config.getProperty("com.ibm.neo.blobstore.softlayer.max-segment-size"));
			} catch (final NumberFormatException ex) {
				throw new BlobStoreException(
						"Illegal value for configuration property: com.ibm.neo.blobstore.softlayer.max-segment-size");
			}
		} else {
			mMaxSegmentSize = DEFAULT_MAX_SEGMENT_SIZE;
		}

		mHttpClient = buildHttpClient(config);
		mAuthenticator = buildAuthenticator(mHttpClient, config);
		// Redirects are not followed, so a 3xx answer from Swift reaches the callers as a non-2xx
		// status and is treated like any other failure status.
		mRestClient = new RestClientBuilder().withFollowRedirects(false).withHttpClient(mHttpClient)
				.withHandlers(mAuthenticator).build();

		if (config.containsKey("com.ibm.neo.blobstore.softlayer.connection-threads")) {
			try {
				maxExecutorThreads = Integer
						.parseInt(config.getProperty("com.ibm.neo.blobstore.softlayer.connection-threads"));
			} catch (final NumberFormatException ex) {
				throw new BlobStoreException(
						"Illegal value for configuration property: com.ibm.neo.blobstore.softlayer.connection-threads");
			}
		} else {
			maxExecutorThreads = DEFAULT_MAX_CONNECTION_THREADS;
		}

		LOGGER.info("Starting daemon threads for SoftLayer Object Storage with {} threads and total connections {}",
				maxExecutorThreads,
				((PoolingClientConnectionManager) (mHttpClient.getConnectionManager())).getMaxTotal());

		// With a SynchronousQueue no task waits in a queue. A submit goes to an idle thread,
		// starts a new thread up to the pool's max total, or, under CallerRunsPolicy, runs on the
		// submitting thread. Threads above the core count end after 30 idle seconds. The core
		// count must not exceed the max total, or ThreadPoolExecutor throws
		// IllegalArgumentException: connection-threads 60 with connection-total 50 fails.
		mExecutor = new SubjectAwareExecutorService(
				new ThreadPoolExecutor(
				maxExecutorThreads,
				((PoolingClientConnectionManager) (mHttpClient.getConnectionManager())).getMaxTotal(),
				30L,
				TimeUnit.SECONDS,
				new SynchronousQueue<>(),
				new ThreadPoolExecutor.CallerRunsPolicy()
				)
		);
	}

	/**
	 * Every optional setting follows one rule. A present value is trimmed and parsed, and any
	 * failure becomes ConfigError; an absent value takes the default. so-timeout has no default
	 * here and keeps the builder's own.
	 */
	private static HttpClient buildHttpClient(final Properties config) throws BlobStoreException {
		PoolingHttpClientBuilder builder = new PoolingHttpClientBuilder();

		if (config.containsKey("com.ibm.neo.blobstore.softlayer.connection-total")) {
			try {
				builder.withConnectionTotal(Integer
						.parseInt(config.getProperty("com.ibm.neo.blobstore.softlayer.connection-total").trim()));
			} catch (final Exception ex) {
				throw new BlobStoreException.ConfigError(ex);
			}
		} else {
			builder.withConnectionTotal(DEFAULT_CONNECTION_TOTAL);
		}

		if (config.containsKey("com.ibm.neo.blobstore.softlayer.connection-route-total")) {
			try {
				builder.withConnectionRouteTotal(Integer
						.parseInt(config.getProperty("com.ibm.neo.blobstore.softlayer.connection-route-total").trim()));
			} catch (final Exception ex) {
				throw new BlobStoreException.ConfigError(ex);
			}
		} else {
			builder.withConnectionRouteTotal(DEFAULT_CONNECTION_ROUTE_TOTAL);
		}

		if (config.containsKey("com.ibm.neo.blobstore.softlayer.connection-ttl")) {
			try {
				builder.withConnectionTTL(Integer
						.parseInt(config.getProperty("com.ibm.neo.blobstore.softlayer.connection-ttl").trim()));
			} catch (final Exception ex) {
				throw new BlobStoreException.ConfigError(ex);
			}
		} else {
			builder.withConnectionTTL(DEFAULT_CONNECTION_TTL);
		}

		if (config.containsKey("com.ibm.neo.blobstore.softlayer.connect-timeout")) {
			try {
				builder.withConnectTimeout(Integer
						.parseInt(config.getProperty("com.ibm.neo.blobstore.softlayer.connect-timeout").trim()));
			} catch (final Exception ex) {
				throw new BlobStoreException.ConfigError(ex);
			}
		} else {
			builder.withConnectTimeout(DEFAULT_CONNECT_TIMEOUT);
		}

		if (config.containsKey("com.ibm.neo.blobstore.softlayer.so-timeout")) {
			try {
				builder.withSoTimeout(Integer
						.parseInt(config.getProperty("com.ibm.neo.blobstore.softlayer.so-timeout").trim()));
			} catch (final Exception ex) {
				throw new BlobStoreException.ConfigError(ex);
			}
		}

		// Registers the https scheme on port 443, restricted to TLSv1.2.
		builder.withSchemePortTLSProtocols("https", 443, "TLSv1.2");
		HttpClient poolingClient = builder.build();

		// Retry rules exist only for 500, 502, 503 and 504. The statuses the methods below handle
		// themselves, 404, 408, 409 and 422, have no rule here and come straight back to them.
		RuleBasedRetryStrategy retryStrategy = new RuleBasedRetryStrategy(1000L)
				.addRule(HttpStatus.SC_INTERNAL_SERVER_ERROR, 2)
				.addRule(HttpStatus.SC_BAD_GATEWAY, 2)
				.addRule(HttpStatus.SC_SERVICE_UNAVAILABLE, 5)
				.addRule(HttpStatus.SC_GATEWAY_TIMEOUT, 5);

		return new AutoRetryHttpClient(poolingClient, retryStrategy);
	}

	/**
	 * The three required properties throw NullArgumentException, a runtime exception, rather than
	 * BlobStoreException. The network scope defaults to "private" and is passed through unchanged.
	 */
	private static SwiftAuthenticator buildAuthenticator(final HttpClient httpClient, final Properties config)
			throws BlobStoreException {
		String authUrl = config.getProperty("com.ibm.neo.blobstore.softlayer.auth.url");
		if (authUrl == null) {
			throw new NullArgumentException("com.ibm.neo.blobstore.softlayer.auth.url");
		}
		String authUser = config.getProperty("com.ibm.neo.blobstore.softlayer.header.x-auth-user");
		if (authUser == null) {
			throw new NullArgumentException("com.ibm.neo.blobstore.softlayer.header.x-auth-user");
		}
		String authKey = config.getProperty("com.ibm.neo.blobstore.softlayer.header.x-auth-key");
		if (authKey == null) {
			throw new NullArgumentException("com.ibm.neo.blobstore.softlayer.header.x-auth-key");
		}

		String networkScope = config.getProperty("com.ibm.neo.blobstore.softlayer.network.scope", PRIVATE_SCOPE);

		return new TempAuthAuthenticator(httpClient, URI.create(authUrl), authUser, authKey, networkScope);
	}

	/**
	 * Stops mExecutor from accepting new tasks without waiting for running ones, then shuts down
	 * the shared connection manager.
	 */
	@Override
	public void shutdown() throws BlobStoreException {
		mExecutor.shutdown();
		mHttpClient.getConnectionManager().shutdown();
	}

	@Override
	public List<IBlobContainer> listContainers() throws BlobStoreException {
		// Tenant "t1" gives the prefix "t1.", the same naming getContainerURI uses.
		final String tenantPrefix = getTenantId() + ".";
		ClientResponse response = null;

		try {
			// A single account-listing request, filtered server-side by prefix and returned as
			// JSON.
			final URI accountURI = UriBuilder
					.fromUri(mAuthenticator.getStorageURL())
					.queryParam("format", "json")
					.queryParam("prefix", tenantPrefix)
					.build();

			response = resource(accountURI).get();
			// handleErrorResponse always throws, so parsing only follows a 2xx answer. A 204 means
			// no container matched the prefix.
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				handleErrorResponse(response);
			} else if (response.getStatusCode() == HttpStatus.SC_NO_CONTENT) {
				return Collections.<IBlobContainer> emptyList();
			}

			final JSONArray jsonArr = JSONArray.parse(response.getEntity(String.class));
			final List<IBlobContainer> containers = new ArrayList<IBlobContainer>();
			for (final Object item : jsonArr) {
				final JSONObject jsonContainer = (JSONObject) item;
				final String name = (String) jsonContainer.get("name");

				// Drops companion segment containers and strips the prefix. "t1.docs" yields
				// "docs" and "t1.docs.segments" is skipped. A user container whose own name ends
				// in "segments" is skipped as well.
				if (name.startsWith(tenantPrefix) && !name.endsWith("segments")) {
					containers.add(new SwiftBlobContainer(this, name.substring(tenantPrefix.length())));
				}
			}

			return containers;
		} catch (final IOException ex) {
			LOGGER.error("IOException caught", ex);
			throw new BlobStoreException(ex);
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			// Rethrows the root cause when there is one, so callers see the underlying exception
			// rather than the client wrapper. Every request method below repeats this pattern.
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			// Releases the connection whether the method returned or threw. A null response, left
			// when the request never ran, is allowed.
			consumeContentQuietly(response);
		}
	}

	@Override
	public IBlobContainer getContainer(final String name, final boolean create) throws BlobStoreException {
		// A missing container with create=false returns null without touching the segments
		// container. Otherwise the segments container is checked on every call and created if
		// absent, so a container made elsewhere gains one on first access here.
		if (!containerExists(name)) {
			if (!create) {
				return null;
			}

			createContainer(name);
		}

		if (!segmentsContainerExists(name)) {
			createSegmentsContainer(name);
		}

		// Returns a new handle on each call; container objects are not cached.
		return new SwiftBlobContainer(this, name);
	}

	@Override
	public void removeContainer(final String containerName) throws BlobStoreException {
		URI containerURI = null;
		ClientResponse response = null;

		try {
			containerURI = getContainerURI(containerName);
			// Swift refuses to delete a non-empty container with 409 Conflict, so each attempt
			// empties the container before its DELETE. Objects written between the clear and the
			// DELETE cause another 409 and another round. A 404 counts as done. After five 409s
			// the loop ends without throwing and the method moves on.
			if (exists(containerURI)) {
				for (int i = 0; i < 5; i++) {
					clearContainer(containerURI);
					response = resource(containerURI).delete();
					if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) == 0) {
						LOGGER.trace("Deleted container: {}", containerURI);
						break;
					} else if (response.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
						break;
					} else if (response.getStatusCode() == HttpStatus.SC_CONFLICT) {
						LOGGER.warn("Conflict while deleting container: {}", containerURI);
					} else {
						handleErrorResponse(response);
					}
				}
			}

			// The companion segments container is removed the same way, after the user container.
			containerURI = getSegmentsContainerURI(containerName);
			if (exists(containerURI)) {
				for (int i = 0; i < 5; i++) {
					clearContainer(containerURI);
					response = resource(containerURI).delete();
					if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) == 0) {
						LOGGER.trace("Deleted container: {}", containerURI);
						break;
					} else if (response.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
						break;
					} else if (response.getStatusCode() == HttpStatus.SC_CONFLICT) {
						LOGGER.warn("Conflict while deleting container: {}", containerURI);
					} else {
						handleErrorResponse(response);
					}
				}
			}
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
		}
	}

	/**
	 * Lists every object in the container page by page and submits one DELETE task per object to a
	 * batcher over mExecutor, then calls finish(). A failed delete surfaces as ExecutionException;
	 * a BlobStoreException cause is rethrown as is, and any other cause is wrapped.
	 */
	private void clearContainer(final URI containerURI) throws BlobStoreException {
		final ExecutorServiceBatcher batcher = new ExecutorServiceBatcher(mExecutor, 10);

		final ObjectLister objects = new ObjectLister(containerURI);
		try {
			for (final JSONObject obj : objects) {
				final String name = (String) obj.get("name");
				// The object name from the listing is appended as a path segment of the container
				// URI.
				final URI objectURI = UriBuilder.fromUri(containerURI).path(name).build();

				Callable<Object> task = new Callable<Object>() {

					@Override
					public Object call() throws Exception {
						LOGGER.trace("Deleting object: {}", objectURI);
						delete(objectURI);
						return null;
					}
				};

				try {
					batcher.submit(task);
				} catch (final InterruptedException e) {
					// ignore
				}
			}

			try {
				batcher.finish();
			} catch (final InterruptedException ffe) {
				// ignore
			}
		} catch (final ExecutionException ex) {
			if (ex.getCause() instanceof BlobStoreException) {
				throw (BlobStoreException) ex.getCause();
			} else {
				throw new BlobStoreException("An unexpected error occured", ex.getCause());
			}
		}
	}

	/**
	 * A 404 counts as success, so an object that is already gone is not an error. This keeps
	 * clearContainer working when another client deletes objects at the same time.
	 */
	private void delete(final URI uri) throws BlobStoreException {
		ClientResponse response = null;

		try {
			response = resource(uri).delete();
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) == 0) {
				return;
			} else if (response.getStatusCode() != HttpStatus.SC_NOT_FOUND) {
				handleErrorResponse(response);
			}
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
		}
	}

	/**
	 * HEAD request: 2xx means present, 404 means absent, and any other status throws through
	 * handleErrorResponse.
	 */
	private boolean exists(final URI uri) throws BlobStoreException {
		ClientResponse response = null;

		try {
			response = resource(uri).head();
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) == 0) {
				return true;
			} else if (response.getStatusCode() != HttpStatus.SC_NOT_FOUND) {
				handleErrorResponse(response);
				// Unreachable statement, since the previous call will
				// always throw
				return true;
			} else {
				return false;
			}
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
		}
	}

	protected boolean containerExists(final String containerName) throws BlobStoreException {
		URI containerURI = getContainerURI(containerName);
		return exists(containerURI);
	}

	private boolean segmentsContainerExists(final String containerName) throws BlobStoreException {
		URI containerURI = getSegmentsContainerURI(containerName);
		return exists(containerURI);
	}

	protected boolean blobExists(final String containerName, final String blobKey) throws BlobStoreException {
		URI blobURI = getBlobURI(containerName, blobKey);
		return exists(blobURI);
	}

	private void createContainer(final String containerName) throws BlobStoreException {
		URI containerURI = null;
		ClientResponse response = null;

		try {
			containerURI = getContainerURI(containerName);
			response = resource(containerURI).put(null);
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				handleErrorResponse(response);
			}
			LOGGER.trace("Created container: {}", containerURI);
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
		}
	}

	private void createSegmentsContainer(final String containerName) throws BlobStoreException {
		URI containerURI = null;
		ClientResponse response = null;

		try {
			containerURI = getSegmentsContainerURI(containerName);
			response = resource(containerURI).put(null);
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				handleErrorResponse(response);
			}
			LOGGER.trace("Created segments container: {}", containerURI);
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
		}
	}

	/**
	 * Lazy: no request is made until iteration starts. After that, each listed object costs one
	 * getBlob call, a HEAD request that may also start a manifest repair.
	 */
	protected Iterable<IBlob> blobs(final SwiftBlobContainer container) throws BlobStoreException {
		final URI containerURI = getContainerURI(container.getName());
		final ObjectLister objects = new ObjectLister(containerURI);

		return new BlobLister(objects, container);
	}

	protected SwiftBlob getBlob(final SwiftBlobContainer container, final String blobKey) throws BlobStoreException {
		// null when the HEAD answers 404.
		SwiftBlob blob = headBlob(container, blobKey);
		if (blob == null) {
			return null;
		}

		int repairAttempt = 0;

		// The loop only runs while the blob has no manifest header and a content length of zero.
		// It makes at most 5 repair attempts, each followed by a 500 ms pause and a fresh HEAD,
		// so one call can spend roughly 2.5 s sleeping.
		while (blob.getManifest() == null && blob.getContentLength() == 0) {
			/*
			 * A blob without a manifest header and without content is treated
			 * as a segmented blob whose manifest metadata is missing: the
			 * manifest is rewritten and the HEAD request repeated until it
			 * shows up.
			 */
			if (++repairAttempt > 5) {
				LOGGER.error("Timed out while waiting for blob manifest to be repaired");
				break;
			}

			/*
			 * If the segments container doesn't exist, there's nothing more we
			 * can do. Return what we have.
			 */
			if (!segmentsContainerExists(container.getName())) {
				break;
			}

			// Rewrites the manifest header on the server; the next HEAD shows whether Swift now
			// reports it.
			repairBlobManifest(blob);
			try {
				Thread.sleep(500);
			} catch (final InterruptedException e) {
				// ignore
			}

			// The fresh HEAD does not start its own repair loop, so attempts add up when the
			// manifest stays missing.
			blob = headBlob(container, blobKey);
		}

		return blob;
	}

	/**
	 * Builds the SwiftBlob from the HEAD response headers, so its length, manifest and metadata
	 * are what Swift reports at that moment. A 404 yields null.
	 */
	private SwiftBlob headBlob(final SwiftBlobContainer container, final String blobKey) throws BlobStoreException {
		ClientResponse response = null;

		try {
			response = resource(getBlobURI(container.getName(), blobKey)).head();
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				if (response.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
					return null;
				}

				handleErrorResponse(response);
			}

			return new SwiftBlob(container, blobKey, response.getHeaders());
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			throw new BlobStoreException(null != cause ? cause : ex);
		} finally {
			consumeContentQuietly(response);
		}
	}

	/**
	 * Matches filenames on the client: one GET of the container listing, then a getBlob HEAD for
	 * each listed name, keeping blobs whose filename equals the argument. Request count grows with
	 * the number of objects in the container.
	 */
	protected List<IBlob> findBlobFilename(final SwiftBlobContainer container, final String filename)
			throws BlobStoreException {
		final URI containerURI = getContainerURI(container.getName());
		ClientResponse response = null;

		try {
			response = resource(containerURI).get();
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				handleErrorResponse(response);
			} else if (response.getStatusCode() == HttpStatus.SC_NO_CONTENT) {
				return Collections.<IBlob> emptyList();
			}

			// If Swift sends X-Search-Items-Count, a value of 0 returns an empty list at once, and
			// a non-numeric value throws NumberFormatException. Without the header the listing is
			// read normally.
			String searchCountStr = response.getHeaders().getFirst(HEADER_X_SEARCH_ITEMS_COUNT);
			int searchCount = 0;
			if (searchCountStr != null) {
				searchCount = Integer.parseInt(searchCountStr);
				if (searchCount == 0) {
					return Collections.<IBlob> emptyList();
				}
			}

			final List<IBlob> blobs = new ArrayList<IBlob>();
			try {
				final JSONArray jsonArr = JSONArray.parse(response.getEntity(String.class));
				// The body is already parsed into jsonArr, so the connection is released before
				// the per-item HEAD requests instead of being held through them.
				consumeContentQuietly(response);

				for (final Object item : jsonArr) {
					JSONObject jsonItem = (JSONObject) item;
					String blobKey = (String) jsonItem.get("name");
					IBlob b = getBlob(container, blobKey);
					// getBlob returns null for an object removed between the listing and its HEAD;
					// such entries are skipped.
					if (null != b && b.getFilename().equals(filename)) {
						blobs.add(b);
					}
				}
			} catch (final IOException ex) {
				throw new BlobStoreException(ex);
			}

			return blobs;
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
		}
	}

	/**
	 * Uploads content as a Swift dynamic large object. The stream is cut into segment files, which
	 * are uploaded under <tenant>.<container>.segments/<blobKey>/. A zero-byte manifest object at
	 * the blob URI then points at that prefix. The returned SwiftBlob is built locally, not read
	 * back from Swift.
	 */
	protected SwiftBlob createBlob(final SwiftBlobContainer container, final String key, final String filename,
			final String contentType, final InputStream contentStream, final boolean compress, final int secondsToLive)
			throws BlobStoreException, IOException {

		InputStream stream = contentStream;

		boolean encrypt = shouldEncrypt();

		// Compression runs before encryption. openBlob undoes them in reverse order, decrypt then
		// gunzip, guided by the Compressed and Encrypted metadata written below.
		if (compress) {
			stream = new GzipCompressingInputStream(stream);
		}

		if (encrypt) {
			try {
				stream = getCrypto().encrypt(stream);
			} catch (final CryptoException ex) {
				LOGGER.error("Failed to create encryption stream", ex);
				throw new BlobStoreException.CryptoError("Failed to create encryption stream", ex);
			}
		}

		LOGGER.info("Creating blob [key={}, filename={}, compress={}, encrypt={}]", key, filename, compress, encrypt);

		// Counts bytes as they leave the transformed stream. After the loop this is the stored
		// size, used as the returned blob's content length.
		final CountingInputStream countingStream = new CountingInputStream(stream);

		final List<File> segmentFiles = new ArrayList<>();
		final ExecutorServiceBatcher batcher = new ExecutorServiceBatcher(mExecutor, 2);

		String manifest = null;
		final String blobKey;

		// Reusing a key deletes the old blob and its segments first. Swift joins every object
		// under the manifest prefix, so segments left from an earlier, longer upload would
		// otherwise be appended to the new content.
		if (null == key) {
			blobKey = UUID.randomUUID().toString();
		} else {
			blobKey = key;
			deleteBlob(container.getName(), blobKey);
		}

		try {
			// Swift concatenates segments in name order, so the ids from this generator set the
			// order of the blob's bytes.
			final SegmentIdGenerator idGen = new SegmentIdGenerator(3);
			while (true) {
				final String id = idGen.nextId();
				final File file = new File(mTempDir, blobKey + "_" + id);

				OutputStream out = null;
				try {
					out = FileUtils.openOutputStream(file);
					// Each pass copies the next chunk of the shared counting stream into a fresh
					// file, and the loop ends only when a pass copies zero bytes. Empty content
					// therefore produces no segments, and the manifest alone forms a zero-length
					// blob.
					final long len = IOUtils.copyLarge(new LimitedInputStream(countingStream, mMaxSegmentSize), out);
					out.close();
					if (len > 0) {
						segmentFiles.add(file);

						// The task deletes its own file whether the upload succeeds or fails, so a
						// file's disk space is freed as soon as its upload finishes.
						final Callable<Object> task = new Callable<Object>() {

							@Override
							public Object call() throws Exception {
								try {
									putBlobSegment(container.getName(), blobKey, id, file, secondsToLive);
								} finally {
									file.delete();
								}
								return null;
							}
						};

						try {
							// A submit can rethrow an earlier segment task's failure as
							// ExecutionException. Unwrapping it here stops the reading of further
							// chunks.
							batcher.submit(task);
						} catch (final InterruptedException e) {
							Thread.currentThread().interrupt();
							throw new BlobStoreException("Interrupted while waiting for segment uploads", e);
						} catch (final ExecutionException ex) {
							if (ex.getCause() instanceof BlobStoreException) {
								throw (BlobStoreException) ex.getCause();
							} else {
								throw new BlobStoreException("An unexpected error occured", ex.getCause());
							}
						}
					} else {
						file.delete();
						break;
					}
				} finally {
					IOUtils.closeQuietly(out);
				}
			}
		} finally {
			// Closes the whole stream chain, including the caller's contentStream, after the last
			// chunk or on failure.
			IOUtils.closeQuietly(countingStream);
		}

		URI blobURI = null;
		ClientResponse response = null;

		try {
			try {
				// A segment failure reported by finish() ends the method before the manifest
				// object exists.
				batcher.finish();
			} catch (final InterruptedException ffe) {
				Thread.currentThread().interrupt();
				throw new BlobStoreException("Interrupted while waiting for segment uploads", ffe);
			} catch (final ExecutionException ex) {
				if (ex.getCause() instanceof BlobStoreException) {
					throw (BlobStoreException) ex.getCause();
				} else {
					throw new BlobStoreException("An unexpected error occured", ex.getCause());
				}
			}

			blobURI = getBlobURI(container.getName(), blobKey);
			// Tenant "t1", container "docs" and key "abc" give "t1.docs.segments/abc/".
			// repairBlobManifest builds the same string and listBlobSegmentURIs parses it.
			manifest = String.format("%s.%s.segments/%s/", getTenantId(), container.getName(), blobKey);

			Resource resource = resource(blobURI)
					.header(HEADER_CONTENT_TYPE, contentType)
					.header(HEADER_X_OBJECT_MANIFEST, manifest)
					.header(HEADER_X_OBJECT_META_FILENAME, filename)
					.header(HEADER_X_OBJECT_META_COMPRESSED, Boolean.toString(compress))
					.header(HEADER_X_OBJECT_META_ENCRYPTED, Boolean.toString(encrypt));

			// secondsToLive 3600 sends X-Delete-After: 3600. The segments were uploaded with the
			// same header in putBlobSegment.
			if (secondsToLive > 0) {
				resource = resource.header(HEADER_X_DELETE_AFTER, Integer.toString(secondsToLive));
			}

			// An empty-body PUT with X-Object-Manifest creates the manifest object. A 404 here
			// means the user container does not exist.
			response = resource.put(new byte[0]);
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				if (response.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
					throw new BlobStoreException.ContainerNotFound(container.getName());
				} else {
					handleErrorResponse(response);
				}
			}

			LOGGER.trace("Created blob: {}", blobURI);
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
			// Removes temp files that are still present, for example when the method leaves by an
			// exception.
			for (final File f : segmentFiles) {
				f.delete();
			}
		}

		int count = 0;
		// Waits until the new blob answers HEAD. Each check that fails is followed by a one-second
		// sleep; after the sixth sleep (about 6 s) it gives up with a warning, and an interrupt
		// ends the wait at once. The blob is returned either way.
		while (!blobExists(container.getName(), blobKey)) {
			try {
				LOGGER.debug("Waiting 1000 ms for blob to be visible: {}", blobURI);
				Thread.sleep(1000);
			} catch (final InterruptedException ex) {
				break;
			}

			if (++count > 5) {
				LOGGER.warn("Timeout occured while waiting for blob to be visible: {}", blobURI);
				break;
			}
		}

		// The modification date is this machine's clock, not Swift's Last-Modified.
		final SwiftBlob blob = new SwiftBlob(container,
				blobKey,
				filename,
				contentType,
				countingStream.getByteCount(),
				manifest,
				new Date(),
				compress,
				encrypt);

		return blob;
	}

	/**
	 * Uploads one segment file with its MD5 as the ETag. Swift checks the received bytes against
	 * it and answers 422 on a mismatch. 408 and 422 share one retry counter, so the fourth such
	 * failure throws: 408, 422, 408, 422 ends in handleErrorResponse. A 404, meaning the segments
	 * container is absent, becomes ContainerNotFound for the user container's name.
	 */
	private URI putBlobSegment(final String containerName,
			final String blobKey,
			final String segmentId,
			final File segmentFile,
			final int secondsToLive) throws BlobStoreException, IOException {

		// Hashed once before the loop, since every retry sends the same file.
		final String localMd5 = md5Hex(segmentFile);

		int retries = 0;
		URI blobURI = null;
		ClientResponse response = null;

		try {
			while (true) {
				blobURI = getBlobSegmentURI(containerName, blobKey, segmentId);

				Resource resource = resource(blobURI)
						.header(HEADER_CONTENT_TYPE, MediaType.APPLICATION_OCTET_STREAM)
						.header(HEADER_ETAG, localMd5);

				if (secondsToLive > 0) {
					resource = resource.header(HEADER_X_DELETE_AFTER, Integer.toString(secondsToLive));
				}

				LOGGER.info("Uploading blob segment: {}", blobURI);
				response = resource.put(segmentFile);

				if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) == 0) {
					break;
				} else {
					switch (response.getStatusCode()) {
						case HttpStatus.SC_NOT_FOUND:
							throw new BlobStoreException.ContainerNotFound(containerName);

						case HttpStatus.SC_REQUEST_TIMEOUT:
							retries++;
							if (retries <= 3) {
								LOGGER.warn("Retrying upload due to request timeout");
								continue;
							} else {
								handleErrorResponse(response);
							}
							break;

						case 422: // ETag (MD5) mismatch
							retries++;
							if (retries <= 3) {
								LOGGER.warn("Retrying upload due to ETag conflict");
								continue;
							} else {
								handleErrorResponse(response);
							}
							break;

						default:
							handleErrorResponse(response);
					}
				}

				consumeContentQuietly(response);
			}
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
		}

		LOGGER.trace("Created blob segment: {}", blobURI);

		return blobURI;
	}

	/**
	 * Deletes a blob and, when it is a manifest object, every segment under its manifest prefix. A
	 * missing blob returns quietly, and 404s on the single deletes are ignored. Segments go first
	 * and the manifest object last: the manifest header is the only way this method finds the
	 * segments, so after a failed segment delete the manifest is still there for a later attempt.
	 */
	protected void deleteBlob(final String containerName, final String blobKey) throws BlobStoreException {
		URI blobURI = null;
		ClientResponse response = null;

		String manifest = null;

		try {
			blobURI = getBlobURI(containerName, blobKey);

			response = resource(blobURI).head();
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				if (response.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
					return;
				} else {
					handleErrorResponse(response);
				}
			} else {
				manifest = response.getHeaders().getFirst(HEADER_X_OBJECT_MANIFEST);
			}

			// Releases the HEAD connection before the DELETE requests reassign response.
			consumeContentQuietly(response);

			if (null != manifest) {
				for (final URI segmentUri : listBlobSegmentURIs(manifest)) {
					response = resource(segmentUri).delete();
					if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
						if (response.getStatusCode() != HttpStatus.SC_NOT_FOUND) {
							handleErrorResponse(response);
						}
					}

					LOGGER.trace("Deleted blob segment: {}", segmentUri);
				}
			}

			response = resource(blobURI).delete();
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				if (response.getStatusCode() != HttpStatus.SC_NOT_FOUND) {
					handleErrorResponse(response);
				}
			}

			LOGGER.trace("Deleted blob: {}", blobURI);
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
		}
	}

	/**
	 * Splits a manifest "container/prefix" at its first slash and lists that container with
	 * Swift's path filter. "t1.docs.segments/abc/" lists container "t1.docs.segments" under
	 * "abc/". A manifest with no slash throws.
	 */
	final List<URI> listBlobSegmentURIs(final String manifest) throws BlobStoreException {
		final int slashPos = manifest.indexOf('/');
		if (-1 == slashPos) {
			throw new BlobStoreException("Bad manifest: " + manifest);
		}

		String manifestContainer = manifest.substring(0, slashPos);
		final String manifestPrefix = manifest.substring(slashPos + 1);

		final URI manifestUri = UriBuilder.fromUri(mAuthenticator.getStorageURL())
				.path("{manifestContainer}")
				.queryParam("path", manifestPrefix)
				.build(manifestContainer);

		final ObjectLister segments = new ObjectLister(manifestUri);

		final List<URI> result = new ArrayList<URI>();
		for (final JSONObject obj : segments) {
			final String name = (String) obj.get("name");
			// Names outside the prefix are logged and skipped, never returned for deletion.
			if (!name.startsWith(manifestPrefix)) {
				LOGGER.warn("Manifest prefix ({}) incorrectly matched to '{}'.", manifestPrefix, name);
				continue;
			}

			final URI segmentUri = UriBuilder.fromUri(mAuthenticator.getStorageURL())
					.path("{manifestContainer}/{segmentName}")
					.build(manifestContainer, name);

			result.add(segmentUri);
		}

		return result;
	}

	/**
	 * Swift joins the manifest's segments on GET. The body is decrypted when isEncrypted and then
	 * gunzipped when isCompressed. On success the response is left open because its body is the
	 * returned stream, so the caller must close that stream to release the connection.
	 */
	protected InputStream openBlob(final String containerName, final String blobKey, final boolean isCompressed,
			final boolean isEncrypted) throws BlobStoreException, IOException {

		URI blobURI = null;
		ClientResponse response = null;

		try {
			blobURI = getBlobURI(containerName, blobKey);
			response = resource(blobURI).get();

			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				if (response.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
					// No finally block consumes the response in this method, so the 404 body is
					// released here before throwing.
					consumeContentQuietly(response);
					throw new BlobStoreException.BlobNotFound(containerName, blobKey);
				} else {
					handleErrorResponse(response);
				}
			}

			LOGGER.trace("Opening blob: {}", blobURI);

			/*
			 * Decorate the stream so we can clean up the connection when it
			 * gets GC'd.
			 */
			InputStream stream = new FinalizerClosingInputStream(response.getEntity(InputStream.class));
			// Stays true until every wrapper is built. If the decryption setup or the gzip header
			// read in GzipCompressorInputStream's constructor throws, the finally closes the
			// stream and with it the connection.
			boolean closeStream = true;

			try {
				if (isEncrypted) {
					// Encrypted content cannot be read while crypto is disabled. This check fails
					// before any decryption is attempted.
					if (!getCrypto().isEnabled()) {
						throw new BlobStoreException.CryptoNotSupported();
					}

					try {
						stream = getCrypto().decrypt(stream);
					} catch (final CryptoException ex) {
						LOGGER.error("Failed to create decryption stream", ex);
						throw new BlobStoreException("Failed to create decryption stream", ex);
					}
				}

				if (isCompressed) {
					stream = new GzipCompressorInputStream(stream);
				}

				closeStream = false;
			} finally {
				if (closeStream) {
					IOUtils.closeQuietly(stream);
				}
			}

			return stream;
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		}
	}

	/**
	 * Sends a POST carrying the given metadata and an optional manifest header. Only the first
	 * value of each header name is sent. A Swift object POST replaces the custom metadata, so
	 * headers left out of metaHeaders do not survive on the object.
	 */
	protected void updateBlobHeaders(final String containerName,
			final String blobKey,
			final MultivaluedMap<String, String> metaHeaders,
			final String manifest) throws BlobStoreException {
		ClientResponse response = null;

		try {
			final URI blobURI = getBlobURI(containerName, blobKey);
			Resource res = resource(blobURI);

			for (final String headerName : metaHeaders.keySet()) {
				final String value = metaHeaders.getFirst(headerName);
				res = res.header(headerName, value);
			}

			if (null != manifest) {
				res = res.header(HEADER_X_OBJECT_MANIFEST, manifest);
			}

			response = res.post(null);
			if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
				if (response.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
					throw new BlobStoreException.BlobNotFound(containerName, blobKey);
				} else {
					handleErrorResponse(response);
				}
			}

			LOGGER.trace("Updated headers for blob: {}", blobURI);
		} catch (final ClientRuntimeException ex) {
			LOGGER.error("ClientRuntimeException caught", ex);
			final Throwable cause = ExceptionUtils.getRootCause(ex);
			if (null != cause) {
				throw new BlobStoreException(cause);
			} else {
				throw new BlobStoreException(ex);
			}
		} finally {
			consumeContentQuietly(response);
		}
	}

	/**
	 * Iterates every entry of a Swift JSON listing at the given URI. Pages are fetched on demand,
	 * and each page's last name is the marker for the next request. Each iterator() call starts a
	 * new walk. A non-2xx answer ends the walk quietly; malformed JSON and BlobStoreException come
	 * out as RuntimeException, since Iterator methods cannot throw checked exceptions.
	 */
	public class ObjectLister implements Iterable<JSONObject> {

		private final URI mContainerURI;

		public ObjectLister(final URI containerURI) {
			mContainerURI = containerURI;
		}

		@Override
		public Iterator<JSONObject> iterator() {
			return new MultiPageIter();
		}

		private final class MultiPageIter implements Iterator<JSONObject> {

			/**
			 * mNextMarker holds the last name seen. hasReturnedPage tells the first page apart
			 * from later ones for the repeat check in nextPage.
			 */
			private boolean mReachedEnd = false;
			private PageIter mCurrentPage = null;
			private String mNextMarker = null;
			private boolean hasReturnedPage = false;

			MultiPageIter() {
				// Pages are fetched lazily from hasNext().
			}

			/**
			 * Fetches the page after mNextMarker and makes it current. A non-2xx status, 204, an
			 * empty array or a repeat page returns false and sets mReachedEnd. For example, [a, b]
			 * sets marker b, marker=b returns [c] and sets marker c, and an empty answer then ends
			 * the walk.
			 */
			private boolean nextPage() {
				UriBuilder builder = UriBuilder.fromUri(mContainerURI);
				// The first request has no marker, so the walk starts at the beginning of the
				// listing.
				if (null != mNextMarker) {
					builder = builder.queryParam("marker", mNextMarker);
				}

				ClientResponse response = null;

				try {
					response = resource(builder.build()).get();
					if (response.getStatusType().getFamily().compareTo(Status.Family.SUCCESSFUL) != 0) {
						mReachedEnd = true;
						return false;
					} else if (response.getStatusCode() == HttpStatus.SC_NO_CONTENT
							|| response.getStatusCode() == HttpStatus.SC_NOT_FOUND) {
						mReachedEnd = true;
						return false;
					}

					final JSONArray jsonArr = JSONArray.parse(response.getEntity(String.class));
					if (jsonArr.size() <= 0) {
						mReachedEnd = true;
						return false;
					}

					final JSONObject lastElem = (JSONObject) jsonArr.get(jsonArr.size() - 1);
					final String previousMarker = mNextMarker;
					mNextMarker = (String) lastElem.get("name");

					// A single-item page that only repeats the previous marker is
					// treated as the end of the list, unless it is the first page.
					if (jsonArr.size() == 1 && hasReturnedPage && mNextMarker.equals(previousMarker)) {
						mReachedEnd = true;
						mCurrentPage = null;
						return false;
					} else {
						hasReturnedPage = true;
						mCurrentPage = new PageIter(jsonArr);
						return true;
					}
				} catch (final IOException ex) {
					LOGGER.error("IOException caught", ex);
					throw new RuntimeException("Malformed JSON response", ex);
				} catch (final BlobStoreException ex) {
					LOGGER.error("Failed to fetch next page", ex);
					throw new RuntimeException("Failed to fetch next page", ex);
				} finally {
					consumeContentQuietly(response);
				}
			}

			@Override
			public boolean hasNext() {
				// A new page is loaded only when the current one is used up. Once mReachedEnd is
				// set, no further requests are made.
				if (mReachedEnd) {
					return false;
				} else if (null == mCurrentPage || !mCurrentPage.hasNext()) {
					if (!nextPage()) {
						return false;
					}
				}

				return mCurrentPage.hasNext();
			}

			@Override
			public JSONObject next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}

				return mCurrentPage.next();
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		}

		/**
		 * Walks one page's JSON array and skips null entries. mNextIndex is the index of
		 * mNextEntry; it starts at -1 so the first pre-increment reads index 0.
		 */
		private final class PageIter implements Iterator<JSONObject> {

			private final JSONArray mContentArray;
			private int mNextIndex = -1;
			private JSONObject mNextEntry = null;

			PageIter(final JSONArray contentArray) {
				mContentArray = contentArray;
				// Preloads the first non-null entry so hasNext can answer without reading. [null,
				// x] leaves mNextIndex at 1 and mNextEntry as x.
				while (null == mNextEntry && ++mNextIndex < mContentArray.size()) {
					mNextEntry = (JSONObject) mContentArray.get(mNextIndex);
				}
			}

			@Override
			public boolean hasNext() {
				return (mNextIndex < mContentArray.size() && null != mNextEntry);
			}

			@Override
			public JSONObject next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}

				final JSONObject result = mNextEntry;
				mNextEntry = null;

				// Moves to the next non-null entry ahead of the following call. At the end of the
				// array mNextIndex equals the size, and hasNext turns false.
				while (null == mNextEntry && ++mNextIndex < mContentArray.size()) {
					mNextEntry = (JSONObject) mContentArray.get(mNextIndex);
				}

				return result;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}
		}
	}

	/**
	 * Turns listing entries into blobs by calling getBlob on each name. Every entry costs one HEAD
	 * request and may start a manifest repair. Entries whose blob no longer exists, where getBlob
	 * returns null, are skipped.
	 */
	private final class BlobLister implements Iterable<IBlob> {

		private final Iterable<JSONObject> mObjects;
		private final SwiftBlobContainer mContainer;

		public BlobLister(final Iterable<JSONObject> objects, final SwiftBlobContainer container) {
			mObjects = objects;
			mContainer = container;
		}

		@Override
		public Iterator<IBlob> iterator() {
			return new BlobIter();
		}

		private final class BlobIter implements Iterator<IBlob> {

			private final Iterator<JSONObject> mObjectIter;
			private IBlob mNextBlob = null;

			/**
			 * Looks one blob ahead. Building the iterator already fetches the first page and HEADs
			 * the first object, so hasNext never makes a request.
			 */
			BlobIter() {
				mObjectIter = mObjects.iterator();
				while (null == mNextBlob && mObjectIter.hasNext()) {
					final IBlob b = object2Blob(mObjectIter.next());
					if (null != b) {
						mNextBlob = b;
					}
				}
			}

			@Override
			public boolean hasNext() {
				return (null != mNextBlob);
			}

			@Override
			public IBlob next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}

				final IBlob nextBlob = mNextBlob;
				mNextBlob = null;

				while (null == mNextBlob && mObjectIter.hasNext()) {
					final IBlob b = object2Blob(mObjectIter.next());
					if (null != b) {
						mNextBlob = b;
					}
				}

				return nextBlob;
			}

			@Override
			public void remove() {
				throw new UnsupportedOperationException();
			}

			/**
			 * Wraps BlobStoreException in RuntimeException so it can pass through the Iterator
			 * methods.
			 */
			private IBlob object2Blob(final JSONObject obj) {
				try {
					final String blobKey = (String) obj.get("name");
					return getBlob(mContainer, blobKey);
				} catch (final BlobStoreException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
	}

	/**
	 * Points the blob's X-Object-Manifest header at the segments prefix, in the same format
	 * createBlob writes. The blob's metadata headers from getMetaHeaders are sent along because
	 * the object POST replaces custom metadata.
	 */
	protected final void repairBlobManifest(final SwiftBlob blob) throws BlobStoreException {
		String containerName = blob.getContainer().getName();
		String blobKey = blob.getKey();
		MultivaluedMap<String, String> metaHeaders = blob.getMetaHeaders();

		LOGGER.warn("Repairing manifest metadata for segmented blob '{}/{}'", containerName, blobKey);

		String manifest = String.format("%s.%s.segments/%s/", getTenantId(), containerName, blobKey);
		updateBlobHeaders(containerName, blobKey, metaHeaders, manifest);
	}

	/**
	 * Every request carries Connection: Keep-Alive and Accept: application/json. Swift picks JSON
	 * for listings from the Accept header, which is why ObjectLister and findBlobFilename can
	 * parse the body without a format=json parameter.
	 */
	final Resource resource(final URI uri) throws BlobStoreException {
		return mRestClient.resource(uri)
				.header(HEADER_CONNECTION, KEEP_ALIVE)
				.accept(MediaType.APPLICATION_JSON);
	}

	/**
	 * A user container is stored as "<tenantId>.<containerName>" under the storage URL, and
	 * tenants sharing one account are told apart by that prefix. Tenant "t1" with container "docs"
	 * gives <storage>/t1.docs.
	 */
	final URI getContainerURI(final String containerName) throws BlobStoreException {
		return UriBuilder.fromUri(mAuthenticator.getStorageURL())
				.path("{tenantId}.{containerName}")
				.build(getTenantId(), containerName);
	}

	/**
	 * The companion container "<tenantId>.<containerName>.segments" holds the segment objects.
	 */
	final URI getSegmentsContainerURI(final String containerName) throws BlobStoreException {
		return UriBuilder.fromUri(mAuthenticator.getStorageURL())
				.path("{tenantId}.{containerName}.segments")
				.build(getTenantId(), containerName);
	}

	final URI getBlobURI(final String containerName, final String blobKey) throws BlobStoreException {
		return UriBuilder.fromUri(mAuthenticator.getStorageURL())
				.path("{tenantId}.{containerName}/{blobKey}")
				.build(getTenantId(), containerName, blobKey);
	}

	/**
	 * A segment is stored as "<blobKey>/<segmentId>" in the segments container. The "<blobKey>/"
	 * part is the prefix a manifest points at.
	 */
	final URI getBlobSegmentURI(final String containerName, final String blobKey, final String segmentId)
			throws BlobStoreException {

		return UriBuilder.fromUri(mAuthenticator.getStorageURL())
				.path("{tenantId}.{containerName}.segments/{blobKey}/{segmentId}")
				.build(getTenantId(), containerName, blobKey, segmentId);
	}

	/**
	 * Always throws. The body is read only for the log, and the exception carries just the status
	 * code and reason phrase. Callers rely on this to stop after the call.
	 */
	private void handleErrorResponse(final ClientResponse response) throws BlobStoreException {
		final String errorBody = response.getEntity(String.class);

		LOGGER.error("Request to Swift failed [status={}, message={}]:\n{}",
				response.getStatusCode(),
				response.getMessage(),
				errorBody);

		throw new BlobStoreException("Request to Swift failed (status " + response.getStatusCode() + "): "
				+ response.getMessage());
	}

	/**
	 * Accepts null and swallows every exception, so calls from finally blocks never replace the
	 * exception already being thrown.
	 */
	private static void consumeContentQuietly(final ClientResponse response) {
		if (null != response) {
			try {
				response.consumeContent();
			} catch (final Exception ex) {
				// Exceptions thrown by consumeContent() are ignored.
			}
		}
	}

	/**
	 * Returns the file's MD5 as lowercase hex, the form Swift expects in an ETag.
	 */
	private static String md5Hex(final File f) throws IOException {
		final InputStream in = FileUtils.openInputStream(f);
		try {
			return DigestUtils.md5Hex(in);
		} finally {
			in.close();
		}
	}

	/**
	 * Reads "tenant.id" from the session of the Shiro subject bound to the current thread.
	 * Anything that builds a URI must therefore run on a thread that carries the caller's subject,
	 * which is why mExecutor uses SubjectAwareExecutorService.
	 */
	private static String getTenantId() {
		return SubjectHelper.getSessionAttribute(SecurityUtils.getSubject(), "tenant.id", String.class, true);
	}

	/**
	 * Calls the main createBlob with NO_TTL, so neither the segments nor the manifest get
	 * X-Delete-After.
	 */
	protected SwiftBlob createBlob(final SwiftBlobContainer container,
			final String key,
			final String filename,
			final String contentType,
			final InputStream contentStream,
			final boolean compress) throws BlobStoreException, IOException {

		return createBlob(container, key, filename, contentType, contentStream, compress, NO_TTL);
	}
}
