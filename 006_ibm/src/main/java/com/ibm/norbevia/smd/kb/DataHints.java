/*
 * Scores how well a data item matches the hints configured for it: groups of data patterns,
 * numeric ranges, a maximum distinct-value count and a regular expression. The package-level add
 * and set methods fill in the hints, and evaluateDataHints then runs the checks in a fixed order.
 * Any check that scores 1.0 ends the evaluation at once. Otherwise each later check that runs
 * replaces the earlier score. A result below zero means no hint applied, zero means failed, and a
 * positive value means passed with that strength; dataHintsResultAsString turns these into text.
 */
package com.ibm.norbevia.smd.kb;

import com.ibm.norbevia.aurora.api.model.IDataItem;
import com.ibm.norbevia.aurora.api.model.IDataItemStats;
import com.ibm.norbevia.aurora.api.model.datatype.IDataType;
import com.ibm.norbevia.aurora.api.model.value.IValue;
import com.ibm.norbevia.aurora.api.model.value.decor.IValueDecoration;
import com.ibm.norbevia.aurora.api.query.data.IValueIterator;
import com.ibm.norbevia.smd.analyzer.DataCollector;
import com.ibm.norbevia.smd.analyzer.DataItemExtension;
import com.ibm.norbevia.smd.analyzer.NominalDetector;
import com.ibm.norbevia.smd.utilities.SmdConfig;
import com.ibm.norbevia.smd.utilities.ToolBox;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

public class DataHints {
	/**
	 * Sentinel meaning no maximum distinct count has been set, so that check is skipped.
	 */
	private static final int UNDEFINED_DISTINCT_VAUE = -1;
	private static final int VALIDATE_REG_EXPRESSION_NUM_VALUES = SmdConfig.getInstance().getValue("dataHints", "maxDataValuesToCheckForRegExprMatch", 5);
	/**
	 * density values less than this threshold mean the column is not treated as non null
	 */
	public static final float NotNull_DENSITY_THRESHOLD     =  SmdConfig.getInstance().getValue("dataHints", "minDensityForNotNull", 0.9f);
	
	
	/**
	 * Each array is one group whose patterns must all hold; a data item passes if any one group
	 * passes.
	 */
	private List<KnowledgeBaseEnums.EDataPattern[]> mPatterns;
	private List<Range>	mRanges;
	static class Range {
		/**
		 * Unset bounds keep these defaults, so a range given only 'from' is open at the top. As a
		 * float, 2147483647 rounds to 2147483648.
		 */
		private float mFrom	=-2147483647; //minimum signed int
		private float mTo	=2147483647;
	}
	private int mMaxDistinctValuesCount	= UNDEFINED_DISTINCT_VAUE;
	private Pattern mRegExpPattern		= null; 
	
	private boolean hasPrimitiveDataType(IDataItem di) {
		IDataType dType=di.getDataType();
		return dType.isNumeric() || dType.isString() || dType.isTemporal();
	}

	public float evaluateDataHints(DataItemExtension dix) {
		IDataItem di=dix.getDataItem();
		
		float out = -1.0f; //default value. No data hints configured
		
		// Patterns are checked only for numeric, string or temporal items; for any other type the
		// score stays -1 unless a later check runs.
		if(mPatterns!=null && hasPrimitiveDataType(di)) {
			out = evaluatePatterns(dix);
			if(out==1.0f)
				return out;
		}
		
		// When the item has no rows, the range, distinct-count and regex checks are skipped, and
		// the pattern score (0) or -1 is returned.
		if(dix.getDataItem().getStats().totalCount()<=0) 
			return out;

		if(mRanges!=null){
			out = evaluateRanges(dix.getDataItem());
			if(out == 1.0f)
				return out;
		}
		
		if ( mMaxDistinctValuesCount != UNDEFINED_DISTINCT_VAUE ) {
			// For a numeric item that also has ranges configured, the distinct-count check is
			// skipped and the range score carries forward.
			if ( !dix.getDataItem().getDataType().isNumeric() || mRanges == null )
				out = evaluateDistinctCount(dix.getDataItem());
			if (out == 1.0f )
				return out;
		}
		
		if ( mRegExpPattern != null ) {
			// This result overwrites any earlier partial score. For example, a distinct-count
			// score of 0.4 followed by a regex miss gives 0.
			out = this.evaluateRegularExpression(dix);
		}
		
		return out;
	}
	
