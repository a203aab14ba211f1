/*
 * Default RMINamingDelegate. It resolves an RMI URI through java.rmi.Naming.lookup and passes that
 * call's exceptions on unchanged.
 */
package com.ibm.norbevia.pdc.core.ehcache.rmi;

import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;

public class DefaultRMINamingDelegate implements RMINamingDelegate {

	@Override
	public Object lookup(String rmiURI) throws MalformedURLException, RemoteException, NotBoundException {
		return Naming.lookup(rmiURI);
	}

}
