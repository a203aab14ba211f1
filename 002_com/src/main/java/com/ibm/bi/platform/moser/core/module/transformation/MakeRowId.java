package com.ibm.bi.platform.moser.core.module.transformation;

import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.RegularAggregateType;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.utils.MoserMessageKeys;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;

import java.util.List;

/**
 * For each QuerySubject in the Module, make the first QueryItem the row id (the name is localized).
 *
 */
public class MakeRowId implements IModuleTransformation {
	/**
	 * The label is resolved once per instance, so every row id produced by this object carries the
	 * same localized text.
	 */
	private final RequestEnvironment requestEnv;
	private final String queryItemLabel;
	
	/**
	 * Constructor for the row id Module transformation.
	 * 
	 * @param requestEnv
	 */
	public MakeRowId(RequestEnvironment requestEnv) {
		this.requestEnv = requestEnv;

		// get the localized query item label using the product locale
		queryItemLabel = MoserMessages.getMessage(MoserMessageKeys.MSR_ROWID, this.requestEnv.getProductLocale());
	}
	
	/**
	 * For each QuerySubject in the Module, make the first QueryItem the row id (the name is localized).
	 * 
	 * @param module  The Module generated from the import
	 * 
	 * @return The same Module, with the first QueryItem of each QuerySubject made the row id
	 */
	@Override
	public Module apply(Module module) {
		// for each QuerySubject
		for (QuerySubject qs : module.getQuerySubject()) {
			List<ItemType> items = qs.basicGetItem();
			if (items == null || items.isEmpty()) {
				continue;
			}
			
			// get the first QueryItem
			ItemType firstItem = items.get(0);
			// A first item that holds no QueryItem leaves its QuerySubject unchanged, and so does
			// an empty or null item list.
			QueryItem queryItem = firstItem.getQueryItem();
			
			// update the first QueryItem to be the row id
			makeRowId(queryItem);
		}
		
		return module;
	}

	/**
	 * Change the QueryItem into the row id.
	 * 
	 * @param queryItem
	 */
	private void makeRowId(QueryItem queryItem) {
		// nothing to do for null
		if (queryItem == null) {
			return;
		}
		
		// Only the label, usage and aggregate change; the identifier and expression stay as they
		// were, so references to the item still resolve.
		queryItem.setLabel(queryItemLabel);
		queryItem.setUsage(UsageType.IDENTIFIER);
		// A row id is counted rather than summed, so aggregating it gives a row count.
		queryItem.setRegularAggregate(RegularAggregateType.COUNT);
	}
	
}
