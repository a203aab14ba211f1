/*
 * Entry point for verifying a module. It fills in default categories and severity levels, builds a
 * VContext and a VModule root, and lets the module verify itself into a fresh VResults, whose
 * feedback JSON is returned. Each call replaces the stored results, so calls on one instance do
 * not share counts.
 */
package com.ibm.bi.platform.moser.core.module.verify;

import com.ibm.bi.platform.moser.common.exceptions.MoserError;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.utils.MoserException;
import com.ibm.bi.platform.moser.core.module.IModuleObjectManager;
import com.ibm.bi.platform.moser.core.module.util.DataModuleExtractor;
import com.ibm.bi.platform.moser.core.rest.service.RequestEnvironment;
import com.ibm.json.java.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Verifier {
	private final RequestEnvironment requestEnv;
	private VResults mResults;
	private IModuleObjectManager mModuleObjectManager;
	
	public Verifier(RequestEnvironment requestEnv, IModuleObjectManager moduleObjectManager) {
		this.requestEnv = requestEnv;
		mModuleObjectManager = moduleObjectManager;
	}
	
	public JSONObject verify(Module module, String moduleStoreId, long startTime) {
		// Null filters mean the defaults applied below.
		return verify(module, moduleStoreId, startTime, null, null);
	}
	
	public JSONObject verify(Module module, String moduleStoreId, long startTime, List<VContext.ECategory> cat, List<VContext.ESeverity> sevLevels) {
		if (module == null) {
			throw new MoserException(MoserError.INTERNAL_ERROR);
		}
		
		List<VContext.ECategory> categories = cat;
		if (categories == null) {
			categories = new ArrayList<>();
		}
		// A non-empty list is used as given. An empty list passed in by the caller is filled with
		// the defaults in place.
		if (categories.isEmpty()) {
			// default categories
			categories.add(VContext.ECategory.IDENTIFIER);
			categories.add(VContext.ECategory.INCONSISTENCY);
			categories.add(VContext.ECategory.COLUMN_DEPENDENCY);
			categories.add(VContext.ECategory.REFERENCE);
			categories.add(VContext.ECategory.RELATIONSHIP);
		}
		
		List<VContext.ESeverity> severityLevels = sevLevels;
		if (severityLevels == null) {
			severityLevels = new ArrayList<>();
		}
		// Info is not among the default levels, so info findings are left out unless requested.
		if (severityLevels.isEmpty()) {
			// default severity levels
			severityLevels.add(VContext.ESeverity.ERROR);
			severityLevels.add(VContext.ESeverity.WARNING);
		}

		Locale locale = requestEnv.getProductLocale();
		VContext context = new VContext(locale, categories, severityLevels);
		VModule vModule = new VModule(locale, module, moduleStoreId, mModuleObjectManager, null);
		mResults = new VResults(locale, startTime);

		// modules embedded for a package are not verified
		if (!DataModuleExtractor.isEmbeddedModuleForPackage(module.getUseSpec())) {
		vModule.verify(context, mResults);
		}
		// Also reached for skipped embedded modules, which then yield the no-issues entry and zero
		// counts.
		return mResults.getMessage();
	}
}
