package com.ibm.norbevia.internal.annotations.schema;

import com.ibm.norbevia.internal.hts.schema.SchemaVersionUpdate;

import javax.persistence.EntityManagerFactory;

import org.xml.sax.XMLFilter;

/**
 * One step in a linked chain of schema updates, each pointing to the next.
 */
public abstract class SchemaVersionUpdateBase implements SchemaVersionUpdate{
	
	private EntityManagerFactory emf;
	protected int fromVersion;
	private int toVersion;
	private SchemaVersionUpdate nextUpdate;

	public SchemaVersionUpdateBase() {
		super();
	}
	
	public void setEntityManagerFactory(EntityManagerFactory emf) {
		this.emf = emf;
	}

	public void setVersions(int fromVersion, int toVersion) {
		this.fromVersion = fromVersion;
		this.toVersion = toVersion;
	}

	/**
	 * @return the emf
	 */
	protected EntityManagerFactory getEmf() {
		return emf;
	}

	/**
	 * @param emf the emf to set
	 */
	protected void setEmf(EntityManagerFactory emf) {
		this.emf = emf;
	}

	/**
	 * @return the fromVersion
	 */
	protected int getFromVersion() {
		return fromVersion;
	}

	/**
	 * @param fromVersion the fromVersion to set
	 */
	protected void setFromVersion(int fromVersion) {
		this.fromVersion = fromVersion;
	}

	/**
	 * @return the toVersion
	 */
	protected int getToVersion() {
		return toVersion;
	}

	/**
	 * @param toVersion the toVersion to set
	 */
	protected void setToVersion(int toVersion) {
		this.toVersion = toVersion;
	}


	/**
	 * @return the lastUpdate
	 */
	public SchemaVersionUpdate getLastUpdate() {
		// Follows nextUpdate links to the end; a loop in the chain would recurse without end.
		if(nextUpdate==null)
			return this;
		return nextUpdate.getLastUpdate();
	}


	/**
	 * @return the nextUpdate
	 */
	public SchemaVersionUpdate getNextUpdate() {
		return nextUpdate;
	}


	/**
	 * @param nextUpdate the nextUpdate to set
	 */
	public void setNextUpdate(SchemaVersionUpdate nextUpdate) {
		this.nextUpdate = nextUpdate;
	}

	/**
	 * Chains the deployment filters of this update and all following updates.
	 */
	public XMLFilter getDeploymentFilterChain() {
		// The first update's own filter is taken even when null, and is then the parent of the
		// next non-null filter.
		XMLFilter firstFilter = getDeploymentFilter();
		XMLFilter filterChain = firstFilter;
		SchemaVersionUpdate nextUpdate = getNextUpdate();
		while (nextUpdate != null) {
			XMLFilter nextFilter = nextUpdate.getDeploymentFilter();
			if (nextFilter != null) {
				// Each later filter reads from the one before it, so a document passes the updates
				// in chain order.
				nextFilter.setParent(filterChain);
				filterChain = nextFilter;
			}
			nextUpdate = nextUpdate.getNextUpdate();
		} 
		return filterChain;
	}

}
