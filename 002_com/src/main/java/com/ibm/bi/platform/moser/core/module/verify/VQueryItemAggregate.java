/*
 * Checks whether a query item's regular aggregate suits its high-level data type and adds
 * inconsistency warnings when it does not. It does not call super.verify, so VQueryItem's taxonomy
 * and sort-reference checks are not run for these items.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.HighLevelDataType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.utils.MoserCommonUtils;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;

public class VQueryItemAggregate extends VQueryItem {

	public VQueryItemAggregate(QueryItem obj, VBaseObject parent, int index) {
		super(obj, parent, index);
	}

	@Override
	public void verify(VContext options, VResults results) {
		//verify RegularAggregateType
		if (options.getSeverityWarning()) {
			if (options.getCategoryInconsistency()) {
				RegularAggregateType regAggr = ((QueryItem)mObj).getRegularAggregate();
				HighLevelDataType hldatatype = ((QueryItem)mObj).getHighlevelDatatype();
				if (hldatatype == null) {
					// When no high-level type is stored, one is derived from the item's plain data
					// type.
					hldatatype = MoserCommonUtils.generateHighlevelDatatype(((QueryItem)mObj).getDatatype());
				}
				// With no aggregate, or no type that can be derived, there is nothing to compare.
				if (regAggr == null || hldatatype == null) {
					return;
				}

			    // Three rules follow: TOTAL or AVERAGE on STRING; TOTAL on DATE, DATETIME or TIME;
			    // TOTAL, AVERAGE or COUNT on OBJECT. AVERAGE on a DATE and COUNT on a STRING pass.
			    // Each warning points at the item's path followed by "regularAggregate".
			    if (((regAggr == RegularAggregateType.TOTAL) || (regAggr == RegularAggregateType.AVERAGE))  && (hldatatype == HighLevelDataType.STRING)) {
			    	IMessageKey.Param2 key = MoserError.MSR_VRF_WARNING_REGULARAGGREGATE;
					String locmsg = MoserMessages.getMessage(key, mLocale, mObj.getLabel(), hldatatype.value());
					String path = getPath();
					String location  = path + "regularAggregate";
					addMessage(results, VContext.ECategory.INCONSISTENCY, VContext.ESeverity.WARNING, locmsg, location);
				}else if ((regAggr == RegularAggregateType.TOTAL) && ((hldatatype == HighLevelDataType.DATE) || (hldatatype == HighLevelDataType.DATETIME) || (hldatatype == HighLevelDataType.TIME))) {
			    	IMessageKey.Param2 key = MoserError.MSR_VRF_WARNING_REGULARAGGREGATE;
					String locmsg = MoserMessages.getMessage(key, mLocale, mObj.getLabel(), hldatatype.value());
					String path = getPath();
					String location  = path + "regularAggregate";
					addMessage(results, VContext.ECategory.INCONSISTENCY, VContext.ESeverity.WARNING, locmsg, location);
				}else if (((regAggr == RegularAggregateType.TOTAL) || (regAggr == RegularAggregateType.AVERAGE) || (regAggr == RegularAggregateType.COUNT)) && (hldatatype == HighLevelDataType.OBJECT)) {
			    	IMessageKey.Param2 key = MoserError.MSR_VRF_WARNING_REGULARAGGREGATE;
					String locmsg = MoserMessages.getMessage(key, mLocale, mObj.getLabel(), hldatatype.value());
					String path = getPath();
					String location  = path + "regularAggregate";
					addMessage(results, VContext.ECategory.INCONSISTENCY, VContext.ESeverity.WARNING, locmsg, location);
				}
			}
		}
	}
}