	/**
	 * returns 0.0f for the case when out of range
	 */
	private float evaluateDistinctCount(IDataItem di) {
		// Example: with a maximum of 10, 4 distinct values score 0.4, 10 score 1.0 and 11 score 0.
		if ( di.getStats().distinctCount() <= mMaxDistinctValuesCount ) {
			return (float)di.getStats().distinctCount() / mMaxDistinctValuesCount;
		}
		else {
			return 0.0f;
		}
	}

	/*
	 * returns 1 if any of the first sample values matches the regular expression
	 */
	private int evaluateRegularExpression(DataItemExtension dix){
		//only string values are matched
		if ( !dix.getDataItem().getDataType().isString() ){
			return 0;
		}
		
		Iterator<IValue> itrValue = dix.getSampleDataPoints().iterator();
		// look at the first VALIDATE_REG_EXPRESSION_NUM_VALUES sample values
		for ( int idx = 0; itrValue.hasNext() && idx < VALIDATE_REG_EXPRESSION_NUM_VALUES; idx++ ) {
			String s=itrValue.next().stringValue();
			// matches() needs the whole string to match, not just a substring.
			if ( mRegExpPattern.matcher(s).matches() ) {
				return 1;
			}
		}	
		
		return 0;
	}
	
	
	private int evaluatePatterns(DataItemExtension dix) {
		for(KnowledgeBaseEnums.EDataPattern[] formats:mPatterns) {
			int out=evaluatePatternGroup(dix, formats);
			if (out==1) return 1;
		}
		return 0;
	}

	private float evaluateRanges(IDataItem di) {
		return evaluateRanges(mRanges, di);
	}
	
	static float evaluateRanges(List<Range> vRanges, IDataItem di) {
		// A non-numeric item fails with 0, but missing min or max statistics give -1, which is
		// reported as not applicable.
		if(!di.getDataType().isNumeric()) return 0.0f;

		
	if ( ( di.getStats().minValue() == null ) || ( di.getStats().maxValue() == null ) )
		return -1.0f;
	
		float min=di.getStats().minValue().floatValue();
		float max=di.getStats().maxValue().floatValue();
		
		for(Range r:vRanges) {
			// The range must hold the item's whole [min, max] span, and the first such range
			// decides the score. Example: range 0..100 with min 5 and max 50 scores 0.5.
			boolean out=r.mFrom<=min && max<=r.mTo;
			if ( out ) {
				return max / r.mTo;
			}
		}		
		return 0.0f;
	}
	
