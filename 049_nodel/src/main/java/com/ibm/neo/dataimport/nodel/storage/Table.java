/*
 * Persistent record of one deployed table. It holds tenant, dataset and database ids, schema and
 * table name, the column list, organization, storage cost, lifecycle timestamps, deletion and
 * consistency flags, a drop attempt count and a version. encodeION writes each field under its
 * KEY_ constant and decodeION reads it back, filling any missing key with the default a new
 * instance starts with. The KEY_ strings are therefore the stored field names, and
 * StoragePersistence indexes on some of them. equals and hashCode cover every stored field except
 * storage cost.
 */
package com.ibm.neo.dataimport.nodel.storage;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Describes a table deployed to the backend data store.
 */
public class Table extends Nobject {

	/**
	 * Stored field names. Changing one changes where encodeION writes and decodeION reads. The
	 * tenant, dataset, database and table-name keys are also used in the table collection indexes.
	 */
	public static final String KEY_TENANT_ID = "tenant-id";

	public static final String KEY_DATASET_ID = "dataset-id";

	public static final String KEY_DATABASE_ID = "database-id";

	public static final String KEY_SCHEMA_NAME = "schema-name";

	public static final String KEY_TABLE_NAME = "table-name";

	public static final String KEY_COLUMNS = "columns";

	public static final String KEY_ORGANIZED_BY = "organized-by";

	public static final String KEY_STORAGE_COST = "storage-cost";

	public static final String KEY_CREATED_TIME = "created-time";

	public static final String KEY_LAST_ACCESS_TIME = "last-access-time";

	public static final String KEY_LAST_VALIDATED_TIME = "last-validated-time";
	
	public static final String KEY_DELETED = "deleted";

	public static final String KEY_INCONSISTENT = "inconsistent";
	
	public static final String KEY_DROP_ATTEMPTS = "drop-attempts";

	public static final String KEY_VERSION = "version";
	
	public static final String EXT_KEY_SKIP_DROP = "skip-drop";
	
	private IONObjectId mTenantId;

	private IONObjectId mDatasetId;

	private IONObjectId mDatabaseId;

	private String mSchemaName;

	private String mTableName;

	/**
	 * Final and created once: decodeION refills this same list, and getColumns hands it out for
	 * callers to read or modify.
	 */
	private final List<Column> mColumns = new ArrayList<Column>();

	/**
	 * Not null by default, and the setter and a missing key on decode both fall back to DEFAULT;
	 * encodeION calls externalName on it.
	 */
	private EOrganizedBy mOrganizedBy = EOrganizedBy.DEFAULT;

	/**
	 * These defaults match the ones decodeION passes for missing keys: cost 1.0, times at the
	 * epoch (new Date(0)), flags false and counters 0.
	 */
	private double mStorageCost = 1.0;

	private Date mCreatedTime = new Date(0);

	private Date mLastAccessTime = new Date(0);

	private Date mLastValidatedTime = new Date(0);

	private boolean mDeleted = false;

	private boolean mInconsistent = false;
	
	private int mDropAttempts = 0;

	private int mVersion = 0;

	public IONObjectId getTenantId() {
		return mTenantId;
	}

	public void setTenantId(IONObjectId tenantId) {
		this.mTenantId = tenantId;
	}

	public IONObjectId getDatasetId() {
		return mDatasetId;
	}

	public void setDatasetId(IONObjectId datasetId) {
		this.mDatasetId = datasetId;
	}

	public IONObjectId getDatabaseId() {
		return mDatabaseId;
	}

	public void setDatabaseId(IONObjectId databaseId) {
		this.mDatabaseId = databaseId;
	}

	public String getSchemaName() {
		return mSchemaName;
	}

	public void setSchemaName(String schemaName) {
		this.mSchemaName = schemaName;
	}

	public String getTableName() {
		return mTableName;
	}

	public void setTableName(String tableName) {
		this.mTableName = tableName;
	}

	public Date getCreatedTime() {
		return mCreatedTime;
	}

	public void setCreatedTime(Date createdTime) {
		this.mCreatedTime = createdTime;
	}

	public Date getLastAccessTime() {
		return mLastAccessTime;
	}

	public void setLastAccessTime(Date lastAccessTime) {
		this.mLastAccessTime = lastAccessTime;
	}

	public Date getLastValidatedTime() {
		return mLastValidatedTime;
	}

	public void setLastValidatedTime(Date lastValidatedTime) {
		mLastValidatedTime = lastValidatedTime;
	}

	public boolean isDeleted() {
		return mDeleted;
	}

	public void setDeleted(boolean isDeleted) {
		this.mDeleted = isDeleted;
	}

	public boolean isInconsistent() {
		return mInconsistent;
	}
	
	public void setInconsistent(boolean isInconsistent) {
		this.mInconsistent = isInconsistent;
	}
	
	public int getDropAttempts() {
		return mDropAttempts;
	}
	
	public void setDropAttempts(int dropAttempts) {
		this.mDropAttempts = dropAttempts;
	}
	
	/**
	 * Returns the live list, not a copy, so columns added through it are written by the next
	 * encodeION and take part in equals and hashCode.
	 */
	public List<Column> getColumns() {
		return mColumns;
	}

	public EOrganizedBy getOrganizedBy() {
		// A null field reads as DEFAULT, so callers never get null.
		if (null == mOrganizedBy) {
			return EOrganizedBy.DEFAULT;
		} else {
			return mOrganizedBy;
		}
	}

	public void setOrganizedBy(EOrganizedBy organizedBy) {
		if(null == organizedBy) {
			mOrganizedBy = EOrganizedBy.DEFAULT;
		} else {
			mOrganizedBy = organizedBy;
		}
	}

	public double getStorageCost() {
		return mStorageCost;
	}

