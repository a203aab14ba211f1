/*
 * Holds optional sequence settings as public wrapper fields, each null until set.
 */
package com.ibm.norbevia.aurora.api.storage.data.tabular;

public final class SequenceParameters {
	
	public Long mStartWith = null;
	public Long mIncrementBy = null;
	public Long mMinValue = null;
	public Long mMaxValue = null;
	public Long mCache = null;
	public Boolean mCycle = null;

}
