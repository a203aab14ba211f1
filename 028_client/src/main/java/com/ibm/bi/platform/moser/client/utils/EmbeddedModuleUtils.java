package com.ibm.bi.platform.moser.client.utils;

import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.UseSpecType;

import java.util.List;

/**
 * Utility methods for embedded/delivered/template modules.
 *
 */
public class EmbeddedModuleUtils {

	private EmbeddedModuleUtils () {
	}

	/**
	 * Creates an embedded module.
	 * 
	 * @param objectFactory
	 *            injector
	 * @param label
	 *            module label
	 * @param expressionLocale
	 *            module expression locale
	 * @return embedded {@link Module}
	 */
	public static Module createModule(ObjectFactory objectFactory, String label, String expressionLocale) {
		
		// The shared module builder does the base setup; only the override flag differs for an
		// embedded module.
		Module m = ModuleUtils.createModule(objectFactory, label, expressionLocale);
		// embeddedModule should have overrideMode == true
		m.setOverrideMode(true);
		
		return m;
	}

	/**
	 * Adds a source to the given embedded module.
	 * 
	 * @param embdeddedModule
	 *            the embedded module
	 * @param srcModuleType
	 *            source are of types: Package, Module, LW_OLAP, etc.
	 * @param srcModuleStoreId
	 *            the source Norbevia store ID
	 * @param srcModuleSearchPath
	 *            deprecated: this parameter is no longer used.
	 * @param objectFactory
	 *            injector
	 * @param ancestors
	 *            source ID and Model ID
	 */
	public static void addSource(Module embdeddedModule 
								,UseSpecType srcModuleType
								,String srcModuleStoreId
								, @Deprecated String srcModuleSearchPath
								,ObjectFactory objectFactory
								,List<Module.UseSpec.Ancestors> ancestors) {

		Module.UseSpec useSpec = objectFactory.createModuleUseSpec();
		// Every source gets the fixed identifier "ES", so adding a second source yields two use
		// specs with the same identifier.
		useSpec.setIdentifier("ES");
		useSpec.setType(srcModuleType);
		useSpec.setStoreID(srcModuleStoreId);
		useSpec.setImports("*");
		// Null or empty ancestors leave the use spec's ancestor list untouched.
		if (ancestors != null && !ancestors.isEmpty()) {
			useSpec.getAncestors().addAll(ancestors);
		}
		embdeddedModule.addUseSpec(useSpec);
		
		// Only package, LW_OLAP and report sources get a placeholder, keyed by the "ES"
		// identifier; other source types are added without one.
		if (UseSpecType.PACKAGE.equals(srcModuleType) || UseSpecType.LW_OLAP.equals(srcModuleType)
				|| UseSpecType.REPORT.equals(srcModuleType)) {
			ModuleUtils.addPlaceHolder(embdeddedModule, useSpec.getIdentifier(), objectFactory);
		}
	}
}
