/*
 * Maps blob containers onto file buckets in the current tenant's database, fetched from the
 * persistence service on each call. A bucket named N is recognised by a collection named N plus
 * ".files". Listing, looking up, creating and dropping containers each start from that suffix
 * check, and each returned PSBlobContainer receives this store and its bucket. Persistence
 * failures are logged and rethrown as BlobStoreException.
 */
package com.ibm.neo.blobstore.ps;

import com.ibm.neo.blobstore.AbstractBlobStore;
import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.crypto.service.CryptoService;
import com.ibm.neo.persist.IDocumentDatabase;
import com.ibm.neo.persist.IFile;
import com.ibm.neo.persist.IFileBucket;
import com.ibm.neo.persist.PersistenceException;
import com.ibm.neo.persist.PersistenceService;
import com.ibm.neo.security.SubjectHelper;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.shiro.SecurityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PSBlobStore extends AbstractBlobStore {

    private static final Logger LOGGER = LoggerFactory.getLogger(PSBlobStore.class);
    
    /**
     * Suffix of the collection that marks a file bucket; the bucket name is the collection name
     * with it removed.
     */
    static final String DOT_FILES = ".files";
    
    private final PersistenceService mPS;

    PSBlobStore(Properties config, CryptoService crypto, PersistenceService ps) throws BlobStoreException {
        super(config, crypto);
        mPS = ps;
    }

    @Override
	public List<IBlobContainer> listContainers() throws BlobStoreException {
    	try {
    		List<IBlobContainer> containers = new ArrayList<IBlobContainer>();
    		
	    	IDocumentDatabase db = mPS.getTenantDatabase();
	    	
	    	for (String name : db.getCollectionNames()) {
	    		if (name.endsWith(DOT_FILES)) {
	    			// Strips the suffix, e.g. "images.files" has 12 characters, minus 6 leaves
	    			// "images".
	    			String bucketName = name.substring(0, name.length() - DOT_FILES.length());
	    			IFileBucket bucket = db.getFileBucket(bucketName);
	    			PSBlobContainer container = new PSBlobContainer(this, bucketName, bucket);
	    			containers.add(container);
	    		}
	    	}

	    	return containers;
    	}
        catch (PersistenceException ex) {
            LOGGER.error("PersistenceException caught", ex);
            throw new BlobStoreException(ex);
        }
	}

	@Override
	public IBlobContainer getContainer(String name, boolean create)
			throws BlobStoreException {
		try {
			IDocumentDatabase db = mPS.getTenantDatabase();
			IFileBucket bucket = null;
			// Existence is judged by the ".files" collection alone; when it is missing and create
			// is false the caller gets null rather than an exception.
			if (!db.collectionExists(name + DOT_FILES)) {
				if (!create) {
					return null;
				}
				
				/*
				 * Create the bucket by inserting and deleting a dummy file.
				 */
				bucket = db.getFileBucket(name);
				
				try {
										
					// The placeholder is empty and deleted at once, so a new container starts with
					// no blobs.
					ByteArrayInputStream emptyStream = new ByteArrayInputStream(new byte[0]);
					
					IFile dummyFile = bucket.createFile(
							emptyStream,
							"__dummy__",
							null);
					
					bucket.remove(dummyFile.getId());
						
				}
				catch (PersistenceException ex) {
		            LOGGER.error("PersistenceException caught", ex);
		            throw new BlobStoreException(ex);
		        }
			}
			else {
				bucket = db.getFileBucket(name);
			}
			
			return new PSBlobContainer(this, name, bucket);
		}
		catch (PersistenceException ex) {
			LOGGER.error("PersistenceException caught", ex);
			throw new BlobStoreException(ex);
		}
	}

	@Override
	public void removeContainer(String name) throws BlobStoreException {
		try {
			IDocumentDatabase db = mPS.getTenantDatabase();
			// Removing a container that does not exist does nothing and raises no error.
			if (db.collectionExists(name + DOT_FILES)) {
				IFileBucket bucket = db.getFileBucket(name);
				bucket.drop();
			}
		}
		catch (PersistenceException ex) {
			LOGGER.error("PersistenceException caught", ex);
			throw new BlobStoreException(ex);
		}
	}
	
	@Override
	public void shutdown() throws BlobStoreException {
		// Nothing to release
	}
	
    static String getTenantId() {
        // Reads the "tenant.id" attribute of the current Shiro subject's session as a String.
        return SubjectHelper.getSessionAttribute(SecurityUtils.getSubject(), "tenant.id", String.class, true);
    }

}
