/*
 * Holds the JSON handling for the properties common to query items: usage, datatype, precision,
 * scale, size, sortability, prompt type, regular aggregate, hidden flag, format and currency.
 * jsonToObject applies each property only when the request supplies it, so a partial update leaves
 * the rest untouched. objectToJson writes all of them plus the role references. A subclass such as
 * QueryItemCommand supplies create and adds its own properties after calling these methods through
 * super.
 */
package com.ibm.norbevia.fmd.sdk.base.commands;

import com.ibm.norbevia.fmd.sdk.base.JSONUtils;
import com.ibm.norbevia.fmeng.fmmd.model.FmDatatype;
import com.ibm.norbevia.fmeng.fmmd.model.FmRegularAggregate;
import com.ibm.norbevia.fmeng.fmmd.model.FmUsage;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemBase;
import com.ibm.norbevia.fmeng.fmmd.model.QueryItemLike;
import com.ibm.json.java.JSONObject;

public abstract class QueryItemBaseCommand extends ReportObjectCommand {

	protected static final String PROP_USAGE = "usage";
	protected static final String PROP_DATATYPE = "datatype";
	protected static final String PROP_PRECISION = "precision";
	protected static final String PROP_SCALE = "scale";
	protected static final String PROP_SIZE = "size";
	protected static final String PROP_IS_UNSORTABLE = "isUnsortable";
	protected static final String PROP_PROMPT_TYPE = "promptType";
	protected static final String PROP_ROLES = "roles";
	protected static final String PROP_REGULAR_AGGREGATE = "regularAggregate";
	protected static final String PROP_HIDDEN ="isHidden";
	protected static final String PROP_FORMAT ="format";
	protected static final String PROP_CURRENCY ="currency";

	@Override
	protected void jsonToObject(Object object, JSONObject modelObj, String version, JSONObject dataOut) {
		super.jsonToObject(object, modelObj, version, dataOut);
		QueryItemBase queryItemBase = (QueryItemBase)object;

		FmUsage usage = getEnumProperty(PROP_USAGE, modelObj, FmUsage.class, false, dataOut);
		if(usage != null){
			queryItemBase.setUsage(usage);
		}

		// Datatype is taken out of modelObj directly rather than through a typed getter, so the
		// key is consumed here. A value that is not a string is dropped without an error.
		Object property = modelObj.remove(PROP_DATATYPE);
		if(property != null && property instanceof String){
			try{
				// If getValueOf throws IllegalArgumentException for the name, the error is
				// recorded in dataOut and the remaining properties are still applied.
				queryItemBase.setDatatype(FmDatatype.getValueOf((String)property));
			}catch (IllegalArgumentException e){
				JSONUtils.addError(dataOut, "Property \""+PROP_DATATYPE+"\" has unsupported value \""+property+"\"");
			}
		}

		Integer precision = getIntegerProperty(PROP_PRECISION, modelObj,false, dataOut);
		if(precision != null){
			queryItemBase.setPrecision(precision);
		}

		Integer scale = getIntegerProperty(PROP_SCALE, modelObj,false, dataOut);
		if(scale != null){
			queryItemBase.setScale(scale);
		}

		// Size is read as a string and parsed to a long. A value such as "4000" becomes 4000L,
		// while "4k" fails to parse and adds an error to dataOut without changing the size.
		String size = getStringProperty(PROP_SIZE, modelObj, false, dataOut);
		if(size != null){
			try{
				queryItemBase.setSize(Long.valueOf(size));
			}catch (NumberFormatException e){
				JSONUtils.addError(dataOut, "Incorrect value for the property: "+PROP_SIZE);
			}
		}

		// The default passed is null, so a request without isUnsortable yields null and the
		// current setting stays; the same holds for isHidden below.
		Boolean isUnsortable = getBooleanProperty(PROP_IS_UNSORTABLE, modelObj,null, false, dataOut);
		if(isUnsortable != null){
			queryItemBase.setUnSortable(isUnsortable);
		}

		QueryItemLike.PromptType promptType = getEnumProperty(PROP_PROMPT_TYPE, modelObj, QueryItemLike.PromptType.class, false, dataOut);
		if(promptType != null){
			queryItemBase.setPromptType(promptType);
		}
		
		FmRegularAggregate regularAggregate = getEnumProperty(PROP_REGULAR_AGGREGATE, modelObj, FmRegularAggregate.class, false, dataOut);
		if(regularAggregate != null){
			queryItemBase.setRegularAggregate(regularAggregate);
		}
		
		Boolean isHidden = getBooleanProperty(PROP_HIDDEN, modelObj, null, false, dataOut);
		if(isHidden != null){
			queryItemBase.setHidden(isHidden);
		}
		
		String sFormat = getStringProperty(PROP_FORMAT,modelObj, false, dataOut);
		if(sFormat != null){
			queryItemBase.setFormat(sFormat);
		}
		
		String sCurrency = getStringProperty(PROP_CURRENCY,modelObj, false, dataOut);
		if(sCurrency != null){
			queryItemBase.setCurrency(sCurrency);
		}

	}

	@Override
	protected void objectToJson(JSONObject result, Object object,
			String version, JSONObject dataOut) {
		super.objectToJson(result, object, version, dataOut);
		QueryItemBase queryItemBase = (QueryItemBase)object;
		addObjectToJson(result, PROP_USAGE, queryItemBase.getUsage());
		addObjectToJson(result, PROP_DATATYPE, queryItemBase.getDatatype());
		addObjectToJson(result, PROP_PRECISION, queryItemBase.getPrecision());
		addObjectToJson(result, PROP_SCALE, queryItemBase.getScale());
		addObjectToJson(result, PROP_SIZE, queryItemBase.getSize());
		addObjectToJson(result, PROP_PROMPT_TYPE, queryItemBase.getPromptType());
		addObjectToJson(result, PROP_IS_UNSORTABLE, queryItemBase.getUnSortable());
		addObjectToJson(result, PROP_REGULAR_AGGREGATE, queryItemBase.getRegularAggregate());
		addObjectToJson(result, PROP_HIDDEN, queryItemBase.getHidden());
		addObjectToJson(result, PROP_FORMAT, queryItemBase.getFormat());
		addObjectToJson(result, PROP_CURRENCY, queryItemBase.getCurrency());
		// Roles are written only as references, with each role's details produced by
		// QueryItemRoleCommand. Roles are not read back in jsonToObject.
		addRefListToJson(result, PROP_ROLES, queryItemBase.getRoles());

	}

}
