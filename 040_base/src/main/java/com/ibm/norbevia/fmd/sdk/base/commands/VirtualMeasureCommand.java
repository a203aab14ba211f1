/*
 * Maps virtual measures to and from JSON. create adds a measure to any parent that implements
 * VirtualMeasureParentInternal. jsonToObject applies visibility, merge operator, precedence and
 * data format, each only when its lookup returns non-null, and objectToJson writes the same four
 * properties back.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmBaseObject;
import com.ibm.norbevia.fmeng.fmmd.impl.model.FmVirtualMeasure;
import com.ibm.norbevia.fmeng.fmmd.impl.model.VirtualMeasureParentInternal;
import com.ibm.norbevia.fmeng.fmmd.model.VirtualObject;
import com.ibm.norbevia.fmeng.platform.FMMDSession;
import com.ibm.json.java.JSONObject;

import java.math.BigInteger;

public class VirtualMeasureCommand extends VirtualObjectCommand {

	protected static final String PROP_VISIBLE = "visible";
	protected static final String PROP_MERGE_OPERATOR = "mergeOperator";
	protected static final String PROP_PRECEDENCE = "precedence";
	protected static final String PROP_DATA_FORMAT = "dataFormat";

	@Override
	protected Class<?> expectedObjectType() {
		return FmVirtualMeasure.class;
	}

	@Override
	protected Object create(Object parentObject, JSONObject modelObj, JSONObject dataOut) {
		VirtualMeasureParentInternal parent = getTypedParent(parentObject, VirtualMeasureParentInternal.class, dataOut);
		if (parent == null) {
			return null;
		}
		// The cast assumes every such parent is also an FmBaseObject; any other parent throws
		// ClassCastException here.
		FMMDSession session = ((FmBaseObject)parent).getSession();
		Object sName = modelObj.get("name");
		String defaultName = getDefaultName(sName, session);
		return parent.createMeasure(defaultName);
	}

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj,	String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		FmVirtualMeasure measure = (FmVirtualMeasure)object;
		Boolean isVisible = getBooleanProperty(PROP_VISIBLE, modelObj, null, false, dataOut);
		// 这里的可见性是修改hide属性值，属性值和可见性相反，这里有点难理解
		if (isVisible != null) {
			// For example, visible false sets hidden to true, and visible true sets hidden to
			// false.
			measure.setHidden(!isVisible);
		}
		VirtualObject.MergeOperator operator = getEnumProperty(PROP_MERGE_OPERATOR, modelObj, VirtualObject.MergeOperator.class, false, dataOut);
		if (operator != null) {
			measure.setMergeOperator(operator);
		}
		String sPrecedence = getStringProperty(PROP_PRECEDENCE, modelObj, false, dataOut);
		if (sPrecedence != null) {
			try {
				// The string is parsed as a long first, so it must fit in 64 bits even though it
				// is stored as a BigInteger. For example, 12 becomes 12, while 1.5, abc, a value
				// with padding, or one above Long.MAX_VALUE throws.
				BigInteger precedence = BigInteger.valueOf(Long.valueOf(sPrecedence));
				measure.setPrecedence(precedence);
			} catch (NumberFormatException e) {
				// The parse error is recorded in dataOut and the precedence stays unchanged; the
				// data format below is still applied.
				JSONUtils.addError(dataOut, e.getMessage());
			}
		}
		String dataFormat = getStringProperty(PROP_DATA_FORMAT, modelObj, false, dataOut);
		if (dataFormat != null) {
			measure.setFormat(dataFormat);
		}
	}

	@Override
	protected void objectToJson(JSONObject result, Object object, String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		FmVirtualMeasure measure = (FmVirtualMeasure)object;
		// 这里使用了一个反义词，另外强转类型
		addObjectToJson(result, PROP_VISIBLE, (Boolean)(!measure.getHidden()));
		addObjectToJson(result, PROP_MERGE_OPERATOR, measure.getMergeOperator());
		// The BigInteger itself is passed, not the string form that jsonToObject parses.
		addObjectToJson(result, PROP_PRECEDENCE, measure.getPrecedence());
		addObjectToJson(result, PROP_DATA_FORMAT, measure.getFormat());
	}

	
}
