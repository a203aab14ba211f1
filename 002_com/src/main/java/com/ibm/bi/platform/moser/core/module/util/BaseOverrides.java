package com.ibm.bi.platform.moser.core.module.util;

import com.ibm.bi.platform.moser.common.generated.metadata.BaseQueryItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Calculation;
import com.ibm.bi.platform.moser.common.generated.metadata.ItemType;
import com.ibm.bi.platform.moser.common.generated.metadata.Module;
import com.ibm.bi.platform.moser.common.generated.metadata.ObjectFactory;
import com.ibm.bi.platform.moser.common.generated.metadata.QueryItem;
import com.ibm.bi.platform.moser.common.generated.metadata.QuerySubject;
import com.ibm.bi.platform.moser.common.generated.metadata.SecurityFilter;
import com.ibm.bi.platform.moser.common.generated.metadata.TaxonomyType;
import com.ibm.bi.platform.moser.common.utils.MoserObjectUtils;
import com.ibm.bi.platform.moser.core.utils.LoggerAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds override modules from a model: taxonomy diffs against an app-layer module, and security
 * filters moved between modules.
 */
public class BaseOverrides {

	private BaseOverrides() {
		
	}
	
	/**
	 * Result holds only items whose taxonomy differs from existingTaxonomy; items present only
	 * there get a "cNone" placeholder. Null existingTaxonomy returns every model item that has
	 * taxonomy.
	 */
	public static Module generateTaxonomyDiffs(Module moduleToSave, Module existingTaxonomy) {
		ObjectFactory objectFactory = new ObjectFactory();
		Module diffModule = objectFactory.createModule();
		diffModule.setVersion("11.1");
		diffModule.setIdentifier(moduleToSave.getIdentifier());
		Map<String, QuerySubject> qsMap = new HashMap<String, QuerySubject>();
		Map<String, Calculation> calcMap = new HashMap<String, Calculation>();
		
		// Grab all the existing taxonomy from the model
		addExistingTaxonomy(moduleToSave, objectFactory, diffModule, qsMap, calcMap);

		// Load the existing app-layer taxonomy - if it exists, diff it with the model one
		if (existingTaxonomy != null) {
			// Must run after addExistingTaxonomy, since it looks up and prunes the query subjects
			// and calculations registered in qsMap and calcMap.
			diffWithExistingTaxonomy(existingTaxonomy, objectFactory, diffModule, qsMap, calcMap);
		}
		return diffModule;
	}

	private static void diffWithExistingTaxonomy(Module existingTaxonomy,
			ObjectFactory objectFactory, Module diffModule, Map<String, QuerySubject> qsMap,
			Map<String, Calculation> calcMap) {
		
		// Iterate app-layer taxonomy QS
		for (QuerySubject existingTaxonomyQS : existingTaxonomy.getQuerySubject()) {
			// If the model taxonomy doesn't have a QS with that name,
			// add an empty one to the diff model
			QuerySubject diffQS = qsMap.get(existingTaxonomyQS.getIdentifier());
			// The new query subject is added to diffModule but not to qsMap, so a later subject
			// with the same identifier gets its own entry.
			if (diffQS == null) {
				diffQS = objectFactory.createQuerySubject();
				diffQS.setIdentifier(existingTaxonomyQS.getIdentifier());
				diffModule.addQuerySubject(diffQS);				
			}
			
			// Iterate app-layer QI
			for (QueryItem qi : MoserObjectUtils.getQueryItems(existingTaxonomyQS)) {
				boolean qiTaxonomyFound = false;
				// Check if existing (model) taxonomy is found
				for (QueryItem overrideQI : MoserObjectUtils.getQueryItems(diffQS)) {
					// Identifiers are compared with equals, so a query item with a null identifier
					// throws here.
					if (overrideQI.getIdentifier().equals(qi.getIdentifier())) {
						qiTaxonomyFound = true;
						// Matching items are dropped from the diff; differing ones stay, carrying
						// the model taxonomy as the override.
						if (allTaxonomySame(qi, overrideQI)) {
							// Entire taxonomy is the same as the metadata.
							// Don't need to diff anything.
							MoserObjectUtils.removeQueryItem(diffQS, overrideQI);
						} 
						// else - keep it.
						
						break;
					}
				}
				
				if (!qiTaxonomyFound) {
					// If the app-layer taxonomy doesn't exist in the model taxonomy,
					// add a placeholder taxonomy to set it to "none".
					addEmptyTaxonomy(objectFactory, diffQS, qi);
				}
			}
			// Check if we have any taxonomy changes on the QS.
			// If not, don't need that QS in the diff model.
			if (MoserObjectUtils.getQueryItems(diffQS).isEmpty()) {
				// Subjects left with no query items after pruning are removed so the diff holds
				// only real changes.
				diffModule.getQuerySubject().remove(diffQS);			
			}
		}
		
		// Now look at calculations.
		for (Calculation existingTaxonomyCalc : existingTaxonomy.getCalculation()) {
			Calculation diffCalc = calcMap.get(existingTaxonomyCalc.getIdentifier());
			if (diffCalc == null) {
				// If the calc doesn't exist in the model, add a placeholder taxonomy.
				diffCalc = objectFactory.createCalculation();					
				// This overload copies the identifier from existingTaxonomyCalc onto diffCalc.
				addEmptyTaxonomy(objectFactory, existingTaxonomyCalc, diffCalc);
				diffModule.addCalculation(diffCalc);
			} else {
				// If the existing calc taxonomy is the same as the model taxonomy
				// we don't need a diff taxonomy
				if (allTaxonomySame(existingTaxonomyCalc, diffCalc)) {
					diffModule.removeCalculation(diffCalc);
				}
			}
		}
	}
	
