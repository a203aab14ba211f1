package com.ibm.norbevia.camaaa.internal.common.logging;

import com.ibm.norbevia.camaaa.internal.admin.soap.Namespace;
import com.ibm.norbevia.camaaa.internal.admin.soap.SearchPathImpl;
import com.ibm.norbevia.camaaa.internal.common.NamespaceManager;

import java.util.HashSet;
import java.util.Set;

/**
 * Manages tracking of dyed users.
 *
 */
public class DyeTraceManager implements DyeTraceManagerMBean {

	private static DyeTraceManager instance;
	private final HashSet<String> camIds;
	private final NamespaceManager namespaceManager;

	/**
	 * Constructor.
	 *
	 * @param theNamespaceManager
	 * 			-The manager to check for valid namespaces.
	 */
	public DyeTraceManager(NamespaceManager theNamespaceManager) {
		namespaceManager = theNamespaceManager;
		camIds = new HashSet<String>();
	}

	/**
	 * Get the singleton DyeTraceManager.
	 *
	 * @param theNamespaceManager
	 * 			-The namespace manager to check to make sure that users with cam ids containing invalid
	 * 			namespaces are not used.
	 * @return
	 * 			-This will return the singleton.
	 */
	public static synchronized DyeTraceManager getInstance(NamespaceManager theNamespaceManager) {
		// Only the namespace manager given on the first call is kept; later arguments are ignored.
		if (instance == null) {
			instance = new DyeTraceManager(theNamespaceManager);
		}
		return instance;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.DyeTraceManagerMBean#disableDyeTrace(java.lang.String)
	 */
	public void disableDyeTrace(String theUserCamId) {
		// The set is a plain HashSet with no locking, so concurrent MBean calls are not
		// coordinated.
		camIds.remove(theUserCamId);
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.DyeTraceManagerMBean#enableDyeTrace(java.lang.String)
	 */
	public void enableDyeTrace(String theUserCamId) {
		// we need to check that the namespace is valid before adding an id
		try {
			// A cam id that does not parse as a search path is dropped silently, as is one whose
			// namespace is unknown.
			SearchPathImpl searchPath = new SearchPathImpl(theUserCamId);
			Namespace namespace = namespaceManager.getNamespace(searchPath.getNamespaceID());
			if (namespace != null) {
				camIds.add(theUserCamId);
			}
		} catch (IllegalArgumentException e) {
			// Ignore it
		}

	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.DyeTraceManagerMBean#getDyeTracedUsers()
	 */
	public Set<String> getDyeTracedUsers() {
		// The live set is returned, so callers see later changes and can modify it directly.
		return camIds;
	}

	/* (non-Javadoc)
	 * @see com.ibm.cognos.camaaa.internal.common.logging.DyeTraceManagerMBean#resetDyeTracedUsers()
	 */
	public void resetDyeTracedUsers() {
		camIds.clear();
	}

}
