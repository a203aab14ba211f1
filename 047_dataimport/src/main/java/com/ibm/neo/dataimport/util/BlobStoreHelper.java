/*
 * Runs blob store operations on a named container, such as the import uploads or sheets
 * containers, under another tenant's identity. Each static method wraps its work in a Callable and
 * hands it to ImpersonationHelper.callAsTenant. It then rethrows a BlobStoreException as is and
 * wraps any other failure in one that names the tenant. ProxyBlob copies a blob's properties and
 * metadata while impersonated, so they can be read later without impersonation. It keeps the
 * access control service, account and tenant so it can impersonate again when the content is
 * opened or removed.
 */
package com.ibm.neo.dataimport.util;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;
import com.ibm.neo.security.AccessControlService;
import com.ibm.neo.security.ImpersonationHelper;
import com.ibm.neo.security.nodel.Account;
import com.ibm.neo.security.nodel.Tenant;

import java.io.IOException;
import java.io.InputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

public class BlobStoreHelper {

	public static final String UPLOADS_CONTAINER_NAME = "import.uploads-fs";
	private static final String SHEETS_CONTAINER_NAME = "import.sheets-fs";

	public static IBlobContainer getUploadsContainer(IBlobStore blobStore) throws BlobStoreException {
		return blobStore.getContainer(UPLOADS_CONTAINER_NAME, true);
	}

	public static IBlobContainer getSheetsContainer(IBlobStore blobStore) throws BlobStoreException {
		return blobStore.getContainer(SHEETS_CONTAINER_NAME, true);
	}

	public static String createBlobAsTenant(final IBlobStore blobStore, AccessControlService acs, Account account, Tenant tenant,
			final String containerName, final String filename, final InputStream contentStream, final String contentType, final boolean compress) throws BlobStoreException {

		// The container is resolved inside the callable, so the lookup, the write and the returned
		// key all happen as the impersonated tenant.
		Callable<String> callable = new Callable<String>() {
			@Override
			public String call() throws Exception {
				return blobStore.getContainer(containerName, true).create(filename, contentType, contentStream, compress).getKey();
			}
		};

		try {
			// Catching Throwable also turns errors and runtime exceptions into BlobStoreException,
			// so callers handle a single exception type.
			return ImpersonationHelper.callAsTenant(acs, account, tenant, callable);
		}
		catch (Throwable e) {
			if (e instanceof BlobStoreException) {
				throw (BlobStoreException) e;
			}
			throw new BlobStoreException("Exception creating a blob as impersonated tenant " + tenant.getId().getIdentifier() + ".", e);
		}
	}

	public static InputStream openBlobAsTenant(final IBlobStore blobStore, AccessControlService acs, Account account, Tenant tenant,
			final String containerName, final String blobId) throws BlobStoreException {

		Callable<InputStream> callable = new Callable<InputStream>() {
			@Override
			public InputStream call() throws Exception {
				IBlob blob = blobStore.getContainer(containerName, true).get(blobId);
				// A missing blob yields null rather than an exception, so callers must check the
				// result.
				if (blob == null) {
					return null;
				}
				// Only the opening happens under impersonation; the caller reads the stream after
				// callAsTenant has returned.
				return blob.open();
			}
		};

		try {
			return ImpersonationHelper.callAsTenant(acs, account, tenant, callable);
		}
		catch (Throwable e) {
			if (e instanceof BlobStoreException) {
				throw (BlobStoreException) e;
			}
			throw new BlobStoreException("Exception getting or opening blob " + blobId + " as impersonated tenant " + tenant.getId().getIdentifier() + ".", e);
		}
	}

	public static ProxyBlob getProxyBlobAsTenant(final IBlobStore blobStore, final AccessControlService acs, final Account account, final Tenant tenant,
			final String containerName, final String blobId) throws BlobStoreException {

		Callable<ProxyBlob> callable = new Callable<ProxyBlob>() {
			@Override
			public ProxyBlob call() throws Exception {
				IBlob blob = blobStore.getContainer(containerName, true).get(blobId);
				if (blob == null) {
					return null;
				}
				// The ProxyBlob is built inside the callable because its constructor reads the
				// blob's properties and metadata, so those reads also run as the tenant.
				return new ProxyBlob(blob, acs, account, tenant);
			}
		};

		try {
			return ImpersonationHelper.callAsTenant(acs, account, tenant, callable);
		}
		catch (Throwable e) {
			if (e instanceof BlobStoreException) {
				throw (BlobStoreException) e;
			}
			throw new BlobStoreException("Exception getting or opening blob " + blobId + " as impersonated tenant " + tenant.getId().getIdentifier() + ".", e);
		}
	}