	private static void addExistingTaxonomy(Module moduleToSave,  ObjectFactory objectFactory,
			Module diffModule, Map<String, QuerySubject> qsMap, Map<String, Calculation> calcMap) {
		// Iterate all qs
		for (QuerySubject qs : moduleToSave.getQuerySubject()) {
			QuerySubject newQS = null;
			// Iterate qi in each qs
			for (QueryItem qi : MoserObjectUtils.getQueryItems(qs)) {
				// Items with a null or empty taxonomy list are skipped, so a query subject with
				// none of them never enters the diff.
				if (qi.basicGetTaxonomy() != null && !qi.basicGetTaxonomy().isEmpty()) {
					if (newQS == null) {
						newQS = objectFactory.createQuerySubject();
						newQS.setIdentifier(qs.getIdentifier());						
						diffModule.addQuerySubject(newQS);
						qsMap.put(newQS.getIdentifier(), newQS);
					}
					QueryItem newQI = objectFactory.createQueryItem();
					ItemType item = objectFactory.createItemType();
					item.setQueryItem(newQI);
					newQI.setIdentifier(qi.getIdentifier());
					newQS.addItem(item);
					copyTaxonomy(qi, newQI);
				}			
			}		
		}
		
		// Do the same for Calculations.  They might not be in a QS
		for (Calculation calc : moduleToSave.getCalculation()) {
			if (calc.basicGetTaxonomy() != null && !calc.basicGetTaxonomy().isEmpty())  {
				Calculation newCalc = objectFactory.createCalculation();
				newCalc.setIdentifier(calc.getIdentifier());
				copyTaxonomy(calc, newCalc);				
				calcMap.put(newCalc.getIdentifier(), newCalc);						
				diffModule.addCalculation(newCalc);
			}
		}
	}
	
	/**
	 * Each taxonomy entry is cloned rather than shared, so later edits to the diff leave the
	 * source module untouched. A failed clone is logged and that entry skipped.
	 */
	private static void copyTaxonomy(BaseQueryItemType qi, BaseQueryItemType newQI) {
		List<TaxonomyType> qiTaxonomy = qi.basicGetTaxonomy();
		if (qiTaxonomy == null) {
			return;
		} 
		for (TaxonomyType taxonomy : qiTaxonomy) {
			try {
				newQI.addTaxonomy((TaxonomyType) taxonomy.clone());
			} catch(CloneNotSupportedException e) {
				LoggerAdapter.errorExceptionStack(BaseOverrides.class, e);
			}
		}
	}

