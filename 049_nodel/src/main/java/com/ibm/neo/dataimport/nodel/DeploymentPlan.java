/*
 * Bundles what a dataset deployment uses: a SheetInfo, an ordered list of deploy nodes, the first
 * data row and a CrossTabInfo, persisted as a Nobject. encodeION nests the sheet and crosstab
 * objects through IONHelper and writes the nodes as an array. decodeION rebuilds them from the
 * same keys. Dataset keeps one or more of these plans and stores them under its "plan" key.
 */
package com.ibm.neo.dataimport.nodel;

import com.ibm.neo.persist.ion.IONHelper;
import com.ibm.neo.persist.ion.IONObject;
import com.ibm.neo.persist.nobject.Nobject;

import java.util.LinkedList;
import java.util.List;

/**
 * A deployment plan holds the sheet info, deploy nodes, first data row and
 * crosstab info used to deploy a dataset.
 */
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class DeploymentPlan extends Nobject {

	private SheetInfo mSheetInfo;

	/**
	 * The default of 1 is also the fallback that decodeION uses when "first-data-row" is absent.
	 */
	private int mFirstDataRow = 1; // the first row to include as data

	/**
	 * The list is final and getDeployNodes returns it live, so nodes can be added through
	 * addDeployNode or through the returned list.
	 */
	private final List<Node> mDeployNodes = new LinkedList<Node>();

	/**
	 * Starts as a non-crosstab layout with all zero counts, so getCrossTabInfo returns an object
	 * even if nothing was set or decoded.
	 */
	private CrossTabInfo mCrossTabInfo = new CrossTabInfo();

	/**
	 * @return the crossTabInfo
	 */
	public CrossTabInfo getCrossTabInfo() {
		return mCrossTabInfo;
	}

	/**
	 * @param crossTabInfo
	 *            the crossTabInfo to set
	 */
	public void setCrossTabInfo(CrossTabInfo crossTabInfo) {
		this.mCrossTabInfo = crossTabInfo;
	}

	public SheetInfo getSheetInfo() {
		return mSheetInfo;
	}

	public void setSheetInfo(SheetInfo sheetInfo) {
		mSheetInfo = sheetInfo;
	}

	public void addDeployNode(Node node) {
		mDeployNodes.add(node);
	}

	public List<Node> getDeployNodes() {
		return mDeployNodes;
	}

	public int getFirstDataRow() {
		return mFirstDataRow;
	}

	public void setFirstDataRow(int firstDataRow) {
		mFirstDataRow = firstDataRow;
	}

	@Override
	public void encodeION(IONObject ionObj) {
		super.encodeION(ionObj);
		ionObj.put("sheet-info", IONHelper.toION(mSheetInfo));
		ionObj.put("deploy-nodes", IONHelper.toIONArray(mDeployNodes));
		ionObj.put("first-data-row", mFirstDataRow);
		ionObj.put("crosstab-info", IONHelper.toION(mCrossTabInfo));
	}

	@Override
	public void decodeION(IONObject ionObj) {
		super.decodeION(ionObj);
		mSheetInfo = IONHelper.toPOJO(ionObj.getIONObject("sheet-info"), SheetInfo.class);
		// Decoded nodes are added after any already in the list, keeping the stored order.
		IONHelper.toCollection(ionObj.getIONArray("deploy-nodes"), mDeployNodes, Node.class);
		mFirstDataRow = ionObj.getInt("first-data-row", 1);
		CrossTabInfo crossTabInfo = IONHelper.toPOJO(ionObj.getIONObject("crosstab-info"), CrossTabInfo.class);
		// If the conversion yields null, the existing CrossTabInfo is kept, so the field is not
		// replaced with null.
		if (null != crossTabInfo) {
			mCrossTabInfo = crossTabInfo;
		}
	}

	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}

		if (!(o instanceof DeploymentPlan)) {
			return false;
		}

		DeploymentPlan other = (DeploymentPlan) o;
		// The deploy node lists are compared with List equality, which depends on both the
		// elements and their order.
		return new EqualsBuilder()
				.appendSuper(super.equals(other)).append(getSheetInfo(), other.getSheetInfo())
				.append(getDeployNodes(), other.getDeployNodes()).append(getFirstDataRow(), other.getFirstDataRow())
				.append(getCrossTabInfo(), other.getCrossTabInfo()).isEquals();
	}

	public int hashCode() {
		return new HashCodeBuilder()
				.appendSuper(super.hashCode()).append(getSheetInfo()).append(getDeployNodes())
				.append(getFirstDataRow()).append(getCrossTabInfo()).toHashCode();
	}
}
