/*
 * Checks that a drill group segment's dotted reference points at a usable item, and reports
 * problems into VResults under the reference category. verify splits the reference and accepts
 * anything whose first part names a package, lightweight OLAP or report use spec. Otherwise it
 * resolves a two-part reference as object identifier plus item identifier through the module
 * wrapper. Problems go through reportInvalid, reportIsMeasure and reportHidden, which build
 * localized messages from the labels of the segment and its parent drill group.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.commons.messages.IMessageKey;
import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.BaseObjectType;
import com.ibm.bi.platform.moser.common.generated.metadata.DrillGroup;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.MoserObject;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.UsageType;
import com.ibm.bi.platform.moser.common.utils.MoserMessages;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.core.metadata.util.ModuleWrapper;
import com.ibm.bi.platform.moser.core.translator.report.query.Query;

import java.util.ArrayList;
import java.util.List;

public class VSegment extends VBaseObject {
	/**
	 * Lookup used to find the object named by the first part of the reference.
	 */
	private ModuleWrapper mWrapper;
	
	public VSegment(DrillGroup.Segment obj, VBaseObject parent, int index, ModuleWrapper wrapper) {
		super(obj, parent, index);
		mWrapper = wrapper;
	}

	@Override
	public void verify(VContext options, VResults results) {
		String ref = ((DrillGroup.Segment)mObj).getRef();
		boolean valid = (ref != null) && !ref.isEmpty();
		if (!valid) {
			reportInvalid(ref, results);
			return;
		}
		// Splits on literal dots, so "Sales.Region" gives ["Sales","Region"], while "Sales" gives
		// one part and is reported invalid.
		String[] parts = ref.split("\\.");
		if (parts.length == 1) {
			reportInvalid(ref, results);
			return;
		}
		
		Module module = MoserObject.getModuleObject(getVModule().mObj);
		List<Module.UseSpec> useSpecs = module.getUseSpec();
		// A first part matching a use spec of one of these types ends verification with no
		// message, whatever the number of parts.
		for (Module.UseSpec useSpec : useSpecs) {
			if (useSpec.getIdentifier().equals(parts[0])) {
				switch (useSpec.getType()) {
				case PACKAGE:
				case LW_OLAP:
				case REPORT:
					return;
				default:
					break;
				}
			}
		}
		
		// A reference such as "a.b.c" fails here unless its first part matched one of those use
		// specs above.
		valid = parts.length == 2;
		if (!valid) {
			reportInvalid(ref, results);
			return;
		}
		
		Class<?>[] classes = {QuerySubject.class, Query.class};
		List<BaseObjectType> rtObjects = new ArrayList<BaseObjectType>();
		mWrapper.getObjectByIdAndClasses(parts[0], classes, rtObjects);

		if (rtObjects.isEmpty()) {
			reportInvalid(ref, results);
		} else {
			// Only the first object found is checked, and it is treated as a QuerySubject.
			QuerySubject qs = (QuerySubject)rtObjects.get(0);
			List<QueryItem> items = MoserObjectUtils.getQueryItems(qs);
			for (QueryItem qi : items) {
				if (parts[1].equals(qi.getIdentifier())) {
					// A fact item is reported as a measure even if it is hidden. The hidden flag
					// is tested for null before unboxing. A matching item that is neither fact nor
					// hidden produces no message.
					if (UsageType.FACT.equals(qi.getUsage())) {
						reportIsMeasure(ref, results);
					} else if ((qi.isHidden() != null) && qi.isHidden()) {
						reportHidden(ref, results);
					}
					return;
				}
			}
			reportInvalid(ref, results);
		}
	}

	private void reportHidden(String ref, VResults results) {
		reportWarning(MoserError.MSR_VRF_WARNING_DRILLGROUP_HIDDEN, ref, results);
	}

	/**
	 * Requires the parent's object to be a DrillGroup. The message arguments go in the order
	 * segment label, group label, reference, whereas reportError passes the reference second.
	 */
	private void reportWarning(IMessageKey.Param3 key, String ref, VResults results) {
		String segName = ((DrillGroup.Segment) mObj).getLabel();
		String groupName = ((DrillGroup)mParentVObj.mObj).getLabel();
		String msg = MoserMessages.getMessage(key, mLocale, segName, groupName, ref);
		addMessage(results, VContext.ECategory.REFERENCE, VContext.ESeverity.WARNING, msg, getPath());
	}

	private void reportInvalid(String ref, VResults results) {
		reportError(MoserError.MSR_VRF_ERROR_DRILLGROUP_INVALID_REF, ref, results);
	}

	private void reportIsMeasure(String ref, VResults results) {
		reportError(MoserError.MSR_VRF_ERROR_DRILLGROUP_MEASURE, ref, results);
	}
	
	/**
	 * Every error here is filed under the reference category with this segment's path, so it
	 * counts toward the error total in VResults.
	 */
	private void reportError(IMessageKey.Param3 key, String ref, VResults results) {
		String segName = ((DrillGroup.Segment)mObj).getLabel();
		String groupName = ((DrillGroup)mParentVObj.mObj).getLabel();
		String msg = MoserMessages.getMessage(key, mLocale, segName, ref, groupName);
		addMessage(results, VContext.ECategory.REFERENCE, VContext.ESeverity.ERROR, msg, getPath());
	}
}