	public static void deleteBlobAsTenant(final IBlobStore blobStore, final AccessControlService acs, Account account, Tenant tenant,
			final String containerName, final String blobId) throws BlobStoreException {

		Callable<Void> callable = new Callable<Void>() {
			@Override
			public Void call() throws Exception {
				// A Void callable must return null. Nothing from the delete is passed back to the
				// caller.
				blobStore.getContainer(containerName, true).delete(blobId);
				return null;
			}
		};

		try {
			ImpersonationHelper.callAsTenant(acs, account, tenant, callable);
		}
		catch (Throwable e) {
			if (e instanceof BlobStoreException) {
				throw (BlobStoreException) e;
			}
			throw new BlobStoreException("Exception getting blob " + blobId + " as impersonated tenant " + tenant.getId().getIdentifier() + ".", e);
		}
	}

	/**
	 * A detached view of a blob: its properties are fixed at construction, while opening and
	 * removing go back to the source blob under the saved identity.
	 */
	public static class ProxyBlob {

		private final IBlob source;

		private AccessControlService acs;
		private Account account;
		private Tenant tenant;

		private String key;
		private String filename;
		private String contentType;
		private long contentLength;
		private byte[] iv;
		private boolean compressed;
		private boolean encrypted;
		private Date creationTime;
		private Map<String, Object> metadata;

		/**
		 * Private, so instances come only from getProxyBlobAsTenant, where the reads below run
		 * impersonated.
		 */
		private ProxyBlob(IBlob source, AccessControlService acs, Account account, Tenant tenant) throws BlobStoreException {
			this.source = source;

			this.acs = acs;
			this.account = account;
			this.tenant = tenant;

			this.key = source.getKey();
			this.filename = source.getFilename();
			this.contentType = source.getContentType();
			this.contentLength = source.getContentLength();
			this.compressed = source.isCompressed();
			this.encrypted = source.isEncrypted();
			this.creationTime = source.getCreationTime();

			// Metadata is copied into a new map, so lookups never touch the source blob.
			// getMetadataKeys exposes this map's own key set, so removing a key there also drops
			// its value.
			this.metadata = new HashMap<String, Object>();
			for (String key : source.getMetadataKeys()) {
				metadata.put(key, source.getMetadataValue(key));
			}
		}

		public String getKey() {
			return key;
		}

		public String getFilename() {
			return filename;
		}

		public String getContentType() {
			return contentType;
		}

		public long getContentLength() {
			return contentLength;
		}

		public byte[] getIv() {
			return iv;
		}

		public boolean isCompressed() {
			return compressed;
		}

		public boolean isEncrypted() {
			return encrypted;
		}

		public Date getCreationTime() {
			return creationTime;
		}

		public Set<String> getMetadataKeys() {
			return metadata.keySet();
		}

		public Object getMetadataValue(String key) {
			return metadata.get(key);
		}

		/**
		 * Each call opens the source blob again under impersonation.
		 */
		public InputStream openBlob() throws BlobStoreException, IOException {
			return impersonateAndHandle(new Callable<InputStream>() {
				@Override
				public InputStream call() throws Exception {
					return source.open();
				}
			});
		}

		public void remove() throws BlobStoreException, IOException {
			impersonateAndHandle(new Callable<Void>() {
				@Override
				public Void call() throws Exception {
					source.remove();
					return null;
				}
			});
		}

		/**
		 * BlobStoreException and IOException pass through unchanged to match the throws clause.
		 * Any other failure, including runtime exceptions, is wrapped in a BlobStoreException.
		 */
		private <T> T impersonateAndHandle(Callable<T> callable) throws BlobStoreException, IOException {
			try {
				return ImpersonationHelper.callAsTenant(acs, account, tenant, callable);
			}
			catch (BlobStoreException e) {
				throw e;
			}
			catch (IOException e) {
				throw e;
			}
			catch (Throwable e) {
				throw new BlobStoreException(e);
			}
		}
	}
}
