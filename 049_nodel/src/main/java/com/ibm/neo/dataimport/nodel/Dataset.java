package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONArray;
import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.ion.IONObjectId;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Persisted description of an imported dataset: its data items, deployment plans, groupings and
 * repair state. Unset dates default to the epoch, new Date(0).
 */
public class Dataset extends Nobject {

	public static final String KEY_DATA_SOURCE_ID = "data-source-id";
	public static final String KEY_NAME = "name";

	public static final String KEY_LABEL = "label";

	public static final String KEY_ROW_COUNT = "row-count";
	public static final String KEY_DATA_ITEMS = "data-items";
	public static final String KEY_PLAN = "plan";
	public static final String KEY_CREATED_TIME = "created-time";
	public static final String KEY_MODIFIED_TIME = "modified-time";
	public static final String KEY_LAST_ACCESS_TIME = "last-access-time";

	public static final String KEY_GROUPINGS = "groupings";
	public static final String KEY_STORAGE_COST = "storage-cost";
	public static final String KEY_REPAIR_NEEDED = "repair-needed";
	public static final String KEY_REPAIR_FAILURE_COUNT = "repair-failure-count";
	public static final String KEY_LAST_REPAIR_TIME = "last-repair-time";
	public static final String KEY_VERSION = "version";

	public static final String EXT_KEY_SKIP_DEPLOY = "skip-deploy";
	public static final String EXT_KEY_RELATED_ARTIFACTS = "related-artifacts";

	private IONObjectId mDataSourceId;
	private String mName;
	private String mLabel;
	private long mRowCount;
	/**
	 * The data-item and plan lists are final and returned live. decodeION clears and refills them
	 * in place, so references held by callers see the decoded contents.
	 */
	private final List<DataItem> mDataItems = new ArrayList<DataItem>();
	private final List<DeploymentPlan> mPlans = new ArrayList<DeploymentPlan>(1);
	private Date mCreatedTime = new Date(0);
	private Date mModifiedTime = new Date(0);
	private Date mLastAccessTime = new Date(0);

	private List<Grouping> mGroupings;
	private double mStorageCost = 1.0;
	private boolean mRepairNeeded = false;
	private int mRepairFailureCount = 0;
	private Date mLastRepairTime = new Date(0);
	private int mVersion = 0;

	public IONObjectId getDataSourceId() {
		return mDataSourceId;
	}

	public void setDataSourceId(IONObjectId dataSourceId) {
		mDataSourceId = dataSourceId;
	}

	/**
	 * Gets the name of the dataset.
	 * 
	 * @return the name
	 */
	public String getName() {
		return mName;
	}

	/**
	 * Sets the name of the dataset.
	 * 
	 * @param name
	 *            the name to set
	 */
	public void setName(String name) {
		mName = name;
	}

	/**
	 * Gets the label of the dataset. If the label is <code>null</code>, the label
	 * will be derived from the name.
	 * 
	 * @return the label
	 */
	public String getLabel() {
		if (this.mLabel == null) {
			mLabel = makeLabelFromName(getName());
		}
		return mLabel;
	}

	/**
	 * Sets the label of the dataset.
	 * 
	 * @param label
	 *            the label to set
	 */
	public void setLabel(String label) {
		mLabel = label;
	}

	/**
	 * Gets the current row count of the dataset.
	 * 
	 * @return the rowCount
	 */
	public long getRowCount() {
		return mRowCount;
	}

	/**
	 * Sets the row count of the dataset.
	 * 
	 * @param rowCount
	 *            the rowCount to set
	 */
	public void setRowCount(long rowCount) {
		mRowCount = rowCount;
	}

	/**
	 * Gets a live list of the data items in the dataset.
	 * 
	 * @return the dataItems
	 */
	public List<DataItem> getDataItems() {
		return mDataItems;
	}

