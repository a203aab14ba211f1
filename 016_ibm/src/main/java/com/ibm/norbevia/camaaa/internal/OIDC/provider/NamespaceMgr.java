/*
 * Keeps one process-wide map from namespace ID to Namespace, created lazily by the first
 * getInstance call. Registering an existing ID replaces the earlier Namespace. destroy drops the
 * singleton, so the next getInstance starts with an empty map.
 */
package com.ibm.norbevia.camaaa.internal.OIDC.provider;

import java.util.HashMap;
import java.util.Map;

public class NamespaceMgr {

	private static NamespaceMgr nsMgr;
	private static final Object lock = new Object();

	private Map<String, Namespace> nsMap = new HashMap<String, Namespace>();
	
	/**
	 * <p>returns the Namespace Manager singleton.
	 * 
	 * @return {@link NamespaceMgr}
	 */
	public static NamespaceMgr getInstance() {
		if (nsMgr == null) {
			synchronized (lock)
			{
				if (nsMgr == null){
					nsMgr = new NamespaceMgr();
				}
			}
			
		}
		return nsMgr;
	}
	
	static void destroy() {
		synchronized (lock)
		{
			if (nsMgr != null) {
				nsMgr = null;
			}
		}
	}
	
	private NamespaceMgr() {
	}
	
	public Namespace getNamespaceForID (String theNsId) {
		return nsMap.get(theNsId);
	}
	
	public void registerNamespaceForID (String theNsId, Namespace theNs) {
		nsMap.put(theNsId, theNs);
	}

}
