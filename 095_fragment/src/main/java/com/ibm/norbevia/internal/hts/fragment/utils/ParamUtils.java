/*
 * Static helpers for fragment request parameters. They append a Param to a Params list, test
 * whether a parameter is present or non-empty, collect values by name prefix, and read a value
 * with a retry under the "[]" name. The two validate methods log an error and throw
 * PipelineException with the "pf.pipeline.process.error" key when the input cannot be used.
 */
package com.ibm.norbevia.internal.hts.fragment.utils;

import com.norbevia.portal.common.logging.ServiceLogger;
import com.norbevia.portal.fragment.producer.helpers.XMLParameter;
import com.norbevia.portal.fragment.producer.helpers.XMLParameters;
import com.norbevia.portal.schemas.fragments.Param;
import com.norbevia.portal.schemas.fragments.Params;
import com.norbevia.portal.xml.pipeline.PipelineException;
import com.ibm.norbevia.internal.hts.fragment.context.UsvPipelineContext;

import java.util.ArrayList;
import java.util.Iterator;

public class ParamUtils {

	/**
	 * Returns the same params instance that was passed in, so calls can be chained.
	 */
	public static Params addParameter(Params params, String name, String value) {

		Param param = new Param();
		param.setName(name);
		param.setValue(value);
		params.addParam(param);
		return params;
	}

	public static boolean hasParam(XMLParameters params, String param) {
		return params.getValue(param) != null && params.getValue(param).length() > 0;
	}

	public static boolean hasParam(UsvPipelineContext context, String param) {
		return context.getParameterValue(param) != null && context.getParameterValue(param).length() > 0;
	}

	/**
	 * Unlike hasParam, this also returns true for an empty string.
	 */
	public static boolean paramExists(XMLParameters params, String param) {
		return params.getValue(param) != null;
	}

	public static String[] validateMultiple(XMLParameters interactionParams, String paramPrefix, ServiceLogger logger)
			throws PipelineException {

		ArrayList<String> values = new ArrayList<String>();

		// Values come in iterator order; for example, the prefix "task" matches both "task1" and
		// "taskId".
		for (Iterator<XMLParameter> xmlParams = interactionParams.iterator(); xmlParams.hasNext();) {
			XMLParameter xmlParam = xmlParams.next();
			if (xmlParam.getName().startsWith(paramPrefix)) {
				values.add(xmlParam.getValue());
			}
		}

		if (values.isEmpty()) {
			logger.error("Invalid parameter for " + paramPrefix);
			throw new PipelineException("pf.pipeline.process.error");
		}

		return values.toArray(new String[values.size()]);
	}

	public static String validate(XMLParameters interactionParams, String param, ServiceLogger logger)
			throws PipelineException {
		String value = interactionParams.getValue(param);

		// This checks the parameter name, not the value, and the value has already been looked up
		// by this point.
		if (param == null || (param != null && param.length() == 0)) {
			logger.error("Invalid parameter for " + param + "value:" + value);
			throw new PipelineException("pf.pipeline.process.error");
		}

		// Uses the same "[]" retry as MenuState.getParameterValue, but with no cookie fallback, so
		// null can be returned.
		if (!param.endsWith("[]") && (value == null || (value != null && value.length() == 0))) {
			// try with square brackets
			value = interactionParams.getValue(param + "[]");
		}

		return value;
	}

	public static boolean isValid(String value) {
		// The literal text "null" is also treated as having no value.
		return value != null && value.length() > 0 && !value.equals("null");
	}

}