	/**
	 * Returns the first item whose name equals the argument, or null when there is none. An item
	 * with a null name throws NullPointerException here.
	 */
	public DataItem findDataItem(String name) {
		DataItem result = null;
		if (null != mDataItems) {
			for (DataItem di : mDataItems) {
				if (di.getName().equals(name)) {
					result = di;
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Gets the first deployment plan from the list of plans.
	 * 
	 * @return the plan
	 * @see #getPlans()
	 */
	public DeploymentPlan getPlan() {
		return mPlans.get(0);
	}

	/**
	 * Gets a live reference to the deployment plans
	 * 
	 * @return the plans
	 */
	public List<DeploymentPlan> getPlans() {
		return mPlans;
	}

	/**
	 * Gets the list of groupings of this dataset.
	 * 
	 * @return the groupings
	 */
	public List<Grouping> getGroupings() {
		return mGroupings;
	}

	public void addGrouping(Grouping grouping) {
		if (mGroupings == null) {
			mGroupings = new ArrayList<Grouping>();
		}
		mGroupings.add(grouping);
	}

	/**
	 * Gets the created time of the dataset.
	 * 
	 * @return the createdTime
	 */
	public Date getCreatedTime() {
		return mCreatedTime;
	}

	/**
	 * Sets the created time of the dataset.
	 * 
	 * @param time
	 *            the createdTime to set
	 */
	public void setCreatedTime(Date time) {
		mCreatedTime = time;
	}

	/**
	 * Gets the last modified time of the dataset.
	 * 
	 * @return the modifiedTime
	 */
	public Date getModifiedTime() {
		return mModifiedTime;
	}

	/**
	 * Sets the last modified time of the dataset.
	 * 
	 * @param time
	 *            the modifiedTime to set
	 */
	public void setModifiedTime(Date time) {
		mModifiedTime = time;
	}

	/**
	 * Gets the last access time of the dataset.
	 * 
	 * @return the lastAccessTime
	 */
	public Date getLastAccessTime() {
		return mLastAccessTime;
	}

	/**
	 * Sets the last access time of the dataset.
	 * 
	 * @param time
	 *            the lastAccessTime to set
	 */
	public void setLastAccessTime(Date time) {
		mLastAccessTime = time;
	}

	/**
	 * Gets the relative cost of storing the data in this dataset.
	 * 
	 * @return the storageCost
	 */
	public double getStorageCost() {
		return mStorageCost;
	}

	/**
	 * Sets the relative cost of storing the data in this dataset.
	 * 
	 * @param storageCost
	 *            the storageCost to set
	 */
	public void setStorageCost(double storageCost) {
		mStorageCost = storageCost;
	}

	/**
	 * Indicates that the dataset's repair is needed.
	 * 
	 * @return the isRepairNeeded
	 */
	public boolean isRepairNeeded() {
		return mRepairNeeded;
	}

	/**
	 * Sets whether the dataset's repair is needed.
	 * 
	 * @param isRepairNeeded
	 *            the isRepairNeeded to set
	 */
	public void setRepairNeeded(boolean isRepairNeeded) {
		mRepairNeeded = isRepairNeeded;
	}

	/**
	 * Gets the number of failed repair attempts of this dataset.
	 * 
	 * @return the repairFailureCount
	 */
	public int getRepairFailureCount() {
		return mRepairFailureCount;
	}

	/**
	 * Sets the number of failed repair attempts of this dataset.
	 * 
	 * @param repairFailureCount
	 *            the repairFailureCount to set
	 */
	public void setRepairFailureCount(int repairFailureCount) {
		mRepairFailureCount = repairFailureCount;
	}

	/**
	 * Gets the last time this dataset attempted repair.
	 * 
	 * @return the lastRepairTime
	 */
	public Date getLastRepairTime() {
		return mLastRepairTime;
	}

	/**
	 * Sets the last time this dataset attempted repair.
	 * 
	 * @param lastRepairTime
	 *            the lastRepairTime to set
	 */
	public void setLastRepairTime(Date lastRepairTime) {
		mLastRepairTime = lastRepairTime;
	}

	/**
	 * Gets the content version of the dataset.
	 * 
	 * @return the version
	 */
	public int getVersion() {
		return mVersion;
	}

	/**
	 * Sets the content version of the dataset.
	 * 
	 * @param versionHash
	 *            the version to set
	 */
	public void setVersion(int versionHash) {
		mVersion = versionHash;
	}

	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		ionObj.put("data-source-id", mDataSourceId);
		ionObj.put("name", mName);
		ionObj.putIfNotNull("label", mLabel);
		ionObj.put("row-count", mRowCount);
		ionObj.put("data-items", IONHelper.toIONArray(mDataItems));
		// A single plan is stored as one object and several plans as an array. With no plans, the
		// "plan" key is left out. decodeION accepts both shapes.
		if (mPlans.size() == 1) {
			ionObj.put("plan", IONHelper.toION(mPlans.get(0)));
		} else if (mPlans.size() > 1) {
			ionObj.put("plan", IONHelper.toION(mPlans));
		}
		ionObj.put("created-time", mCreatedTime);
		ionObj.put("modified-time", mModifiedTime);
		ionObj.put("last-access-time", mLastAccessTime);
		ionObj.put("storage-cost", mStorageCost);
		ionObj.put("repair-needed", mRepairNeeded);
		ionObj.put("repair-failure-count", mRepairFailureCount);
		ionObj.put("last-repair-time", mLastRepairTime);
		ionObj.put("version", mVersion);
		// Sorting the live list reorders it for callers too. Grouping must be Comparable. The
		// sorted order keeps the encoded output stable.
		if (mGroupings != null) {
			Collections.sort(mGroupings);
			ionObj.put("groupings", IONHelper.toIONArray(mGroupings));
		}
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		mDataSourceId = ionObj.getIONObjectId("data-source-id");
		mName = ionObj.getString("name");
		mLabel = ionObj.getString("label");
		mRowCount = ionObj.getLong("row-count", 0L);
		mCreatedTime = ionObj.getDate("created-time", new Date(0));
		mModifiedTime = ionObj.getDate("modified-time", new Date(0));
		mLastAccessTime = ionObj.getDate("last-access-time", new Date(0));
		mStorageCost = ionObj.getDouble("storage-cost", 1.0);
		mRepairNeeded = ionObj.getBoolean("repair-needed", false);
		mRepairFailureCount = ionObj.getInt("repair-failure-count", 0);
		mLastRepairTime = ionObj.getDate("last-repair-time", new Date(0));
		mVersion = ionObj.getInt("version", 0);
		// The lists are cleared before they are refilled, so decoding into a reused instance does
		// not append to the old contents.
		mDataItems.clear();
		IONHelper.toCollection(ionObj.getIONArray("data-items"), mDataItems, DataItem.class);
		mPlans.clear();
		// Any value that is neither an array nor an object, including a missing key, leaves the
		// plan list empty.
		Object planObj = ionObj.get("plan");
		if (planObj instanceof IONArray) {
			IONHelper.toCollection((IONArray) planObj, mPlans, DeploymentPlan.class);
		} else if (planObj instanceof IONObject) {
			mPlans.add(IONHelper.toPOJO((IONObject) planObj, DeploymentPlan.class));
		}
		// Without the key, mGroupings keeps its previous value; it is not reset to null.
		if (ionObj.containsKey("groupings")) {
			mGroupings = new ArrayList<Grouping>();
			IONHelper.toCollection(ionObj.getIONArray("groupings"), mGroupings, Grouping.class);
		}
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}

		if (!(object instanceof Dataset)) {
			return false;
		}

		// The label is left out of equals and hashCode, so datasets that differ only in label are
		// equal.
		Dataset other = (Dataset) object;
		return new EqualsBuilder()
				.appendSuper(super.equals(object))
				.append(getDataSourceId(), other.getDataSourceId()).append(getName(), other.getName())
				.append(getRowCount(), other.getRowCount()).append(getDataItems(), other.getDataItems())
				.append(getPlans(), other.getPlans()).append(getGroupings(), other.getGroupings())
				.append(getCreatedTime(), other.getCreatedTime())
				.append(getModifiedTime(), other.getModifiedTime())
				.append(getLastAccessTime(), other.getLastAccessTime())
				.append(getStorageCost(), other.getStorageCost()).append(isRepairNeeded(), other.isRepairNeeded())
				.append(getRepairFailureCount(), other.getRepairFailureCount())
				.append(getLastRepairTime(), other.getLastRepairTime()).append(getVersion(), other.getVersion())
				.isEquals();
	}

	@Override
	public int hashCode() {
		// getLastAccessTime is in equals but not here. That is allowed, because equal objects
		// still hash alike.
		return new HashCodeBuilder()
				.appendSuper(super.hashCode())
				.append(getDataSourceId()).append(getName()).append(getRowCount()).append(getDataItems())
				.append(getPlans()).append(getGroupings()).append(getCreatedTime()).append(getModifiedTime())
				.append(getStorageCost()).append(isRepairNeeded()).append(getRepairFailureCount())
				.append(getLastRepairTime()).append(getVersion()).toHashCode();
	}


	/**
	 * Worked examples: "sales.csv DSV" gives "sales", and "Book Workbook/Sheet1" gives "Sheet1"
	 * (the text after the last marker). Any other name is returned unchanged.
	 */
	private String makeLabelFromName(String name) {
		if (name == null) {
			return null;
		}

		final String DSV_MARKER = " DSV";
		final String CSV_EXTENSION = ".csv";
		final String EXCEL_MARKER = " Workbook/";

		if (name.endsWith(DSV_MARKER)) {
			// Chop off " DSV" for label.
			String label = name.substring(0, name.lastIndexOf(DSV_MARKER));

			// Also chop off ".csv" if it is present.
			if (label.endsWith(CSV_EXTENSION)) {
				label = label.substring(0, label.lastIndexOf(CSV_EXTENSION));
			}

			return label;
		}
		else if (name.contains(EXCEL_MARKER)) {
			// Take the sheet name following the workbook marker.
			return name.substring(name.lastIndexOf(EXCEL_MARKER) + EXCEL_MARKER.length(), name.length());
		}
		else {
			return name;
		}
	}
}
