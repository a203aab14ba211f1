/*
 * A single-method lookup interface, so callers can replace the RMI lookup by URI, for example in
 * tests.
 */
package com.ibm.norbevia.pdc.core.ehcache.rmi;

import java.net.MalformedURLException;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

/**
 * Decouples callers from java.rmi.Naming.lookup
 * 
 */
public interface RMINamingDelegate {

	public Object lookup(String rmiURI) throws MalformedURLException, RemoteException, NotBoundException;

}
