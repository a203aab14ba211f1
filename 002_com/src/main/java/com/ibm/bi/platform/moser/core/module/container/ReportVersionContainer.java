package com.ibm.bi.platform.moser.core.module.container;

import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * ReportVersionContainer is an intermediate object for saving report version and all descendants to persistence layer.
 *
 */
public class ReportVersionContainer extends BaseContainer {
	private BaseModuleContainer baseModule;
	/**
	 * Starts as an empty list so callers can add outputs without setting one first.
	 */
	private List<OutputContainer> outputs = new ArrayList<OutputContainer>();

	/**
	 * @return the baseModule
	 */
	public BaseModuleContainer getBaseModule() {
		return baseModule;
	}

	/**
	 * @param baseModule
	 *            the baseModule to set
	 */
	public void setBaseModule(BaseModuleContainer baseModule) {
		this.baseModule = baseModule;
	}

	/**
	 * @return the outputs
	 */
	public List<OutputContainer> getOutputs() {
		return outputs;
	}

	/**
	 * @param outputs
	 *            the outputs to set
	 */
	public void setOutputs(List<OutputContainer> outputs) {
		this.outputs = outputs;
	}

	/**
	 * @return A JSONObject of report version container
	 */
	public JSONObject toJSON() {
		// Neither the base module nor the outputs are written; only the base fields and the type
		// appear.
		JSONObject result = super.toJSON();
		result.put("type", "reportVersion");
		return result;
	}
}