	/**
	 * Compares taxonomy lists by position: order matters, and domain, family and clazz must all be
	 * equal; other fields are ignored. Differing sizes return false before the loop. A null
	 * domain, family or clazz on qi throws.
	 */
	private static boolean allTaxonomySame(BaseQueryItemType qi, BaseQueryItemType overrideQI ) {
		boolean allQITaxonomySame = true;
		if (overrideQI.getTaxonomy().size() != qi.getTaxonomy().size()) {
			allQITaxonomySame = false;
		}
		for (int i=0; allQITaxonomySame && i < qi.getTaxonomy().size(); i++) {
			TaxonomyType qiTaxonomy = qi.getTaxonomy().get(i);
			TaxonomyType overrideTaxonomy = overrideQI.getTaxonomy().get(i);
			if (
					!qiTaxonomy.getDomain().equals(overrideTaxonomy.getDomain())  
					|| !qiTaxonomy.getFamily().equals(overrideTaxonomy.getFamily())  
					|| !qiTaxonomy.getClazz().equals(overrideTaxonomy.getClazz())) {
				allQITaxonomySame = false;
			}
		}
		return allQITaxonomySame;
	}

	
	private static void addEmptyTaxonomy(ObjectFactory objectFactory, QuerySubject overridesQS, QueryItem qi) {
		QueryItem overrideQI = objectFactory.createQueryItem();
		addEmptyTaxonomy(objectFactory, qi, overrideQI);
		ItemType item = objectFactory.createItemType();
		item.setQueryItem(overrideQI);
		overridesQS.addItem(item);
	}

	/**
	 * Placeholder taxonomy with class and family "cNone" under domain "norbevia", marking that the
	 * item has no taxonomy in the model.
	 */
	private static void addEmptyTaxonomy(ObjectFactory objectFactory,
			BaseQueryItemType qi, BaseQueryItemType overrideQI) {
		TaxonomyType emptyTaxonomy = objectFactory.createTaxonomyType();
		emptyTaxonomy.setDomain("norbevia");
		emptyTaxonomy.setClazz("cNone");
		emptyTaxonomy.setFamily("cNone");
		overrideQI.addTaxonomy(emptyTaxonomy);
		overrideQI.setIdentifier(qi.getIdentifier());
	}
	
	/**
	 * Moves, not copies: filters are taken off each query subject in the given module and attached
	 * to a new subject in the returned module.
	 */
	public static Module extractSecurityFilters(Module module) {
		ObjectFactory objectFactory = new ObjectFactory();
		Module moduleFilters = objectFactory.createModule();
		moduleFilters.setVersion("11.1");
		for (QuerySubject qs : module.getQuerySubject()) {
			List<SecurityFilter> sf = qs.basicGetSecurityFilter();
			if (sf != null && !sf.isEmpty()) {
				QuerySubject newQS = objectFactory.createQuerySubject();
				newQS.setIdentifier(qs.getIdentifier());
				sf.forEach(f -> newQS.addSecurityFilter(f));
				// Clearing happens after forEach has copied every filter; clearing first would
				// leave nothing to copy.
				qs.basicGetSecurityFilter().clear();
				moduleFilters.addQuerySubject(newQS);
			}
		}	
		return moduleFilters;
	}
	
	/**
	 * Adds filters from "from" to query subjects in toModule with the same identifier, appending
	 * to any already present. Subjects absent from toModule lose their filters. Mutates and
	 * returns toModule.
	 */
	public static Module mergeSecurityFilters(Module toModule, Module from) {
		
		Map<String, List<SecurityFilter>> qsMap = new HashMap<String, List<SecurityFilter>>();
		
		from.getQuerySubject().stream().filter(qs -> (qs.basicGetSecurityFilter() != null && !qs.basicGetSecurityFilter().isEmpty()))
			.forEach(qs -> {
				qsMap.put(qs.getIdentifier(), qs.basicGetSecurityFilter());
			});
		
		toModule.getQuerySubject().stream().filter(qs -> (qsMap.get(qs.getIdentifier()) != null))
			.forEach(qs -> {
				qsMap.get(qs.getIdentifier()).forEach(f -> qs.addSecurityFilter(f));				
			});
		
		return toModule;
	}
}
