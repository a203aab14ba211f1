/*
 * Checks a single query item. After the inherited checks, it validates the item's first taxonomy
 * entry when both warnings and the inconsistency category are enabled. When the reference category
 * is enabled, it checks that each facet sort item names something the parent query subject
 * contains. getPath builds the item's location under its parent for messages.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.FacetType;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.SortListType;
import com.ibm.bi.platform.moser.common.generated.metadata.TaxonomyType;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.module.taxonomy.TaxonomyUtil;
import com.ibm.bi.platform.moser.core.utils.Pair;

import java.util.Iterator;
import java.util.List;

public class VQueryItem extends VBaseObject {

	public VQueryItem(QueryItem obj, VBaseObject parent, int index) {
		super(obj, parent, index);
	}

	@Override
	public void verify(VContext context, VResults results) {
		super.verify(context, results);

		//verify taxonomy
		if (context.getSeverityWarning()) {
			if (context.getCategoryInconsistency()) {
				List<TaxonomyType> taxonomies = ((QueryItem) mObj).getTaxonomy();
				if (!taxonomies.isEmpty()) {
					// Only the first taxonomy entry is validated; any later entries are not
					// checked.
					TaxonomyType tx = taxonomies.get(0);
					if (!TaxonomyUtil.validateValues(tx)) {
						String msg = MoserMessages.getMessage(MoserError.MSR_VRF_WARNING_TAXONOMY, mLocale, mObj.getLabel(), tx.getDomain(), tx.getFamily(), tx.getClazz());
						addMessage(results, VContext.ECategory.INCONSISTENCY, VContext.ESeverity.WARNING, msg, this.getPath());
					}
				}
			}
		}
		
		if(context.getCategoryReference()){
			QueryItem queryItem = (QueryItem)mObj;
			FacetType facet = queryItem.getFacetDefinition();
			if(facet != null) {
				SortListType sList = facet.getSortList();
				if(sList != null) {
					List<SortListType.SortItem> sItems = sList.getSortItem();
					SortListType.SortItem item;
					String ref;
					for(Iterator<SortListType.SortItem> it = sItems.iterator(); it.hasNext();) {
						item = it.next();
						ref = item.getRef();
						// The parent must be a VQuerySubject; a sort reference it does not contain
						// is reported as INVALID_SORTBY.
						if(!((VQuerySubject)mParentVObj).contains(ref)) {
							report(new Pair<>(ResultType.INVALID_SORTBY, null), "sortItem", ref, results);
						}
					}
				}
			}
		}
	}
	
	//compute path for reporting
	@Override
	protected String getPath() {
		// For example, a parent path "P/" and index 3 give "P/item[3]/", followed by the object
		// type and a trailing slash. An item with no parent gets "./".
		StringBuilder sb = new StringBuilder();
		if (mParentVObj != null) {
			sb.append(mParentVObj.getPath());
			sb.append("item");  //hard-coded name
			sb.append("[");
			sb.append(mIndex);
			sb.append("]/");
			sb.append(getObjectType());
			sb.append("/");
		} else {
			sb.append("./");  //root path
		}
		return sb.toString();
	}
	
	
	@Override
	protected String getReportObjectType() {
		return MoserMessages.getMessage(MoserMessageKeys.MSR_OBJ_COLUMN, mLocale);
	}
}