	private int evaluatePatternGroup(DataItemExtension dix, KnowledgeBaseEnums.EDataPattern[] formats) {
		IDataType dType = dix.getDataItem().getDataType();
		// Every pattern in the group must hold; the first one that fails returns 0.
		for(KnowledgeBaseEnums.EDataPattern f:formats){
			switch ( f ) {
				case Temporal:
					if ( !dType.isTemporal() )
						return 0;
					break;
				case Integer:
					if ( !dType.isInteger() )
						return 0;
					break;
				case Negative:
					// intValue truncates toward zero, so a minimum of -0.5 becomes 0 and fails
					// Negative. Positive, in contrast, passes when the minimum is missing.
					if ( dix.getDataItem().getStats().minValue() == null || dix.getDataItem().getStats().minValue().intValue() >= 0 )
						return 0;
					break;
				case NoThousandSeparator:
					if ( valuesHaveThousandSeparator(dix) )
						return 0;
					break;	
				case NotNull:
					if ( hasLowDensity(dix.getDataItem()) )
						return 0;
					break;
				case RowIdentifier:
					if ( !this.evaluateRowIdentifier(dix) )
						return 0;
					break;
				case String:
					if ( !dType.isString() )
						return 0;
					break;	
				case Numeric:
					if ( !dType.isNumeric() )
						return 0;
					break;
				case OrderedValues:
					if ( !this.evaluateHasOrderedValues(dix) )
						return 0;
					break;
				case Positive:
					if (dix.getDataItem().getStats().minValue()!=null && (dix.getDataItem().getStats().minValue().intValue() < 0) )
						return 0;
					break;
				case UniformValues:
					// An item with no rows passes UniformValues without inspecting any values.
					if ( dix.getDataItem().getStats().totalCount() > 0 
						 && !this.evaluateUniformValues(dix) )
						return 0;
					break;
				case HighValueRepetition:
					if ( !NominalDetector.hasHighRepetition(dix.getDataItem()) )
						return 0;
					break;
				case LowValueRepetition:
					if ( NominalDetector.hasHighRepetition(dix.getDataItem()) )
						return 0;
					break;

				case YY:
					if ( !evaluateYearDigits(dix, true) )
						return 0;
					break;
				case YYYY:
					if ( !evaluateYearDigits(dix, false) )
						return 0;
					break;
						
				
				default:
					ToolBox.Assert(false, "Unexpected format pattern: ", f.toString());
					break;
			}
		}		
		return 1;
	}
	
	
	public static boolean hasLowDensity(IDataItem di) {
		// Low density counts only when there are rows, so an empty item is never treated as low
		// density.
		if ( di.getStats().totalCount() > 0 &&
			 di.getStats().density() < NotNull_DENSITY_THRESHOLD )
			return true;
		else
			return false;
	}
	
	private boolean valuesHaveThousandSeparator(DataItemExtension dix) {
		for ( IValueDecoration vd : dix.getDataItem().getValueDecorations() ) {
			if ( vd.isThousandsSeparator() )
				return true;
		}
		return false;
	}
	
	private boolean evaluateUniformValues(DataItemExtension dix) {		   
		IDataType dt = dix.getDataItem().getDataType();

		if ( dt.isNumeric() ) {
			return evaluateUniformNumricValues(dix);
		} else if ( dt.isString() ) {
			return evaluateUniformStringValues(dix);
		}		
		return false;		
	}
	
	private boolean evaluateUniformStringValues(DataItemExtension dix) {
		Iterable<IValue> sampleValues = dix.getSampleDataPoints();
		int	  len = -1;
		// Values that are not OK, null or empty are ignored, and every other value must match the
		// length of the first one kept. With no usable samples the result is true.
		for ( IValue v : sampleValues ) {
			if ( !v.isOK() ||  v.isNull() )
				continue;
			String s = v.stringValue();
			if ( s == null || s.length() == 0 )
				continue;
			if ( len == -1 ) {
				len = s.length();
			} else {
				if ( len != s.length() )
					return false;
			}
		}
	
		return true;
	}
	
	private boolean evaluateUniformNumricValues(DataItemExtension dix) {		
		IDataItem di = dix.getDataItem();
		if ( di.getStats().minValue() == null || di.getStats().maxValue() == null ||
			 di.getStats().minValue().isNull() || di.getStats().maxValue().isNull() ) 
		{
			return false;
		}
		
		// Uniformity is judged by the text length of min and max alone. For example, 100 and 999
		// pass, while 5 and 100 fail.
		int minLen = di.getStats().minValue().stringValue().length();
		int maxLen = di.getStats().maxValue().stringValue().length();
		return ( minLen == maxLen );
	}
	
	
	private boolean evaluateRowIdentifier(DataItemExtension dix) {
		IDataItemStats stats = dix.getDataItem().getStats();		
		// Only the first data item qualifies, and only when every counted value is distinct.
		return (dix.getDataItemIndex() == 0 && stats.distinctCount() == stats.count() );	
	}
	
	
	private boolean evaluateHasOrderedValues(DataItemExtension dix){
		// Reads the first sample tuple iterator. The direction comes from the first OK value and
		// the next OK value that differs from it.
		IValueIterator vItr = dix.getSampleDataManager().getSampleTuples(dix.getDataItem())[0];
		IValue first = null;
		while( vItr.hasNext() && first == null ) {
			IValue v = vItr.next();
			if ( v.isOK() ) 
				first = v;
		}
		
		if ( first == null ) {
			return false;
		}
		
		IValue last = null;
		while( vItr.hasNext() && last == null ) {
			IValue v = vItr.next();
			if ( v.isOK() && !v.equals(first) ) 
				last = v;
		}

		if ( last == null ) {
			return false;
		}
		
		int comp    = last.compareTo(first);
		// Example: first value 3 and next differing value 7 give ascending order, so a following 9
		// keeps the order but a following 5 breaks it. Equal neighbours are skipped.
		boolean isOrderAscending = ( comp > 0 ? true : false );
		boolean isOrdered = true;		
		for ( int idx = 1; idx < DataCollector.SAMPLE_MAX_ROW_OneOne_ASSOCIATION && vItr.hasNext() && isOrdered; idx++ ) {
			IValue curr = vItr.next();		
			comp  = curr.compareTo(last);
			if ( comp == 0 )
				continue;
			
			isOrdered = ( isOrderAscending && comp > 0 ) || 
						( !isOrderAscending && comp < 0 );
			last  = curr;
		}
		vItr.close();
		
		return isOrdered;
		
	}
	
	
	void addRange(String sFrom, String sTo) {
		mRanges=addRange(mRanges, sFrom, sTo);
	}
	
