/*
 * Defines a client request handler that also supplies the storage URL and auth token, with forced
 * renewal.
 */
package com.ibm.neo.blobstore.swift;

import com.ibm.neo.blobstore.BlobStoreException;

import java.net.URI;

import org.apache.wink.client.handlers.ClientHandler;

interface SwiftAuthenticator extends ClientHandler {
	public URI getStorageURL() throws BlobStoreException;
	public String getAuthToken() throws BlobStoreException;
	public void forceRenew() throws BlobStoreException;
}
