/*
 * Wraps a CAMFactory so that each socket-creation call and the service-ID initialization report
 * CAMCryptoException as an IOException. Callers such as the RMI socket factory then handle only
 * IOException. Each method forwards its arguments unchanged.
 */
package com.ibm.norbevia.pdc.core.ehcache.rmi;

import com.norbevia.accman.jcam.crypto.CAMCryptoException;
import com.norbevia.accman.jcam.crypto.CAMFactory;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * Delegating class for com.norbevia.accman.jcam.crypto.CAMFactory.
 * Decouples users of CAMFactory from the exceptions it throws. 
 * 
 */
public class CAMFactoryDelegate {

	private CAMFactory camFactory;

	public CAMFactoryDelegate(CAMFactory camFactory) {
		this.camFactory = camFactory;
	}

	/**
	 * Keeps the CAMCryptoException as the cause, so its message and stack trace are still there
	 * when the IOException is logged.
	 */
	private IOException wrapCryptoException(CAMCryptoException e) {
		return new IOException(e);
	}

	public ServerSocket createMutualAuthServerSocket(int port) throws IOException {
		try {
			return camFactory.createMutualAuthServerSocket(port);
		} catch (CAMCryptoException e) {
			throw wrapCryptoException(e);
		}
	}

	/**
	 * enableSsl is passed straight through; the caller decides whether SSL is used.
	 */
	public Socket createSocket(String host, int port, boolean enableSsl) throws IOException {
		try {
			return camFactory.createSocket(host, port, enableSsl);
		} catch (CAMCryptoException e) {
			throw wrapCryptoException(e);
		}
	}

	public ServerSocket createServerSocket(int port, boolean enableSsl) throws IOException {
		try {
			return camFactory.createServerSocket(port, enableSsl);
		} catch (CAMCryptoException e) {
			throw wrapCryptoException(e);
		}
	}

	public void initializeWithServiceID(String id) throws IOException {
		try {
			camFactory.initializeWithServiceID(id);
		} catch (CAMCryptoException e) {
			throw wrapCryptoException(e);
		}
	}

}
