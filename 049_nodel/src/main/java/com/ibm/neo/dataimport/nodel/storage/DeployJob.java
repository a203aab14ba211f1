/*
 * Records a deployment that links a tenant, a dataset and a database by their IONObjectIds,
 * together with the time it was created and the time it was validated. encodeION and decodeION
 * call the superclass's versions first, then move all five values to and from the KEY_ entries.
 * equals and hashCode compare the same five values plus the superclass's result.
 */
package com.ibm.neo.dataimport.nodel.storage;

import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DeployJob extends Nobject {
	public static final String	KEY_TENANT_ID		= "tenant-id";
	public static final String	KEY_DATASET_ID		= "dataset-id";
	public static final String	KEY_DATABASE_ID		= "database-id";
	public static final String	KEY_CREATED_DATE	= "created-date";
	public static final String	KEY_VALIDATED_DATE	= "validated-date";

	private IONObjectId			mTenantId;
	private IONObjectId			mDatasetId;
	private IONObjectId			mDatabaseId;
	/**
	 * Date is mutable, and the getter and setter pass the same instance through, so changing a
	 * returned Date changes this job's state and its hash code.
	 */
	private Date				mCreatedDate;
	private Date				mValidatedDate;

	public DeployJob() {
	}

	public IONObjectId getTenantId() {
		return mTenantId;
	}

	public void setTenantId(IONObjectId tenantId) {
		mTenantId = tenantId;
	}

	public IONObjectId getDatasetId() {
		return mDatasetId;
	}

	public void setDatasetId(IONObjectId datasetId) {
		mDatasetId = datasetId;
	}

	public IONObjectId getDatabaseId() {
		return mDatabaseId;
	}

	public void setDatabaseId(IONObjectId databaseId) {
		mDatabaseId = databaseId;
	}

	public Date getCreatedDate() {
		return mCreatedDate;
	}

	public void setCreatedDate(Date createdDate) {
		mCreatedDate = createdDate;
	}

	public Date getValidatedDate() {
		return mValidatedDate;
	}

	public void setValidatedDate(Date validatedDate) {
		mValidatedDate = validatedDate;
	}

	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		ionObj.put(KEY_TENANT_ID, mTenantId);
		ionObj.put(KEY_DATASET_ID, mDatasetId);
		ionObj.put(KEY_DATABASE_ID, mDatabaseId);
		ionObj.put(KEY_CREATED_DATE, mCreatedDate);
		ionObj.put(KEY_VALIDATED_DATE, mValidatedDate);
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		// IDs and dates are read with the typed getIONObjectId and getDate, so the fields come
		// back as the same types that encodeION put in.
		mTenantId				= ionObj.getIONObjectId(KEY_TENANT_ID);
		mDatasetId				= ionObj.getIONObjectId(KEY_DATASET_ID);
		mDatabaseId				= ionObj.getIONObjectId(KEY_DATABASE_ID);
		mCreatedDate			= ionObj.getDate(KEY_CREATED_DATE);
		mValidatedDate			= ionObj.getDate(KEY_VALIDATED_DATE);
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof DeployJob)) return false;

		DeployJob other = (DeployJob)o;

		// Compares the fields directly; the fields match those in hashCode, so equal jobs get
		// equal hash codes.
		return new EqualsBuilder() //
				.appendSuper(super.equals(o)) //
				.append(this.mTenantId		, other.mTenantId) //
				.append(this.mDatasetId		, other.mDatasetId) //
				.append(this.mDatabaseId	, other.mDatabaseId) //
				.append(this.mCreatedDate	, other.mCreatedDate) //
				.append(this.mValidatedDate	, other.mValidatedDate) //
				.isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder() //
				.appendSuper(super.hashCode()) //
				.append(mTenantId) //
				.append(mDatasetId) //
				.append(mDatabaseId) //
				.append(mCreatedDate) //
				.append(mValidatedDate) //
				.toHashCode();
	}
}
