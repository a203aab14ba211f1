/*
 * Pairs a business area with a float applicability rate, and the nested comparator orders such
 * pairs by ascending rate, so sorting with it puts the least applicable area first.
 */
package com.ibm.norbevia.smd.kb;

import java.util.Comparator;

final public class BusinessAreaApplicability
{
	static class BAAComparator implements Comparator<BusinessAreaApplicability>
	{
		@Override
		public int compare(BusinessAreaApplicability first, BusinessAreaApplicability second) 
		{
			// Equal rates give 0, and so does a NaN rate, because both comparisons are then false.
			if( first.mRate < second.mRate )
				return -1;
			else if(  first.mRate > second.mRate )
				return 1;
			else
				return 0;
		}
	}
	
	BusinessAreaApplicability( BusinessArea ba, float rate )
	{
		mArea = ba;
		mRate = rate;
	}
	
	private float mRate = 0.0f;
	
	private BusinessArea mArea;
	public BusinessArea getArea()
	{
		return mArea;
	}
	
	public float getApplicability()
	{
		return mRate;
	}

	@Override
	public String toString()
	{
		StringBuilder sb = new StringBuilder();
		sb.append( "BusinessAreaApplicability[area=").append( mArea.getName() ).append(", rate=").append(mRate).append("]");
		
		return sb.toString();
	}
}
