/*
 * Checks a query subject built by a set operation over other query subjects or queries. verifyImpl
 * reports an error when no operation is set. Otherwise UNION goes to verifyUnion, which needs at
 * least two references, and any other set operation goes to verifyExceptAndIntersect, which needs
 * exactly two; both then run checkColumnCompatibility. That method resolves each reference through
 * the parent module and compares column counts and data types position by position.
 * verifyReferences separately checks every reference id against the module, and the inherited
 * query-subject checks always run after the operation checks.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.utils.MoserCommonUtils;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.core.metadata.util.ModuleWrapper;
import com.ibm.bi.platform.moser.core.metadata.util.ReferenceResolver;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class VOperationQuerySubject extends VQuerySubject{

	public VOperationQuerySubject(QuerySubject obj, VBaseObject parent, int index) {
		super(obj, parent, index);
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * com.ibm.bi.platform.moser.core.module.verify.VQuerySubject#verifyImpl
	 * (com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject, com.ibm.bi.platform.moser.core.module.verify.VContext, com.ibm.bi.platform.moser.core.module.verify.VResults)
	 */
	@Override
	protected void verifyImpl(QuerySubject qs, VContext context, VResults results) {
		//1. The other query subjects much be compatible column types
		//2. type="UNION" may have more than two query subjects referenced.
		if(qs.getQueryOperation() == null){
			addMessage(results, VContext.ECategory.OPERATION, VContext.ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_QS_OPERATION_MISSING, mLocale), getPath());
		}else{
			QuerySubject.QueryOperation operation = qs.getQueryOperation();
			// Only UNION is named; every other set operation, such as EXCEPT or INTERSECT, takes
			// the two-reference rule.
			switch(operation.getSetOperation()){
				case UNION:
					verifyUnion(qs, results);
					break;
				default:
					verifyExceptAndIntersect(qs, results);
					break;
			}
		}

		//Still need to call super.verifyImpl as a query subject and taxonomy
		//is still needed to verify
		super.verifyImpl(qs, context, results);
	}

	private void verifyExceptAndIntersect(QuerySubject qs, VResults results){
		//EXCEPT and INTERSECT is only allowed to have two query subjects for a valid model
		if(qs.getQueryOperation().basicGetQueryRef() == null ||
				qs.getQueryOperation().basicGetQueryRef().size() != 2){
			addMessage(results, VContext.ECategory.OPERATION, VContext.ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_QS_EXCEPT_INTERSECT, mLocale), getPath());
		}else{
			checkColumnCompatibility(qs, results);
		}
	}

	private void checkColumnCompatibility(QuerySubject qs, VResults results){
		//The referenced query subjects have compatible item datatypes
		ModuleWrapper wrapper = ((VModule)mParentVObj).mWrapper;
		Class<?>[] qsClasses = {QuerySubject.class, Query.class};
		String[] refPath;
		QuerySubject referencedQS;
		List<QuerySubject> participant = new ArrayList<QuerySubject>();
		for(String reference: qs.getQueryOperation().basicGetQueryRef()){
			// Each reference is a dotted path split into segments, so "a.b" becomes the segments
			// "a" and "b" for findObject.
			refPath = reference.split("\\.");
			referencedQS = (QuerySubject)wrapper.findObject(refPath, qsClasses);
			// References that do not resolve are dropped here without a message of their own; only
			// the count check below reports them.
			if(referencedQS != null){
				participant.add(referencedQS);
			}
		}

		// For example, a UNION naming three references of which two do not resolve leaves one
		// participant, so this error is raised with the operation name.
		if(participant.size() < 2){
			addMessage(results, VContext.ECategory.OPERATION, VContext.ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_QS_OPERATION_REFERENCE, mLocale, qs.getQueryOperation().getSetOperation().value()), getPath());
		}else{
			List<QueryItem> baseline;
			// The baseline is this subject's own items that have no expression, kept in their
			// original order.
			List<QueryItem> allBaseline = MoserObjectUtils.getQueryItems(qs.getItem());
			baseline = new ArrayList<QueryItem>();
			for(QueryItem qi: allBaseline){
				if(qi.getExpression() == null){
					baseline.add(qi);
				}
			}

			List<QueryItem> listFirst = getQueryItemSkipPostAggrQueryItem(participant.get(0).getItem());
			// The baseline may be shorter than the first participant, and then only its leading
			// columns are compared. For example, 2 baseline items against 3 participant columns
			// compares positions 0 and 1, while 4 against 3 is an error.
			if(baseline.size() > listFirst.size()){
				addMessage(results, VContext.ECategory.OPERATION, VContext.ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_QS_OPERATION_INVALID_COLUMNS_NUMBER, mLocale, qs.getLabel()), getPath());
			}else{
				compareColumnTypes(baseline, listFirst, participant.get(0).getLabel(), qs, results);
			}

			// Every later participant must have the same column count as the first, after
			// CALCULATED items are skipped, and is then compared with the first participant rather
			// than with the baseline.
			for(int i=1; i<participant.size(); i++){
				List<QueryItem> list = getQueryItemSkipPostAggrQueryItem(participant.get(i).getItem());
				if(listFirst.size() != list.size()){
					String tableLabel = participant.get(i).getLabel();
					addMessage(results, VContext.ECategory.OPERATION, VContext.ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_QS_OPERATION_COLUMNS_NUMBER, mLocale, tableLabel, String.valueOf(listFirst.size()), qs.getLabel()), getPath());
				}else{
					//Verify type compatibility
					compareColumnTypes(listFirst, list, participant.get(i).getLabel(), qs, results);
				}
			}
		}
	}

	/**
	 * Returns the query items whose regular aggregate is not CALCULATED, in their original order.
	 * Items with no aggregate set are kept.
	 */
	private static List<QueryItem> getQueryItemSkipPostAggrQueryItem(List<ItemType> items){
		List<QueryItem> allQueryItems;
		QueryItem qi;
		RegularAggregateType aggr;
		ArrayList<QueryItem> rt = new ArrayList<QueryItem>();
		
		allQueryItems = MoserObjectUtils.getQueryItems(items);
		for(Iterator<QueryItem> it = allQueryItems.iterator(); it.hasNext();){
			qi = it.next();
			aggr = qi.getRegularAggregate();
			if(aggr != RegularAggregateType.CALCULATED){
				rt.add(qi);
			}
		}
		return rt;
	}

	/**
	 * Loops over the length of baseline and indexes list by the same position, so list must be at
	 * least as long; both callers check this first. A type mismatch is only a warning, naming the
	 * participant, the second item's label and the first item's data type category.
	 */
	private void compareColumnTypes(List<QueryItem> baseline, List<QueryItem> list, String participant, QuerySubject qs, VResults results){
		QueryItem qiTableOne, qiTableTwo;
		for(int i = 0; i < baseline.size(); i++){
			qiTableOne = baseline.get(i);
			qiTableTwo = list.get(i);
			String datatypeCategory = ReferenceResolver.generateDatatypeCategory(qiTableOne.getDatatype());
			if(!MoserCommonUtils.areCompatibleDataTypes(qiTableOne.getDatatype(), qiTableTwo.getDatatype())){
				addMessage(results, VContext.ECategory.OPERATION, VContext.ESeverity.WARNING, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_QS_OPERATION_COLUMNS_TYPE, mLocale,participant, qiTableTwo.getLabel(), datatypeCategory), getPath());
			}
		}
	}

	/**
	 * Unlike EXCEPT and INTERSECT, UNION accepts any number of references from two up.
	 */
	private void verifyUnion(QuerySubject qs, VResults results){
		//UNION will at least have two referenced query subjects
		if(qs.getQueryOperation().basicGetQueryRef() == null ||
				qs.getQueryOperation().basicGetQueryRef().size() < 2){
			addMessage(results, VContext.ECategory.OPERATION, VContext.ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_QS_UNION, mLocale), getPath());
		}else{
			checkColumnCompatibility(qs, results);
		}
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see
	 * com.ibm.bi.platform.moser.core.module.verify.VBaseObject#verifyReferences
	 * (com.ibm.bi.platform.moser.core.module.verify.VContext,
	 * com.ibm.bi.platform.moser.core.module.verify.VResults)
	 */
	@Override
	protected void verifyReferences(VContext context, VResults results) {
		QuerySubject qs = (QuerySubject)this.mObj;
		// A missing operation gets the same message as in verifyImpl, but here in the REFERENCE
		// category.
		if(qs.getQueryOperation() == null){
			addMessage(results, VContext.ECategory.REFERENCE, VContext.ESeverity.ERROR, MoserMessages.getMessage(MoserError.MSR_VRF_ERROR_QS_OPERATION_MISSING, mLocale), getPath());
		}else if(qs.getQueryOperation().basicGetQueryRef() != null 
				&& !qs.getQueryOperation().basicGetQueryRef().isEmpty()){
			// A null or empty reference list reports nothing.
			for(String ref: qs.getQueryOperation().getQueryRef()){
				Class<?>[] expectedClasses = {QuerySubject.class, Query.class};
				// Each id is looked up as a query subject or query, and the outcome is reported
				// under "queryOperation/queryRef".
				report(((VModule)this.mParentVObj).checkObjectById(ref, expectedClasses), "queryOperation/queryRef", ref, results);
			}
		}
	}
}
