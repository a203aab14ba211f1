/*
 * Pairs a hierarchy with a projected flag, both fixed at construction; sets of these are passed to
 * IJoinAdvisor when it suggests joins.
 */
package com.ibm.norbevia.aurora.api.smarts;

import com.ibm.norbevia.aurora.api.model.IHierarchy;

public class JoinItem {
	private final IHierarchy mHierarchy;
	private final boolean mProjected;

	public JoinItem(IHierarchy hierarchy, boolean projected) {
		this.mHierarchy = hierarchy;
		this.mProjected = projected;
	}

	/**
	 * @return the hierarchy
	 */
	public IHierarchy getHierarchy() {
		return mHierarchy;
	}

	/**
	 * @return the projected
	 */
	public boolean isProjected() {
		return mProjected;
	}
	
}
