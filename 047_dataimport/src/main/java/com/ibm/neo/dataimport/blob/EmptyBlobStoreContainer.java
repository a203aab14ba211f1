/*
 * Implements a container around a single EmptyBlob made at construction: every get and create
 * overload returns that same instance, ignoring keys, names, streams and files, and iteration and
 * filename search both yield a one-element list holding it. The container reports that it does not
 * exist and does not support custom keys, and delete does nothing.
 */
package com.ibm.neo.dataimport.blob;

import com.ibm.neo.blobstore.BlobStoreException;
import com.ibm.neo.blobstore.IBlob;
import com.ibm.neo.blobstore.IBlobContainer;
import com.ibm.neo.blobstore.IBlobStore;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EmptyBlobStoreContainer implements IBlobContainer {

	EmptyBlobStore store;
	String name;
	/**
	 * Holds the one blob added in the constructor; findFilename returns this list itself, so a
	 * caller that modifies the result changes what iterator later yields.
	 */
	final List<IBlob> blobs = new ArrayList<IBlob>();
	EmptyBlob blob;

	public EmptyBlobStoreContainer(EmptyBlobStore store, String name) {
		// The blob is built before store and name are set, which works because EmptyBlob only
		// keeps this reference and reads the store later through getStore.
		this.blob = new EmptyBlob(this);
		this.store = store;
		this.name = name;
		blobs.add(blob);
	}

	public IBlobStore getStore() {
		return store;
	}

	@Override
	public String getName() {
		return name;
	}

	public boolean exists() throws BlobStoreException {
		return false;
	}

	public boolean supportsCustomBlobKeys() {
		return false;
	}

	public Iterator<IBlob> iterator() {
		return blobs.iterator();
	}

	/**
	 * Any key, including an unknown one, yields the shared blob rather than null.
	 */
	@Override
	public IBlob get(String key) throws BlobStoreException {
		return create();
	}

	public List<IBlob> findFilename(String filename) throws BlobStoreException {
		return blobs;
	}

	/**
	 * The content stream is never read or closed here, so the caller keeps ownership of it.
	 */
	public IBlob create(String filename, String contentType, InputStream contentStream)
			throws BlobStoreException, IOException {
		return create();
	}

	@Override
	public IBlob create(String filename, String contentType, InputStream contentStream, boolean compress)
			throws BlobStoreException, IOException {
		return create();
	}

	public IBlob create(String filename, String contentType, InputStream contentStream, boolean compress,
			int secondsToLive) throws BlobStoreException, IOException {
		return create();
	}

	public IBlob create(String key, String filename, String contentType, InputStream contentStream)
			throws BlobStoreException, IOException {
		return create();
	}

	public IBlob create(String key, String filename, String contentType, InputStream contentStream, boolean compress)
			throws BlobStoreException, IOException {
		return create();
	}

	public IBlob create(String key, String filename, String contentType, InputStream contentStream, boolean compress,
			int secondsToLive) throws BlobStoreException, IOException {
		return create();
	}

	public IBlob create(String filename, String contentType, File contentFile, boolean compress)
			throws BlobStoreException, IOException {
		return create();
	}

	public IBlob create(String key, String filename, String contentType, File contentFile, boolean compress)
			throws BlobStoreException, IOException {
		return create();
	}

	/**
	 * Single return point for all overloads, so every blob handed out is the same object.
	 */
	private IBlob create() {
		return blob;
	}

	@Override
	public void delete(String key) throws BlobStoreException {

	}

}