	static List<Range> addRange(List<Range> vRanges, String sFrom, String sTo) {
		// At least one bound must be given; a missing bound keeps its Range default.
		ToolBox.Assert(sFrom!=null || sTo!=null, "Invalid range specification! Neither 'from' nor 'to' are specified!");
		
		// The list is created on the first use and returned so the caller can store it.
		if (vRanges==null) vRanges=new ArrayList<Range>(3);
		
		Range r=new Range();
		// Float.parseFloat throws NumberFormatException for text that is not a number.
		if (sFrom!=null) r.mFrom=Float.parseFloat(sFrom);
		if (sTo!=null)	 r.mTo  =Float.parseFloat(sTo);
		vRanges.add(r);
		return vRanges;
		
	}

	void addPatterns(String[] patterns) {
		if (mPatterns==null) 
			mPatterns=new ArrayList<KnowledgeBaseEnums.EDataPattern[]>(3);

			KnowledgeBaseEnums.EDataPattern[] ptrn=new KnowledgeBaseEnums.EDataPattern[patterns.length];
		for(int idx=0; idx<patterns.length; idx++) {
			// valueOf needs an exact, case-sensitive enum constant name and throws
			// IllegalArgumentException for any other text.
			ptrn[idx]=KnowledgeBaseEnums.EDataPattern.valueOf(patterns[idx]);
		}
		mPatterns.add(ptrn);
	}
	
	void setMaxDistinctValuesCount(int max) {
		mMaxDistinctValuesCount = max;
	}
	
	void setRegularExpression(String regEx) {
		// A null expression leaves any earlier pattern in place; invalid syntax throws
		// PatternSyntaxException.
		if ( regEx != null ) {
			mRegExpPattern =  Pattern.compile(regEx);   
		}		
	}
	
	private boolean evaluateYearDigits(DataItemExtension dix, boolean isShortForm){
		IDataItem di = dix.getDataItem();
		
		if ( di.getStats().minValue() == null || di.getStats().minValue().isNull() || di.getStats().maxValue().isNull() ) {
			return false;
		}

		int minLen = di.getStats().minValue().stringValue().length();
		int maxLen = di.getStats().maxValue().stringValue().length();
		
		if ( minLen != maxLen )
			return false;
		else{
			// Min and max must have the same text length, 2 for the short form (e.g. 98) and 4 for
			// the long form (e.g. 1998).
			return isShortForm ? minLen == 2 : minLen == 4;
		}
	}
	
	
	public static String dataHintsResultAsString(float result) {
		// Example: 0.4 is shown as "passed (0.4)".
		if ( result < 0.0f ) { // IE. -1.0f => No data hints configured
			return "N/A"; 
		}
		else if ( result == 0.0f ) {
			return "failed";
		}
		else {
			StringBuilder out = new StringBuilder("passed (")
			                                        .append(Float.toString(result))
			                                        .append(")");		             
			return out.toString();
		}
	}
}