	public void setStorageCost(double storageCost) {
		mStorageCost = storageCost;
	}

	public int getVersion() {
		return mVersion;
	}

	public void setVersion(int version) {
		this.mVersion = version;
	}

	/**
	 * Linear scan that returns the first column whose name equals the argument exactly
	 * (case-sensitive), or null when none matches.
	 */
	public Column getColumnByName(String columnName) {
		for (Column c : mColumns) {
			if (c.getColumnName().equals(columnName))
				return c;
		}
		return null;
	}

	/**
	 * Columns with no data item name are skipped and a null argument matches nothing, so both
	 * cases return null rather than throwing.
	 */
	public Column getColumnByDataItemName(String dataItemName) {
		for (Column c : mColumns) {
			if (null != c.getDataItemName()
					&& c.getDataItemName().equals(dataItemName))
				return c;
		}
		return null;
	}

	@Override
	public void encodeION(IONObject ionObj) {
		// The base class encodes its own fields first; the Table keys are then added to the same
		// object.
		super.encodeION(ionObj);
		ionObj.put(KEY_TENANT_ID, mTenantId);
		ionObj.put(KEY_DATASET_ID, mDatasetId);
		ionObj.put(KEY_DATABASE_ID, mDatabaseId);
		ionObj.put(KEY_SCHEMA_NAME, mSchemaName);
		ionObj.put(KEY_TABLE_NAME, mTableName);
		// Each Column is converted through IONHelper into an array element, in list order.
		ionObj.put(KEY_COLUMNS, IONHelper.toIONArray(mColumns));
		// Stored as the external name string, which decodeION maps back through fromExternalName.
		ionObj.put(KEY_ORGANIZED_BY, mOrganizedBy.externalName());
		ionObj.put(KEY_STORAGE_COST, mStorageCost);
		ionObj.put(KEY_CREATED_TIME, mCreatedTime);
		ionObj.put(KEY_LAST_ACCESS_TIME, mLastAccessTime);
		ionObj.put(KEY_LAST_VALIDATED_TIME, mLastValidatedTime);
		ionObj.put(KEY_DELETED, mDeleted);
		ionObj.put(KEY_INCONSISTENT, mInconsistent);
		ionObj.put(KEY_DROP_ATTEMPTS, mDropAttempts);
		ionObj.put(KEY_VERSION, mVersion);
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		mTenantId = ionObj.getIONObjectId(KEY_TENANT_ID);
		mDatasetId = ionObj.getIONObjectId(KEY_DATASET_ID);
		mDatabaseId = ionObj.getIONObjectId(KEY_DATABASE_ID);
		mSchemaName = ionObj.getString(KEY_SCHEMA_NAME);
		mTableName = ionObj.getString(KEY_TABLE_NAME);
		mStorageCost = ionObj.getDouble(KEY_STORAGE_COST, 1.0);
		mCreatedTime = ionObj.getDate(KEY_CREATED_TIME, new Date(0));
		mLastAccessTime = ionObj.getDate(KEY_LAST_ACCESS_TIME, new Date(0));
		mLastValidatedTime = ionObj.getDate(KEY_LAST_VALIDATED_TIME, new Date(0));
		mDeleted = ionObj.getBoolean(KEY_DELETED, false);
		mInconsistent = ionObj.getBoolean(KEY_INCONSISTENT, false);
		mDropAttempts = ionObj.getInt(KEY_DROP_ATTEMPTS, 0);
		mVersion = ionObj.getInt(KEY_VERSION, 0);
		// Clearing first makes decoding replace the columns instead of appending to those already
		// held, so decoding into a reused instance does not duplicate them.
		mColumns.clear();
		IONHelper.toCollection(ionObj.getIONArray(KEY_COLUMNS), mColumns,
				Column.class);

		// A document without this key decodes as DEFAULT, the same value a new instance has.
		if (ionObj.containsKey(KEY_ORGANIZED_BY)) {
			mOrganizedBy = EOrganizedBy.fromExternalName(ionObj
					.getString(KEY_ORGANIZED_BY));
		} else {
			mOrganizedBy = EOrganizedBy.DEFAULT;
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Table))
			return false;
		Table other = (Table) o;
		// Checks base class equality first, then compares field by field. Columns compare as
		// lists, so order matters and each pair uses Column's equals. Storage cost is not
		// compared, so two tables that differ only in cost are equal.
		return new EqualsBuilder().appendSuper(super.equals(o))
				.append(getTenantId(), other.getTenantId())
				.append(getDatasetId(), other.getDatasetId())
				.append(getDatabaseId(), other.getDatabaseId())
				.append(getSchemaName(), other.getSchemaName())
				.append(getTableName(), other.getTableName())
				.append(getCreatedTime(), other.getCreatedTime())
				.append(getLastAccessTime(), other.getLastAccessTime())
				.append(getLastValidatedTime(), other.getLastValidatedTime())
				.append(isDeleted(), other.isDeleted())
				.append(isInconsistent(), other.isInconsistent())
				.append(getDropAttempts(), other.getDropAttempts())
				.append(getColumns(), other.getColumns())
				.append(getOrganizedBy(), other.getOrganizedBy())
				.append(getVersion(), other.getVersion())
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same fields equals compares, with storage cost left out of both, so equal
		// tables produce equal hashes.
		return new HashCodeBuilder().appendSuper(super.hashCode())
				.append(getTenantId()).append(getDatasetId())
				.append(getDatabaseId()).append(getSchemaName())
				.append(getTableName()).append(getCreatedTime())
				.append(getLastAccessTime()).append(getLastValidatedTime())
				.append(isDeleted()).append(isInconsistent())
				.append(getDropAttempts())
				.append(getColumns()).append(getOrganizedBy())
				.append(getVersion())
				.toHashCode();
	}
}
